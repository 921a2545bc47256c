/*
 * Long-press handler for a download row: forwards the item to the adapter's listener when one is
 * set and returns true, which tells Android the press was consumed; with no listener it returns
 * false.
 */
package download.ui;

import android.view.View;

import core.DownloadItem;

public final class DownloadLongClickListener implements View.OnLongClickListener {
    public final DownloadAdapter adapter;
    public final DownloadItem download;

    @Override
    public final boolean onLongClick(View view) {
        DownloadAdapter downloadAdapter = adapter;
        DownloadItem downloadItem = download;
        DownloadAdapter.DownloadListener downloadListener = downloadAdapter.listener;
        if (downloadListener != null) {
            downloadListener.onItemLongClick(downloadItem);
        }
        return downloadAdapter.listener != null;
    }

    public DownloadLongClickListener(DownloadAdapter downloadAdapter, DownloadItem downloadItem) {
        this.adapter = downloadAdapter;
        this.download = downloadItem;
    }
}
