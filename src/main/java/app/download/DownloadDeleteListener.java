/*
 * Dialog button handler that passes the download's d() value to the fetch object's p call.
 * ResultCallback kinds 0 and 1 are given as the two outcomes, which that class reports as delete
 * success and failure.
 */
package app.download;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadDeleteListener implements DialogInterface.OnClickListener {
	public DownloadDeleteListener(FacebookDownloadActivity activity, e4.c_2 download) {
		this.activity = activity;
		this.download = download;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FacebookDownloadActivity owner = this.activity;
		e4.c_2 download = this.download;
		Intrinsics.checkNotNullParameter(owner, "this$0");
		Intrinsics.checkNotNullParameter(download, "$download");
		// The button index is ignored, so any button wired to this listener makes the call.
		owner.getNetworkViewModel().getFetch()
			.p(download.d(), new ResultCallback(owner, 0), new ResultCallback(owner, 1));
	}

	public final FacebookDownloadActivity activity;
	public final e4.c_2 download;
}
