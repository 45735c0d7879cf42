/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils.http.client;

/** Holds the request methods that {@link com.lidroid.xutils.HttpUtils#send} takes. */
public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        /**
         * Only POST here; the xUtils enum also has GET, PUT, DELETE and the other HTTP methods.
         */
        POST
    }
}
