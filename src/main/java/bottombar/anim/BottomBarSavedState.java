/*
 * Holds a bottom bar's saved floating-button translation and its left, right and bottom insets as
 * public floats.
 */
package bottombar.anim;

import common.NullChecks;

public class BottomBarSavedState extends NullChecks implements Cloneable {
    public float fabTranslationX;
    public float fabTranslationY;
    public float leftInset;
    public float rightInset;
    public float bottomInset;

    protected BottomBarSavedState() {
        super(0);
    }
}
