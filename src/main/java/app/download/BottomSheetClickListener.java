/*
 * Handles the two actions of a video bottom sheet. With kind 0 it opens PlayerActivity on the
 * chosen FacebookModel and source URL. With any other kind it hands the source URL and the model
 * title to the owner's downloadVideo. Every branch dismisses the sheet before acting, so the sheet
 * does not stay over the player or the download.
 */
package app.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cymenia.fbdownloader.ui.PlayerActivity;

import app.model.FacebookModel;
import app.model.VideoSource;
import androidx.appcompat.app.AppCompatDialog;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetClickListener implements View.OnClickListener {
	/**
	 * Always builds a kind 0 (player) listener. Its parameter order differs from the other
	 * constructor: here the model comes before the source.
	 */
	public BottomSheetClickListener(BottomSheetDialog dialog, FacebookDownloadActivity owner, FacebookModel model, VideoSource videoSource) {
		this.kind = 0;
		this.dialog = dialog;
		this.owner = owner;
		this.model = model;
		this.videoSource = videoSource;
	}

	/**
	 * Takes the kind explicitly, so 0 gives a player listener and any other value gives a download
	 * listener.
	 */
	public BottomSheetClickListener(BottomSheetDialog dialog, FacebookDownloadActivity owner, VideoSource videoSource, FacebookModel model, int kind) {
		this.kind = kind;
		this.dialog = dialog;
		this.owner = owner;
		this.videoSource = videoSource;
		this.model = model;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0: {
				AppCompatDialog dialog = this.dialog;
				Activity owner = this.owner;
				FacebookModel model = this.model;
				VideoSource videoSource = this.videoSource;
				Intrinsics.checkNotNullParameter(dialog, "$bottomSheetDialog");
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(model, "$facebookModel");
				dialog.dismiss();
				Intent intent = new Intent(owner, PlayerActivity.class);
				intent.putExtra("com.cymenia.fbdownloader.SRC_FACEBOOK_MODEL", model);
				// A null source is allowed here and yields a null URL extra. PlayerActivity's
				// download button reads this same extra name back.
				intent.putExtra("com.cymenia.fbdownloader.SRC_URL", videoSource == null ? null : videoSource.url);
				owner.startActivity(intent);
				return;
			}
			case 1: {
				AppCompatDialog dialog = this.dialog;
				FacebookDownloadActivity owner = this.owner;
				VideoSource videoSource = this.videoSource;
				FacebookModel model = this.model;
				Intrinsics.checkNotNullParameter(dialog, "$bottomSheetDialog");
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(model, "$facebookModel");
				dialog.dismiss();
				// Unlike the player branch, a download needs the source, so a null source throws
				// here before anything starts.
				Intrinsics.checkNotNull(videoSource);
				owner.downloadVideo(videoSource.url, model.title);
				return;
			}
			// Same steps as case 1, so any kind other than 0 and 1 also downloads.
			default: {
				AppCompatDialog dialog = this.dialog;
				FacebookDownloadActivity owner = this.owner;
				VideoSource videoSource = this.videoSource;
				FacebookModel model = this.model;
				Intrinsics.checkNotNullParameter(dialog, "$bottomSheetDialog");
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(model, "$facebookModel");
				dialog.dismiss();
				Intrinsics.checkNotNull(videoSource);
				owner.downloadVideo(videoSource.url, model.title);
				return;
			}
		}
	}

	// 0 opens the player, any other value starts the download.
	public final int kind;

	public final BottomSheetDialog dialog;
	public final FacebookDownloadActivity owner;

	public final FacebookModel model;
	public final VideoSource videoSource;
}
