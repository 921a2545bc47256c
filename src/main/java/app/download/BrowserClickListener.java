package app.download;

import android.view.View;

import com.cymenia.fbdownloader.ui.BrowserActivity;

import browser.BrowserController;

public final class BrowserClickListener implements View.OnClickListener {
    public BrowserClickListener(BrowserActivity browser, int action) {
        this.action = action;
        this.browser = browser;
    }

    @Override
    public final void onClick(View it) {
        // Only 0 is matched, so every other value, such as 1 or -5, takes the reload branch.
        switch (action) {
            case 0: {
                BrowserActivity browser = this.browser;
                ((BrowserController) browser.getAgentWeb().p).loadUrl("https://m.facebook.com")
                ;
                break;
            }
            default: {
                BrowserActivity browser = this.browser;
                ((BrowserController) browser.getAgentWeb().p).reloadUrl()
                ;
                break;
            }
        }
    }

    /**
     * Fixed at construction; it is the only input that picks the branch in onClick.
     */
    public final int action;
    public final BrowserActivity browser;
}
