// Stand-in for the download manager library: the manager's readable members.
package core;

import java.util.ArrayList;
import java.util.List;

public abstract class DownloadManager {
    // Hears every change of every download, on the main thread.
    public interface Listener {
        void onChanged(DownloadItem download);
    }

    protected final List<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public abstract void pause(int id);

    public abstract void resume(int id);

    public abstract void retry(int id);
}
