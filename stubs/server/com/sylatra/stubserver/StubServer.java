/*
 * A stand-in for the app's catalog, book-content and ads servers, used by tests and the
 * start runner. It does their work from the data files under stubs/data:
 *
 *   GET /appscripts/appcollection.php?c=...          catalog, built by scanning content/
 *   GET /content/<author_id>/<book_id>/<file>        book json and part files
 *   GET /content/<author_id>/<icon>                  book covers
 *   GET /allappscripts/newbooken/markchecken.php     ads mark (CRC32 of ad.png + ad1.png)
 *   GET /allappscripts/newbooken/ad.png, ad1.png     ad images
 *
 * Routing looks at the request path only, so it works both for plain requests and for
 * proxy-form requests (absolute URI in the request line) sent via http.proxyHost/Port.
 * Everything else, and any path leading outside the data dir, answers 404.
 */
package com.sylatra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public final class StubServer {
    private static final String ADS = "/allappscripts/newbooken/";

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private StubServer(File dataDir, HttpServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    /** Binds 127.0.0.1 on a free port and starts serving on a thread pool. */
    public static StubServer start(File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool();
        StubServer stub = new StubServer(dataDir.getCanonicalFile(), server, executor);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The mark markchecken.php answers now: CRC32 of ad.png followed by ad1.png, never 0. */
    public String mark() throws IOException {
        CRC32 crc = new CRC32();
        crc.update(Files.readAllBytes(new File(dataDir, "ads/ad.png").toPath()));
        crc.update(Files.readAllBytes(new File(dataDir, "ads/ad1.png").toPath()));
        long mark = crc.getValue() & 0x7fffffffL;
        return Long.toString(mark == 0 ? 1 : mark);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath(); // path only: host of a proxy-form URI is ignored
            if (!"GET".equals(ex.getRequestMethod()) || path == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/appscripts/appcollection.php")) {
                send(ex, 200, "application/json", catalog().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(ADS + "markchecken.php")) {
                send(ex, 200, "text/plain; charset=utf-8", mark().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(ADS + "ad.png") || path.equals(ADS + "ad1.png")) {
                sendFile(ex, "ads", path.substring(ADS.length()));
            } else if (path.startsWith("/content/")) {
                sendFile(ex, "content", path.substring("/content/".length()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** One entry per content/<author_id>/<book_id>/<book_id>.json, ordered by book_id. */
    private String catalog() throws IOException {
        List<String[]> books = new ArrayList<>(); // {book_id, author_id, json text}
        File[] authors = new File(dataDir, "content").listFiles(File::isDirectory);
        for (File author : authors == null ? new File[0] : authors) {
            File[] dirs = author.listFiles(File::isDirectory);
            for (File book : dirs == null ? new File[0] : dirs) {
                File json = new File(book, book.getName() + ".json");
                if (json.isFile()) {
                    books.add(new String[] {book.getName(), author.getName(),
                            Files.readString(json.toPath(), StandardCharsets.UTF_8)});
                }
            }
        }
        // numeric ids: shorter first, then lexical, so "99" < "101"
        books.sort(Comparator.comparing((String[] b) -> b[0].length()).thenComparing(b -> b[0]));
        StringBuilder out = new StringBuilder("[");
        for (String[] b : books) {
            out.append(out.length() > 1 ? "," : "")
               .append("{\"book_id\":\"").append(escape(b[0]))
               .append("\",\"author_id\":\"").append(escape(b[1]))
               .append("\",\"book_author\":\"").append(field(b[2], "author"))
               .append("\",\"book_title\":\"").append(field(b[2], "title"))
               .append("\",\"book_icon\":\"").append(field(b[2], "icon")).append("\"}");
        }
        return out.append("]").toString();
    }

    /** The raw (still JSON-escaped) string value of a top-level key of a book json, or "". */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Sends dataDir/dir/relative if it is a file inside dataDir/dir, else 404. */
    private void sendFile(HttpExchange ex, String dir, String relative) throws IOException {
        File base = new File(dataDir, dir);
        File file = new File(base, relative).getCanonicalFile();
        if (!file.toPath().startsWith(base.toPath()) || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".json") ? "application/json"
                : name.endsWith(".txt") ? "text/plain; charset=utf-8"
                : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
