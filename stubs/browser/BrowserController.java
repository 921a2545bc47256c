// Stand-in for the web-view wrapper library (which can't be had here): the url loader's readable name.
package browser;

public interface BrowserController {
    void loadUrl(String url);

    void reloadUrl();
}
