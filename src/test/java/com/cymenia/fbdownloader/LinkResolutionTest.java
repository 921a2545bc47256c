/*
 * Drives MainActivity's Download button against a local Support.Server that serves small HTML
 * pages whose meta tags name a video. Each test checks where a page leads: the quality sheet, the
 * player, or a toast and the in-app browser. setUp clears the cached view-model factory, serves
 * one video file and builds the activity. Each test then asserts on the sheet or the intents that
 * the lookup leaves behind.
 */
package com.cymenia.fbdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymenia.fbdownloader.ui.BrowserActivity;
import com.cymenia.fbdownloader.ui.MainActivity;
import com.cymenia.fbdownloader.ui.PlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.model.FacebookModel;

@RunWith(RobolectricTestRunner.class)
public class LinkResolutionTest {
    private final Support.Server server = new Support.Server();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Support.newApplication();
        // 104,858 bytes is 104858 / 1048576 ≈ 0.1000 MB, which the sheet shows as 0.10 MB.
        server.put("/v.mp4", "video/mp4", Support.bytes(104_858));
        // Built after newApplication, so the activity's view models are made for this test's
        // Application.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.close();
    }

    // Pastes the page's link, taps Download and waits until the progress dialog has closed.
    private void resolve(String path) {
        ((EditText) main.findViewById(R.id.etURL)).setText(server.url(path));
        main.findViewById(R.id.btnDownload).performClick();
        // The dialog is already open right after the click, so the lookup does not finish inside
        // the click.
        assertTrue(main.dialog.isShowing());
        Support.waitFor(() -> !main.dialog.isShowing());
    }

    private View sheet(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutARequest() {
        main.findViewById(R.id.btnDownload).performClick();
        // An empty field is rejected on the spot, with the error set on the field itself.
        assertEquals("Invalid URL", ((EditText) main.findViewById(R.id.etURL)).getError().toString());
        assertNull(main.dialog);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void aVideoPageOpensTheQualitySheetWithTheSizeOfItsVideo() {
        server.page("/page", "UTF-8", "<meta property=\"og:video\" content=\"" + server.url("/v.mp4") + "\">");
        resolve("/page");
        assertEquals("Download SD (0.10 MB)", ((TextView) sheet(R.id.btnDownloadSD)).getText().toString());
        // A page with only og:video offers SD, and the HD button is hidden.
        assertEquals(View.GONE, sheet(R.id.btnDownloadHD).getVisibility());
        assertEquals(View.VISIBLE, sheet(R.id.btnWatch).getVisibility());

        sheet(R.id.btnDownloadSD).performClick();
        // Tapping SD records the video URL as pendingUrl.
        assertEquals(server.url("/v.mp4"), main.pendingUrl);
    }

    @Test
    public void watchPlaysTheVideoOfTheFirstTagThereIsInThePagesCharset() {
        // The fragment has non-ASCII letters and the page is encoded in ISO-8859-1. The URL comes
        // out intact only if the page is decoded in that charset rather than UTF-8.
        String video = server.url("/v.mp4") + "#\u00e9t\u00e9";
        // The secure_url tag, with relative content, comes first, yet the URL that is played is
        // the og:video:url one.
        server.page("/page", "ISO-8859-1", "<meta charset=\"ISO-8859-1\"><meta property=\"og:video:secure_url\" content=\"/other\">"
                + "<meta property=\"og:video:url\" content=\"" + video + "\">");
        resolve("/page");
        sheet(R.id.btnWatch).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("com.cymenia.fbdownloader.SRC_URL"));
        FacebookModel model = play.getParcelableExtra("com.cymenia.fbdownloader.SRC_FACEBOOK_MODEL");
        assertEquals(video, model.sources.get(0).url);

        // A page with only og:video:secure_url also resolves, and the video's size is read from
        // it.
        server.page("/secure", "UTF-8", "<meta property=\"og:video:secure_url\" content=\"" + server.url("/v.mp4") + "\">");
        resolve("/secure");
        assertEquals("Download SD (0.10 MB)", ((TextView) sheet(R.id.btnDownloadSD)).getText().toString());
    }

    @Test
    public void aPageWithoutVideoIsPrivateAndOpensInTheBrowser() {
        server.page("/private", "UTF-8", "<title>login</title>");
        resolve("/private");
        assertEquals("Private Link!, Login to download", ShadowToast.getTextOfLatestToast());
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(server.url("/private"), browse.getStringExtra("com.cymenia.fbdownloader.SRC_URL"));
        // getBooleanExtra defaults to true here, so false means the extra was set.
        assertEquals(false, browse.getBooleanExtra("com.cymenia.fbdownloader.IS_PASTED_URL", true));
    }
}
