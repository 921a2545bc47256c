package bottombar.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener for one bar's show animation; the bar reference is fixed at construction.
 */
public class BarShowAnimListener extends AnimatorListenerAdapter {
    public final BottomAppBar bar;

    public BarShowAnimListener(BottomAppBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.bar.b0_3++;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // x runs before U is cleared, so x still sees the old U.
        BottomAppBar.x(this.bar);
        this.bar.U = null;
    }
}
