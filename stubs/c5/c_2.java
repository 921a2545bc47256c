// Stand-in for the fetcher library's charset helpers.
package c5;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class c_2 {
    public static final Charset b = StandardCharsets.UTF_8;
    public static final String c = "UTF-8";
    private static final Pattern CHARSET = Pattern.compile("(?i)\\bcharset=\\s*[\"']?([^\\s,;\"']*)");

    // Charset named by a byte-order mark; b tells whether the decoded text still starts with U+FEFF.
    public static class a_3 {
        public final String a;
        public final boolean b;
        a_3(String a, boolean b) { this.a = a; this.b = b; }
    }

    public static a_3 a(ByteBuffer buf) {
        byte[] h = new byte[4];
        ByteBuffer d = buf.duplicate();
        int n = Math.min(4, d.remaining());
        d.get(h, 0, n);
        if (n == 4 && h[0] == 0 && h[1] == 0 && h[2] == (byte) 0xFE && h[3] == (byte) 0xFF) return new a_3("UTF-32BE", false);
        if (n == 4 && h[0] == (byte) 0xFF && h[1] == (byte) 0xFE && h[2] == 0 && h[3] == 0) return new a_3("UTF-32LE", false);
        if (h[0] == (byte) 0xFE && h[1] == (byte) 0xFF) return new a_3("UTF-16BE", true);
        if (h[0] == (byte) 0xFF && h[1] == (byte) 0xFE) return new a_3("UTF-16LE", true);
        if (h[0] == (byte) 0xEF && h[1] == (byte) 0xBB && h[2] == (byte) 0xBF) return new a_3(c, true);
        return null;
    }

    public static String b(String contentType) {
        if (contentType == null) return null;
        Matcher m = CHARSET.matcher(contentType);
        return m.find() ? d(m.group(1)) : null;
    }

    public static String d(String cs) {
        if (cs == null) return null;
        cs = cs.trim().replaceAll("[\"']", "");
        try {
            if (Charset.isSupported(cs)) return cs;
            cs = cs.toUpperCase(Locale.ENGLISH);
            if (Charset.isSupported(cs)) return cs;
        } catch (IllegalCharsetNameException e) {
            // not a charset name
        }
        return null;
    }
}
