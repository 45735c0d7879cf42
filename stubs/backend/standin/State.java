// Stand-in of the app's backend: the in-memory data of the stand-in backend server (its "database"),
// loaded from the seed file stubs/backend/seed.json at start.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Tables of rows (a row is a {@code Map<String,Object>}), named objects, served files and the request log.
 * Everything is held in JDK types (the "core" map), so that a copy of this class in another class loader
 * (Robolectric loads test classes again per sandbox) sees the same data. All methods lock the core, and
 * the server holds that lock while an endpoint runs. Rows are live: changing a returned row changes the state.
 */
public final class State {

    static final int LOG_SIZE = 500;

    private final Map<String, Object> core;

    State(Map<String, Object> core) {
        this.core = core;
    }

    /** The monitor that guards the state; hold it to read or change several rows at once. */
    public Object lock() {
        return core;
    }

    // ---------------------------------------------------------------- tables

    /** The live list of a table (created empty if the seed has none). */
    public List<Map<String, Object>> table(String name) {
        synchronized (core) {
            return tables().computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    /** A snapshot list of a table's (live) rows. */
    public List<Map<String, Object>> rows(String table) {
        synchronized (core) {
            return new ArrayList<>(table(table));
        }
    }

    /** The first row whose {@code key} equals {@code value} (compared as strings), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> found = where(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The rows whose {@code key} equals {@code value} (compared as strings), in table order. */
    public List<Map<String, Object>> where(String table, String key, Object value) {
        return filter(table, row -> matches(row, key, value));
    }

    public List<Map<String, Object>> filter(String table, Predicate<Map<String, Object>> test) {
        synchronized (core) {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : table(table)) {
                if (test.test(row)) {
                    out.add(row);
                }
            }
            return out;
        }
    }

    /** Appends a row; gives it an "id" (max numeric id + 1, as a string) if it has none. Returns the row. */
    public Map<String, Object> add(String table, Map<String, Object> row) {
        synchronized (core) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            if (str(copy.get("id")).isEmpty()) {
                copy.put("id", nextId(table));
            }
            table(table).add(copy);
            return copy;
        }
    }

