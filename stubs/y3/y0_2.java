// Stand-in for the web-view wrapper library: the base WebViewClient that pages' clients extend.
package y3;

import android.webkit.WebViewClient;

public class y0_2 extends WebViewClient {
}
