// Stand-in for the web-view wrapper library: the web creator; l is the WebView it made.
package y3;

import android.webkit.WebView;

public class y_2 {
    public final WebView l;

    public y_2(WebView web) {
        l = web;
    }
}
