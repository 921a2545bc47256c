/*
 * Reports the outcome of delete and rename calls made by the download activity, one instance per
 * outcome, chosen by kind. Success kinds 0 and 2 receive an e4.c_2, reload the video list and show
 * a toast. Failure kinds 1 and 3 receive an e4.f_2 and show its throwable's localized message. The
 * result is cast by kind, so each instance must be registered only for the outcome its kind
 * expects.
 */
package app.download;

import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public final class ResultCallback implements n4.n_2 {
	// 0 and 1 handle deleting, 2 and 3 handle renaming.
	public final int kind;

	public ResultCallback(FacebookDownloadActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void a(Object result) {
		int kind = this.kind;
		// Stays null when the error has no throwable, so the failure toast then has no text.
		String message = null;
		switch (kind) {
			case 0: {
				// delete download
				FacebookDownloadActivity owner = this.activity;
				e4.c_2 download = (e4.c_2) result;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(download, "it");
				Toast.makeText(owner, "Delete Successfully!", Toast.LENGTH_SHORT).show();
				owner.getNetworkViewModel().loadVideos();
				return;
			}
			case 1: {
				// delete failed
				FacebookDownloadActivity owner = this.activity;
				e4.f_2 error = (e4.f_2) result;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(error, "it");
				Throwable throwable = error.c;
				Toast.makeText(owner, throwable != null ? throwable.getLocalizedMessage() : message, Toast.LENGTH_SHORT).show();
				return;
			}
			case 2: {
				// rename download
				FacebookDownloadActivity owner = this.activity;
				e4.c_2 download = (e4.c_2) result;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(download, "it");
				owner.getNetworkViewModel().loadVideos();
				Toast.makeText(owner, "Renamed Successfully!", Toast.LENGTH_SHORT).show();
				return;
			}
			// Any kind above 3 also lands here.
			default: {
				// rename failed
				FacebookDownloadActivity owner = this.activity;
				e4.f_2 error = (e4.f_2) result;
				Intrinsics.checkNotNullParameter(owner, "this$0");
				Intrinsics.checkNotNullParameter(error, "it");
				Throwable throwable = error.c;
				Toast.makeText(owner, throwable != null ? throwable.getLocalizedMessage() : message, Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}

	public final FacebookDownloadActivity activity;
}
