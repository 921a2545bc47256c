// Stand-in for the fetcher library's argument checks; hands on to jsoup's Validate.
package c5;

import org.jsoup.helper.Validate;

public final class e_2 {
    public static void f(Object o, String msg) { Validate.notNull(o, msg); }
    public static void g(Object o) { Validate.notNull(o); }
    public static void d(boolean v, String msg) { Validate.isTrue(v, msg); }
    public static void b(boolean v, String msg) { Validate.isFalse(v, msg); }
    public static void c(boolean v) { Validate.isTrue(v); }
}
