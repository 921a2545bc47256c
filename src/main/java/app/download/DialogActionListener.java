package app.download;

import android.view.View;

import com.cymenia.fbdownloader.ui.PlayerActivity;

import app.model.FacebookModel;
import d.r_2;

public final class DialogActionListener implements View.OnClickListener {
	// 0 dismisses the rename dialog, 1 acts on the player screen.
	public final int kind;

	/**
	 * The type of target depends on kind, and onClick casts it by kind.
	 */
	public DialogActionListener(androidx.appcompat.app.b_2 renameDialog) {
		this.kind = 0;
		this.target = renameDialog;
	}
	public DialogActionListener(PlayerActivity activity) {
		this.kind = 1;
		this.target = activity;
	}
	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				r_2 renameDialog = (androidx.appcompat.app.b_2) target;
				s3.e_2.f(renameDialog, "$renameDialog");
				renameDialog.dismiss();
				return;
			}
			default: {
				PlayerActivity activity = (PlayerActivity) target;
				s3.e_2.f(activity, "this$0");
				// INVISIBLE hides the button but keeps its layout space.
				view.setVisibility(View.INVISIBLE);
				// With no model loaded, the intent must carry the SRC_URL extra. The download then
				// starts with an empty name.
				if ((FacebookModel) activity.facebookModel.getValue() == null) {
					String url = activity.getIntent().getStringExtra("com.cymenia.fbdownloader.SRC_URL");
					s3.e_2.d(url);
					activity.startDownload(url, "");
				} else {
					FacebookModel value = (FacebookModel) activity.facebookModel.getValue();
					s3.e_2.d(value);
					activity.showQualityOptions(value, false);
				}
				return;
			}
		}
	}
	public final Object target;
}
