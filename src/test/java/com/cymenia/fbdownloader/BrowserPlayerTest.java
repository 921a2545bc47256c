/*
 * Robolectric tests for the in-app browser and the player. The browser opens the watch page with
 * the app's scripts and hands a video URL to the player. The player loads that URL, shows its
 * download button and, given a model, opens the quality sheet. Each test starts from a fresh
 * application set up by Support.
 */
package com.cymenia.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.cymenia.fbdownloader.ui.BrowserActivity;
import com.cymenia.fbdownloader.ui.MainActivity;
import com.cymenia.fbdownloader.ui.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

import app.model.FacebookModel;
import app.model.VideoSource;

@RunWith(RobolectricTestRunner.class)
public class BrowserPlayerTest {
    private static final String VIDEO = "https://video.example/v.mp4";

    @Before
    public void setUp() throws Exception {
        Support.newApplication();
    }

    /**
     * Both helpers rely on the web container holding the WebView at index 0 and the loading
     * indicator at index 1.
     */
    private static WebView web(android.app.Activity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webContainer)).getChildAt(0);
    }

    private static View indicator(android.app.Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.webContainer)).getChildAt(1);
    }

    /**
     * Every player built here gets VIDEO under the source-url extra; callers add any further
     * extras to the intent they pass in.
     */
    private static ActivityController<PlayerActivity> player(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent.putExtra("com.cymenia.fbdownloader.SRC_URL", VIDEO)).setup();
    }

    @Test
    public void browseFacebookRunsTheWatchPageWithTheAppsScripts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnBrowser).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building BrowserActivity from the intent the main screen started checks the extras that
        // screen puts on it.
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity browser = controller.get();
        WebView web = web(browser);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://m.facebook.com/watch", shadow.getLastLoadedUrl());
        // The activity itself is registered as the JavaScript interface under the name Android, so
        // page scripts can call its methods.
        assertSame(browser, shadow.getJavascriptInterface("Android"));

        // Progress 40 of 100 is mid-load, so the address bar already shows the page and the
        // indicator stays visible.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals("https://m.facebook.com/watch", ((TextView) browser.findViewById(R.id.tvURl)).getText().toString());
        assertEquals(View.VISIBLE, indicator(browser).getVisibility());
        // A finished page and a loaded resource each inject a javascript: URL, which shows up as
        // the last loaded URL. Only the start of each script is checked.
        shadow.getWebViewClient().onPageFinished(web, "https://m.facebook.com/watch");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:(function() {"));
        shadow.getWebViewClient().onLoadResource(web, "https://m.facebook.com/a.js");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript: var e = 0;"));

        browser.findViewById(R.id.btnHome).performClick();
        assertEquals("https://m.facebook.com", shadow.getLastLoadedUrl());
        browser.findViewById(R.id.btnRefresh).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        // Calling processVideo directly with a URL and an id opens the player with that URL as its
        // source.
        browser.processVideo(VIDEO, "1");
        Intent play = shadowOf(browser).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VIDEO, play.getStringExtra("com.cymenia.fbdownloader.SRC_URL"));

        // Back first walks the web history while it can go back, then finishes the activity once
        // it cannot.
        shadow.setCanGoBack(true);
        browser.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        // The controller's lifecycle must reach the WebView, so pause, resume and destroy are each
        // checked on its shadow.
        controller.pause().resume();
        assertTrue(shadow.wasOnPauseCalled() && shadow.wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }

    @Test
    public void playerLoadsTheVideoAndItsButtonDownloadsIt() {
        PlayerActivity player = player(new Intent()).get();
        ActionBar bar = player.getSupportActionBar();
        // The action bar shows the title and an up arrow; selecting home later finishes the
        // activity.
        assertEquals("Player", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(VIDEO, shadowOf(web(player)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, indicator(player).getVisibility());

        View button = player.findViewById(R.id.btnDownload);
        assertEquals(View.VISIBLE, button.getVisibility());
        // With no model given, the click hides the button and keeps the URL in pendingUrl.
        button.performClick();
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals(VIDEO, player.pendingUrl);

        shadowOf(player).clickMenuItem(android.R.id.home);
        assertTrue(player.isFinishing());
        // With the show-download extra set to false, the button is gone from the start.
        assertEquals(View.GONE, player(new Intent().putExtra("com.cymenia.fbdownloader.KEY_SHOW_DOWNLOAD_BTN", false)).get()
                .findViewById(R.id.btnDownload).getVisibility());
    }

    @Test
    public void withAModelThePlayersButtonOpensTheQualitySheetWithoutWatch() {
        // A model with one SD source makes the button open the quality sheet. The SD label joins
        // quality and size, so SD and 1.00 MB give "Download SD (1.00 MB)", and the watch choice
        // is hidden.
        FacebookModel model = new FacebookModel("clip", "", "", Collections.singletonList(new VideoSource(VIDEO, "", "1.00 MB", "SD", "NO")));
        PlayerActivity player = player(new Intent().putExtra("com.cymenia.fbdownloader.SRC_FACEBOOK_MODEL", model)).get();
        player.findViewById(R.id.btnDownload).performClick();
        assertEquals("Download SD (1.00 MB)", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btnDownloadSD)).getText().toString());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.btnWatch).getVisibility());
    }
}
