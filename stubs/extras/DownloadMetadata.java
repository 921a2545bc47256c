// Stand-in for the download manager library: the extras kept with a download.
package extras;

import java.util.Map;

public class DownloadMetadata {
    public final Map<String, String> values;

    public DownloadMetadata(Map<String, String> values) {
        this.values = values;
    }
}
