// Stand-in of the app's backend: one request as the stand-in backend server received it (for tests).
package standin;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request from the log of {@link StandInBackend#requests()}: what the app sent and what it got. */
public final class LoggedRequest {

    public final String method;
    /** Whether it came over HTTPS. */
    public final boolean secure;
    public final String path;
    /** null for a non-API request (version_info.html, a file). */
    public final String controller;
    public final String action;
    /** "controller/action", or the path for a non-API request. */
    public final String route;
    /** Query-string and body parameters (a key sent twice keeps its last value). */
    public final Map<String, String> params;
    /** Multipart file parts: field name to the path the file is served at. */
    public final Map<String, String> files;
    public final int httpStatus;
    /** The answer's body as text, or null for a binary answer. */
    public final String response;
    public final long time;

    @SuppressWarnings("unchecked")
    LoggedRequest(Map<String, Object> entry) {
        method = (String) entry.get("method");
        secure = Boolean.TRUE.equals(entry.get("secure"));
        path = (String) entry.get("path");
        controller = (String) entry.get("controller");
        action = (String) entry.get("action");
        route = (String) entry.get("route");
        params = Collections.unmodifiableMap(new LinkedHashMap<>((Map<String, String>) entry.get("params")));
        files = Collections.unmodifiableMap(new LinkedHashMap<>((Map<String, String>) entry.get("files")));
        httpStatus = (Integer) entry.get("httpStatus");
        response = (String) entry.get("response");
        time = (Long) entry.get("time");
    }

    /** A parameter's value, or null. */
    public String param(String name) {
        return params.get(name);
    }

    @Override
    public String toString() {
        return method + " " + route + " " + params + (files.isEmpty() ? "" : " files=" + files) + " -> " + httpStatus;
    }
}
