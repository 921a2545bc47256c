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
        this.bar.animationCount++;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // endAnimation runs before showAnimator is cleared, so it still sees the old one.
        BottomAppBar.endAnimation(this.bar);
        this.bar.showAnimator = null;
    }
}
