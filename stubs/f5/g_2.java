// Stand-in for the fetcher library's parser: holds the tree builder.
package f5;

public class g_2 {
    public Object b = new k_2();
}
