/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: only what this app calls. */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests with HttpURLConnection on a background thread and reports to the callback on the main
 * thread: onSuccess with the body for a 2xx status, otherwise onFailure. The body parameters go
 * form-urlencoded, or as multipart/form-data when a File is among them. https uses the JVM's trust.
 */
public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;
    private static final Charset UTF_8 = StandardCharsets.UTF_8;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    public HttpUtils() {
    }

    public void send(final HttpRequest.HttpMethod method, final String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        final List<Map.Entry<String, Object>> bodyParams = params == null
                ? new ArrayList<Map.Entry<String, Object>>()
                : new ArrayList<Map.Entry<String, Object>>(params.getBodyParams());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = request(method, url, bodyParams);
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<String>(body));
                        }
                    });
                } catch (final HttpException e) {
                    onMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static String request(HttpRequest.HttpMethod method, String url, List<Map.Entry<String, Object>> params)
            throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            if (!params.isEmpty()) {
                conn.setDoOutput(true);
                if (hasFile(params)) {
                    writeMultipart(conn, params);
                } else {
                    writeForm(conn, params);
                }
            }
            int status = conn.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            InputStream in = ok ? conn.getInputStream() : conn.getErrorStream();
            String body = in == null ? "" : read(in, charset(conn.getContentType()));
            if (!ok) {
                String reason = conn.getResponseMessage();
                // The failing status is carried only in the message text. xUtils's HttpException
                // also carries it as an exception code, readable through getExceptionCode.
                throw new HttpException(status + (reason != null ? " " + reason : ""), null);
            }
            return body;
        } catch (IOException | RuntimeException e) {
            throw new HttpException(e.getMessage() != null ? e.getMessage() : e.toString(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static boolean hasFile(List<Map.Entry<String, Object>> params) {
        for (Map.Entry<String, Object> param : params) {
            if (param.getValue() instanceof File) {
                return true;
            }
        }
        return false;
    }

    private static void writeForm(HttpURLConnection conn, List<Map.Entry<String, Object>> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params) {
            Object value = param.getValue();
            form.append(form.length() > 0 ? "&" : "")
                    .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(value == null ? "" : URLEncoder.encode(value.toString(), "UTF-8"));
        }
        byte[] bytes = form.toString().getBytes(UTF_8);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        conn.setFixedLengthStreamingMode(bytes.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static void writeMultipart(HttpURLConnection conn, List<Map.Entry<String, Object>> params)
            throws IOException {
        String boundary = "----HttpUtils" + UUID.randomUUID().toString().replace("-", "");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        try {
            for (Map.Entry<String, Object> param : params) {
                Object value = param.getValue();
                StringBuilder head = new StringBuilder("--").append(boundary)
                        .append("\r\nContent-Disposition: form-data; name=\"").append(param.getKey()).append('"');
                if (value instanceof File) {
                    File file = (File) value;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
                            .append(type != null ? type : "application/octet-stream");
                }
                out.write(head.append("\r\n\r\n").toString().getBytes(UTF_8));
                if (value instanceof File) {
                    Files.copy(((File) value).toPath(), out);
                } else if (value != null) {
                    out.write(value.toString().getBytes(UTF_8));
                }
                out.write("\r\n".getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /** The charset of a Content-Type header, UTF-8 if it names none (or an unknown one). */
    private static Charset charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // unknown charset: fall back to UTF-8
                    }
                }
            }
        }
        return UTF_8;
    }

    private static String read(InputStream in, Charset charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }
}
