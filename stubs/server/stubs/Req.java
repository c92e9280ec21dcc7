package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Stub server: one request as the handlers read it (method, path, headers, query, and a body
 * that may be a form, JSON or multipart), plus the answer helpers.
 */
final class Req {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpExchange exchange;
    final String method, path, base;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final byte[] body;
    Matcher m;

    Req(HttpExchange exchange, String base) throws IOException {
        this.exchange = exchange;
        this.base = base;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        this.path = exchange.getRequestURI().getRawPath();
        parseForm(exchange.getRequestURI().getRawQuery(), query);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(o);
        body = o.toByteArray();
        String type = header("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), form);
        } else if (type.startsWith("application/json") && body.length > 0) {
            JsonElement json;
            try {
                json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                throw new HttpError(400, "unexpectedToken", "Body is not JSON");
            }
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonPrimitive()) form.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } else if (type.startsWith("multipart/")) {
            parseMultipart(exchange.getRequestHeaders().getFirst("Content-Type"));
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Parts without a filename go to form as text; parts with a filename or a non-text type to files. */
    private void parseMultipart(String contentType) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, dataEnd));
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            Matcher type = java.util.regex.Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
            boolean binary = filename != null || (type.find() && !type.group(1).toLowerCase(Locale.ROOT).startsWith("text/"));
            if (name != null) {
                if (binary) files.put(name, data);
                if (filename == null) form.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String attr) {
        Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The first non-empty value among the named body fields, then the query parameters. */
    String param(String... names) {
        for (String n : names) {
            String v = form.get(n);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        for (String n : names) {
            String v = query.get(n);
            if (v != null && !v.trim().isEmpty()) return v.trim();
        }
        return null;
    }

    String required(String... names) {
        String v = param(names);
        if (v == null) throw new HttpError(400, "requiredField", "Missing field: " + names[0]);
        return v;
    }

    String bearer() {
        String a = header("Authorization");
        if (a == null || !a.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String t = a.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    String group(int n) {
        return URLDecoder.decode(m.group(n), StandardCharsets.UTF_8);
    }

    int intGroup(int n) {
        try {
            return Integer.parseInt(m.group(n));
        } catch (NumberFormatException e) {
            throw new HttpError(400, "requiredField", "Not a number: " + m.group(n));
        }
    }

    // ---- answers ----

    static final class Res {
        final int status;
        final String type;
        final byte[] body;

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static Res json(int status, Object value) {
        String text = value instanceof JsonElement ? GSON.toJson((JsonElement) value) : GSON.toJson(value);
        return new Res(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Res json(Object value) {
        return json(200, value);
    }

    static Res text(int status, String text) {
        return new Res(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Res bytes(String type, byte[] data) {
        return new Res(200, type, data);
    }

    static Res empty(int status) {
        return new Res(status, null, new byte[0]);
    }

    static Res error(HttpError e) {
        JsonObject o = new JsonObject();
        o.addProperty("error", e.code);
        o.addProperty("message", e.getMessage());
        return json(e.status, o);
    }
}
