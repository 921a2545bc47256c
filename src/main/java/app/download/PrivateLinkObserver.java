package app.download;

import android.app.Dialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.model.FacebookModel;
import d.r_2;

/**
 * Receives the result of fetching a link and shows the matching next step.
 */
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
		s3.e_2.f(owner, "this$0");
		s3.e_2.f(url, "$url");
		Dialog dialog = owner.progressDialog;
		// The dialog is dismissed only while it is showing, so a repeat update does nothing to it.
		if (dialog != null && dialog.isShowing()) {
			r_2 progressDialog = owner.progressDialog;
			if (progressDialog == null) {
				s3.e_2.l("progressDialog");
				throw null;
			}
			progressDialog.dismiss();
		}

		// A null model is treated as a private link. The user is told to log in, and the URL opens
		// in the browser.
		if (model != null) {
			owner.showQualityDialog(model, true);
		} else {
			Toast toast = Toast.makeText(owner, "Private Link!, Login to download", 1);
			toast.setGravity(17, 0, 0);
			toast.show();
			FacebookDownloadActivity.openBrowser$default(owner, url, false, 2, null);
		}
	}
	public final FacebookDownloadActivity owner;
	public final String url;
}
