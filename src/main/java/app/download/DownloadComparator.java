/*
 * Sorts items by their v() values in descending order, with null values placed last.
 */
package app.download;

import java.util.Comparator;

public final class DownloadComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t1) {
        T v1 = (T) ((e4.c_2) t1).v();
        T v2 = (T) ((e4.c_2) t).v();
        // Taking v1 from the second argument reverses the natural order. For values 3 and 5, the
        // call returns 5.compareTo(3) > 0, so 3 sorts after 5.
        return (v1 == v2 ? 0 : v1 == null ? -1 : v2 == null ? 1 : ((Comparable) v1).compareTo(v2));
    }
}
