// Stand-in for the download manager library: a callback, called on the main thread.
package n4;

public interface n_2<T> {
    void a(T result);
}
