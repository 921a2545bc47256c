// Stand-in for the download manager library: the plain HTTP downloader, one part at a time.
package e4;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import n4.e_2;

public class o_2 implements e_2 {
    /**
     * Unlike the library's downloader, this stub ignores all three constructor arguments.
     */
    public o_2(Object client, Object type, int defaults) {
    }

    @Override
    public a_2 U(c_2 request, Set<? extends a_2> supportedFileDownloaderTypes) {
        return a_2.SEQUENTIAL;
    }

    @Override
    public Integer i(c_2 request, long contentLength) {
        return null;
    }

    @Override
    public HttpURLConnection open(c_2 request, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        if (request.from > 0 || request.to >= 0) {
            connection.setRequestProperty("Range", "bytes=" + request.from + "-" + (request.to >= 0 ? request.to : ""));
        }
        if (connection.getResponseCode() >= 400) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + request.url);
        }
        return connection;
    }
}
