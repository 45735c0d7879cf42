// Stand-in of the app's backend: the usage statistics that the main screen uploads (reference/api.md §2).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_statistics/app_statistics.
 *
 * <p>Table app_statistics: one row per uploaded "page,tag,unixSeconds" entry, with the uploader's hid,
 * platform and version.
 */
public final class StartApi {

    private StartApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_statistics/app_statistics", StartApi::statistics);
    }

    /** [S] Keeps each entry of json.statistics; status "1" lets the app delete its local rows. */
    static Response statistics(Map<String, String> params, Map<String, Upload> files, State state) {
        JsonObject json;
        JsonArray entries;
        try {
            json = JsonParser.parseString(str(params.get("json"))).getAsJsonObject();
            entries = json.getAsJsonArray("statistics");
        } catch (RuntimeException e) {
            return Response.statusFail("数据格式有误");
        }
        if (entries == null) {
            return Response.statusFail("数据格式有误");
        }
        String hid = text(json, "hid");
        for (JsonElement entry : entries) {
            String[] parts = entry.getAsString().split(",", -1);
            if (parts.length != 3) {
                return Response.statusFail("数据格式有误");
            }
        }
        for (JsonElement entry : entries) {
            String[] parts = entry.getAsString().split(",", -1);
            state.add("app_statistics", row("hid", hid, "platform", text(json, "platform"),
                    "version", text(json, "version"), "page", parts[0], "tag", parts[1], "time", parts[2]));
        }
        return Response.status("1", "上传成功", null);
    }

    private static String text(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
