// Stand-in for the download manager library: where the parts of unfinished downloads are kept.
package n4;

import android.content.Context;

import java.io.File;

public class b_2 {
    private final File dir;

    public b_2(Context context, String dir) {
        this.dir = new File(dir);
    }

    public File part(int id, int index) {
        dir.mkdirs();
        return new File(dir, id + "." + index);
    }
}
