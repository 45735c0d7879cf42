// Stand-in of the app's backend: an HTTP answer of the stand-in backend server, with helpers for the
// three response envelopes of reference/api.md §1.3.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** What an endpoint answers: a JSON value (usually an envelope), an HTML page or bytes. */
public final class Response {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String JSON = "application/json; charset=utf-8";

    final int httpStatus;
    final String contentType;
    private final Object json;   // serialised at send time, so that with(..) can still add keys
    private final byte[] bytes;

    private Response(int httpStatus, String contentType, Object json, byte[] bytes) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.json = json;
        this.bytes = bytes;
    }

    // ---- [S] status family: {"status":"1","msg":..,"data":..}

    public static Response status(String status, String msg, Object data) {
        return envelope("status", status, msg, data);
    }

    public static Response statusOk(Object data) {
        return status("1", "成功", data);
    }

    public static Response statusFail(String msg) {
        return status("0", msg, null);
    }

    // ---- [C] code family (HttpHelper): {"code":"1","msg":..,"data":..}; only "1", "0" or "2" (bad token)

    public static Response code(String code, String msg, Object data) {
        return envelope("code", code, msg, data);
    }

    public static Response codeOk(Object data) {
        return code("1", "成功", data);
    }

    public static Response codeFail(String msg) {
        return code("0", msg, null);
    }

    // ---- [R] raw family and others

    /** Any JSON value written as it is (a Map, List, String, Number...). */
    public static Response raw(Object json) {
        return new Response(200, JSON, json, null);
    }

    public static Response html(String html) {
        return new Response(200, "text/html; charset=utf-8", null, html.getBytes(StandardCharsets.UTF_8));
    }

    public static Response bytes(String contentType, byte[] bytes) {
        return new Response(200, contentType, null, bytes);
    }

    /** A JSON answer with another HTTP status (404, 500). */
    public static Response error(int httpStatus, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "0");
        body.put("code", "0");
        body.put("msg", msg);
        return new Response(httpStatus, JSON, body, null);
    }

    /** Adds a top-level key to a JSON object answer (e.g. "pages", or "status" next to "code"). */
    @SuppressWarnings("unchecked")
    public Response with(String key, Object value) {
        if (!(json instanceof Map)) {
            throw new IllegalStateException("not a JSON object answer");
        }
        ((Map<String, Object>) json).put(key, value);
        return this;
    }

    /** The body as sent. */
    public byte[] body() {
        return bytes != null ? bytes : GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
    }

    /** The body as text (for logs and checks). */
    public String text() {
        return new String(body(), StandardCharsets.UTF_8);
    }

    private static Response envelope(String key, String value, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put(key, value);
        body.put("msg", msg == null ? "" : msg);
        if (data != null) {
            body.put("data", data);
        }
        return new Response(200, JSON, body, null);
    }
}
