// Stand-in for the download manager library: storage helpers.
package n4;

import android.content.Context;

import java.io.File;

public final class h_2 {
    // The folder for the parts of unfinished downloads.
    public static String l(Context context) {
        return new File(context.getFilesDir(), "download-parts").getAbsolutePath();
    }
}
