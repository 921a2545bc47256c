// Stand-in for the web-view wrapper library: the url loader.
package y3;

import android.webkit.WebView;

import browser.BrowserController;

public class m0_2 implements BrowserController {
    private final WebView web;

    public m0_2(WebView web) {
        this.web = web;
    }

    public void a(String url) {
        loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    @Override
    public void reloadUrl() {
        web.reload();
    }
}
