package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Response building: the "error"/"message" envelope, rows, paging and display strings. */
public final class Out {
    public static final String NO_RECORD = "No Record Found";

    /** Thrown anywhere in a handler: the reply becomes HTTP 200 {"error":"1","message":message}. */
    public static class Fail extends RuntimeException {
        public Fail(String message) {
            super(message);
        }
    }

    private Out() {
    }

    /** {"error":"0","message":message, key1:value1, ...}. */
    public static Map<String, Object> ok(String message, Object... keyValues) {
        Map<String, Object> m = row("error", "0", "message", message);
        m.putAll(row(keyValues));
        return m;
    }

    public static Map<String, Object> err(String message) {
        return row("error", "1", "message", message);
    }

    /** Success with the list under key (never null). */
    public static Map<String, Object> list(String key, List<?> rows) {
        return ok("Success", key, rows == null ? new ArrayList<>() : rows);
    }

    /** A detail reply: [row] under key, or error 1 with the message when row is null. */
    public static Map<String, Object> one(String key, Object row, String missing) {
        return row == null ? err(missing) : list(key, List.of(row));
    }

    /**
     * The page of rows that startFrom (1-based row number, &lt;= 0 means 1) and count (default 10) ask for;
     * an empty page is error 1 "No Record Found" with key still [].
     */
    public static Map<String, Object> page(String key, List<?> rows, Req r) {
        int from = Math.max(r.intParam("startFrom", 1), 1) - 1, count = r.intParam("count", 10);
        List<?> page = from >= rows.size() ? List.of() : rows.subList(from, Math.min(rows.size(), from + Math.max(count, 0)));
        if (page.isEmpty()) {
            Map<String, Object> m = err(NO_RECORD);
            m.put(key, page);
            return m;
        }
        return list(key, new ArrayList<>(page));
    }

    /** An ordered JSON object from key/value pairs; null values become "". */
    public static Map<String, Object> row(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2)
            m.put((String) keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
        return m;
    }

    /** "1" / "0". */
    public static String flag(boolean b) {
        return b ? "1" : "0";
    }

    /** An id or count as the app's String fields expect it; 0 gives "0". */
    public static String s(long n) {
        return String.valueOf(n);
    }

    /** "05 Mar 2024". */
    public static String date(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
    }

    /** "05 Mar 2024 03:04 PM". */
    public static String dateTime(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US).format(new Date(millis));
    }

    /** "5 minutes" (the app appends " ago"). */
    public static String ago(long millis) {
        if (millis <= 0) return "";
        long s = Math.max(0, (System.currentTimeMillis() - millis) / 1000);
        long[] size = {31536000, 2592000, 604800, 86400, 3600, 60, 1};
        String[] unit = {"year", "month", "week", "day", "hour", "minute", "second"};
        for (int i = 0; i < size.length; i++)
            if (s >= size[i] || i == size.length - 1) {
                long n = s / size[i];
                return n + " " + unit[i] + (n == 1 ? "" : "s");
            }
        return "";
    }

    /** "950", "1.2K", "3.4M". */
    public static String count(long n) {
        if (n < 1000) return String.valueOf(n);
        String s = n < 1000000 ? String.format(Locale.US, "%.1fK", n / 1000.0) : String.format(Locale.US, "%.1fM", n / 1000000.0);
        return s.replace(".0", "");
    }
}
