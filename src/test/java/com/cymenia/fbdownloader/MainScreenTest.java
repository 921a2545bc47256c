/*
 * Exercises MainActivity's controls under Robolectric: paste and clear on the URL field, the
 * toolbar's downloads item, and each drawer entry with the intent it starts. It also checks what
 * happens when no app can open a page. drawerItem builds a fresh activity for every call, so the
 * intent it returns comes only from that tap. PrivacyActivity is built from its own intent to show
 * that it is declared and shows the policy text.
 */
package com.cymenia.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.cymenia.fbdownloader.ui.DownloadsActivity;
import com.cymenia.fbdownloader.ui.MainActivity;
import com.cymenia.fbdownloader.ui.PrivacyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Both the rate intent and the shared text point at this store page.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.cymenia.fbdownloader";
    private MainActivity main;
    private EditText url;

    @Before
    public void setUp() throws Exception {
        Support.newApplication();
        // newApplication runs first so the activity's view models use this test's Application.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        url = main.findViewById(R.id.etURL);
    }

    // Opens the drawer, taps the item, checks that the drawer began to close, and returns what it started.
    private Intent drawerItem(int id) {
        // A fresh activity per call keeps intents started by earlier taps out of
        // getNextStartedActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        // Opened without animation, so the drawer is fully open when the listener is added.
        drawer.openDrawer(Gravity.START, false);
        List<Integer> states = new ArrayList<>();
        // Added after opening, so it records only the state changes caused by the tap.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        main.findViewById(id).performClick();
        assertTrue(states.contains(DrawerLayout.STATE_SETTLING));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pastePutsTheClipboardsFirstItemInTheField() {
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        url.setText("kept");
        // With the clipboard empty, Paste leaves the typed text alone.
        clipboard.clearPrimaryClip();
        main.findViewById(R.id.btnPaste).performClick();
        assertEquals("kept", url.getText().toString());

        // A clip with two items, of which only the first is pasted.
        ClipData clip = ClipData.newPlainText("link", "https://fb.watch/one");
        clip.addItem(new ClipData.Item("https://fb.watch/two"));
        clipboard.setPrimaryClip(clip);
        main.findViewById(R.id.btnPaste).performClick();
        assertEquals("https://fb.watch/one", url.getText().toString());
    }

    @Test
    public void theClearButtonShowsOnlyWithTextAndEmptiesTheField() {
        View clear = main.findViewById(R.id.btnClearText);
        // Hidden while the field is empty, shown as soon as text is set, and hidden again after
        // clearing.
        assertEquals(View.GONE, clear.getVisibility());
        url.setText("https://fb.watch/one");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", url.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void theDownloadsItemOpensTheDownloadsScreen() {
        shadowOf(main).clickMenuItem(R.id.action_downloads);
        assertEquals(DownloadsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsCloseTheDrawerAndOpenTheirPages() {
        Intent rate = drawerItem(R.id.btnRateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The started intent carries the real one in EXTRA_INTENT, as a chooser intent does;
        // privacy, feedback and share all go this way.
        Intent privacy = drawerItem(R.id.btnPrivacy).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://docs.google.com/document/d/e/2PACX-/pub", privacy.getDataString());

        // More apps is started directly, with no wrapper.
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", drawerItem(R.id.btnMoreApps).getDataString());

        Intent mail = drawerItem(R.id.btnFeedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The address goes in EXTRA_EMAIL as an array.
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Video Downloader", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        Intent share = drawerItem(R.id.btnShareApp).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The share text may have words before the link but must end with it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void aPageNothingCanOpenIsToasted() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException when nothing
        // resolves an intent. Here nothing handles the store link, so starting More apps fails and
        // a non-empty toast is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerItem(R.id.btnMoreApps);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }

    @Test
    public void thePrivacyScreenShowsThePolicy() throws Exception {
        Intent intent = new Intent(main, PrivacyActivity.class);
        // getActivityInfo throws NameNotFoundException if PrivacyActivity is not in the manifest,
        // which is why the test declares throws Exception.
        assertNotNull(main.getPackageManager().getActivityInfo(intent.getComponent(), 0));
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        // The policy text is the first child of the content view.
        TextView text = (TextView) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_text), text.getText().toString());
    }
}
