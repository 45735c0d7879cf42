// Stand-in of the app's backend: the endpoints of the old customer screens (fragment/customer,
// fragment/NewCustomer, fragment/LastNewCustomer; reference/api.md §3.2-§3.4).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.State.row;
import static standin.State.str;

/**
 * The old customer module on the clients tables of the current clients tab (ClientDetailsApi, ClientApi):
 * clients (remark = memo; imported "1" for a contact imported from the phone, add_time the day it was added; nick; wx_img), client_mobiles,
 * client_records (a visit: date, project_list ["剪发 68元", ..]), client_clocks (reminders) and client_revisits
 * (revisits done; the pending lists are ClientApi's: after-sale = 周期, reverse appointment = 闹钟, birthday = 生日).
 * A call or message of the old list (app_client/update_visit) is a client_revisits row of visit_type "0".
 * Its own table: client_comments {client_id, name, create_time, content, point, img_list} (seed-older3.json).
 *
 * <p>HttpHelper calls ([C] envelope) carry the stylist as user_id; the others ([R]) as hid.
 */
public final class OldCustomerApi {

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern PROJECT = Pattern.compile("^(.*?)\\s*(\\d+(?:\\.\\d+)?)元$");
    /** callback_type of the old revisit lists → visit_type of client_revisits. */
    private static final String[][] TYPES = {{"1", "1", "period"}, {"2", "3", "birth"}, {"3", "2", "clock"}};

    private OldCustomerApi() {
    }

    public static void register(StandInBackend backend) {
        backend.branch("app_client/client_list", p -> !p.containsKey("tab_type"), aged(OldCustomerApi::clientList));
        backend.route("app_client/update_visit", aged(OldCustomerApi::updateVisit));
        backend.route("app_client/set_clients", OldCustomerApi::setClients);
        backend.route("app_client/set_remark", OldCustomerApi::setRemark);
        backend.route("app_client/client_sales_log", aged(OldCustomerApi::salesLog));
        backend.route("app_client/client_comment_log", OldCustomerApi::commentLog);
        backend.route("app_callback/customer_list", aged(sorted(c -> (Comparable) c.get("since"))));
        backend.route("app_callback/customer_average", aged(sorted(c -> (Comparable) c.get("frequency_days"))));
        backend.route("app_callback/daily_average", aged(sorted(c -> (Comparable) c.get("daily"))));
        backend.route("app_callback/customer_total_price", aged(sorted(c -> (Comparable) c.get("total"))));
        backend.route("app_callback/callback_today", aged(OldCustomerApi::callbackToday));
        backend.route("app_callback/callback_list", aged(OldCustomerApi::callbackList));
        backend.route("app_callback/check_visit", aged(OldCustomerApi::checkVisit));
        backend.route("app_new_client/client_list", aged(lineList(true)));
        backend.route("app_new_client/recommend_list", aged(lineList(false)));
        backend.route("app_new_client/send_msg", OldCustomerApi::sendMsg);
        backend.route("app_new_client/update_nick", OldCustomerApi::updateNick);
        backend.route("app_custom/customSalesDetail", aged(OldCustomerApi::salesDetail));
        backend.route("app_custom/customVisitDetail", aged(OldCustomerApi::visitDetail));
        backend.route("app_custom/customAlarmDetail", aged(OldCustomerApi::alarmDetail));
        backend.route("app_custom/deleteAlarm", OldCustomerApi::deleteAlarm);
        backend.route("app_custom/setAlarm", OldCustomerApi::setAlarm);
        backend.route("app_custom/saveCustomheadImg", OldCustomerApi::saveImg);
        backend.route("app_custom/getImg", OldCustomerApi::getImg);
    }

    private static Endpoint aged(Endpoint endpoint) {
        return (params, files, state) -> {
            ClientApi.ageSeed(state);
            return endpoint.handle(params, files, state);
        };
    }

    // ---------------------------------------------------------------- old client list (HttpHelper, [C])

