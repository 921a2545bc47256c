/*
 * Binds each DownloadItem in a list to a row with thumbnail, file name, progress bar, status text
 * and a control button. onBindViewHolder loads the thumbnail from the item's metadata or falls
 * back to a built-in icon, then bindDownload fills the rest by status ordinal. Each holder keeps
 * one DownloadRowListener registered on the shared DownloadManager, swapped on rebind and removed
 * on recycle. Taps go through DownloadClickListener and DownloadLongClickListener, either straight
 * to the manager's pause, resume or retry, or to the adapter's optional listener.
 */
package download.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cymenia.fbdownloader.R;

import app.video.ItemActionHandler;

import listeners.DownloadRowListener;

import core.DownloadItem;
import core.DownloadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import extras.DownloadMetadata;

public final class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    /**
     * When non-null, a finished row only triggers its loadVideos call and skips the finished-row
     * binding; the four-argument constructor always leaves it null.
     */
    public final ItemActionHandler selectionHandler;
    public final List<DownloadItem> downloads;
    public final DownloadManager downloader;
    /**
     * Optional and mutable; every click and long-click path checks it for null, so with none set
     * those taps do nothing and long presses return false.
     */
    public DownloadListener listener;

    /**
     * Row taps and control taps reach these callbacks only for finished rows, long presses for any
     * row; control taps on unfinished rows go to the manager instead.
     */
    public interface DownloadListener {
        void onItemClick(DownloadItem download);

        void onItemLongClick(DownloadItem download);

        void onControlClick(View button, DownloadItem download);
    }

    public static final class DownloadViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final ProgressBar progress;
        public final TextView description;
        public final ImageButton controlButton;
        /**
         * Listener registered on the manager for the download this holder shows now; null until
         * the first bind.
         */
        public DownloadRowListener rowListener;

        public DownloadViewHolder(View mView) {
            super(mView);
            thumbnail = mView.findViewById(R.id.ivThumbnail);
            title = mView.findViewById(R.id.tvTitle);
            progress = mView.findViewById(R.id.pbProgress);
            description = mView.findViewById(R.id.tvDescription);
            controlButton = mView.findViewById(R.id.btnDownloadControl);
        }
    }

    // The handler argument is ignored; this form always leaves the handler unset.
    public DownloadAdapter(DownloadManager mDownloader, List mDownloads, ItemActionHandler ignoredHandler, int defaultsMask) {
        this(mDownloader, mDownloads, null);
    }

    public DownloadAdapter(DownloadManager mDownloader, List<? extends DownloadItem> mDownloads, ItemActionHandler selectionHandler) {
        downloader = mDownloader;
        // Unchecked cast; getItemCount and binding read the caller's list directly, so its
        // contents must match what RecyclerView was last told.
        downloads = (List<DownloadItem>) mDownloads;
        this.selectionHandler = selectionHandler;
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int i) {
        DownloadItem download = downloads.get(i);
        DownloadMetadata metadata = download.getMetadata();
        String str = metadata.values.get("com.cymenia.fbdownloader.SRC_THUMBNAIL");
        // An absent or empty thumbnail value shows the video icon; otherwise Glide loads the URL
        // as a bitmap with that icon as placeholder.
        if ((str != null ? str : "").length() == 0) {
            holder.thumbnail.setImageResource(R.drawable.ic_video_player);
        } else {
            Glide.with(holder.itemView).asBitmap().load(str).placeholder(R.drawable.ic_video_player).into(holder.thumbnail);
        }
        bindDownload(holder, download);
        // One listener a holder: the one for the download it showed before goes.
        downloader.removeListener(holder.rowListener);
        holder.rowListener = new DownloadRowListener(this, holder, download);
        downloader.addListener(holder.rowListener);
    }

    @Override
    public void onViewRecycled(DownloadViewHolder holder) {
        // Stops a recycled row from receiving events for a download it no longer shows; the field
        // keeps the old reference until the next bind removes it again.
        downloader.removeListener(holder.rowListener);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.downlod_view, parent, false);
        return new DownloadViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    /**
     * Resets the parts of the row an earlier binding may have changed, then picks text, icon and
     * click handlers from the status ordinal. Cases that return set their own icon; cases that
     * break end at the pause icon.
     */
    public final void bindDownload(DownloadViewHolder holder, DownloadItem download) {
        // Long press works in every status; plain click is cleared here and set again only for
        // finished rows.
        holder.itemView.setOnLongClickListener(new DownloadLongClickListener(this, download));
        holder.itemView.setOnClickListener(null);
        holder.title.setText(new File(download.getFile()).getName());
        holder.progress.setProgress(download.getProgress());
        // This undoes the INVISIBLE set for completed rows when a holder is reused.
        holder.progress.setVisibility(View.VISIBLE);
        Context context = holder.itemView.getContext();
        // Default control action is kind 0, which pauses, resumes or retries by status; the
        // finished case replaces it.
        holder.controlButton.setOnClickListener(new DownloadClickListener(download, this));
        // Ordinals 1 and 9 show a wait message, 2 shows live byte counts, 3 paused, 4 finished,
        // and 5, 6 and 8 retry states; any other ordinal returns with text and icon left as they
        // were.
        switch (download.getStatus().ordinal()) {
            case 1:
            case 9:
                holder.description.setText(context.getString(R.string.please_wait));
                break;
            case 2: {
                // Bytes become megabytes by two divisions by 1024: 5,242,880 bytes gives 5.00 MB.
                // The default locale is used, so the decimal separator can vary.
                String f = String.format("%.2f MB", Arrays.copyOf(new Object[]{Float.valueOf(((((float) download.getDownloaded()) / 1024.0f) / 1024.0f))}, 1));
                String f2 = String.format("%.2f MB", Arrays.copyOf(new Object[]{Float.valueOf(((((float) download.getDownloadedBytesPerSecond()) / 1024.0f) / 1024.0f))}, 1));
                String f3 = String.format("%.2f MB", Arrays.copyOf(new Object[]{Float.valueOf(((((float) download.getTotal()) / 1024.0f) / 1024.0f))}, 1));
                TextView textView = holder.description;
                // Reads as downloaded/total • speed/s, for example 1.50 MB/10.00 MB • 0.25 MB/s.
                String f4 = String.format("%s/%s \u2022 %s/s", Arrays.copyOf(new Object[]{f, f3, f2}, 3));
                textView.setText(f4);
                break;
            }
            case 3: {
                holder.description.setText(context.getString(R.string.fetch_notification_download_paused));
                holder.controlButton.setImageResource(R.drawable.ic_start_download);
                return;
            }
            case 4: {
                // With a selection handler the row keeps only the common reset above, and the
                // handler reloads its videos instead.
                if (selectionHandler != null) {
                    selectionHandler.loadVideos();
                    return;
                }
                String filePath = download.getFile();
                // Shows an image from the finished local file, replacing the one set from metadata
                // earlier in onBindViewHolder.
                Glide.with(holder.itemView).load(filePath).placeholder(R.drawable.ic_video_player).into(holder.thumbnail);
                // INVISIBLE, so the bar keeps its layout space.
                holder.progress.setVisibility(View.INVISIBLE);
                // English month names are fixed, e.g. 3 Mar • 14:05; Date takes getCreated as
                // epoch milliseconds.
                String format = new SimpleDateFormat("d MMM \u2022 HH:mm", Locale.ENGLISH).format(new Date(download.getCreated()));
                String format2 = String.format("%.2f MB \u2022 %s", Arrays.copyOf(new Object[]{Float.valueOf(((((float) download.getTotal()) / 1024.0f) / 1024.0f)), format}, 2));
                holder.description.setText(format2);
                // Kind 1 sends a row tap to onItemClick; kind 2 sends the control tap, with the
                // button view, to onControlClick.
                holder.itemView.setOnClickListener(new DownloadClickListener(this, download, 1));
                holder.controlButton.setImageResource(R.drawable.ic_more_options);
                holder.controlButton.setOnClickListener(new DownloadClickListener(this, download, 2));
                return;
            }
            case 5:
                holder.description.setText(context.getString(R.string.canceled));
                holder.controlButton.setImageResource(R.drawable.ic_retry_download);
                return;
            case 6:
                holder.description.setText(context.getString(R.string.agentweb_download_fail));
                holder.controlButton.setImageResource(R.drawable.ic_retry_download);
                return;
            case 8:
                holder.description.setText(context.getString(R.string.deleted));
                holder.controlButton.setImageResource(R.drawable.ic_retry_download);
                return;
            default:
                return;
        }
        // Reached only by the break cases, ordinals 1, 2 and 9, whose control button pauses.
        holder.controlButton.setImageResource(R.drawable.ic_pause_download);
    }
}
