// Stand-in for the download manager library: an error; c is its cause.
package e4;

public class f_2 {
    public final Throwable c;

    public f_2(Throwable cause) {
        c = cause;
    }
}
