package bottombar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener for one bar's hide animation; the bar reference is fixed at construction.
 */
public class BarHideAnimListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BarHideAnimListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.bar.b0_3++;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // x runs before T is cleared, so x still sees the old T.
        BottomAppBar.x(this.bar);
        this.bar.T = null;
    }
}
