package app.download;

import android.content.DialogInterface;

/**
 * Confirms deletion of one download.
 */
public final class DownloadDeleteListener implements DialogInterface.OnClickListener {
	public DownloadDeleteListener(FacebookDownloadActivity activity, e4.c_2 download) {
		this.activity = activity;
		this.download = download;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FacebookDownloadActivity owner = this.activity;
		e4.c_2 download = this.download;
		s3.e_2.f(owner, "this$0");
		s3.e_2.f(download, "$download");
		// ResultCallback kind 0 shows the deleted toast and refreshes the list. Kind 1 toasts the
		// error's message.
		owner.getNetworkViewModel().getDownloader()
			.p(download.d(), new ResultCallback(owner, 0), new ResultCallback(owner, 1));
	}

	public final FacebookDownloadActivity activity;
	public final e4.c_2 download;
}
