/*
 * Observes a FacebookModel lookup for a URL. It first closes the activity's progress dialog if it
 * is showing, then shows the quality dialog for a non-null model. A null value is treated as a
 * private link: a centered long toast appears and the URL opens in a browser so the user can log
 * in.
 */
package app.download;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import androidx.appcompat.app.AppCompatDialog;

import app.model.FacebookModel;

import kotlin.jvm.internal.Intrinsics;

public final class PrivateLinkObserver implements Observer {
	public PrivateLinkObserver(FacebookDownloadActivity owner, String url) {
		this.owner = owner;
		this.url = url;
	}
	@Override
	public final void onChanged(Object value) {
		FacebookDownloadActivity owner = this.owner;
		String url = this.url;
		FacebookModel model = (FacebookModel) value;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		Intrinsics.checkNotNullParameter(url, "$url");
		Dialog dialog = owner.dialog;
		if (dialog != null && dialog.isShowing()) {
			AppCompatDialog progressDialog = owner.dialog;
			if (progressDialog == null) {
				Intrinsics.throwUninitializedPropertyAccessException("progressDialog");
				throw null;
			}
			progressDialog.dismiss();
		}

		// Passes true here, while PlayerActivity's button passes false to the same dialog.
		if (model != null) {
			owner.showQualityDialog(model, true);
		} else {
			Toast toast = Toast.makeText(owner, "Private Link!, Login to download", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			FacebookDownloadActivity.openBrowser(owner, url, false, 2, null);
		}
	}
	public final FacebookDownloadActivity owner;
	public final String url;
}
