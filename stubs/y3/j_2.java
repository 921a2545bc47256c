// Stand-in for the web-view wrapper library: the progress indicator, a thin bar in the given colour.
package y3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

public class j_2 extends ProgressBar {
    public j_2(Context context, int color) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setProgressTintList(ColorStateList.valueOf(color));
        setVisibility(View.GONE);
    }

    // Shows the indicator.
    public void a() {
        setVisibility(View.VISIBLE);
    }
}
