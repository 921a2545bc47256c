package bottombar.anim;

import android.animation.Animator;
import android.content.Context;

import androidx.appcompat.widget.ActionMenuView;

/**
 * Material's bottom app bar with the members its animation helpers in this package use, which
 * material itself keeps private.
 */
public class BottomAppBar extends com.google.android.material.bottomappbar.BottomAppBar {
    // Animations started and not yet ended.
    public int animationCount;
    // The running hide and show animations, null when none runs.
    public Animator hideAnimator;
    public Animator showAnimator;

    public BottomAppBar(Context context) {
        super(context);
    }

    @Override
    public int getActionMenuViewTranslationX(ActionMenuView view, int fabAlignmentMode, boolean fabAttached) {
        return super.getActionMenuViewTranslationX(view, fabAlignmentMode, fabAttached);
    }

    /**
     * Ends one animation of the bar.
     */
    public static void endAnimation(BottomAppBar bar) {
        bar.animationCount--;
    }
}
