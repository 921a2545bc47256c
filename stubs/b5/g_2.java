// Stand-in for the fetcher library's unchecked wrapper of an IOException.
package b5;

import java.io.IOException;

public class g_2 extends RuntimeException {
    public g_2(IOException cause) { super(cause); }
}
