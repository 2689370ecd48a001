package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request: query, urlencoded form and multipart parts in one case-insensitive lookup (first value wins). */
public class Req {
    /** A multipart file part, saved under the data dir at path (relative; StubServer.mediaUrl(path) serves it). */
    public static class Part {
        public String name, fileName, contentType, path;
    }

    public final String method, path;
    private final HttpExchange ex;
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Part> files = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    Req(HttpExchange ex, Path dataDir) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = header("Content-Type").toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(header("Content-Type"));
        if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), dataDir);
    }

    public String header(String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter's value, "" when absent. */
    public String str(String name) {
        return params.getOrDefault(name, "");
    }

    public String str(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double dblParam(String name, double def) {
        try {
            return Double.parseDouble(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The file part of that name, or null. */
    public Part file(String name) {
        return files.get(name);
    }

    private void form(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            params.putIfAbsent(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary, Path dataDir) throws IOException {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int end = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0) + delim.length - 2;
        while (end >= delim.length - 2 && end + 2 <= body.length && body[end] != '-') {
            int start = end + 2, next = indexOf(body, delim, start);
            int data = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 4;
            if (next < 0 || data < 4 || data > next) break;
            String head = new String(body, start, data - start, StandardCharsets.UTF_8);
            String name = String.valueOf(find(head, "\\bname=\"([^\"]*)\"")), fileName = find(head, "\\bfilename=\"([^\"]*)\"");
            if (fileName == null) {
                String v = new String(body, data, next - data, StandardCharsets.UTF_8);
                params.putIfAbsent(name, v.length() > 1 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v);
            } else {
                Part p = new Part();
                p.name = name;
                p.fileName = fileName;
                p.contentType = find(head, "(?i)content-type:\\s*(\\S+)");
                p.path = "uploads/" + UUID.randomUUID() + "-" + fileName.replaceAll("[^\\w.-]", "_");
                Files.createDirectories(dataDir.resolve("uploads"));
                Files.write(dataDir.resolve(p.path), Arrays.copyOfRange(body, data, next));
                files.putIfAbsent(name, p);
            }
            end = next + delim.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }
}
