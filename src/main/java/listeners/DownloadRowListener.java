package listeners;

import androidx.recyclerview.widget.RecyclerView;

import core.DownloadItem;
import core.DownloadManager;
import download.ui.DownloadAdapter;

/**
 * Binds a row again when its download changes, while the row still shows that download. The
 * manager calls it on the main thread.
 */
public final class DownloadRowListener implements DownloadManager.Listener {
    public final DownloadAdapter adapter;
    public final DownloadAdapter.DownloadViewHolder holder;
    public final DownloadItem download;

    public DownloadRowListener(DownloadAdapter adapter, DownloadAdapter.DownloadViewHolder holder, DownloadItem download) {
        this.adapter = adapter;
        this.holder = holder;
        this.download = download;
    }

    @Override
    public void onChanged(DownloadItem changed) {
        int position = holder.getBindingAdapterPosition();
        if (changed.getId() == download.getId() && position != RecyclerView.NO_POSITION
                && adapter.downloads.get(position).getId() == changed.getId()) {
            adapter.bindDownload(holder, changed);
        }
    }
}
