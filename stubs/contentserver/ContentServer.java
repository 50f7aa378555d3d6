// Stand-in for the app's content server (content-server.example / content.example in the code, which
// cannot be reached here): a loopback HTTP server on com.sun.net.httpserver serving the data in
// stubs/contentserver/content.json. start() sets the System property "lawofattraction.server", which
// makes HttpResponse and MainActivity.downloadFile send their requests here. Only the path matters:
//   POST /wicca/getAffirmContent.php (lang, affirm_version): that language's content (English when it
//        has none); "affirms" only when the client's affirm_version is older than the data's.
//   POST /wicca/getApps.php (lang, appid): that language's apps list, as a plain JSON array.
//   POST /wicca/getAIManifest.php (query, context, deviceid, lang): a title and affirmations built from
//        the query with the language's templates.
//   GET  any media path the content names ("(lang)" standing for any language code): a short WAV.
// The bodies of getAffirmContent and getAIManifest are URL-encoded JSON (UTF-8), the encoding
// MainActivity.decodeUrl undoes. Run alone: java -cp <gson jar> stubs/contentserver/ContentServer.java PORT
package contentserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ContentServer {
    private static final String DATA = "stubs/contentserver/content.json";
    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private ContentServer(int port) throws IOException {
        data = JsonParser.parseString(readData()).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free loopback port and points the app at it. */
    public static ContentServer start() {
        try {
            ContentServer s = new ContentServer(0);
            System.setProperty("lawofattraction.server", s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Content server on " + s.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int requestCount(String path) {
        AtomicInteger n = counts.get(path);
        return n == null ? 0 : n.get();
    }

    public void stop() {
        String url = baseUrl();
        server.stop(0);
        pool.shutdownNow();
        if (url.equals(System.getProperty("lawofattraction.server"))) {
            System.clearProperty("lawofattraction.server");
        }
    }

    private static String readData() throws IOException {
        Path file = Path.of(DATA);
        if (Files.exists(file)) return Files.readString(file);
        try (InputStream in = ContentServer.class.getResourceAsStream("/contentserver/content.json")) {
            if (in == null) throw new IOException("missing " + DATA);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        counts.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        try {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (ex.getRequestURI().getRawQuery() != null) form.putAll(parseForm(ex.getRequestURI().getRawQuery()));
            if (path.endsWith("/getAffirmContent.php")) {
                send(ex, 200, encode(affirmContent(form.get("lang"), form.get("affirm_version")).toString()));
            } else if (path.endsWith("/getApps.php")) {
                send(ex, 200, language(form.get("lang")).get("apps").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/getAIManifest.php")) {
                String query = form.getOrDefault("query", "").trim();
                if (query.isEmpty()) send(ex, 400, "query required".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, encode(aiManifest(query, form.get("lang")).toString()));
            } else if (namesMedia(path)) {
                ex.getResponseHeaders().set("Content-Type", "audio/wav");
                send(ex, 200, wav());
            } else {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject language(String lang) {
        JsonObject all = data.getAsJsonObject("content");
        return all.has(lang == null ? "" : lang) ? all.getAsJsonObject(lang) : all.getAsJsonObject("en");
    }

    /** The answer's voiceScript is the voice lines as comma-separated objects without brackets. */
    private JsonObject affirmContent(String lang, String clientVersion) {
        JsonObject c = language(lang);
        JsonObject out = new JsonObject();
        int version = data.get("affirm_version").getAsInt();
        for (String k : new String[]{"max_affirms", "ad_freq", "affirm_version"}) out.add(k, data.get(k));
        out.add("affirm", c.get("affirm"));
        out.add("categories", c.get("categories"));
        double have = clientVersion == null || clientVersion.isEmpty() ? 0 : Double.parseDouble(clientVersion);
        if (have < version) out.add("affirms", c.get("affirms"));
        JsonArray tracks = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("meditation")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String voices = t.remove("voices").toString();
            t.addProperty("voiceScript", voices.substring(1, voices.length() - 1));
            tracks.add(t);
        }
        out.add("meditation", tracks);
        out.add("articles", c.get("articles"));
        return out;
    }

    /** lang is a code ("es") or a language name ("español", "Spanish"). */
    private JsonObject aiManifest(String query, String lang) {
        String code = "en";
        for (String k : data.getAsJsonObject("content").keySet()) {
            Locale l = new Locale(k);
            if (k.equalsIgnoreCase(lang) || l.getDisplayLanguage(l).equalsIgnoreCase(lang)
                    || l.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(lang)) code = k;
        }
        String topic = query.toLowerCase(Locale.ROOT);
        JsonObject out = new JsonObject();
        out.addProperty("title", capitalize(query));
        JsonArray affirms = new JsonArray();
        for (JsonElement t : language(code).getAsJsonArray("ai")) affirms.add(capitalize(String.format(t.getAsString(), topic)));
        out.add("affirms", affirms);
        return out;
    }

    /** A path named by the content's media URLs or its "media" list; "(lang)" matches any code. */
    private boolean namesMedia(String path) {
        StringBuilder named = new StringBuilder(data.get("media").toString());
        for (JsonElement c : data.getAsJsonObject("content").asMap().values()) {
            named.append(c.getAsJsonObject().get("meditation")).append(c.getAsJsonObject().get("articles"));
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"(?:https?://[^/\"]+)?(/[^\"]*\\.mp3)\"").matcher(named);
        while (m.find()) {
            String p = java.util.regex.Pattern.quote(m.group(1)).replace("(lang)", "\\E[a-z]{2}\\Q");
            if (path.matches(p)) return true;
        }
        return false;
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
    }

    private static byte[] encode(String json) {
        return URLEncoder.encode(json, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            form.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    /** Half a second of a quiet 440 Hz tone, 8 kHz 8-bit mono PCM. */
    private static byte[] wav() {
        int n = 4000;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        le(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 8000, 4); le(out, 1, 2); le(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        le(out, n, 4);
        for (int i = 0; i < n; i++) out.write(128 + (int) (20 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(v >> (8 * i));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
