// Stand-in for the download manager library: its defaults, the logger g and the downloader f.
package m4;

public final class b_2 {
    public static final n4.i_2 g = new n4.i_2();
    public static final n4.e_2 f = new e4.o_2(null, null, 3);
}
