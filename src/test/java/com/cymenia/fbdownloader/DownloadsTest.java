/*
 * Robolectric tests of downloading. A local Support.Server serves 100,000 bytes, the main screen
 * starts downloads as the quality sheet does, and every change the download manager reports is
 * kept in changes, so tests wait on the last reported status. They cover the storage permission,
 * ranged parts, the notification, the downloads screen with its progress and finished lists, pause
 * and resume, retry, deletion, renaming, sharing, and reading downloads back after the manager map
 * is cleared.
 */
package com.cymenia.fbdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.fbdownloader.ui.DownloadsActivity;
import com.cymenia.fbdownloader.ui.MainActivity;
import com.cymenia.fbdownloader.ui.PlayerActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.download.DownloadDeleteListener;
import core.DownloadItem;
import download.ui.DownloadAdapter;
import listeners.DownloadRowListener;
import model.DownloadStatus;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Each test gets its own server; tearDown closes it.
     */
    private final Support.Server server = new Support.Server();
    /**
     * 100,000 bytes, which the downloads screen shows as 0.10 MB.
     */
    private final byte[] video = Support.bytes(100_000);
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled from the manager's callbacks; the last entry is the latest state reported.
     */
    private final List<DownloadItem> changes = new ArrayList<>();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Support.newApplication();
        // As on a device, the public folders lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        server.put("/v.mp4", "video/mp4", video);
        // Granted up front so downloadVideo starts at once; the permission test denies it again.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registered after the main activity is built, so only changes from downloads a test
        // starts are recorded.
        main.getNetworkViewModel().getFetch().addListener(changes::add);
    }

    @After
    public void tearDown() {
        server.close();
    }

    // Downloads path as the quality sheet does and waits until the manager reports status.
    private DownloadItem download(String path, DownloadStatus status) {
        // Taking the size first makes the wait require a change reported after this call, not a
        // leftover from an earlier download.
        int before = changes.size();
        main.downloadVideo(server.url(path), "thumb.jpg");
        Support.waitFor(() -> changes.size() > before && changes.get(changes.size() - 1).getStatus() == status);
        return changes.get(changes.size() - 1);
    }

    private static View row(RecyclerView list, int position) {
        // Rows are bound asynchronously, so this waits until a holder exists at the position.
        Support.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvDescription)).getText().toString();
    }

    private DownloadsActivity downloadsScreen() {
        return Robolectric.buildActivity(DownloadsActivity.class).setup().get();
    }

    /**
     * Opens the control menu of the first finished row and fires the chosen item through the
     * popup's listener, as a tap would.
     */
    private void menu(DownloadsActivity screen, int item) {
        row(screen.findViewById(R.id.rvDownloads), 0).findViewById(R.id.btnDownloadControl).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void downloadSavesTheServedFileInEightRangedPartsWithANotificationWhileItRuns() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        main.downloadVideo(server.url("/v.mp4"), "thumb.jpg");
        // The notification appears as soon as the download is enqueued, before any byte arrives.
        assertEquals(1, shadowOf(notifications).size());

        Support.waitFor(() -> changes.get(changes.size() - 1).getStatus() == DownloadStatus.COMPLETED);
        DownloadItem done = changes.get(changes.size() - 1);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Video Downloader");
        assertEquals(folder, new File(done.getFile()).getParentFile());
        assertTrue(new File(done.getFile()).getName().matches("FB_\\d+\\.mp4"));
        assertArrayEquals(video, Files.readAllBytes(new File(done.getFile()).toPath()));
        assertEquals("thumb.jpg", done.getMetadata().values.get("com.cymenia.fbdownloader.SRC_THUMBNAIL"));
        // The server saw eight Range requests, one per part of the file.
        assertEquals(8, server.ranges.size());
        // Once the download completes, its notification is cancelled.
        assertEquals(0, shadowOf(notifications).size());
        // The view model's list then refreshes to hold the one finished download.
        Support.waitFor(() -> main.getNetworkViewModel().getResults().getValue().size() == 1);
    }

    @Test
    public void withoutPermissionItOnlyAsksThenToastsWhenRefusedAndDownloadsWhenGranted() {
        // Without the permission, downloadVideo only requests it. A denial toasts, and nothing
        // reaches the manager.
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        main.downloadVideo(server.url("/v.mp4"), "");
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        Support.waitFor(() -> "Permission Required!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(changes.isEmpty());

        main.downloadVideo(server.url("/v.mp4"), "");
        request = shadowOf(main).getLastRequestedPermission();
        // The grant is set before the result is delivered, so the download started on the result
        // can write.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Support.waitFor(() -> !changes.isEmpty() && changes.get(changes.size() - 1).getStatus() == DownloadStatus.COMPLETED);
    }

    @Test
    public void aRefusedDownloadToastsTheReason() {
        // The malformed URL is refused, and the error's message is toasted as it is.
        main.downloadVideo("not a link", "");
        Support.waitFor(() -> "no protocol: not a link".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void downloadsScreenListsControlsAndMovesDownloadsAsTheyFinish() {
        DownloadItem done = download("/v.mp4", DownloadStatus.COMPLETED);
        server.put("/slow.mp4", "video/mp4", video);
        // The gate holds back the slow file's response until countDown, so it stays in progress
        // while the screen is checked.
        CountDownLatch gate = server.gate("/slow.mp4");
        main.downloadVideo(server.url("/slow.mp4"), "");

        DownloadsActivity screen = downloadsScreen();
        RecyclerView progress = screen.findViewById(R.id.rvProgress);
        RecyclerView finished = screen.findViewById(R.id.rvDownloads);
        // With 0 of 100,000 bytes received at no speed, the row reads "0.00 MB/0.10 MB • 0.00
        // MB/s".
        Support.waitFor(() -> text(progress, 0).equals("0.00 MB/0.10 MB \u2022 0.00 MB/s"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rootProgress).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rootDownloads).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
        // A finished row starts with its size and a bullet; the rest of the text is not pinned.
        assertTrue(text(finished, 0).startsWith("0.10 MB \u2022 "));

        View control = row(progress, 0).findViewById(R.id.btnDownloadControl);
        // The same control pauses and then resumes the running download.
        control.performClick();
        Support.waitFor(() -> text(progress, 0).equals("Paused"));
        control.performClick();
        Support.waitFor(() -> text(progress, 0).startsWith("0.00 MB/0.10 MB"));
        gate.countDown();
        // Releasing the gate lets the slow download finish. It then moves to the finished list,
        // and the progress section and the downloads title hide.
        Support.waitFor(() -> finished.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.rootProgress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tvTitleDownloads).getVisibility());

        // Row 1 is the first download, since the newer one comes first. Tapping it plays the local
        // file with the download button turned off.
        row(finished, 1).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(done.getFile())).toString(), play.getStringExtra("com.cymenia.fbdownloader.SRC_URL"));
        assertFalse(play.getBooleanExtra("com.cymenia.fbdownloader.KEY_SHOW_DOWNLOAD_BTN", true));
    }

    @Test
    public void aFailedDownloadShowsSoAndRetries() throws Exception {
        // Nothing is served at /later.mp4 yet, so the download fails. Serving it before the
        // control tap lets the retry complete.
        download("/later.mp4", DownloadStatus.FAILED);
        RecyclerView progress = downloadsScreen().findViewById(R.id.rvProgress);
        assertEquals("Download failed", text(progress, 0));
        server.put("/later.mp4", "video/mp4", video);
        row(progress, 0).findViewById(R.id.btnDownloadControl).performClick();
        Support.waitFor(() -> changes.get(changes.size() - 1).getStatus() == DownloadStatus.COMPLETED);
    }

    @Test
    public void downloadsOutliveTheProcess() throws Exception {
        download("/v.mp4", DownloadStatus.COMPLETED);
        // Clearing the private managers map of e4.g_2.a_2.a through reflection leaves the screen
        // to load downloads afresh, and the finished one must still appear.
        java.lang.reflect.Field managers = e4.g_2.a_2.class.getDeclaredField("managers");
        managers.setAccessible(true);
        ((Map<?, ?>) managers.get(e4.g_2.a_2.a)).clear();
        RecyclerView finished = downloadsScreen().findViewById(R.id.rvDownloads);
        Support.waitFor(() -> finished.getAdapter() != null && finished.getAdapter().getItemCount() == 1);
    }

    @Test
    public void eachShownRowHoldsOneManagerListenerAndARowNoLongerFinishedOpensNothing() throws Exception {
        download("/v.mp4", DownloadStatus.COMPLETED);
        DownloadItem failed = download("/later.mp4", DownloadStatus.FAILED);
        DownloadsActivity screen = downloadsScreen();
        RecyclerView finished = screen.findViewById(R.id.rvDownloads);
        // Each reload of the view model swaps in a new adapter. Waiting for two swaps makes the
        // rows bind again.
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter<?> shown = finished.getAdapter();
            screen.getNetworkViewModel().loadVideos();
            Support.waitFor(() -> finished.getAdapter() != shown);
        }
        DownloadAdapter.DownloadViewHolder holder = (DownloadAdapter.DownloadViewHolder) finished.getChildViewHolder(row(finished, 0));
        ((DownloadAdapter) finished.getAdapter()).onBindViewHolder(holder, 0);
        row(screen.findViewById(R.id.rvProgress), 0);
        java.lang.reflect.Field listeners = core.DownloadManager.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(2, ((List<?>) listeners.get(screen.getNetworkViewModel().getFetch())).stream().filter(DownloadRowListener.class::isInstance).count());

        ((DownloadAdapter) finished.getAdapter()).bindDownload(holder, failed);
        holder.itemView.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenRemovesTheFileOrToastsWhyItCannot() {
        DownloadItem done = download("/v.mp4", DownloadStatus.COMPLETED);
        DownloadsActivity screen = downloadsScreen();
        // A long press asks for confirmation. The positive button deletes the file, and the empty
        // view shows once no download remains.
        row(screen.findViewById(R.id.rvDownloads), 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.waitFor(() -> "Delete Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(done.getFile()).exists());
        Support.waitFor(() -> screen.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        // Deleting the same download again fails with a toast that names its id.
        new DownloadDeleteListener(screen, done).onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        Support.waitFor(() -> ("No download with id " + done.getId()).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletingTheRunningDownloadStartsTheQueuedOne() throws Exception {
        server.put("/slow.mp4", "video/mp4", video);
        server.gate("/slow.mp4");
        main.downloadVideo(server.url("/slow.mp4"), "");
        // The short pause keeps the two enqueue times apart, so the order of the rows is fixed.
        Thread.sleep(2);
        main.downloadVideo(server.url("/v.mp4"), "");
        DownloadItem queued = changes.get(changes.size() - 1);
        // The second download waits queued behind the gated one.
        assertEquals(DownloadStatus.QUEUED, queued.getStatus());

        // The newest comes first: the running download is the second row.
        row(downloadsScreen().findViewById(R.id.rvProgress), 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the running download lets the queued one run to completion.
        Support.waitFor(() -> queued.getStatus() == DownloadStatus.COMPLETED);
    }

    @Test
    public void renameWantsANameAndKeepsTheFileInItsFolder() {
        DownloadItem done = download("/v.mp4", DownloadStatus.COMPLETED);
        File folder = new File(done.getFile()).getParentFile();
        DownloadsActivity screen = downloadsScreen();
        menu(screen, R.id.action_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextInputLayout name = dialog.findViewById(R.id.etName);
        EditText field = name.getEditText();
        assertEquals(new File(done.getFile()).getName(), field.getText().toString());

        // An empty name sets an error on the field and keeps the dialog open.
        field.setText("");
        dialog.findViewById(R.id.btnOKEditName).performClick();
        assertEquals("Enter Name!", name.getError().toString());
        assertTrue(dialog.isShowing());

        field.setText("clip");
        dialog.findViewById(R.id.btnOKEditName).performClick();
        Support.waitFor(() -> "Renamed Successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // A bare name gets .mp4 added, and the file stays in its folder.
        assertTrue(new File(folder, "clip.mp4").exists());

        menu(screen, R.id.action_rename);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) again.findViewById(R.id.etName)).getEditText().setText("clip.MP4");
        again.findViewById(R.id.btnOKEditName).performClick();
        Support.waitFor(() -> new File(folder, "clip.MP4").exists());
    }

    @Test
    public void shareSendsTheFileThroughTheProviderToAnyAppOrToTheRepostApp() {
        download("/v.mp4", DownloadStatus.COMPLETED);
        DownloadsActivity screen = downloadsScreen();
        menu(screen, R.id.action_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertNull(share.getPackage());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.cymenia.fbdownloader.provider", uri.getScheme() + "://" + uri.getAuthority());

        // Each repost item sends the same content URI to one app, chosen by the package name at
        // the same index.
        int[] items = {R.id.action_repost_facebook, R.id.action_repost_instagram, R.id.action_repost_twitter, R.id.action_repost_whatsapp};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.twitter.android", "com.whatsapp"};
        for (int i = 0; i < items.length; i++) {
            menu(screen, items[i]);
            Intent repost = shadowOf(screen).getNextStartedActivity();
            assertEquals(packages[i], repost.getPackage());
            assertEquals(uri, repost.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
