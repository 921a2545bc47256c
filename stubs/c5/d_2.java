// Stand-in for the fetcher library's connection: runs the request with jsoup.
package c5;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.parser.Parser;

public class d_2 {
    public c_3 a = new c_3();
    public Object b;

    // Spaces and non-ASCII characters percent-encoded; the URL as given when that fails.
    public static URL a(URL u) {
        try {
            return new URL(new URI(u.toExternalForm().replace(" ", "%20")).toASCIIString());
        } catch (Exception e) {
            return u;
        }
    }

    public static class c_3 {
        private URL url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        public Connection.Method b = Connection.Method.GET;
        public int f;
        public boolean h;
        public Parser k = Parser.htmlParser();

        public void g(URL u) { url = u; }
        public void d(String name, String value) { headers.put(name, value); }
    }

    public static class d_3 {
        public URL a;
        public ByteBuffer f;
        public InputStream g;
        public String i;
        public boolean k;
        public boolean l;
        public c_3 n;

        public static d_3 i(c_3 req, d_3 previous) throws IOException {
            // Unlike the library's own connection, this stub passes the request to Jsoup.connect
            // and keeps only the body stream, charset and final URL; the response's status,
            // headers and cookies are not copied.
            Connection.Response res = Jsoup.connect(req.url.toExternalForm()).timeout(req.f)
                    .followRedirects(req.h).headers(req.headers).ignoreContentType(true)
                    .method(req.b).execute();
            d_3 r = new d_3();
            r.k = true;
            r.g = res.bodyStream();
            r.i = res.charset();
            r.a = res.url();
            r.n = req;
            return r;
        }

        public void j() {
            try {
                if (g != null) g.close();
            } catch (IOException e) {
                // already released
            }
            g = null;
            f = null;
        }
    }
}
