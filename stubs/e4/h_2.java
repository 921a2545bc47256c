// Stand-in for the download manager library: a manager's configuration. Arguments this stand-in
// has no use for are taken and not kept.
package e4;

import android.content.Context;

import core.DownloadManager;

public class h_2 {
    public final Context context;
    public final String namespace;
    public final int concurrentLimit;
    public final long progressInterval;
    public final n4.e_2 downloader;
    public final n4.i_2 logger;
    public final n4.b_2 storage;
    public final DownloadManager.Listener notifications;

    /**
     * The queue order from prioritySort and the networkType are dropped here; the library orders
     * its queue by prioritySort and applies the network type.
     */
    public h_2(Context context, String namespace, int concurrentLimit, long progressInterval, boolean a5,
               n4.e_2 downloader, p_2 networkType, n4.i_2 logger, boolean a9, boolean a10,
               n4.e_2 serverDownloader, boolean a12, boolean a13, n4.b_2 storage,
               DownloadManager.Listener notifications, Object a16, Object a17, r_2 prioritySort, Object a19,
               long a20, boolean a21, int a22, boolean a23, Object a24, Object a25) {
        this.context = context;
        this.namespace = namespace;
        this.concurrentLimit = concurrentLimit;
        this.progressInterval = progressInterval;
        this.downloader = downloader;
        this.logger = logger;
        this.storage = storage;
        this.notifications = notifications;
    }
}
