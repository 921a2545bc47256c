// Stand-in for the web-view wrapper library: the base WebChromeClient; it moves the indicator.
package y3;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class o0_2 extends WebChromeClient {
    public j_2 indicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }
}
