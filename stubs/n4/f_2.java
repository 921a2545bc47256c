// Stand-in for the download manager library: a request's extras.
package n4;

import java.util.Map;

import extras.DownloadMetadata;

public class f_2 extends DownloadMetadata {
    public f_2(Map<String, String> values) {
        super(values);
    }
}
