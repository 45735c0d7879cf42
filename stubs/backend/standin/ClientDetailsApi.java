// Stand-in of the app's backend: a client's details, reminders, messages and edits
// (app_client/*, reference/api.md §3.1, the screens of activity/client/ClientDetailsActivity and client/info/*).
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * client_detail, set_clock, clock_delete, msg_list, check_callback, set_msg_template, client_info, client_update,
 * update_head, mobile_list, mobile_set, mobile_delete, mobile_add.
 *
 * <p>Tables: clients (client_id, hid, name, sex, level, callback, head_ico, birthday, year, memo, intimacy, we_info,
 * custom_type), client_mobiles (client_id, mobile, is_default, tag: non-empty for the coupon's phone),
 * client_records (client_id, date, project_list), ClientApi's client_revisits (the visits tab; a client is
 * visited when it has no pending revisit), client_clocks (id = clock_id, client_id, hid, days, set_date, memo,
 * visit_time), client_labels (id, label_name), msg_templates (id = msg_id, hid, content), msg_sys_templates (content). A client is seen only by
 * its stylist (hid).
 */
public final class ClientDetailsApi {

    /** The keys client_update may change, one by one or pipe-joined. */
    private static final List<String> KEYS = Arrays.asList("name", "we_info", "memo", "sex", "birthday", "year",
            "intimacy", "custom_type");

