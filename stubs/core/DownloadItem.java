// Stand-in for the download manager library: the readable names of a download's members.
package core;

import extras.DownloadMetadata;
import model.DownloadStatus;

public interface DownloadItem extends e4.c_2 {
    default int getId() {
        return d();
    }

    default String getFile() {
        return B();
    }

    default DownloadStatus getStatus() {
        return G();
    }

    default int getProgress() {
        // With the total unknown, this gives 0 here, unlike the library, which gives -1.
        return i() > 0 ? (int) (t() * 100 / i()) : 0;
    }

    default long getDownloaded() {
        return t();
    }

    long getDownloadedBytesPerSecond();

    default long getTotal() {
        return i();
    }

    default long getCreated() {
        return v();
    }

    default DownloadMetadata getMetadata() {
        return q();
    }
}
