/*
 * Click handler whose action is chosen by kind, fixed at construction. Kind 0 reads the download's
 * status at tap time and asks the adapter's DownloadManager to pause, resume or retry it by id.
 * Kinds 1 and 2 forward the item to the adapter's listener, doing nothing when none is set.
 */
package download.ui;

import android.view.View;

import core.DownloadItem;

// kind 0: control button of an unfinished download, 1: click on a finished item, 2: control button of a finished item
public final class DownloadClickListener implements View.OnClickListener {
    public final int kind;
    public final DownloadItem download;
    public final DownloadAdapter owner;

    @Override
    public final void onClick(View view) {
        // Any kind other than 0 or 1 takes the default branch, so it behaves as kind 2.
        switch (kind) {
            case 0: {
                DownloadItem downloadItem = download;
                DownloadAdapter downloadAdapter = owner;
                // Status is read at tap time, so a row not yet rebound still acts on the item's
                // current state.
                int ordinal = downloadItem.getStatus().ordinal();
                // Ordinals 1, 2 and 9 reach pause; 3 resumes; 5, 6 and 8 retry; any other, such as
                // 4, does nothing.
                if (ordinal != 1 && ordinal != 2) {
                    if (ordinal == 3) {
                        downloadAdapter.downloader.resume(downloadItem.getId());
                        return;
                    }
                    if (ordinal == 5 || ordinal == 6 || ordinal == 8) {
                        downloadAdapter.downloader.retry(downloadItem.getId());
                        return;
                    }
                    if (ordinal != 9) {
                        return;
                    }
                }
                downloadAdapter.downloader.pause(downloadItem.getId());
                return;
            }
            case 1: {
                DownloadAdapter downloadAdapter2 = owner;
                DownloadItem downloadItem2 = download;
                DownloadAdapter.DownloadListener downloadListener = downloadAdapter2.listener;
                if (downloadListener != null) {
                    downloadListener.onItemClick(downloadItem2);
                    return;
                }
                return;
            }
            default: {
                DownloadAdapter downloadAdapter3 = owner;
                DownloadItem downloadItem3 = download;
                DownloadAdapter.DownloadListener downloadListener2 = downloadAdapter3.listener;
                if (downloadListener2 != null) {
                    downloadListener2.onControlClick(view, downloadItem3);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Two-argument form fixes kind 0; its parameter order is the reverse of the three-argument
     * form.
     */
    public DownloadClickListener(DownloadItem downloadItem, DownloadAdapter downloadAdapter) {
        this.kind = 0;
        this.download = downloadItem;
        this.owner = downloadAdapter;
    }

    public DownloadClickListener(DownloadAdapter downloadAdapter, DownloadItem downloadItem, int kind) {
        this.kind = kind;
        this.owner = downloadAdapter;
        this.download = downloadItem;
    }
}
