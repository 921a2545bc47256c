/*
 * Gives the tests four shared tools. newApplication runs before each activity is built. waitFor
 * keeps running posted main-thread work until a condition holds or 20 s pass. bytes makes a fixed
 * body of any size. Server is a local HTTP server: the test thread sets its bodies, types and
 * gates, while its handler threads read them and append to requests and ranges.
 */
package com.cymenia.fbdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the tests share: an HTTP server on 127.0.0.1 and a wait that runs the main looper. */
final class Support {
    /** lifecycle keeps the first test's Application in a static factory, which makes the view models. */
    static void newApplication() throws ReflectiveOperationException {
        // Clears the private static sInstance by reflection, so the next factory request builds
        // one for the current Application. The field is looked up by name, so getDeclaredField
        // throws NoSuchFieldException if lifecycle has no field of that name.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        // Idles once before the first check so that work already posted to the main thread runs.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Sleeps between checks to let background threads make progress, then idles the
                // looper again so the callbacks they posted run on the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // A repeatable, non-constant pattern: i = 1 gives 31, and i = 256 gives 7936 + 1 =
            // 7937, whose low byte kept by the cast is 1.
            bytes[i] = (byte) (i * 31 + i / 256);
        }
        return bytes;
    }

    /** Serves what put gives it, with byte ranges; a path's body waits while its gate is closed. */
    static final class Server implements AutoCloseable {
        /**
         * Matches only one range, bytes=start- or bytes=start-end. A suffix range such as
         * bytes=-500, or several ranges, do not match and get the whole body with 200.
         */
        private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
        /**
         * Handler threads fill these under synchronized, and tests read them.
         */
        final List<String> requests = new ArrayList<>();
        final List<String> ranges = new ArrayList<>();
        /**
         * Concurrent maps, because the test thread writes them while handler threads read them.
         */
        private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
        private final Map<String, String> types = new ConcurrentHashMap<>();
        private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
        private final HttpServer server;

        Server() {
            try {
                // Port 0 lets the system pick a free port; url reads the port actually bound.
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            server.createContext("/", this::handle);
            // A cached pool gives each exchange its own thread, so a response held at a gate does
            // not block other requests.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }

        String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        void page(String path, String charset, String head) {
            // The charset applies to the page bytes only; the Content-Type sent is plain text/html
            // with no charset.
            put(path, "text/html", ("<html><head>" + head + "</head><body>video</body></html>").getBytes(Charset.forName(charset)));
        }

        void put(String path, String type, byte[] body) {
            types.put(path, type);
            bodies.put(path, body);
        }

        CountDownLatch gate(String path) {
            // Replaces any earlier gate for the path; the body is held until the test counts this
            // latch down.
            CountDownLatch gate = new CountDownLatch(1);
            gates.put(path, gate);
            return gate;
        }

        private void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            byte[] body = bodies.get(path);
            if (body == null) {
                // Unknown paths get 404 and, with length -1, no body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", types.get(path));
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            int status = 200;
            if (matcher != null && matcher.matches()) {
                synchronized (ranges) {
                    ranges.add(range);
                }
                int from = Integer.parseInt(matcher.group(1));
                // An open end means up to the last byte. With 104858 bytes, bytes=100- gives
                // Content-Range bytes 100-104857/104858, which is 104758 bytes.
                int to = matcher.group(2).isEmpty() ? body.length - 1 : Integer.parseInt(matcher.group(2));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                body = Arrays.copyOfRange(body, from, to + 1);
                status = 206;
            }
            // Headers and length are sent before the gate is waited on, so a client sees the
            // response start while its body stalls.
            exchange.sendResponseHeaders(status, body.length);
            CountDownLatch gate = gates.get(path);
            try (OutputStream out = exchange.getResponseBody()) {
                // If the gate stays closed for 20 s the handler returns without writing, and the
                // stream closes short of the promised length.
                if (gate != null && !gate.await(20, TimeUnit.SECONDS)) {
                    return;
                }
                out.write(body);
            } catch (InterruptedException | IOException e) {
                // the client went away
            }
        }

        @Override
        public void close() {
            // Opening every gate first lets handlers that are still waiting write their bodies and
            // end before the server stops.
            gates.values().forEach(CountDownLatch::countDown);
            server.stop(0);
        }
    }
}