    /** [C] pages (string) and data{client_total, client_list} of the stylist (user_id). */
    static Response clientList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("user_id"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.code("2", "请重新登录", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> client : state.where("clients", "hid", hid)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user_id", str(client.get("client_id")));
            item.put("name", str(client.get("name")));
            item.put("mobile", mobile(state, client));
            List<Map<String, Object>> visits = state.filter("client_revisits",
                    r -> hid.equals(str(r.get("hid"))) && str(r.get("client_id")).equals(str(client.get("client_id"))));
            visits.sort(Comparator.comparing(r -> str(r.get("visit_time"))));
            item.put("visittime", visits.isEmpty() ? null : str(visits.get(visits.size() - 1).get("visit_time")).substring(0, 10));
            List<Map<String, Object>> records = records(state, client);
            item.put("lasttime", records.isEmpty() ? null
                    : LocalDate.parse(str(records.get(records.size() - 1).get("date"))).atStartOfDay().format(STAMP));
            item.put("remark", str(client.get("memo")));
            item.put("type", "1".equals(str(client.get("imported"))) ? 2 : 1);
            list.add(item);
        }
        int pages = State.pages(list.size(), PAGE_SIZE);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("client_total", String.valueOf(list.size()));
        data.put("client_list", State.page(list, pageOf(params), PAGE_SIZE));
        return Response.codeOk(data).with("pages", String.valueOf(pages));
    }

