// Stand-in for the fetcher library's Document: wraps a jsoup Document.
package e5;

import java.nio.charset.Charset;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.XmlDeclaration;

public class f_2 {
    private final Document doc;
    public final a_3 k = new a_3();

    // Output settings: the charset the document was read in.
    public static class a_3 {
        public Charset c;
    }

    public f_2(String baseUri) { this(new Document(baseUri)); }

    public f_2(Document doc) {
        this.doc = doc;
        k.c = doc.outputSettings().charset();
    }

    public g5.d_2 P(String cssQuery) { return new g5.d_2(doc.select(cssQuery)); }

    public g5.d_2 J(String key, String value) { return new g5.d_2(doc.getElementsByAttributeValue(key, value)); }

    public int h() { return doc.childNodeSize(); }

    // XML declarations and comments wrapped; any other node as jsoup's own.
    public Object g(int i) {
        Node n = doc.childNode(i);
        if (n instanceof XmlDeclaration) return new p_2((XmlDeclaration) n);
        if (n instanceof Comment) return new d_2((Comment) n);
        return n;
    }

    public void S(Charset cs) {
        k.c = cs;
        doc.outputSettings().charset(cs);
    }
}
