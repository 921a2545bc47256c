/*
 * Mirrors each download's state into a low-importance notification keyed by the download id. While
 * the status is queued, downloading or paused, onChanged posts or replaces an ongoing progress
 * notification; for any other status it cancels it. The constructor registers the channel, which
 * must exist before the first notify.
 */
package app.notification;

import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cymenia.fbdownloader.R;

import java.io.File;

import core.DownloadItem;
import core.DownloadManager;
import model.DownloadStatus;

/**
 * Shows a progress notification for each download while it is queued, running or paused, and
 * removes it once the download has ended.
 */
public final class DownloadNotificationManager implements DownloadManager.Listener {
    private static final String CHANNEL = "downloads";
    private final Context context;
    private final NotificationManagerCompat manager;

    public DownloadNotificationManager(Context context) {
        this.context = context;
        manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_LOW)
                .setName(context.getString(R.string.downloads))
                .build());
    }

    @Override
    public void onChanged(DownloadItem download) {
        DownloadStatus status = download.getStatus();
        // Any other status, such as completed or failed, ends the notification for that id.
        if (status != DownloadStatus.QUEUED && status != DownloadStatus.DOWNLOADING && status != DownloadStatus.PAUSED) {
            manager.cancel(download.getId());
            return;
        }
        // Progress is out of 100 and turns indeterminate while the total size is unknown (zero or
        // less). onlyAlertOnce keeps each later update from alerting again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_start_download)
                .setContentTitle(new File(download.getFile()).getName())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, download.getProgress(), download.getTotal() <= 0);
        if (status == DownloadStatus.PAUSED) {
            builder.setContentText(context.getString(R.string.fetch_notification_download_paused));
        } else {
            builder.setContentText(download.getProgress() + "%");
        }
        // Reusing the download id replaces the earlier notification instead of adding one per
        // update.
        manager.notify(download.getId(), builder.build());
    }
}
