/*
 * Shows MainActivity's clear-text button only while the watched text is non-empty, and rechecks
 * this after every edit.
 */
package app.download;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;

import com.cymenia.fbdownloader.R;
import com.cymenia.fbdownloader.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ClearButtonWatcher implements TextWatcher {
    /**
     * Left empty because only the final text matters, and afterTextChanged reads that text.
     */
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public ClearButtonWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ImageButton imageButton = (ImageButton) this.activity.findViewCached(R.id.btnClearText);
        // Throws before length is read if a null Editable ever arrives.
        Intrinsics.checkNotNull(editable);
        int length = editable.length();
        // GONE rather than INVISIBLE, so the button gives up its layout space. For example,
        // deleting the last character gives length 0 and hides it.
        imageButton.setVisibility((length > 0) ? View.VISIBLE : View.GONE);
    }

    public final MainActivity activity;
}
