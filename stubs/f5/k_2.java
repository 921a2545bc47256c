// Stand-in for the fetcher library's HTML tree builder: parses with jsoup.
package f5;

import java.io.Reader;
import java.io.UncheckedIOException;
import org.jsoup.parser.Parser;

public class k_2 {
    public e5.f_2 e(Reader input, String baseUri, g_2 parser) {
        try {
            return new e5.f_2(Parser.htmlParser().parseInput(input, baseUri));
        } catch (UncheckedIOException ex) {
            throw new b5.g_2(ex.getCause());
        }
    }
}
