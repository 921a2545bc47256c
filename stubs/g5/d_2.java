// Stand-in for the fetcher library's Elements: a list of wrapped jsoup elements.
package g5;

import e5.l_2;
import java.util.ArrayList;
import java.util.List;
import org.jsoup.nodes.Element;

public class d_2 extends ArrayList<l_2> {
    public d_2(List<Element> found) {
        for (Element el : found) add(new l_2(el));
    }
}
