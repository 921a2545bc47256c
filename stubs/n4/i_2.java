// Stand-in for the download manager library: the logger; b is its tag.
package n4;

import android.util.Log;

public class i_2 {
    public String b = "fetch2";
    private boolean enabled = true;

    public void f(boolean enabled) {
        this.enabled = enabled;
    }

    public void error(String message, Throwable error) {
        if (enabled) {
            Log.e(b, message, error);
        }
    }
}