    public String nextId(String table) {
        synchronized (core) {
            long max = 0;
            for (Map<String, Object> row : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(row.get("id"))));
                } catch (NumberFormatException ignored) {
                    // a non-numeric id does not count
                }
            }
            return String.valueOf(max + 1);
        }
    }

    /** Puts {@code changes} into every row whose {@code key} equals {@code value}; returns how many rows. */
    public int update(String table, String key, Object value, Map<String, ?> changes) {
        synchronized (core) {
            List<Map<String, Object>> rows = where(table, key, value);
            for (Map<String, Object> row : rows) {
                row.putAll(changes);
            }
            return rows.size();
        }
    }

    /** Sets one field in every row whose {@code key} equals {@code value}; returns how many rows. */
    public int set(String table, String key, Object value, String field, Object newValue) {
        Map<String, Object> change = new LinkedHashMap<>();
        change.put(field, newValue);
        return update(table, key, value, change);
    }

    /** Removes every row whose {@code key} equals {@code value}; returns how many rows. */
    public int delete(String table, String key, Object value) {
        synchronized (core) {
            List<Map<String, Object>> rows = table(table);
            int before = rows.size();
            rows.removeIf(row -> matches(row, key, value));
            return before - rows.size();
        }
    }

    /** A named object of the seed (e.g. "app_info"), live; created empty if absent. */
    public Map<String, Object> object(String name) {
        synchronized (core) {
            return objects().computeIfAbsent(name, k -> new LinkedHashMap<>());
        }
    }

    // ---------------------------------------------------------------- served files

    /** Serves {@code bytes} at {@code path} (e.g. "/static/head.png") from now on. */
    public void putFile(String path, String contentType, byte[] bytes) {
        Map<String, Object> file = new LinkedHashMap<>();
        file.put("type", contentType);
        file.put("bytes", bytes);
        synchronized (core) {
            files().put(path, file);
        }
    }

    /** The bytes served at {@code path}, or null. */
    public byte[] fileBytes(String path) {
        synchronized (core) {
            Map<String, Object> file = files().get(path);
            return file == null ? null : (byte[]) file.get("bytes");
        }
    }

    /** The content type served at {@code path}, or null. */
    public String fileType(String path) {
        synchronized (core) {
            Map<String, Object> file = files().get(path);
            return file == null ? null : (String) file.get("type");
        }
    }

    /** Stores an uploaded file under a fresh path /uploads/&lt;n&gt;.&lt;ext&gt;. */
    Upload storeUpload(String field, String filename, String contentType, byte[] bytes) {
        String ext = extension(filename, contentType);
        String path = "/uploads/" + ((AtomicLong) core.get("seq")).incrementAndGet() + "." + ext;
        if (contentType == null || contentType.isEmpty() || contentType.startsWith("application/octet-stream")) {
            String guessed = URLConnection.guessContentTypeFromName(path);
            contentType = guessed != null ? guessed : "application/octet-stream";
        }
        putFile(path, contentType, bytes);
        return new Upload(field, filename, contentType, bytes, path);
    }

    // ---------------------------------------------------------------- request log

    void log(Map<String, Object> entry) {
        synchronized (core) {
            List<Map<String, Object>> log = requestLog();
            log.add(entry);
            if (log.size() > LOG_SIZE) {
                log.remove(0);
            }
        }
    }

    List<Map<String, Object>> requestLogSnapshot() {
        synchronized (core) {
            return new ArrayList<>(requestLog());
        }
    }

    void clearRequestLog() {
        synchronized (core) {
            requestLog().clear();
        }
    }

    // ---------------------------------------------------------------- helpers for endpoints

    /** A row from key/value pairs: row("id", "1", "name", "x"). */
    public static Map<String, Object> row(Object... keysAndValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            row.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return row;
    }

    /** A value as a string; "" for null. */
    public static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** Page {@code page} (1-based) of {@code size} rows; an empty list past the end. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The number of pages of {@code size} rows (at least 1). */
    public static int pages(int count, int size) {
        return Math.max(1, (count + size - 1) / size);
    }

    private static boolean matches(Map<String, Object> row, String key, Object value) {
        return row.containsKey(key) && String.valueOf(row.get(key)).equals(String.valueOf(value));
    }

    // ---------------------------------------------------------------- loading

    /** The seed file: -Dstandin.seed, else stubs/backend/seed.json under the project (Surefire's basedir) or the working directory. */
    static File seedFile() {
        String path = System.getProperty("standin.seed");
        return path != null ? new File(path)
                : new File(System.getProperty("basedir", "."), "stubs/backend/seed.json");
    }

    /**
     * Builds the core from the seed file and, beside it, each area's seed-*.json (in name order): a top-level
     * array is a table, a top-level object a named object; the key "files" maps served paths to
     * {"type": .., "base64": ..} or {"type": .., "text": ..}.
     */
    static Map<String, Object> loadCore() {
        File file = seedFile();
        List<File> seeds = new ArrayList<>();
        seeds.add(file);
        File[] areas = file.getAbsoluteFile().getParentFile().listFiles((dir, name) -> name.matches("seed-.+\\.json"));
        if (areas != null) {
            Arrays.sort(areas);
            seeds.addAll(Arrays.asList(areas));
        }
        Map<String, Object> core = new LinkedHashMap<>();
        core.put("tables", new LinkedHashMap<String, List<Map<String, Object>>>());
        core.put("objects", new LinkedHashMap<String, Map<String, Object>>());
        core.put("files", new LinkedHashMap<String, Map<String, Object>>());
        core.put("requests", new ArrayList<Map<String, Object>>());
        core.put("seq", new AtomicLong());
        State state = new State(core);
        for (File seed : seeds) {
            load(seed, state);
        }
        return core;
    }

    private static void load(File file, State state) {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in seed " + file.getAbsoluteFile().toPath().normalize()
                    + " (run from the project root or set -Dstandin.seed): " + e, e);
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("files")) {
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    JsonObject spec = f.getValue().getAsJsonObject();
                    byte[] bytes = spec.has("base64") ? Base64.getDecoder().decode(spec.get("base64").getAsString())
                            : spec.get("text").getAsString().getBytes(StandardCharsets.UTF_8);
                    state.putFile(f.getKey(), spec.get("type").getAsString(), bytes);
                }
            } else if (e.getValue().isJsonArray()) {
                List<Map<String, Object>> rows = state.table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(toMap(row.getAsJsonObject()));
                }
            } else if (e.getValue().isJsonObject()) {
                state.object(e.getKey()).putAll(toMap(e.getValue().getAsJsonObject()));
            }
        }
    }

    /** JSON to plain Java: objects to LinkedHashMap, arrays to ArrayList, integers to Integer/Long. */
    static Object toJava(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        } else if (json.isJsonObject()) {
            return toMap(json.getAsJsonObject());
        } else if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) json) {
                list.add(toJava(item));
            }
            return list;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        } else if (p.isString()) {
            return p.getAsString();
        }
        String literal = p.getAsString();
        if (literal.matches("-?\\d+")) {
            long value = Long.parseLong(literal);
            return value == (int) value ? Integer.valueOf((int) value) : Long.valueOf(value);
        }
        return p.getAsDouble();
    }

    private static Map<String, Object> toMap(JsonObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            map.put(e.getKey(), toJava(e.getValue()));
        }
        return map;
    }

    private static String extension(String filename, String contentType) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        if (dot >= 0 && filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            return filename.substring(dot + 1).toLowerCase();
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        return type.contains("jpeg") || type.contains("jpg") ? "jpg" : type.contains("png") ? "png"
                : type.contains("gif") ? "gif" : "bin";
    }

    @SuppressWarnings("unchecked")
    private Map<String, List<Map<String, Object>>> tables() {
        return (Map<String, List<Map<String, Object>>>) core.get("tables");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> objects() {
        return (Map<String, Map<String, Object>>) core.get("objects");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> files() {
        return (Map<String, Map<String, Object>>) core.get("files");
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> requestLog() {
        return (List<Map<String, Object>>) core.get("requests");
    }
}
