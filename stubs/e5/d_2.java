// Stand-in for the fetcher library's comment node: wraps jsoup's Comment.
package e5;

import org.jsoup.nodes.Comment;
import org.jsoup.nodes.XmlDeclaration;

public class d_2 extends k_2 {
    private final Comment comment;

    public d_2(Comment comment) {
        super(comment);
        this.comment = comment;
    }

    public static boolean D(String data) { return new Comment(data).isXmlDeclaration(); }

    public p_2 C() {
        XmlDeclaration decl = comment.asXmlDeclaration();
        return decl == null ? null : new p_2(decl);
    }
}
