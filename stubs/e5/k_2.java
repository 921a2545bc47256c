// Stand-in for the fetcher library's leaf node: wraps a jsoup leaf node.
package e5;

import org.jsoup.nodes.LeafNode;

public class k_2 {
    private final LeafNode node;

    k_2(LeafNode node) { this.node = node; }

    public String A() { return node.nodeValue(); }

    public String d(String key) { return node.attr(key); }
}
