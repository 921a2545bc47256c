// Stand-in for the fetcher library's buffered stream that stops after a byte limit.
package d5;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class a_2 extends BufferedInputStream {
    private a_2(InputStream in, int bufferSize) { super(in, bufferSize); }

    // maxSize 0 reads to the end; otherwise no more than maxSize bytes are taken from in.
    public static a_2 D(InputStream in, int bufferSize, int maxSize) {
        if (maxSize <= 0) return new a_2(in, bufferSize);
        return new a_2(new FilterInputStream(in) {
            int left = maxSize;

            @Override public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) == 1 ? one[0] & 0xFF : -1;
            }

            @Override public int read(byte[] b, int off, int len) throws IOException {
                if (left <= 0) return -1;
                int n = in.read(b, off, Math.min(len, left));
                if (n > 0) left -= n;
                return n;
            }
        }, bufferSize);
    }
}
