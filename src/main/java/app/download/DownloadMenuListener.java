/*
 * Carries out one popup-menu choice for a single download in DownloadsActivity. Delete hands the
 * item to confirmDelete, rename opens an edit-name dialog, and the share and repost items call
 * shareDownload. Every path returns true, so the click is reported as handled even for an unknown
 * item id.
 */
package app.download;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.cymenia.fbdownloader.R;
import com.cymenia.fbdownloader.ui.DownloadsActivity;

import java.io.File;

public final class DownloadMenuListener implements PopupMenu.OnMenuItemClickListener {
    public DownloadMenuListener(DownloadsActivity activity, e4.c_2 download) {
        this.activity = activity;
        this.download = download;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        DownloadsActivity activity = this.activity;
        e4.c_2 download = this.download;
        int itemId = item.getItemId();
        if (itemId != R.id.action_delete) {
            if (itemId != R.id.action_rename) {
                String packageName;
                // The repost items only choose a package name here. The one shareDownload call
                // after the switch then sends the file to that app.
                switch (itemId) {
                    case R.id.action_repost_facebook:
                        packageName = "com.facebook.katana";
                        break;
                    case R.id.action_repost_instagram:
                        packageName = "com.instagram.android";
                        break;
                    case R.id.action_repost_twitter:
                        packageName = "com.twitter.android";
                        break;
                    case R.id.action_repost_whatsapp:
                        packageName = "com.whatsapp";
                        break;
                    case R.id.action_share:
                        // Plain share passes an empty package name instead of a specific app.
                        activity.shareDownload(download, "");
                        return true;
                    // Unknown ids do nothing, but the click still counts as handled.
                    default:
                        return true;
                }
                activity.shareDownload(download, packageName);
            } else {
                // The File is built from the download's B() value. Its name pre-fills the edit
                // field, and the File object itself is handed to RenameConfirmListener.
                File file = new File(download.B());
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view = LayoutInflater.from(activity).inflate(R.layout.edit_name_dialog, null);
                builder.setView(view);
                AlertDialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background lets the inflated layout's own background
                    // show instead of the default dialog frame.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // The dialog is shown before its buttons are wired, and those views are already
                // part of it.
                dialog.show();
                TextInputLayout layout = (TextInputLayout) view.findViewById(R.id.etName);
                // TextInputLayout.getEditText can return null, so each use of the inner field is
                // guarded.
                EditText editText = layout.getEditText();
                if (editText != null) {
                    editText.setText(file.getName());
                }
                Button cancelButton = (Button) view.findViewById(R.id.btnCancelEditName);
                ((Button) view.findViewById(R.id.btnOKEditName)).setOnClickListener(
                        new RenameConfirmListener(layout, file, activity, download, dialog));
                cancelButton.setOnClickListener(new DialogActionListener(dialog));
                EditText nameField = layout.getEditText();
                if (nameField != null) {
                    nameField.requestFocus();
                }
                // The soft keyboard request waits 300 ms on the main looper, after the dialog is
                // shown and the field has asked for focus. SHOW_IMPLICIT is a soft request that
                // the system may decline.
                new Handler(activity.getMainLooper()).postDelayed(() -> ((InputMethodManager) activity.getSystemService(
                        android.content.Context.INPUT_METHOD_SERVICE)).showSoftInput(layout.getEditText(), InputMethodManager.SHOW_IMPLICIT), 300L);
            }
        } else {
            activity.confirmDelete(download);
        }
        return true;
    }

    public final e4.c_2 download;
    public final DownloadsActivity activity;
}
