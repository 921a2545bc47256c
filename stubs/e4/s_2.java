// Stand-in for the download manager library: a request to download url into file.
package e4;

public class s_2 {
    public final String url;
    public final String file;
    public n4.f_2 extras;

    public s_2(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void I(n4.f_2 extras) {
        this.extras = extras;
    }
}
