// Stands in for the app's backend server: in-memory data, uploaded files on disk (see README.md).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    /** One endpoint: gets the request and the user id of its token (0 = guest), returns what is sent as JSON. */
    public interface Handler {
        Object handle(Req req, int tokenUser) throws Exception;
    }

    /** Area classes, one per app interface in apis/: "X" means class XEndpoints with static register(StubServer). */
    private static final String[] AREAS = ("Token Conversation Event Explore Followers Following CountryList Record"
            + " Tracks UserPreferences Gurus HomePage Learn Login News Notification Quiz SearchView Subscription"
            + " Transaction UploadFile UploadRecording").split(" ");

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final Properties settings = new Properties();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> openRoutes = new HashMap<>();
    private final Store store;
    private final Path dataDir;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws IOException {
        try (InputStream in = open("server.properties")) {
            if (in != null) settings.load(in);
        }
        for (String n : System.getProperties().stringPropertyNames())
            if (n.startsWith("stubserver.")) settings.setProperty(n.substring(11), System.getProperty(n));
        try (InputStream in = open(setting("seed", "seed.json"))) {
            Store seeded = in == null ? null : GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
            store = seeded == null ? new Store() : seeded;
        }
        store.tokenMillis = (long) (Double.parseDouble(setting("tokenHours", "48")) * 3600000);
        String dir = setting("dataDir", "");
        dataDir = (dir.isEmpty() ? Files.createTempDirectory("stubserver") : Files.createDirectories(Path.of(dir)))
                .toAbsolutePath().normalize();
        for (String area : AREAS) {
            try {
                Class.forName("stubserver." + area + "Endpoints").getMethod("register", StubServer.class).invoke(null, this);
            } catch (ClassNotFoundException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(area, e);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::dispatch);
        http.createContext("/files/", this::files);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = a free one); returns once it listens. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public Store store() {
        return store;
    }

    public Path dataDir() {
        return dataDir;
    }

    /** Setting from server.properties, overridden by the system property stubserver.&lt;name&gt;. */
    public String setting(String name, String def) {
        return settings.getProperty(name, def).trim();
    }

    /** Adds an endpoint that needs "Authorization: Basic &lt;token&gt;"; path as written in apis/*.java. */
    public void route(String path, Handler h) {
        if (routes.put(key(path), h) != null) throw new IllegalStateException("route twice: " + path);
    }

    /** Adds an endpoint that needs no token. */
    public void openRoute(String path, Handler h) {
        route(path, h);
        openRoutes.put(key(path), h);
    }

    /** Absolute URL of a file under the data dir; values that already are http(s) URLs come back unchanged. */
    public String mediaUrl(String relPath) {
        if (relPath == null || relPath.isEmpty()) return "";
        if (relPath.matches("(?i)https?://.*")) return relPath;
        try {
            return new URI("http", null, http.getAddress().getAddress().getHostAddress(), port(),
                    "/files/" + relPath.replaceFirst("^/+", ""), null, null).toASCIIString();
        } catch (Exception e) {
            throw new IllegalArgumentException(relPath, e);
        }
    }

    /** URL of a file the app uploaded to cloud storage as UploadedFiles/&lt;folder&gt;/&lt;name&gt; (names that are URLs stay). */
    public String uploadedUrl(String folder, String nameOrUrl) {
        if (nameOrUrl == null || nameOrUrl.isEmpty() || nameOrUrl.matches("(?i)https?://.*")) return mediaUrl(nameOrUrl);
        return mediaUrl("UploadedFiles/" + folder + "/" + nameOrUrl);
    }

    /** Saves bytes as &lt;folder&gt;/&lt;random name&gt;.&lt;ext&gt; under the data dir; returns the relative path. */
    public String saveFile(String folder, String ext, byte[] data) throws IOException {
        String rel = folder + "/" + UUID.randomUUID() + "." + ext;
        Path p = dataDir.resolve(rel);
        Files.createDirectories(p.getParent());
        Files.write(p, data);
        return rel;
    }

    /** Saves a base64 text (a "data:...;base64," prefix is allowed); returns the relative path. */
    public String saveBase64(String folder, String ext, String base64) throws IOException {
        return saveFile(folder, ext, Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", "")));
    }

    static String key(String path) {
        String k = path.toLowerCase(Locale.ROOT).replaceAll("^/+|/+$", "");
        for (int i = 0; i < 2 && k.startsWith("api/"); i++) k = k.substring(4);
        return k;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try (ex) {
            String k = key(ex.getRequestURI().getPath());
            Handler h = routes.get(k);
            if (h == null) {
                send(ex, 404, Out.err("Unknown endpoint " + ex.getRequestURI().getPath()));
                return;
            }
            Integer user = openRoutes.containsKey(k) ? Integer.valueOf(0) : store.tokenUser(ex.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                send(ex, 401, Out.err("Authorization has been denied for this request."));
                return;
            }
            Object result;
            try {
                Req req = new Req(ex, dataDir);
                synchronized (store) {
                    result = h.handle(req, user);
                }
            } catch (Out.Fail f) {
                result = Out.err(f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, Out.err(String.valueOf(e)));
                return;
            }
            send(ex, 200, result);
        }
    }

    private static void send(HttpExchange ex, int status, Object result) throws IOException {
        if (result instanceof Map && !((Map<?, ?>) result).containsKey("error")) {
            Map<String, Object> m = new LinkedHashMap<>(Out.ok("Success"));
            for (Map.Entry<?, ?> e : ((Map<?, ?>) result).entrySet()) m.put(String.valueOf(e.getKey()), e.getValue());
            result = m;
        }
        byte[] body = (result instanceof String ? (String) result : GSON.toJson(result == null ? Out.ok("Success") : result))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** PUT /files/&lt;path&gt; stores the body at &lt;dataDir&gt;/&lt;path&gt;; GET serves it back. No token needed. */
    private void files(HttpExchange ex) throws IOException {
        try (ex) {
            Path p = dataDir.resolve(ex.getRequestURI().getPath().substring("/files/".length())).normalize();
            if (!p.startsWith(dataDir) || p.equals(dataDir)) {
                send(ex, 400, Out.err("Bad path"));
            } else if (ex.getRequestMethod().equalsIgnoreCase("PUT")) {
                Files.createDirectories(p.getParent());
                try (InputStream in = ex.getRequestBody()) {
                    Files.copy(in, p, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
                send(ex, 200, Out.ok("Saved", "Url", mediaUrl(dataDir.relativize(p).toString().replace(File.separatorChar, '/'))));
            } else if (!Files.isRegularFile(p)) {
                send(ex, 404, Out.err("No such file"));
            } else {
                String type = URLConnection.guessContentTypeFromName(p.getFileName().toString());
                if (type == null) type = p.toString().toLowerCase(Locale.ROOT).endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, Files.size(p) == 0 ? -1 : Files.size(p));
                Files.copy(p, ex.getResponseBody());
            }
        }
    }

    /** A named file from the class path, else from stubs/server (or the working dir or its parent); null if none. */
    private static InputStream open(String name) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/" + name);
        if (in != null) return in;
        for (String dir : new String[]{"stubs/server", ".", ".."}) {
            File f = new File(dir, name);
            if (f.isFile()) return new FileInputStream(f);
        }
        File f = new File(name);
        return f.isAbsolute() && f.isFile() ? new FileInputStream(f) : null;
    }
}
