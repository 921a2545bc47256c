// Stand-in for the web-view wrapper library: the life cycle; a is the WebView until a() destroys it.
package y3;

import android.view.ViewGroup;
import android.webkit.WebView;

public class z_2 {
    public WebView a;

    public z_2(WebView web) {
        a = web;
    }

    public void a() {
        if (a != null) {
            ((ViewGroup) a.getParent()).removeView(a);
            a.destroy();
            a = null;
        }
    }
}
