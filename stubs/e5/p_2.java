// Stand-in for the fetcher library's XML declaration node: wraps jsoup's XmlDeclaration.
package e5;

import org.jsoup.nodes.XmlDeclaration;

public class p_2 extends k_2 {
    public p_2(XmlDeclaration decl) { super(decl); }
}
