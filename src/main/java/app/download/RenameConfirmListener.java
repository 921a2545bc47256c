/*
 * Confirms the rename dialog. It checks the typed name, adds the .mp4 extension when needed,
 * builds a path beside the current file, and passes the download's d() value with that absolute
 * path to the fetch object's m call. ResultCallback kinds 2 and 3 report the outcome, and the list
 * reloads on success.
 */
package app.download;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;

public final class RenameConfirmListener implements View.OnClickListener {
	public RenameConfirmListener(TextInputLayout fileNameInput, File file, FacebookDownloadActivity owner, e4.c_2 download, AlertDialog renameDialog) {
		this.fileNameInput = fileNameInput;
		this.file = file;
		this.owner = owner;
		this.download = download;
		this.renameDialog = renameDialog;
	}
	@Override
	public final void onClick(View view) {
		TextInputLayout etFileName = this.fileNameInput;
		File file = this.file;
		FacebookDownloadActivity owner = this.owner;
		e4.c_2 download = this.download;
		AppCompatDialog renameDialog = this.renameDialog;
		Intrinsics.checkNotNullParameter(file, "$file");
		Intrinsics.checkNotNullParameter(owner, "this$0");
		Intrinsics.checkNotNullParameter(download, "$download");
		Intrinsics.checkNotNullParameter(renameDialog, "$renameDialog");
		EditText editText = etFileName.getEditText();
		Intrinsics.checkNotNull(editText);
		CharSequence text = editText.getText();
		Intrinsics.checkNotNullExpressionValue(text, "etFileName.editText!!.text");
		// An empty name only sets an error on the input and leaves the dialog open for another
		// try.
		if (text.length() == 0) {
			etFileName.setError("Enter Name!");
		} else {
			EditText nameEditText = etFileName.getEditText();
			String name = String.valueOf(nameEditText == null ? null : nameEditText.getText());

			// Appends the extension unless the name already ends with it, ignoring case.
			String fileName = name;
			// For example "clip" becomes "clip.mp4", while "Clip.MP4" is kept as it is.
			if (!StringsKt.endsWith(name, ".mp4", true)) {
				fileName = name + ".mp4";
			}

			// Keeps the file in its current directory, so only the name changes.
			File renamedFile = new File(file.getParentFile(), fileName);

			e4.g_2 downloader = owner.getNetworkViewModel().getFetch();
			int id = download.d();
			String renamedFileName = renamedFile.getAbsolutePath();
			Intrinsics.checkNotNullExpressionValue(renamedFileName, "renamedFile.absolutePath");
			downloader.m(id, renamedFileName, new ResultCallback(owner, 2), new ResultCallback(owner, 3));
			// The dialog closes right after the call is made, without waiting for the result
			// callbacks.
			renameDialog.dismiss();
		}
	}
	public final TextInputLayout fileNameInput;
	public final File file;
	public final FacebookDownloadActivity owner;
	public final e4.c_2 download;
	public final AlertDialog renameDialog;
}
