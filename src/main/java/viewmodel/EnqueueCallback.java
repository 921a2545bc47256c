package viewmodel;

import android.widget.Toast;

import app.video.ItemActionHandler;

/**
 * Answer to enqueuing a download: kind 1 (accepted) refreshes the list of downloads, kind 2 (refused)
 * toasts the error's message.
 */
public final class EnqueueCallback implements n4.n_2<Object> {
    public final ItemActionHandler handler;
    public final int kind;

    public EnqueueCallback(ItemActionHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void a(Object result) {
        if (kind == 1) {
            handler.loadVideos();
        } else {
            Throwable error = ((e4.f_2) result).c;
            Toast.makeText(handler.getApplication(), error != null ? error.getLocalizedMessage() : null, Toast.LENGTH_SHORT).show();
        }
    }
}
