/*
 * Routes a click to one of two targets held in a single Object field: kind 0 closes a rename
 * AlertDialog, and kind 1 starts a download from PlayerActivity. The constructor used fixes both
 * the kind and the target's type, and onClick casts target back to match.
 */
package app.download;

import android.view.View;

import com.cymenia.fbdownloader.ui.PlayerActivity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.model.FacebookModel;

import kotlin.jvm.internal.Intrinsics;

public final class DialogActionListener implements View.OnClickListener {
	// 0 dismisses the rename dialog, 1 acts on the player screen.
	public final int kind;

	public DialogActionListener(AlertDialog renameDialog) {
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
				AppCompatDialog renameDialog = (AlertDialog) target;
				Intrinsics.checkNotNullParameter(renameDialog, "$renameDialog");
				renameDialog.dismiss();
				return;
			}
			default: {
				PlayerActivity activity = (PlayerActivity) target;
				Intrinsics.checkNotNullParameter(activity, "this$0");
				// INVISIBLE keeps the button's space in the layout while it stops taking taps.
				// Without a model, the SRC_URL extra must be present and is downloaded with an
				// empty title; otherwise a quality choice is shown.
				view.setVisibility(View.INVISIBLE);
				if (activity.sourceModelLazy.getValue() == null) {
					String url = activity.getIntent().getStringExtra("com.cymenia.fbdownloader.SRC_URL");
					Intrinsics.checkNotNull(url);
					activity.downloadVideo(url, "");
				} else {
					FacebookModel value = activity.sourceModelLazy.getValue();
					Intrinsics.checkNotNull(value);
					activity.showQualityDialog(value, false);
				}
				return;
			}
		}
	}
	public final Object target;
}
