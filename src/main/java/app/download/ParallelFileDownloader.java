/*
 * Subclass of o_2 whose U returns PARALLEL for every download, whatever types are offered. Its i
 * returns 8 when contentLength exceeds 2048, and null otherwise.
 */
package app.download;

import e4.o_2;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ParallelFileDownloader extends o_2 {
    public ParallelFileDownloader() {
        super(null, null, 3);
    }

    @Override
    public n4.e_2.a_2 U(n4.e_2.c_2 download,
                                Set<? extends n4.e_2.a_2> supportedFileDownloaderTypes) {
        Intrinsics.checkNotNullParameter(supportedFileDownloaderTypes, "supportedFileDownloaderTypes");
        return n4.e_2.a_2.PARALLEL;
    }

    @Override
    public Integer i(n4.e_2.c_2 download,
            long contentLength) {
        Intrinsics.checkNotNullParameter(download, "download");
        // At the boundary, 2048 gives null and 2049 gives 8, and a zero or negative length also
        // gives null.
        return (contentLength > 2048 ? 8 : null);
    }
}
