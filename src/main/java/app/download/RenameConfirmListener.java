package app.download;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import d.r_2;

import java.io.File;

/**
 * Renames a finished download's file within its own directory.
 */
public final class RenameConfirmListener implements View.OnClickListener {
	public RenameConfirmListener(TextInputLayout fileNameInput, File file, FacebookDownloadActivity owner, e4.c_2 download, androidx.appcompat.app.b_2 renameDialog) {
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
		r_2 renameDialog = this.renameDialog;
		s3.e_2.f(file, "$file");
		s3.e_2.f(owner, "this$0");
		s3.e_2.f(download, "$download");
		s3.e_2.f(renameDialog, "$renameDialog");
		EditText editText = etFileName.getEditText();
		s3.e_2.d(editText);
		CharSequence text = editText.getText();
		s3.e_2.e(text, "etFileName.editText!!.text");
		// An empty name sets the field error and returns without dismissing, so the dialog stays
		// open for a retry.
		if (text.length() == 0) {
			etFileName.setError("Enter Name!");
		} else {
			EditText nameEditText = etFileName.getEditText();
			// getEditText() was already used above, so here it is non-null in practice.
			String name = String.valueOf(nameEditText == null ? null : nameEditText.getText());

			// Appends the extension unless the name already ends with it, ignoring case.
			String fileName = name;
			if (!y4.g_2.e(name, ".mp4", true)) {
				fileName = h.f_2.a(name, ".mp4");
			}

			// The new file keeps the old parent directory, so only the name changes.
			File renamedFile = new File(file.getParentFile(), fileName);

			e4.g_2 downloader = owner.getNetworkViewModel().getDownloader();
			int id = download.d();
			String renamedFileName = renamedFile.getAbsolutePath();
			s3.e_2.e(renamedFileName, "renamedFile.absolutePath");
			downloader.m(id, renamedFileName, new ResultCallback(owner, 2), new ResultCallback(owner, 3));
			// The dialog closes as soon as the request is made. Success or failure is reported
			// later by ResultCallback kinds 2 and 3.
			renameDialog.dismiss();
		}
	}
	public final TextInputLayout fileNameInput;
	public final File file;
	public final FacebookDownloadActivity owner;
	public final e4.c_2 download;
	public final androidx.appcompat.app.b_2 renameDialog;
}
