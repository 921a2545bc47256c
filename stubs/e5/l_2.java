// Stand-in for the fetcher library's Element: wraps a jsoup Element.
package e5;

import org.jsoup.nodes.Element;

public class l_2 {
    private final Element el;

    public l_2(Element el) { this.el = el; }

    public boolean n(String key) { return el.hasAttr(key); }

    public String d(String key) { return el.attr(key); }
}