    private ClientDetailsApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_client/client_detail", ClientDetailsApi::clientDetail);
        backend.route("app_client/set_clock", ClientDetailsApi::setClock);
        backend.route("app_client/clock_delete", ClientDetailsApi::clockDelete);
        backend.route("app_client/msg_list", ClientDetailsApi::msgList);
        backend.route("app_client/check_callback", ClientDetailsApi::checkCallback);
        backend.route("app_client/set_msg_template", ClientDetailsApi::setMsgTemplate);
        backend.route("app_client/client_info", ClientDetailsApi::clientInfo);
        backend.route("app_client/client_update", ClientDetailsApi::clientUpdate);
        backend.route("app_client/update_head", ClientDetailsApi::updateHead);
        backend.route("app_client/mobile_list", ClientDetailsApi::mobileList);
        backend.route("app_client/mobile_set", ClientDetailsApi::mobileSet);
        backend.route("app_client/mobile_delete", ClientDetailsApi::mobileDelete);
        backend.route("app_client/mobile_add", ClientDetailsApi::mobileAdd);
    }

    // ---------------------------------------------------------------- details and reminders

    /** [R] (status kept) tab_type 1: client + consumption records; 2: visit records; 3: reminders. */
    static Response clientDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        String clientId = str(client.get("client_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        switch (str(params.get("tab_type"))) {
            case "1":
                data.put("hairstylist_client_info", row("client_id", clientId, "name", str(client.get("name")),
                        "sex", str(client.get("sex")), "level", str(client.get("level")),
                        "user_mobile", defaultMobile(clientId, state), "callback", str(client.get("callback")),
                        "head_ico", ClientApi.headUrl(client), "birthday", str(client.get("birthday"))));
                List<Map<String, Object>> records = new ArrayList<>();
                for (Map<String, Object> record : byDateDesc(state.where("client_records", "client_id", clientId), "date")) {
                    String date = str(record.get("date"));
                    boolean set = !state.filter("client_clocks", c -> clientId.equals(str(c.get("client_id")))
                            && date.equals(str(c.get("set_date")))).isEmpty();
                    records.add(row("date", date, "project_list", record.get("project_list"), "is_set", set ? "1" : "0"));
                }
                data.put("list", records);
                break;
            case "2":
                List<Map<String, Object>> visits = new ArrayList<>();
                ClientApi.ageSeed(state);
                for (Map<String, Object> visit : byDateDesc(state.where("client_revisits", "client_id", clientId), "visit_time")) {
                    visits.add(visitRecord(state, client, visit));
                }
                data.put("list", visits);
                break;
            case "3":
                List<Map<String, Object>> clocks = new ArrayList<>();
                for (Map<String, Object> clock : byDateDesc(state.where("client_clocks", "client_id", clientId), "visit_time")) {
                    clocks.add(row("clock_id", str(clock.get("id")), "visit_time", str(clock.get("visit_time")),
                            "memo", str(clock.get("memo"))));
                }
                data.put("list", clocks);
                break;
            default:
                return Response.statusFail("参数错误");
        }
        return Response.statusOk(data);
    }

    /** [S] A reminder {@code days} after set_date (a record's date) or after today when set_date is "". */
    static Response setClock(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        String days = str(params.get("days")).trim();
        if (!days.matches("\\d{1,4}") || Integer.parseInt(days) < 1) {
            return Response.statusFail("请输入正确的天数");
        }
        String setDate = str(params.get("set_date")).trim();
        LocalDate from;
        try {
            from = setDate.isEmpty() ? LocalDate.now() : LocalDate.parse(setDate);
        } catch (DateTimeParseException e) {
            return Response.statusFail("日期格式错误");
        }
        state.add("client_clocks", row("client_id", str(client.get("client_id")), "hid", str(params.get("hid")),
                "days", days, "set_date", setDate, "memo", str(params.get("memo")).trim(),
                "visit_time", from.plusDays(Integer.parseInt(days)).toString()));
        return Response.status("1", "闹钟设置成功", null);
    }

    /** [S] Deletes the client's reminder clock_id. */
    static Response clockDelete(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        String clockId = str(params.get("clock_id"));
        if (client == null || state.filter("client_clocks", c -> clockId.equals(str(c.get("id")))
                && str(client.get("client_id")).equals(str(c.get("client_id")))).isEmpty()) {
            return Response.statusFail("闹钟不存在");
        }
        state.delete("client_clocks", "id", clockId);
        return Response.status("1", "删除成功", null);
    }

    // ---------------------------------------------------------------- messages

    /** [S] The client's card, the system templates and the stylist's own templates. */
    static Response msgList(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        List<String> system = new ArrayList<>();
        for (Map<String, Object> template : state.rows("msg_sys_templates")) {
            system.add(str(template.get("content")));
        }
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> template : state.where("msg_templates", "hid", str(params.get("hid")))) {
            own.add(row("msg_id", str(template.get("id")), "content", str(template.get("content"))));
        }
        return Response.statusOk(row("nick_name", str(client.get("name")),
                "mobile", defaultMobile(str(client.get("client_id")), state), "sex", str(client.get("sex")),
                "head_ico", ClientApi.headUrl(client),
                "is_visited", ClientApi.pendingOf(state, str(params.get("hid")), str(client.get("client_id"))).isEmpty() ? "1" : "0",
                "msg_sys_list", system, "msg_diy_list", own));
    }

    /** [S] Marks the client's pending revisits as done (client_revisits, as the revisit lists do). */
    static Response checkCallback(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        String hid = str(params.get("hid"));
        for (Map<String, Object> item : ClientApi.pendingOf(state, hid, str(client.get("client_id")))) {
            ClientApi.revisit(state, hid, str(item.get("visit_type")), item);
        }
        return Response.status("1", "设置成功", null);
    }

    /** [S] is_del 1: deletes the stylist's template msg_id; else saves content as template msg_id ("" = new). */
    static Response setMsgTemplate(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String msgId = str(params.get("msg_id"));
        String content = str(params.get("content")).trim();
        Map<String, Object> template = msgId.isEmpty() ? null : state.filter("msg_templates",
                t -> msgId.equals(str(t.get("id"))) && hid.equals(str(t.get("hid")))).stream().findFirst().orElse(null);
        if ("1".equals(str(params.get("is_del")))) {
            if (template == null) {
                return Response.statusFail("话术不存在");
            }
            state.table("msg_templates").remove(template);
            return Response.status("1", "删除成功", null);
        }
        if (content.isEmpty()) {
            return Response.statusFail("话术不能为空");
        }
        if (msgId.isEmpty()) {
            state.add("msg_templates", row("hid", hid, "content", content));
        } else if (template == null) {
            return Response.statusFail("话术不存在");
        } else {
            template.put("content", content);
        }
        return Response.status("1", "保存成功", null);
    }

    // ---------------------------------------------------------------- client edits

    /** [R] (status kept) The client's editable fields and every label (label_custype_list). */
    static Response clientInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        String clientId = str(client.get("client_id"));
        Map<String, Object> mobile = defaultMobileRow(clientId, state);
        Map<String, Object> info = row("name", str(client.get("name")), "sex", str(client.get("sex")),
                "head_ico", ClientApi.headUrl(client), "birthday", str(client.get("birthday")),
                "user_mobile", mobile == null ? "" : str(mobile.get("mobile")),
                "is_check", mobile != null && !str(mobile.get("tag")).isEmpty() ? "1" : "0",
                "year", str(client.get("year")), "memo", str(client.get("memo")),
                "intimacy", str(client.get("intimacy")), "we_info", str(client.get("we_info")),
                "custom_type", str(client.get("custom_type")));
        List<Map<String, Object>> labels = new ArrayList<>();
        for (Map<String, Object> label : state.rows("client_labels")) {
            labels.add(row("id", str(label.get("id")), "label_name", str(label.get("label_name"))));
        }
        return Response.statusOk(row("hairstylist_client_info", info, "label_custype_list", labels));
    }

    /** [S] Sets key to value; key and value may be pipe-joined lists of the same length. */
    static Response clientUpdate(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        String[] keys = str(params.get("key")).split("\\|", -1);
        String[] values = str(params.get("value")).split("\\|", -1);
        if (keys.length != values.length) {
            return Response.statusFail("参数错误");
        }
        Map<String, String> changes = new LinkedHashMap<>();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i].trim();
            String value = values[i].trim();
            if (!KEYS.contains(key)) {
                return Response.statusFail("参数错误");
            }
            if (key.equals("sex") && !value.matches("[01]")) {
                return Response.statusFail("请选择性别");
            }
            if (key.equals("intimacy") && !value.matches("[1-5]")) {
                return Response.statusFail("请选择亲密度");
            }
            if (key.equals("custom_type") && !value.isEmpty()) {
                for (String id : value.split(",")) {
                    if (state.find("client_labels", "id", id) == null) {
                        return Response.statusFail("标签不存在");
                    }
                }
            }
            changes.put(key, value);
        }
        client.putAll(changes);
        return Response.status("1", "保存成功", null);
    }

    /** [S] The uploaded head_ico becomes the client's head image (served back at its URL). */
    static Response updateHead(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        Upload head = files.get("head_ico");
        if (head == null || head.bytes.length == 0) {
            return Response.statusFail("请选择头像");
        }
        client.put("head_ico", head.url());
        return Response.status("1", "头像上传成功", null);
    }

    // ---------------------------------------------------------------- phones

    /** [S] The client's phones, the default one first. */
    static Response mobileList(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        List<Map<String, Object>> mobiles = new ArrayList<>();
        List<Map<String, Object>> rows = state.where("client_mobiles", "client_id", str(client.get("client_id")));
        rows.sort(Comparator.comparing(m -> "1".equals(str(m.get("is_default"))) ? 0 : 1));
        for (Map<String, Object> mobile : rows) {
            mobiles.add(row("mobile", str(mobile.get("mobile")), "is_default", str(mobile.get("is_default")),
                    "tag", str(mobile.get("tag"))));
        }
        return Response.statusOk(mobiles);
    }

    /** [S] Makes {@code mobile} the client's default phone. */
    static Response mobileSet(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        Map<String, Object> mobile = client == null ? null : mobileRow(client, params, state);
        if (mobile == null) {
            return Response.statusFail("手机号不存在");
        }
        state.set("client_mobiles", "client_id", str(client.get("client_id")), "is_default", "0");
        mobile.put("is_default", "1");
        return Response.status("1", "设置成功", null);
    }

    /** [S] Deletes a phone; the coupon's phone (tag) stays. The next phone becomes default if the default goes. */
    static Response mobileDelete(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        Map<String, Object> mobile = client == null ? null : mobileRow(client, params, state);
        if (mobile == null) {
            return Response.statusFail("手机号不存在");
        }
        if (!str(mobile.get("tag")).isEmpty()) {
            return Response.statusFail("验券手机不能删除");
        }
        state.table("client_mobiles").remove(mobile);
        List<Map<String, Object>> left = state.where("client_mobiles", "client_id", str(client.get("client_id")));
        if ("1".equals(str(mobile.get("is_default"))) && !left.isEmpty()) {
            left.get(0).put("is_default", "1");
        }
        return Response.status("1", "删除成功", null);
    }

    /** [S] Adds an 11-digit mobile (not yet the client's) as a further phone; the first phone becomes default. */
    static Response mobileAdd(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = client(params, state);
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        String mobile = str(params.get("mobile")).trim();
        if (!mobile.matches("1\\d{10}")) {
            return Response.statusFail("手机号格式不正确");
        }
        if (mobileRow(client, params, state) != null) {
            return Response.statusFail("该手机号已存在");
        }
        String clientId = str(client.get("client_id"));
        boolean first = state.where("client_mobiles", "client_id", clientId).isEmpty();
        state.add("client_mobiles", row("client_id", clientId, "mobile", mobile, "is_default", first ? "1" : "0", "tag", ""));
        return Response.status("1", "添加成功", null);
    }

    // ---------------------------------------------------------------- helpers

    /** The client of the request's client_id, if it belongs to the stylist hid; else null. */
    static Map<String, Object> client(Map<String, String> params, State state) {
        String hid = str(params.get("hid"));
        String clientId = str(params.get("client_id"));
        if (hid.isEmpty() || clientId.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> found = state.filter("clients",
                c -> clientId.equals(str(c.get("client_id"))) && hid.equals(str(c.get("hid"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> mobileRow(Map<String, Object> client, Map<String, String> params, State state) {
        String clientId = str(client.get("client_id"));
        String mobile = str(params.get("mobile")).trim();
        List<Map<String, Object>> found = state.filter("client_mobiles",
                m -> clientId.equals(str(m.get("client_id"))) && mobile.equals(str(m.get("mobile"))));
        return found.isEmpty() ? null : found.get(0);
    }

    private static Map<String, Object> defaultMobileRow(String clientId, State state) {
        List<Map<String, Object>> mobiles = state.where("client_mobiles", "client_id", clientId);
        for (Map<String, Object> mobile : mobiles) {
            if ("1".equals(str(mobile.get("is_default")))) {
                return mobile;
            }
        }
        return mobiles.isEmpty() ? null : mobiles.get(0);
    }

    private static String defaultMobile(String clientId, State state) {
        Map<String, Object> mobile = defaultMobileRow(clientId, state);
        return mobile == null ? "" : str(mobile.get("mobile"));
    }

    /**
     * A revisit done (client_revisits) as the visits tab shows it: the list it was done in (tag) and what it was
     * about (content_one the animal, content_two the constellation, as ClientDetailsVisitAdapter shows them).
     */
    private static Map<String, Object> visitRecord(State state, Map<String, Object> client, Map<String, Object> visit) {
        String type = str(visit.get("visit_type"));
        String visitTime = str(visit.get("visit_time"));
        String distance = "";
        String one = "";
        String two = "";
        if ("1".equals(type)) {
            distance = "距上次到店" + ChronoUnit.DAYS.between(LocalDate.parse(str(visit.get("last_time"))),
                    LocalDate.parse(visitTime.substring(0, 10))) + "天";
        } else if ("2".equals(type)) {
            Map<String, Object> clock = state.find("client_clocks", "id", visit.get("clock_id"));
            one = clock == null ? "" : str(clock.get("memo"));
        } else {
            String birthday = str(client.get("birthday"));
            String year = str(client.get("year"));
            one = year.contains("(") ? "属" + year.substring(year.indexOf('(') + 1, year.length() - 1) : "";
            two = birthday.contains("(") ? birthday.substring(birthday.indexOf('(') + 1, birthday.length() - 1) : "";
        }
        return row("time_distance", distance, "content_one", one, "content_two", two,
                "tag", "1".equals(type) ? "售后回访" : "2".equals(type) ? "反预约回访" : "生日回访", "visit_time", visitTime);
    }

    private static List<Map<String, Object>> byDateDesc(List<Map<String, Object>> rows, String key) {
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get(key))).reversed());
        return rows;
    }
}
