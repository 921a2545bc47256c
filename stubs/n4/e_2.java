// Stand-in for the download manager library: an HTTP downloader. The engine asks it which type
// to use and into how many parts to split a download, then has it open each part.
package n4;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Set;

public interface e_2 {
    enum a_2 {
        SEQUENTIAL, PARALLEL
    }

    // The bytes from..to of url; to -1 means to the end.
    final class c_2 {
        public final String url;
        public final long from;
        public final long to;

        public c_2(String url, long from, long to) {
            this.url = url;
            this.from = from;
            this.to = to;
        }
    }

    a_2 U(c_2 request, Set<? extends a_2> supportedFileDownloaderTypes);

    Integer i(c_2 request, long contentLength);

    HttpURLConnection open(c_2 request, String method) throws IOException;
}
