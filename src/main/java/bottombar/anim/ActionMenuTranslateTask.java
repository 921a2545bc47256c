/*
 * Deferred step that moves an action menu sideways: when run, it asks the bottom bar for the
 * menu's X translation at the stored offset and animate flag, then applies it to the view.
 */
package bottombar.anim;

import androidx.appcompat.widget.ActionMenuView;

public class ActionMenuTranslateTask implements Runnable {
    public final boolean animate;
    public final BottomAppBar bar;
    public final int offset;
    public final ActionMenuView view;

    public ActionMenuTranslateTask(BottomAppBar bar, ActionMenuView view, int position, boolean animate) {
        this.bar = bar;
        this.view = view;
        this.offset = position;
        this.animate = animate;
    }

    @Override
    public void run() {
        int translationX = this.bar.getActionMenuViewTranslationX(this.view, this.offset, this.animate);
        this.view.setTranslationX(translationX);
    }
}
