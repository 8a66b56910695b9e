// Stand-in for the app's content server: serves the JSON data files and media files in stubs/content and keeps what the app posts.
package contentstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    private final Map<String, List<Map<String, Object>>> collections = new LinkedHashMap<>();
    private final Path mediaDir;
    private HttpServer server;
    private ExecutorService executor;

    private ContentServer(File contentDir) throws IOException {
        this.mediaDir = new File(contentDir, "media").getCanonicalFile().toPath();
        loadData(new File(contentDir, "data"));
    }

    /** Starts the server on 127.0.0.1; port 0 picks any free port. */
    public static ContentServer start(int port, File contentDir) {
        try {
            ContentServer cs = new ContentServer(contentDir);
            cs.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            cs.server.createContext("/", cs::handle);
            cs.executor = Executors.newCachedThreadPool();
            cs.server.setExecutor(cs.executor);
            cs.server.start();
            return cs;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start content server: " + e, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** All objects of a collection (file data and posted ones), as a copy. */
    public List<Map<String, Object>> records(String collection) {
        synchronized (collections) {
            return new ArrayList<>(collections.getOrDefault(collection, List.of()));
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/content");
        ContentServer cs = start(port, dir);
        System.out.println("content server on http://127.0.0.1:" + cs.getPort() + "/");
    }

    // ---- data ----

    @SuppressWarnings("unchecked")
    private void loadData(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            Object root = Json.parse(Files.readString(f.toPath(), StandardCharsets.UTF_8));
            if (!(root instanceof Map)) throw new IOException(f + ": top level must be a JSON object");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) root).entrySet()) {
                if (!(e.getValue() instanceof List)) throw new IOException(f + ": " + e.getKey() + " must be an array");
                List<Map<String, Object>> list = collections.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
                for (Object o : (List<Object>) e.getValue()) {
                    if (o instanceof Map) list.add((Map<String, Object>) o);
                }
            }
        }
    }

    private static String idOf(Map<String, Object> record) {
        Object id = record.get("uuid") != null ? record.get("uuid") : record.get("id");
        return id == null ? null : String.valueOf(id);
    }

    private static boolean matches(Map<String, Object> record, String field, String value) {
        if (field.equals("q")) {
            Object text = record.get("title") != null ? record.get("title") : record.get("text");
            return text != null && String.valueOf(text).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
        }
        Object v = record.get(field);
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (value.equals(String.valueOf(o))) return true;
            }
            return false;
        }
        return v != null && value.equals(String.valueOf(v));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/api/")) {
                api(ex, method, path.substring("/api/".length()));
            } else if (path.startsWith("/media/") && method.equals("GET")) {
                media(ex, decode(path.substring("/media/".length())));
            } else if (method.equals("GET")) {
                // Files the app names at the server's root (the tutorial videos) live in media/ too.
                media(ex, decode(path.substring(1)));
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (RuntimeException e) {
            sendText(ex, 500, "error: " + e);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String rest) throws IOException {
        String[] parts = rest.split("/", -1);
        if (parts.length > 2 || parts[0].isEmpty() || (parts.length == 2 && parts[1].isEmpty())) {
            sendText(ex, 404, "not found");
            return;
        }
        String collection = decode(parts[0]);
        if (parts.length == 2) {
            if (!method.equals("GET")) {
                sendText(ex, 405, "method not allowed");
                return;
            }
            String id = decode(parts[1]);
            for (Map<String, Object> r : records(collection)) {
                if (id.equals(idOf(r))) {
                    sendJson(ex, 200, r);
                    return;
                }
            }
            sendText(ex, 404, "no " + collection + " with id " + id);
        } else if (method.equals("GET")) {
            List<Map<String, Object>> result = records(collection);
            for (Map.Entry<String, String> q : query(ex.getRequestURI().getRawQuery()).entrySet()) {
                result.removeIf(r -> !matches(r, q.getKey(), q.getValue()));
            }
            sendJson(ex, 200, result);
        } else if (method.equals("POST")) {
            post(ex, collection);
        } else {
            sendText(ex, 405, "method not allowed");
        }
    }

    @SuppressWarnings("unchecked")
    private void post(HttpExchange ex, String collection) throws IOException {
        Object body;
        try {
            body = Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            sendText(ex, 400, e.getMessage());
            return;
        }
        if (!(body instanceof Map)) {
            sendText(ex, 400, "body must be a JSON object");
            return;
        }
        Map<String, Object> record = (Map<String, Object>) body;
        if (record.get("uuid") == null) record.put("uuid", UUID.randomUUID().toString());
        synchronized (collections) {
            collections.computeIfAbsent(collection, k -> new ArrayList<>()).add(record);
        }
        sendJson(ex, 200, record);
    }

    private void media(HttpExchange ex, String relative) throws IOException {
        Path file;
        try {
            file = mediaDir.resolve(relative).normalize();
        } catch (InvalidPathException e) {
            file = null;
        }
        if (file == null || !file.startsWith(mediaDir) || !Files.isRegularFile(file)
                || !file.toFile().getCanonicalFile().toPath().startsWith(mediaDir)) {
            sendText(ex, 404, "not found");
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
        send(ex, 200, Files.readAllBytes(file));
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "pdf": return "application/pdf";
            case "wav": return "audio/wav";
            case "mp3": return "audio/mpeg";
            case "mp4": return "video/mp4";
            case "html": case "htm": return "text/html; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decodeQuery(eq < 0 ? pair : pair.substring(0, eq));
            params.put(key, eq < 0 ? "" : decodeQuery(pair.substring(eq + 1)));
        }
        return params;
    }

    /** Decodes a path segment ('+' stays '+'). */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** Decodes a query string part ('+' is a space). */
    private static String decodeQuery(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        ex.getResponseHeaders().set("Content-Type", JSON_TYPE);
        send(ex, status, Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        send(ex, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
