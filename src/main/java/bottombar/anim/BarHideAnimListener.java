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
        this.bar.animationCount++;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // endAnimation runs before hideAnimator is cleared, so it still sees the old one.
        BottomAppBar.endAnimation(this.bar);
        this.bar.hideAnimator = null;
    }
}