    /** [C] A call or message to a client of the old list: a revisit of visit_type "0" done now. */
    static Response updateVisit(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("user_id"));
        Map<String, Object> client = ownClient(state, hid, params.get("client_id"));
        if (client == null) {
            return Response.codeFail("客户不存在");
        }
        String now = java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        state.add("client_revisits", row("hid", hid, "client_id", client.get("client_id"), "visit_type", "0",
                "clock_id", "", "last_time", now.substring(0, 10), "visit_time", now));
        return Response.codeOk(null);
    }

    /** [C] Imports phone contacts ([{name, mobile}]) as clients; a mobile the stylist already has is skipped. */
    static Response setClients(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("user_id"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.code("2", "请重新登录", null);
        }
        JsonArray contacts;
        try {
            contacts = JsonParser.parseString(str(params.get("clients"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return Response.codeFail("通讯录格式错误");
        }
        int added = 0;
        for (JsonElement e : contacts) {
            String name = e.getAsJsonObject().has("name") ? e.getAsJsonObject().get("name").getAsString() : "";
            String mobile = e.getAsJsonObject().has("mobile") ? e.getAsJsonObject().get("mobile").getAsString().replace(" ", "") : "";
            if (mobile.isEmpty() || hasMobile(state, hid, mobile)) {
                continue;
            }
            String id = nextClientId(state);
            state.add("clients", row("client_id", id, "hid", hid, "name", name, "sex", "", "level", "普通会员",
                    "callback", "30天", "head_ico", "", "birthday", "", "year", "", "memo", "", "intimacy", "",
                    "we_info", "", "custom_type", "", "is_visited", "0", "imported", "1", "add_time", LocalDate.now().format(DAY)));
            state.add("client_mobiles", row("client_id", id, "mobile", mobile, "is_default", "1", "tag", ""));
            added++;
        }
        return Response.code("1", "导入" + added + "位客户", null);
    }

    /** [C] The client's remark (the memo of the client edits). */
    static Response setRemark(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("user_id")), params.get("client_id"));
        if (client == null) {
            return Response.codeFail("客户不存在");
        }
        client.put("memo", str(params.get("remark")));
        return Response.codeOk(null);
    }

    /** [C] data{list:[{name, price, date}]}: each project of the client's visits, the last visit first. */
    static Response salesLog(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("user_id")), params.get("client_id"));
        if (client == null) {
            return Response.codeFail("客户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> records = records(state, client);
        for (int i = records.size() - 1; i >= 0; i--) {
            for (Object project : projects(records.get(i))) {
                Matcher m = PROJECT.matcher(str(project));
                list.add(row("name", m.matches() ? m.group(1) : str(project), "price", m.matches() ? m.group(2) : "0",
                        "date", str(records.get(i).get("date"))));
            }
        }
        return Response.codeOk(row("list", list));
    }

    /** [C] data{list:[{name, create_time, content, point, img_list}]}: the client's reviews, the last first. */
    static Response commentLog(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("user_id")), params.get("client_id"));
        if (client == null) {
            return Response.codeFail("客户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : state.where("client_comments", "client_id", str(client.get("client_id")))) {
            list.add(row("name", c.get("name"), "create_time", c.get("create_time"), "content", c.get("content"),
                    "point", str(c.get("point")), "img_list", c.get("img_list") == null ? new ArrayList<>() : c.get("img_list")));
        }
        list.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("create_time"))).reversed());
        return Response.codeOk(row("list", list));
    }

    // ---------------------------------------------------------------- revisits (app_callback, [R])

    /** One of the four sorted lists of MyCustomerFragment: {data:{pages:"N", data:[..]}}, type up|down. */
    static Endpoint sorted(Function<Map<String, Object>, Comparable> key) {
        return (params, files, state) -> {
            String hid = str(params.get("hid"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> client : state.where("clients", "hid", hid)) {
                Map<String, Object> stats = stats(state, client);
                if (stats != null) {
                    items.add(stats);
                }
            }
            @SuppressWarnings("unchecked")
            Comparator<Map<String, Object>> byKey = (a, b) -> key.apply(a).compareTo(key.apply(b));
            items.sort("up".equals(str(params.get("type"))) ? byKey : byKey.reversed());
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> item : State.page(items, pageOf(params), PAGE_SIZE)) {
                Map<String, Object> out = new LinkedHashMap<>(item);
                out.remove("last");
                out.remove("since");
                out.remove("frequency_days");
                out.remove("daily");
                out.remove("total");
                page.add(out);
            }
            int pages = items.isEmpty() ? 0 : State.pages(items.size(), PAGE_SIZE);
            return Response.raw(row("data", row("pages", String.valueOf(pages), "data", page)));
        };
    }

    /** [R] data{period_*, birth_*, clock_*}: the pending revisits (ClientApi's lists), one page of each. */
    static Response callbackToday(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> data = new LinkedHashMap<>();
        for (String[] type : TYPES) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : ClientApi.pending(state, hid, type[1])) {
                items.add(revisitItem(item, type[0]));
            }
            data.put(type[2] + "_number", String.valueOf(items.size()));
            data.put(type[2] + "_pages", String.valueOf(State.pages(items.size(), PAGE_SIZE)));
            data.put(type[2] + "_list", State.page(items, pageOf(params), PAGE_SIZE));
        }
        return Response.raw(row("data", data));
    }

    /** [R] {pages:"N", data:[..]}: the revisits done of the three kinds, the last done first. */
    static Response callbackList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (String[] type : TYPES) {
            for (Map<String, Object> item : ClientApi.done(state, hid, type[1])) {
                Map<String, Object> out = revisitItem(item, type[0]);
                // 闹钟设置 N天前: the days since the reminder fell due, as the pending list counts them; none for the other kinds
                Map<String, Object> clock = "2".equals(type[1]) ? state.find("client_clocks", "id", item.get("clock_id")) : null;
                out.put("clock_time", clock == null ? "" : String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(str(clock.get("visit_time"))), LocalDate.now())));
                items.add(out);
            }
        }
        items.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("visit_time"))).reversed());
        return Response.raw(row("pages", String.valueOf(State.pages(items.size(), PAGE_SIZE)),
                "data", State.page(items, pageOf(params), PAGE_SIZE)));
    }

    /** [R] Marks a pending revisit done (uid = client, ucid = reminder, ogid = the date it is for). */
    static Response checkVisit(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String visitType = "";
        for (String[] type : TYPES) {
            if (type[0].equals(str(params.get("callback_type")))) {
                visitType = type[1];
            }
        }
        for (Map<String, Object> item : visitType.isEmpty() ? new ArrayList<Map<String, Object>>()
                : ClientApi.pending(state, hid, visitType)) {
            if (str(item.get("client_id")).equals(str(params.get("uid"))) && str(item.get("clock_id")).equals(str(params.get("ucid")))
                    && str(item.get("last_time")).equals(str(params.get("ogid")))) {
                state.add("client_revisits", row("hid", hid, "client_id", item.get("client_id"), "visit_type", visitType,
                        "clock_id", item.get("clock_id"), "last_time", item.get("last_time"),
                        "visit_time", java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
                return Response.status("1", "回访成功", null);
            }
        }
        return Response.statusFail("该客户已回访");
    }

    // ---------------------------------------------------------------- new client screens ([R])

    /** Served clients (with a visit) or off-line ones (none yet), sorted by key_sort price_/time_ up|down. */
    static Endpoint lineList(boolean served) {
        return (params, files, state) -> {
            String hid = str(params.get("hid"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> client : state.where("clients", "hid", hid)) {
                List<Map<String, Object>> records = records(state, client);
                if (records.isEmpty() == served) {
                    continue;
                }
                Map<String, Object> stats = served ? stats(state, client) : null;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", str(client.get("client_id")));
                item.put("name", str(client.get("name")));
                item.put("sex", str(client.get("sex")));
                item.put("head_ico", headUrl(client));
                item.put("level", str(client.get("level")));
                item.put("price", stats == null ? "0.00" : stats.get("price"));
                String added = str(client.get("add_time"));   // an off-line client came when it was added
                item.put("time_distance", stats != null ? stats.get("time_distance")
                        : added.isEmpty() ? "" : String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(added), LocalDate.now())));
                item.put("total", stats == null ? 0.0 : stats.get("total"));
                item.put("last", stats == null ? str(client.get("client_id")) : stats.get("last").toString());
                items.add(item);
            }
            String sort = str(params.get("key_sort"));
            Comparator<Map<String, Object>> by = sort.startsWith("price")
                    ? Comparator.comparing(r -> (Double) r.get("total")) : Comparator.comparing(r -> str(r.get("last")));
            items.sort(sort.endsWith("down") ? by.reversed() : by);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> item : State.page(items, pageOf(params), PAGE_SIZE)) {
                item.remove("total");
                item.remove("last");
                item.remove("since");
                page.add(item);
            }
            return Response.raw(row("code", "1", "status", "1", "user_total", String.valueOf(items.size()),
                    "pages", String.valueOf(State.pages(items.size(), PAGE_SIZE)), "data", page));
        };
    }

    /** [R] data{nick_name, sex, mobile, head_ico, label_list (the message templates)} of a client. */
    static Response sendMsg(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("hid")), params.get("user_id"));
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        List<String> labels = new ArrayList<>();   // the message templates: the system's, then the stylist's own
        List<Map<String, Object>> templates = state.rows("msg_sys_templates");
        templates.addAll(state.where("msg_templates", "hid", str(params.get("hid"))));
        for (Map<String, Object> template : templates) {
            labels.add(str(template.get("content")).replace(",", "，"));
        }
        String nick = str(client.get("nick"));
        return Response.raw(row("data", row("nick_name", nick.isEmpty() ? str(client.get("name")) : nick,
                "sex", str(client.get("sex")), "mobile", mobile(state, client), "head_ico", headUrl(client),
                "label_list", labels)));
    }

    /** [S] The client's remark name (nick) that the message screens show. */
    static Response updateNick(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("hid")), params.get("user_id"));
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        client.put("nick", str(params.get("nick")));
        return Response.status("1", "保存成功", null);
    }

    /** [R] The client and its visits, in both shapes (userInfo + conlist, data{base_info, service_info}). */
    static Response salesDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("hid")), params.get("user_id"));
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        List<Map<String, Object>> visits = new ArrayList<>();
        List<Map<String, Object>> records = records(state, client);
        for (int i = records.size() - 1; i >= 0; i--) {
            Map<String, Object> record = records.get(i);
            String goods = str(client.get("client_id")) + "-" + str(record.get("date"));
            boolean alarm = !state.filter("client_clocks", c -> goods.equals(str(c.get("order_goods_id")))).isEmpty();
            visits.add(row("sales_date", record.get("date"), "project_info", String.join("，", projects(record)),
                    "order_goods_id", goods, "alarm_type", alarm ? "1" : "0"));
        }
        String birthday = str(client.get("birthday"));
        Map<String, Object> user = row("name", client.get("name"), "sex", str(client.get("sex")), "level", client.get("level"),
                "mobile", mobile(state, client), "callback", str(client.get("callback")), "user_id", client.get("client_id"),
                "head_img", headUrl(client), "birthday", birthday.length() > 5 ? birthday.substring(0, 5) : birthday);
        return Response.raw(row("userInfo", user, "conlist", visits,
                "data", row("base_info", Response.GSON.toJson(user), "service_info", visits)));
    }

    /** [R] data: the revisits done of the client. */
    static Response visitDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> client = ownClient(state, hid, params.get("user_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] type : TYPES) {
            for (Map<String, Object> item : client == null ? new ArrayList<Map<String, Object>>() : ClientApi.done(state, hid, type[1])) {
                if (str(item.get("client_id")).equals(str(client.get("client_id")))) {
                    Map<String, Object> visit = revisitItem(item, type[0]);
                    visit.put("callback_time", item.get("visit_time"));
                    out.add(visit);
                }
            }
        }
        return Response.raw(row("data", out));
    }

    /** [R] data: the client's reminders (client_clocks). */
    static Response alarmDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("hid")), params.get("user_id"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (client != null) {
            for (Map<String, Object> clock : state.where("client_clocks", "client_id", str(client.get("client_id")))) {
                out.add(row("callback_id", str(clock.get("id")), "callback_type", "3",
                        "delete_type", str(clock.get("order_goods_id")).isEmpty() ? "1" : "2",
                        "callback_time", str(clock.get("visit_time")), "clock_content", str(clock.get("memo"))));
            }
        }
        return Response.raw(row("data", out));
    }

    /** [R] Deletes a reminder of the client. */
    static Response deleteAlarm(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("hid")), params.get("user_id"));
        Map<String, Object> clock = state.find("client_clocks", "id", str(params.get("callback_id")));
        if (client == null || clock == null || !str(clock.get("client_id")).equals(str(client.get("client_id")))) {
            return Response.statusFail("提醒不存在");
        }
        state.delete("client_clocks", "id", str(params.get("callback_id")));
        return Response.status("1", "删除成功", null);
    }

    /** [R] A reminder in setTime days (order_goods_id "" or "myself" for one set by hand). */
    static Response setAlarm(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> client = ownClient(state, hid, params.get("user_id"));
        int days;
        try {
            days = Integer.parseInt(str(params.get("setTime")).trim());
        } catch (NumberFormatException e) {
            return Response.statusFail("提醒天数错误");
        }
        if (client == null) {
            return Response.statusFail("客户不存在");
        }
        String goods = str(params.get("order_goods_id"));
        LocalDate today = LocalDate.now();
        state.add("client_clocks", row("id", state.nextId("client_clocks"), "client_id", client.get("client_id"), "hid", hid,
                "days", String.valueOf(days), "set_date", today.format(DAY), "memo", str(params.get("memo")),
                "visit_time", today.plusDays(days).format(DAY), "order_goods_id", "myself".equals(goods) ? "" : goods));
        return Response.status("1", "保存成功", null);
    }

    /** [R] Keeps the WeChat screenshot (img_info) of the client. */
    static Response saveImg(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("hid")), params.get("user_id"));
        Upload img = files.get("img_info");
        if (client == null || img == null) {
            return Response.statusFail(client == null ? "客户不存在" : "请上传图片");
        }
        client.put("wx_img", img.url());
        return Response.status("1", "上传成功", null);
    }

    /** [R] {data: the URL of the client's WeChat screenshot, or ""}. */
    static Response getImg(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> client = ownClient(state, str(params.get("hid")), params.get("user_id"));
        return Response.raw(row("data", client == null ? "" : str(client.get("wx_img"))));
    }

    // ---------------------------------------------------------------- helpers

    /** The client of the stylist (any stylist's when hid is null), or null. */
    private static Map<String, Object> ownClient(State state, String hid, Object clientId) {
        Map<String, Object> client = state.find("clients", "client_id", str(clientId));
        return client != null && (hid == null || hid.equals(str(client.get("hid")))) ? client : null;
    }

    /** A client's list row of MyCustomerFragment with its sort keys, or null without visits. */
    private static Map<String, Object> stats(State state, Map<String, Object> client) {
        List<Map<String, Object>> records = records(state, client);
        if (records.isEmpty()) {
            return null;
        }
        LocalDate today = LocalDate.now();
        LocalDate first = LocalDate.parse(str(records.get(0).get("date")));
        LocalDate last = LocalDate.parse(str(records.get(records.size() - 1).get("date")));
        long frequency = Math.max(1, Math.round((double) ChronoUnit.DAYS.between(first, today) / records.size()));
        Map<LocalDate, Double> byDay = new LinkedHashMap<>();
        double total = 0;
        for (Map<String, Object> record : records) {
            double spend = 0;
            for (String project : projects(record)) {
                Matcher m = PROJECT.matcher(project);
                spend += m.matches() ? Double.parseDouble(m.group(2)) : 0;
            }
            byDay.merge(LocalDate.parse(str(record.get("date"))), spend, Double::sum);
            total += spend;
        }
        double daily = byDay.values().stream().mapToDouble(Double::doubleValue).max().orElse(0);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("user_id", str(client.get("client_id")));
        item.put("name", str(client.get("name")));
        item.put("sex", str(client.get("sex")));
        item.put("head_ico", headUrl(client));
        item.put("level", str(client.get("level")));
        item.put("time_distance", String.valueOf(ChronoUnit.DAYS.between(last, today)));
        item.put("frequency", String.valueOf(frequency));
        item.put("daily_sales", String.format("%.2f", daily));
        item.put("price", String.format("%.2f", total));
        item.put("last", last);
        item.put("since", ChronoUnit.DAYS.between(last, today));
        item.put("frequency_days", frequency);
        item.put("daily", daily);
        item.put("total", total);
        return item;
    }

    /** A pending or done revisit of ClientApi as the old lists show it (callback_type 1 周期, 2 生日, 3 闹钟). */
    private static Map<String, Object> revisitItem(Map<String, Object> item, String callbackType) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user_id", item.get("client_id"));
        out.put("name", item.get("name"));
        out.put("sex", item.get("sex"));
        out.put("head_ico", item.get("head_ico"));
        out.put("mobile", item.get("mobile"));
        out.put("time_distance", item.get("time_distance"));
        out.put("ucid", item.get("clock_id"));
        out.put("ogid", item.get("last_time"));
        out.put("flag_type", callbackType);
        out.put("callback_type", callbackType);
        out.put("project_info", "");
        out.put("birthday", item.get("birthday"));
        out.put("constellation", item.get("constellation"));
        out.put("animal", item.get("animal"));
        out.put("clock_content", item.get("memo"));
        out.put("visit_time", item.get("visit_time"));
        return out;
    }

    private static List<Map<String, Object>> records(State state, Map<String, Object> client) {
        List<Map<String, Object>> records = state.filter("client_records",
                r -> str(r.get("client_id")).equals(str(client.get("client_id"))) && str(r.get("date")).matches("\\d{4}-\\d\\d-\\d\\d"));
        records.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("date"))));
        return records;
    }

    private static List<String> projects(Map<String, Object> record) {
        List<String> out = new ArrayList<>();
        if (record.get("project_list") instanceof List) {
            for (Object p : (List<?>) record.get("project_list")) {
                out.add(str(p));
            }
        }
        return out;
    }

    private static String nextClientId(State state) {
        long max = 0;
        for (Map<String, Object> client : state.table("clients")) {
            try {
                max = Math.max(max, Long.parseLong(str(client.get("client_id"))));
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not count
            }
        }
        return String.valueOf(max + 1);
    }

    private static boolean hasMobile(State state, String hid, String mobile) {
        for (Map<String, Object> m : state.where("client_mobiles", "mobile", mobile)) {
            if (ownClient(state, hid, m.get("client_id")) != null) {
                return true;
            }
        }
        return false;
    }

    private static String mobile(State state, Map<String, Object> client) {
        List<Map<String, Object>> mobiles = state.where("client_mobiles", "client_id", str(client.get("client_id")));
        for (Map<String, Object> m : mobiles) {
            if ("1".equals(str(m.get("is_default")))) {
                return str(m.get("mobile"));
            }
        }
        return mobiles.isEmpty() ? "" : str(mobiles.get(0).get("mobile"));
    }

    private static String headUrl(Map<String, Object> client) {
        String head = str(client.get("head_ico"));
        return head.isEmpty() || head.startsWith("http") ? head
                : StandInBackend.BASE_URL + (head.startsWith("/") ? "" : "/") + head;
    }

    private static int pageOf(Map<String, String> params) {
        try {
            return Math.max(1, Integer.parseInt(str(params.get("page")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
