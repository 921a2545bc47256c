/*
 * Checks small helpers from AppUtilsKt and ColorMath, and the bottom bar's animation classes,
 * under Robolectric. Each test builds its own inputs against the runner's Application and compares
 * exact results. Robolectric shadows set system state such as granted permissions, app-op modes
 * and the active network. That state is changed between assertions so that each branch of a helper
 * is reached. The tests share nothing but the Application, so they can run in any order.
 */
package com.cymenia.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.WithHint;

import com.cymenia.fbdownloader.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.ui.AppUtilsKt;
import app.ui.ColorMath;
import bottombar.anim.ActionMenuTranslateTask;
import bottombar.anim.BarHideAnimListener;
import bottombar.anim.BarShowAnimListener;
import bottombar.anim.BottomAppBar;
import kotlin.Lazy;
import model.DownloadStatus;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appOpPermissionTellsAMissingPermissionFromARefusedOp() {
        String location = Manifest.permission.ACCESS_FINE_LOCATION;
        // A permission that was never granted gives -1.
        assertEquals(-1, AppUtilsKt.checkAppOpPermission(app, location));
        shadowOf(app).grantPermissions(location, Manifest.permission.INTERNET);
        // The result is 0 once the permission is granted; INTERNET shows this for a permission
        // other than location too.
        assertEquals(0, AppUtilsKt.checkAppOpPermission(app, Manifest.permission.INTERNET));
        assertEquals(0, AppUtilsKt.checkAppOpPermission(app, location));
        // Keeps the permission granted but sets the location op to MODE_IGNORED for this app's uid
        // and package, so only the op refuses now.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.permissionToOp(location),
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        // -2 tells a refused op apart from the -1 of a missing permission.
        assertEquals(-2, AppUtilsKt.checkAppOpPermission(app, location));
    }

    @Test
    public void collectionsChecksAndNumbers() {
        // With no arguments the result is an empty list.
        assertEquals(Collections.emptyList(), AppUtilsKt.listOfArray());
        assertEquals(Arrays.asList("a", "b"), AppUtilsKt.listOfArray("a", "b"));
        // The duplicate "b" is dropped and the set keeps first-insertion order, so copying it
        // gives [b, a] rather than a sorted [a, b].
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(AppUtilsKt.setOfArray("b", "a", "b")));
        assertEquals(Collections.singletonList("a"), AppUtilsKt.singletonListOf("a"));

        // require throws IllegalArgumentException carrying the given message unchanged.
        assertEquals("bad", assertThrows(IllegalArgumentException.class, () -> AppUtilsKt.require(false, "bad")).getMessage());
        // A valid value is returned as is, so the call can wrap an expression.
        assertEquals(0, AppUtilsKt.checkNonNegative(0));
        assertThrows(IllegalArgumentException.class, () -> AppUtilsKt.checkNonNegative(-1));
        assertEquals("neg", assertThrows(IllegalArgumentException.class, () -> AppUtilsKt.checkNonNegativeWithMessage(-1, "neg")).getMessage());
        assertEquals("x", AppUtilsKt.requireNotNull("x", "unused"));
        // On null the message becomes the NullPointerException's message; on non-null, as just
        // above, it is never used.
        assertEquals("none", assertThrows(NullPointerException.class, () -> AppUtilsKt.requireNotNull(null, "none")).getMessage());
        assertEquals("state", assertThrows(IllegalStateException.class, () -> AppUtilsKt.checkState(false, "state")).getMessage());

        // Arguments are (value, min, max): 1 rises to the lower bound 2, 9 drops to the upper
        // bound 5, and 3 inside the range is kept.
        assertEquals(2, AppUtilsKt.clampInt(1, 2, 5));
        assertEquals(5, AppUtilsKt.clampInt(9, 2, 5));
        assertEquals(3, AppUtilsKt.clampInt(3, 2, 5));
        // Euclidean distance from (0,0) to (3,4): sqrt(9 + 16) = 5.
        assertEquals(5f, AppUtilsKt.distance(0, 0, 3, 4), 1e-6);
        // 2 + (4 - 2) × 0.5 = 3.
        assertEquals(3f, AppUtilsKt.lerp(2, 4, 0.5f), 1e-6);
        // -7 = 3 × (-3) + 2, so the result is 2, where Java's % would give -1; the result takes
        // the divisor's sign.
        assertEquals(2, AppUtilsKt.floorMod(-7, 3));
        assertEquals(1, AppUtilsKt.floorMod(7, 3));

        // A one-element array lets the lambda count its own calls.
        int[] calls = {0};
        Lazy<String> lazy = AppUtilsKt.createLazy(() -> "v" + ++calls[0]);
        // Creating the Lazy runs nothing.
        assertEquals(0, calls[0]);
        assertEquals("v1", lazy.getValue());
        // A second read still gives v1, not v2, so the initializer ran once and its value was
        // kept.
        assertEquals("v1", lazy.getValue());
    }

    @Test
    public void toDownloadInfoCopiesEveryField() {
        f4.c_2 from = new f4.c_2();
        from.b = 7;
        from.R("ns");
        from.W("http://host/v.mp4");
        from.P("/sd/v.mp4");
        from.f = 2;
        from.T(3);
        from.Q(Collections.singletonMap("Cookie", "c"));
        from.i = 10;
        from.j = 20;
        from.U(DownloadStatus.PAUSED);
        e4.f_2 error = new e4.f_2(new IllegalStateException());
        from.M(error);
        from.n = 30;
        from.o = "tag";
        from.L(4);
        from.q = 5;
        from.r = false;
        from.O(new n4.f_2(Collections.singletonMap("k", "v")));
        from.t = 6;
        from.u = 1;
        f4.c_2 to = new f4.c_2();
        to.S(null);
        // The target passed in is filled and returned; no new object is made.
        assertSame(to, AppUtilsKt.toDownloadInfo(from, to));
        // Twenty expected values against twenty getters, compared as two lists so that a failure
        // points at the position that differs. The L suffixes matter, since a boxed Integer never
        // equals a Long of the same value.
        assertEquals(Arrays.asList(7, "ns", "http://host/v.mp4", "/sd/v.mp4", 2, 3, from.c(), 10L, 20L, DownloadStatus.PAUSED,
                        e4.p_2.GLOBAL_OFF, error, 30L, "tag", 4, 5L, false, from.q(), 6, 1),
                Arrays.asList(to.d(), to.D(), to.j(), to.B(), to.s(), to.l(), to.c(), to.t(), to.i(), to.G(),
                        to.w(), to.H(), to.v(), to.a(), to.h(), to.o(), to.f(), to.q(), to.y(), to.k()));
    }

    @Test
    public void networkHintsColumnsAndAnimators() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default shadow reports a connected active network.
        assertTrue(AppUtilsKt.isNetworkAvailable(app));
        // Removes the active network info and every network the shadow knows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).clearAllNetworks();
        assertFalse(AppUtilsKt.isNetworkAvailable(app));

        // A local parent that implements WithHint, so the hint is found on the field's container
        // rather than on the EditText itself.
        class HintFrame extends FrameLayout implements WithHint {
            HintFrame() {
                super(app);
            }

            @Override
            public CharSequence getHint() {
                return "Name";
            }
        }
        EditText field = new EditText(app);
        new HintFrame().addView(field);
        BaseInputConnection connection = new BaseInputConnection(field, true);
        EditorInfo info = new EditorInfo();
        // The helper hands back the connection it was given and copies the container's hint into
        // EditorInfo.hintText.
        assertSame(connection, AppUtilsKt.attachHintText(connection, info, field));
        assertEquals("Name", info.hintText);
        EditorInfo none = new EditorInfo();
        // With no connection it returns null and leaves hintText untouched.
        assertNull(AppUtilsKt.attachHintText(null, none, field));
        assertNull(none.hintText);

        // The second column's name is wrapped in backticks.
        MatrixCursor cursor = new MatrixCursor(new String[]{"a", "`b`"});
        assertEquals(0, AppUtilsKt.getColumnIndexSafe(cursor, "a"));
        // Looking up "b" still finds index 1, so the helper also matches the backtick-quoted name.
        assertEquals(1, AppUtilsKt.getColumnIndexSafe(cursor, "b"));
        // An unknown name throws IllegalArgumentException instead of the -1 that
        // Cursor.getColumnIndex would return.
        assertThrows(IllegalArgumentException.class, () -> AppUtilsKt.getColumnIndexSafe(cursor, "c"));

        ValueAnimator late = ValueAnimator.ofInt(0, 1).setDuration(300);
        late.setStartDelay(100);
        List<Animator> items = new ArrayList<>(Collections.singletonList(late));
        AnimatorSet set = new AnimatorSet();
        AppUtilsKt.playTogetherWithPadding(set, items);
        // From one item the set ends with two children. The item's duration grows from 300 to 400
        // ms, which is its old duration plus its start delay.
        assertEquals(2, set.getChildAnimations().size());
        assertEquals(400, items.get(0).getDuration());
    }

    @Test
    public void colorMath() {
        // toLinear follows the sRGB curve. 0.5 is above the linear segment, so ((0.5 + 0.055) /
        // 1.055)^2.4 ≈ 0.214. 0.02 is inside the segment and is only divided by 12.92.
        assertEquals(0.214f, ColorMath.toLinear(0.5f), 0.001);
        assertEquals(0.02f / 12.92f, ColorMath.toLinear(0.02f), 1e-6);
        // The inverse: 1.055 × 0.5^(1/2.4) − 0.055 ≈ 0.735; the tiny 0.001 takes the linear
        // segment and is multiplied by 12.92.
        assertEquals(0.735f, ColorMath.toGamma(0.5f), 0.001);
        assertEquals(0.001f * 12.92f, ColorMath.toGamma(0.001f), 1e-6);
        // Black and white at 0.5 give 0xBC, not the byte average of about 0x80. Halfway in linear
        // light is 0.5, toGamma turns that into 0.735, and 0.735 × 255 ≈ 187.5 rounds to 188 =
        // 0xBC.
        assertEquals(0xFFBCBCBC, ColorMath.blendColors(0.5f, 0xFF000000, 0xFFFFFFFF));
        // Alpha is blended without the curve: 0xFF and 0x00 halve to 0x80, while the white
        // channels stay white.
        assertEquals(0x80FFFFFF, ColorMath.blendColors(0.5f, 0xFFFFFFFF, 0x00FFFFFF));
        // Blending a colour with itself returns it exactly, so the round trip through linear space
        // loses nothing for these bytes.
        assertEquals(0x12345678, ColorMath.blendColors(0.3f, 0x12345678, 0x12345678));

        StringBuilder text = new StringBuilder();
        // null is written as the word null.
        ColorMath.appendIdentity(null, text);
        Object named = new StringBuilder();
        ColorMath.appendIdentity(named, text.append(' '));
        Object anonymous = new Object() { };
        ColorMath.appendIdentity(anonymous, text.append(' '));
        // Each object becomes its class name without the package (HelpersTest$1 for the anonymous
        // class), a brace and its identity hash in hex, with no closing brace. The spaces come
        // from the test, not from the helper.
        assertEquals("null StringBuilder{" + Integer.toHexString(System.identityHashCode(named)) + " HelpersTest$1{"
                + Integer.toHexString(System.identityHashCode(anonymous)), text.toString());

        Toolbar toolbar = new Toolbar(Robolectric.buildActivity(MainActivity.class).setup().get());
        toolbar.setTitle("Downloads");
        // find returns the toolbar's TextView whose text equals the title.
        TextView title = ColorMath.find(toolbar, "Downloads");
        assertEquals("Downloads", title.getText().toString());
        // When no child has that text, find gives null.
        assertNull(ColorMath.find(toolbar, "Player"));
    }

    @Test
    public void bottomBarAnimationsCountAndTranslate() {
        BottomAppBar bar = new BottomAppBar(Robolectric.buildActivity(MainActivity.class).setup().get());
        ActionMenuView menu = new ActionMenuView(bar.getContext());
        bar.addView(menu);
        // With the button at the end, the menu laid out at 100..200 moves by 100.
        menu.layout(100, 0, 200, 48);
        new ActionMenuTranslateTask(bar, menu, 1, true).run();
        assertEquals(100, menu.getTranslationX(), 0);

        // Two plain animators are put in the bar's fields so the listeners can be checked against
        // them.
        ValueAnimator hide = ValueAnimator.ofInt(0, 1);
        ValueAnimator show = ValueAnimator.ofInt(0, 1);
        bar.hideAnimator = hide;
        bar.showAnimator = show;
        // Each start adds one to animationCount, whichever listener gets it.
        new BarHideAnimListener(bar).onAnimationStart(hide);
        new BarShowAnimListener(bar).onAnimationStart(show);
        assertEquals(2, bar.animationCount);
        // Ending the hide animation clears only hideAnimator; the running show keeps its field.
        new BarHideAnimListener(bar).onAnimationEnd(hide);
        assertNull(bar.hideAnimator);
        assertSame(show, bar.showAnimator);
        // The last end brings the count back to 0 and clears showAnimator.
        new BarShowAnimListener(bar).onAnimationEnd(show);
        assertEquals(0, bar.animationCount);
        assertNull(bar.showAnimator);
    }
}
