// Stand-in of the app's backend: the real PHP server (<host>/index.php?controller=C&action=A on the ~40
// *.example hosts of reference/api.md §1.2) can't be had, so this small server answers in its place on
// http://127.0.0.1:80 and https://127.0.0.1:443; stubs/hosts points every host the app names here.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The stand-in backend server. Routes only on the query's {@code controller} and {@code action} (or
 * {@code s=/Home/Qrpay/<action>}), never on the host or path; other GETs are pages ({@link #page}) and
 * served files (seeded ones and uploads). Endpoints are registered per area in {@link #registerAll()}.
 *
 * <p>Started once per JVM: Robolectric loads test classes again in each sandbox class loader, so a copy
 * of this class outside the system class loader asks the system class loader's copy to run the server
 * and shares its state, which is held in JDK types only (see {@link State}).
 */
public final class StandInBackend {

    /** The base of the absolute URLs the stand-in hands out (any host of stubs/hosts would do). */
    public static final String BASE_URL = "http://www.salon-app.example";

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i);\\s*filename=\"([^\"]*)\"");

    private static StandInBackend instance;      // this class loader's handle
    private static Map<String, Object> served;   // the state this copy serves, if it runs the server

    private final Map<String, Object> core;
    private final State state;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final Map<String, Endpoint> pages = new HashMap<>();

    private StandInBackend(Map<String, Object> core) {
        this.core = core;
        this.state = new State(core);
        registerAll();
    }

    /** Every area's endpoints; each area class adds its own. */
    private void registerAll() {
        LoginApi.register(this);
        CheckApi.register(this);
        KoubeiMessageApi.register(this);
        ClientDetailsApi.register(this);
        ClientApi.register(this);
        GalleryApi.register(this);
        MarketingApi.register(this);
        ScoreApi.register(this);
        OldVerifyApi.register(this);
        CommentApi.register(this);
        ProposalApi.register(this);
        CommunityApi.register(this);
        CheckInApi.register(this);
        MineApi.register(this);
        OldCustomerApi.register(this);
        CircleApi.register(this);
        StartApi.register(this);
    }

    /** Registers the endpoint of "controller/action" (e.g. "app_login/sms", "Qrpay/trade_query_status"). */
    public void route(String controllerSlashAction, Endpoint endpoint) {
        if (routes.put(controllerSlashAction, endpoint) != null) {
            throw new IllegalStateException("route registered twice: " + controllerSlashAction);
        }
    }

    /**
     * Sends the requests of the registered "controller/action" that {@code when} accepts to {@code endpoint}
     * instead (an action that two generations of the app call with other parameters and answer shapes).
     */
    public void branch(String controllerSlashAction, java.util.function.Predicate<Map<String, String>> when, Endpoint endpoint) {
        Endpoint other = routes.get(controllerSlashAction);
        if (other == null) {
            throw new IllegalStateException("no route to branch: " + controllerSlashAction);
        }
        routes.put(controllerSlashAction, (params, files, state) ->
                when.test(params) ? endpoint.handle(params, files, state) : other.handle(params, files, state));
    }

    /** Registers a non-API page by its path (e.g. "/version_info.html"). */
    public void page(String path, Endpoint endpoint) {
        if (pages.put(path, endpoint) != null) {
            throw new IllegalStateException("page registered twice: " + path);
        }
    }

    // ---------------------------------------------------------------- start and test hooks

    /** Starts the server once per JVM (HTTP 127.0.0.1:80, HTTPS 127.0.0.1:443) and returns it. */
    public static synchronized StandInBackend start() {
        if (instance == null) {
            Map<String, Object> shared = jvmCore();
            if (instance == null) {
                instance = new StandInBackend(shared);
            }
        }
        return instance;
    }

    /** The state, to read and change in tests (starts the server if needed). */
    public static State state() {
        return start().state;
    }

    /** The last requests received (at most 500), oldest first. */
    public static List<LoggedRequest> requests() {
        List<LoggedRequest> out = new ArrayList<>();
        for (Map<String, Object> entry : state().requestLogSnapshot()) {
            out.add(new LoggedRequest(entry));
        }
        return out;
    }

    /** The logged requests of one route ("app_login/login", or a path such as "/version_info.html"). */
    public static List<LoggedRequest> requests(String route) {
        List<LoggedRequest> out = new ArrayList<>();
        for (LoggedRequest request : requests()) {
            if (route.equals(request.route)) {
                out.add(request);
            }
        }
        return out;
    }

    /** The latest request of a route, or null. */
    public static LoggedRequest lastRequest(String route) {
        List<LoggedRequest> found = requests(route);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    public static void clearRequests() {
        state().clearRequestLog();
    }

    /** Runs the stand-in by hand: needs -Dstandin.keystore and -Dstandin.keystore.password. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in backend listening on http://127.0.0.1:80 and https://127.0.0.1:443");
        new CountDownLatch(1).await();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> jvmCore() {
        ClassLoader system = ClassLoader.getSystemClassLoader();
        if (StandInBackend.class.getClassLoader() != system) {
            Class<?> owner = null;
            try {
                owner = Class.forName(StandInBackend.class.getName(), true, system);
            } catch (ClassNotFoundException | LinkageError notThere) {
                // not on the system class path: this copy runs the server
            }
            if (owner != null) {
                try {
                    return (Map<String, Object>) owner.getMethod("serve").invoke(null);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                            : new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return serve();
    }

    /** Runs the server from this copy of the class (once) and returns its state; use {@link #start()}. */
    public static synchronized Map<String, Object> serve() {
        if (served == null) {
            StandInBackend backend = new StandInBackend(State.loadCore());
            backend.listen();
            instance = backend;
            served = backend.core;
        }
        return served;
    }

    // ---------------------------------------------------------------- server

    private void listen() {
        SSLContext ssl = sslContext();
        HttpServer http = bind(HttpServer::create, 80);
        HttpsServer https;
        try {
            https = bind(HttpsServer::create, 443);
        } catch (RuntimeException e) {
            http.stop(0);
            throw e;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        ExecutorService pool = Executors.newFixedThreadPool(16, task -> {
            Thread thread = new Thread(task, "standin-backend");
            thread.setDaemon(true);
            return thread;
        });
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::exchange);
            server.setExecutor(pool);
        }
        // the servers' dispatcher threads inherit daemon-ness from the thread that starts them
        Thread starter = new Thread(() -> {
            http.start();
            https.start();
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private interface Factory<S extends HttpServer> {
        S create() throws IOException;
    }

    private static <S extends HttpServer> S bind(Factory<S> factory, int port) {
        try {
            S server = factory.create();
            server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
            return server;
        } catch (BindException e) {
            String why = String.valueOf(e.getMessage());
            throw new IllegalStateException(why.toLowerCase().contains("in use")
                    ? "port " + port + " is taken: " + why + " (another stand-in backend or web server runs on 127.0.0.1:" + port + "; stop it)"
                    : "cannot listen on port " + port + ": " + why + " (ports below 1024 need root or CAP_NET_BIND_SERVICE)", e);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port + ": " + e, e);
        }
    }

    private static SSLContext sslContext() {
        String path = System.getProperty("standin.keystore", System.getProperty("javax.net.ssl.trustStore"));
        String password = System.getProperty("standin.keystore.password", System.getProperty("javax.net.ssl.trustStorePassword"));
        if (path == null || password == null) {
            throw new IllegalStateException("the stand-in backend needs its HTTPS key: set -Dstandin.keystore=<PKCS12 file>"
                    + " and -Dstandin.keystore.password=<password>");
        }
        try (InputStream in = new FileInputStream(path)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password.toCharArray());
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(factory.getKeyManagers(), null, null);
            return ssl;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the stand-in's key store " + path + ": " + e, e);
        }
    }

    private void exchange(HttpExchange exchange) {
        try {
            Map<String, Object> entry = new LinkedHashMap<>();
            Response response;
            try {
                response = respond(exchange, entry);
            } catch (Throwable t) {
                t.printStackTrace();
                response = Response.error(500, "stand-in error: " + t);
            }
            entry.put("httpStatus", response.httpStatus);
            entry.put("response", response.contentType.startsWith("application/json") || response.contentType.startsWith("text/")
                    ? response.text() : null);
            state.log(entry);
            byte[] body = response.body();
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            if (exchange.getRequestMethod().equalsIgnoreCase("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(response.httpStatus, -1);
            } else {
                exchange.sendResponseHeaders(response.httpStatus, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
            }
        } catch (IOException e) {
            System.err.println("[stand-in] " + exchange.getRequestURI() + ": " + e);
        } finally {
            exchange.close();
        }
    }

    private Response respond(HttpExchange exchange, Map<String, Object> entry) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = urlEncoded(exchange.getRequestURI().getRawQuery());
        String controller = query.get("controller");
        String action = query.get("action");
        if (controller == null && query.get("s") != null) {            // ?s=/Home/Qrpay/<action>
            String[] parts = query.get("s").replaceAll("^/+|/+$", "").split("/+");
            if (parts.length >= 2) {
                controller = parts[parts.length - 2];
                action = parts[parts.length - 1];
            }
        }
        String route = controller != null ? controller + "/" + (action == null ? "" : action) : path;

        Map<String, String> params = new LinkedHashMap<>(query);
        Map<String, Upload> files = new LinkedHashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            multipart(body, boundary(exchange.getRequestHeaders().getFirst("Content-Type")), params, files);
        } else if (body.length > 0 && (type.startsWith("application/x-www-form-urlencoded") || type.equals("null"))) {
            params.putAll(urlEncoded(new String(body, StandardCharsets.UTF_8)));
        }

        entry.put("method", exchange.getRequestMethod());
        entry.put("secure", exchange instanceof HttpsExchange);
        entry.put("path", path);
        entry.put("controller", controller);
        entry.put("action", action);
        entry.put("route", route);
        entry.put("params", params);
        Map<String, String> filePaths = new LinkedHashMap<>();
        files.forEach((field, upload) -> filePaths.put(field, upload.path));
        entry.put("files", filePaths);
        entry.put("time", System.currentTimeMillis());

        synchronized (state.lock()) {
            // a route that a test put in the object "outage" answers that page (or that HTTP status), as a PHP server in trouble would
            Object outage = state.object("outage").get(route);
            if (outage != null) {
                return outage instanceof Integer ? Response.error((Integer) outage, "outage") : Response.html(outage.toString());
            }
            Endpoint endpoint = controller != null ? routes.get(route) : pages.get(path);
            if (endpoint != null) {
                return endpoint.handle(params, files, state);
            }
            byte[] bytes = controller == null ? state.fileBytes(path) : null;
            if (bytes != null) {
                return Response.bytes(state.fileType(path), bytes);
            }
        }
        String msg = controller != null ? "unknown route " + route : "unknown path " + path;
        System.err.println("[stand-in] " + exchange.getRequestMethod() + " " + msg + " " + params);
        return Response.error(404, msg);
    }

    // ---------------------------------------------------------------- request parsing

    /** a=1&b=2 (UTF-8; a key given twice keeps its last value, as PHP does). */
    static Map<String, String> urlEncoded(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                return p.substring("boundary=".length()).replace("\"", "");
            }
        }
        throw new IllegalArgumentException("multipart without boundary: " + contentType);
    }

    /** Text parts go to params, file parts (those with a filename) are stored as uploads. */
    private void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;                                                   // closing delimiter
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd <= end) {
                String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                part(headers, content, params, files);
            }
            at = next;
        }
    }

    private void part(String headers, byte[] content, Map<String, String> params, Map<String, Upload> files) {
        String disposition = null;
        String type = null;
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase();
            if (name.equals("content-disposition")) {
                disposition = line.substring(colon + 1).trim();
            } else if (name.equals("content-type")) {
                type = line.substring(colon + 1).trim();
            }
        }
        if (disposition == null) {
            return;
        }
        Matcher name = NAME.matcher(disposition);
        if (!name.find()) {
            return;
        }
        Matcher filename = FILENAME.matcher(disposition);
        if (filename.find()) {
            if (content.length > 0 || !filename.group(1).isEmpty()) {
                files.put(name.group(1), state.storeUpload(name.group(1), filename.group(1), type, content));
            }
        } else {
            params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
