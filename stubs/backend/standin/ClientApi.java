// Stand-in of the app's backend: the clients tab's dashboard, revisit lists, client list, search and
// campaign prospects (reference/api.md §3.1).
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.State.row;
import static standin.State.str;

/**
 * app_client/client_index, visit_list, check_visit, client_list (the new shape, with hid and tab_type),
 * customer_search, marketing_list.
 *
 * <p>Tables: the clients of the details screens (ClientDetailsApi): clients {client_id, hid, name, sex "1" male,
 * level, head_ico, birthday "MM-dd(星座)", year "YYYY(属相)", ...}, client_mobiles {client_id, mobile,
 * is_default}, client_records {client_id, date, project_list ["剪发 68元", ..]} (one row per visit to the shop,
 * its spend the sum of the 元 amounts), client_clocks {id = clock_id, client_id, hid, days, set_date, memo,
 * visit_time = the day the reminder is due}; and this area's client_revisits {hid, client_id, visit_type,
 * clock_id, last_time, visit_time} (the one table of revisits done: the lists, the details' visits tab and
 * check_callback) and marketing_clients {hid, type 1 bargain | 2 proposal, client_id, time}. seed-area9.json gives dates relative to the day of the first request ({@link #ageSeed}).
 *
 * <p>Pending revisits, computed on each request: after-sale (visit_type 1) = a client whose last visit
 * was at most {@link #AFTER_SALE_DAYS} days ago and has no revisit with that last_time; reverse appointment
 * (2) = a clock due today or earlier with no revisit of its clock_id; birthday (3) = a client whose next
 * birthday is at most {@link #BIRTHDAY_DAYS} days away and has no revisit with that date as last_time.
 */
public final class ClientApi {

    static final int PAGE_SIZE = 10;
    static final int AFTER_SALE_DAYS = 30;
    static final int BIRTHDAY_DAYS = 7;

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern AMOUNT = Pattern.compile("(\\d+(?:\\.\\d+)?)元");

    private ClientApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_client/client_index", aged(ClientApi::clientIndex));
        backend.route("app_client/visit_list", aged(ClientApi::visitList));
        backend.route("app_client/check_visit", aged(ClientApi::checkVisit));
        backend.route("app_client/client_list", aged(ClientApi::clientList));
        backend.route("app_client/customer_search", aged(ClientApi::customerSearch));
        backend.route("app_client/marketing_list", aged(ClientApi::marketingList));
    }

    /** The endpoint, run after the seed's relative dates are dated ({@link #ageSeed}). */
    private static Endpoint aged(Endpoint endpoint) {
        return (params, files, state) -> {
            ageSeed(state);
            return endpoint.handle(params, files, state);
        };
    }

    // ---------------------------------------------------------------- endpoints

    /** [S] The three pending revisit counts (ints) of the stylist. */
    static Response clientIndex(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("hairstylist_client_nums", pending(state, hid, "1").size());
        data.put("clock_nums", pending(state, hid, "2").size());
        data.put("birthday_nums", pending(state, hid, "3").size());
        return Response.statusOk(data);
    }

    /** [S] One page of the pending (is_visit 0) or done (1) revisits of visit_type 1|2|3. */
    static Response visitList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String type = str(params.get("visit_type"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        if (!type.matches("[123]")) {
            return Response.statusFail("回访类型错误");
        }
        List<Map<String, Object>> items = "1".equals(str(params.get("is_visit"))) ? done(state, hid, type)
                : pending(state, hid, type);
        return Response.statusOk(State.page(items, pageOf(params), PAGE_SIZE));
    }

    /** [S] Marks a pending revisit as done; it leaves the pending list and its count. */
    static Response checkVisit(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String type = str(params.get("visit_type"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        if (!type.matches("[123]")) {
            return Response.statusFail("回访类型错误");
        }
        for (Map<String, Object> item : pending(state, hid, type)) {
            if (item.get("client_id").equals(str(params.get("client_id")))
                    && item.get("clock_id").equals(str(params.get("clock_id")))
                    && item.get("last_time").equals(str(params.get("last_time")))) {
                revisit(state, hid, type, item);
                return Response.status("1", "回访成功", null);
            }
        }
        return Response.statusFail("该客户已回访");
    }

    /**
     * [S] The stylist's clients who came to the shop, sorted by tab_type 1 last visit, 2 visit interval, 3 best
     * day's spend, 4 total spend, type asc|desc, a page of {@link #PAGE_SIZE}, with total_pages (an int, 0 when
     * there is none). Only the new shape (hid and tab_type, ClientInfoActivity); the legacy HttpHelper caller's
     * shape is not served.
     */
    static Response clientList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String tab = str(params.get("tab_type"));
        if (!tab.matches("[1234]")) {
            return Response.statusFail("参数错误").with("code", "0");
        }
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> items = new ArrayList<>();
        List<Comparable<?>> keys = new ArrayList<>();
        for (Map<String, Object> client : state.where("clients", "hid", hid)) {
            List<Map<String, Object>> records = records(state, client);
            if (records.isEmpty()) {
                continue;
            }
            LocalDate first = LocalDate.parse(str(records.get(0).get("date")));
            LocalDate last = LocalDate.parse(str(records.get(records.size() - 1).get("date")));
            long since = ChronoUnit.DAYS.between(last, today);
            long interval = Math.max(1, Math.round((double) ChronoUnit.DAYS.between(first, today) / records.size()));
            Map<LocalDate, Double> byDay = new LinkedHashMap<>();
            double total = 0;
            for (Map<String, Object> record : records) {
                double spend = spend(record);
                byDay.merge(LocalDate.parse(str(record.get("date"))), spend, Double::sum);
                total += spend;
            }
            double daily = byDay.values().stream().mapToDouble(Double::doubleValue).max().orElse(0);
            Map<String, Object> item = clientItem(client);
            item.put("time_distance", "1".equals(tab) ? (since <= 2 ? String.valueOf(since) : last.format(DAY))
                    : "2".equals(tab) ? String.valueOf(interval) : String.valueOf(since));
            item.put("daily_sales", money(daily));
            item.put("price", money(total));
            items.add(item);
            keys.add("1".equals(tab) ? (Comparable<?>) last : "2".equals(tab) ? (Comparable<?>) interval
                    : "3".equals(tab) ? (Comparable<?>) daily : (Comparable<?>) total);
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            order.add(i);
        }
        @SuppressWarnings({"unchecked", "rawtypes"})
        Comparator<Integer> byKey = (a, b) -> ((Comparable) keys.get(a)).compareTo(keys.get(b));
        Comparator<Integer> byId = Comparator.comparing(i -> str(items.get(i).get("client_id")));
        order.sort("asc".equals(str(params.get("type"))) ? byKey.thenComparing(byId) : byKey.reversed().thenComparing(byId));
        List<Map<String, Object>> sorted = new ArrayList<>();
        for (int i : order) {
            sorted.add(items.get(i));
        }
        int pages = (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        return Response.statusOk(State.page(sorted, pageOf(params), PAGE_SIZE)).with("total_pages", pages);
    }

    /** [S] The stylist's clients whose name or a mobile holds key_word, last visit first. */
    static Response customerSearch(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String key = str(params.get("key_word")).trim();
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        if (key.isEmpty()) {
            return Response.statusFail("请输入搜索的内容");
        }
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> found = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        for (Map<String, Object> client : state.where("clients", "hid", hid)) {
            boolean mobile = !state.filter("client_mobiles", m -> str(m.get("client_id")).equals(str(client.get("client_id")))
                    && str(m.get("mobile")).contains(key)).isEmpty();
            if (!str(client.get("name")).contains(key) && !mobile) {
                continue;
            }
            Map<String, Object> item = clientItem(client);
            List<Map<String, Object>> records = records(state, client);
            long since = records.isEmpty() ? Long.MAX_VALUE : ChronoUnit.DAYS.between(
                    LocalDate.parse(str(records.get(records.size() - 1).get("date"))), today);
            item.put("time_distance", records.isEmpty() ? "" : String.valueOf(since));
            found.add(item);
            keys.add(since);
        }
        return Response.statusOk(sortBy(found, keys));
    }

    /** [S] One page of the prospects of the stylist's bargain (type 1) or proposal (type 2) campaigns, newest first. */
    static Response marketingList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String type = str(params.get("type"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        if (!type.matches("[12]")) {
            return Response.statusFail("活动类型错误");
        }
        List<Map<String, Object>> rows = state.filter("marketing_clients",
                r -> hid.equals(str(r.get("hid"))) && type.equals(str(r.get("type"))));
        rows.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("time"))).reversed());
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> client = state.find("clients", "client_id", r.get("client_id"));
            if (client != null) {
                items.add(clientItem(client));
            }
        }
        return Response.statusOk(State.page(items, pageOf(params), PAGE_SIZE));
    }

    // ---------------------------------------------------------------- revisits

    /** The pending revisits of a type, as visit_list rows: after-sale last visit first, clocks oldest first, birthdays soonest first. */
    static List<Map<String, Object>> pending(State state, String hid, String type) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> out = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        if ("2".equals(type)) {
            for (Map<String, Object> clock : state.where("client_clocks", "hid", hid)) {
                Map<String, Object> client = state.find("clients", "client_id", clock.get("client_id"));
                LocalDate due = date(clock.get("visit_time"));
                if (client == null || due == null || due.isAfter(today)
                        || revisited(state, hid, type, "clock_id", str(clock.get("id")))) {
                    continue;
                }
                Map<String, Object> item = visitItem(state, client, str(clock.get("id")), due.format(DAY));
                item.put("time_distance", String.valueOf(ChronoUnit.DAYS.between(due, today)));
                item.put("memo", str(clock.get("memo")));
                out.add(item);
                keys.add(due.toEpochDay());
            }
        } else {
            for (Map<String, Object> client : state.where("clients", "hid", hid)) {
                LocalDate date;
                if ("1".equals(type)) {
                    List<Map<String, Object>> records = records(state, client);
                    if (records.isEmpty()) {
                        continue;
                    }
                    date = LocalDate.parse(str(records.get(records.size() - 1).get("date")));
                    if (ChronoUnit.DAYS.between(date, today) > AFTER_SALE_DAYS) {
                        continue;
                    }
                } else {
                    date = nextBirthday(client, today);
                    if (date == null || ChronoUnit.DAYS.between(today, date) > BIRTHDAY_DAYS) {
                        continue;
                    }
                }
                if (revisited(state, hid, type, "client_id", str(client.get("client_id")), date.format(DAY))) {
                    continue;
                }
                Map<String, Object> item = visitItem(state, client, "", date.format(DAY));
                item.put("time_distance", String.valueOf(Math.abs(ChronoUnit.DAYS.between(date, today))));
                out.add(item);
                keys.add("1".equals(type) ? -date.toEpochDay() : date.toEpochDay());
            }
        }
        return sortBy(out, keys);
    }

    /** Records the pending revisit {@code item} of a type as done, in the one table of revisits. */
    static void revisit(State state, String hid, String type, Map<String, Object> item) {
        state.add("client_revisits", row("hid", hid, "client_id", item.get("client_id"), "visit_type", type,
                "clock_id", item.get("clock_id"), "last_time", item.get("last_time"),
                "visit_time", LocalDateTime.now().format(MINUTE)));
    }

    /** The client's pending revisits of every type, each with its visit_type. */
    static List<Map<String, Object>> pendingOf(State state, String hid, String clientId) {
        ageSeed(state);
        List<Map<String, Object>> out = new ArrayList<>();
        for (String type : new String[] {"1", "2", "3"}) {
            for (Map<String, Object> item : pending(state, hid, type)) {
                if (clientId.equals(item.get("client_id"))) {
                    item.put("visit_type", type);
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** The revisits done of a type, last done first. */
    static List<Map<String, Object>> done(State state, String hid, String type) {
        LocalDate today = LocalDate.now();
        List<Map<String, Object>> visits = state.filter("client_revisits",
                r -> hid.equals(str(r.get("hid"))) && type.equals(str(r.get("visit_type"))));
        visits.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("visit_time"))).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> visit : visits) {
            Map<String, Object> client = state.find("clients", "client_id", visit.get("client_id"));
            if (client == null) {
                continue;
            }
            LocalDate last = LocalDate.parse(str(visit.get("last_time")));
            Map<String, Object> item = visitItem(state, client, str(visit.get("clock_id")), last.format(DAY));
            item.put("time_distance", String.valueOf(Math.abs(ChronoUnit.DAYS.between(last, today))));
            item.put("visit_time", str(visit.get("visit_time")));
            Map<String, Object> clock = "2".equals(type) ? state.find("client_clocks", "id", visit.get("clock_id")) : null;
            item.put("memo", clock == null ? "" : str(clock.get("memo")));
            out.add(item);
        }
        return out;
    }

    private static boolean revisited(State state, String hid, String type, String key, String value, String... lastTime) {
        for (Map<String, Object> r : state.where("client_revisits", key, value)) {
            if (hid.equals(str(r.get("hid"))) && type.equals(str(r.get("visit_type")))
                    && (lastTime.length == 0 || lastTime[0].equals(str(r.get("last_time"))))) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> visitItem(State state, Map<String, Object> client, String clockId, String lastTime) {
        String birthday = str(client.get("birthday"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("client_id", str(client.get("client_id")));
        item.put("clock_id", clockId);
        item.put("last_time", lastTime);
        item.put("mobile", mobile(state, client));
        item.put("name", str(client.get("name")));
        item.put("head_ico", headUrl(client));
        item.put("sex", str(client.get("sex")));
        item.put("time_distance", "");
        item.put("visit_time", "");
        item.put("memo", "");
        item.put("birthday", birthday.length() > 5 ? birthday.substring(0, 5) : birthday);
        item.put("constellation", inBrackets(birthday));
        item.put("animal", inBrackets(str(client.get("year"))));
        return item;
    }

    /** The next birthday from today on ("MM-dd" at the start of the client's birthday), or null. */
    private static LocalDate nextBirthday(Map<String, Object> client, LocalDate today) {
        String birthday = str(client.get("birthday"));
        if (!birthday.matches("\\d\\d-\\d\\d.*")) {
            return null;
        }
        int month = Integer.parseInt(birthday.substring(0, 2));
        int day = Integer.parseInt(birthday.substring(3, 5));
        for (int year = today.getYear(); year <= today.getYear() + 1; year++) {
            LocalDate date = month == 2 && day == 29 && !LocalDate.of(year, 1, 1).isLeapYear()
                    ? LocalDate.of(year, 3, 1) : LocalDate.of(year, month, day);
            if (!date.isBefore(today)) {
                return date;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** The client's visits to the shop (client_records rows), oldest first. */
    private static List<Map<String, Object>> records(State state, Map<String, Object> client) {
        List<Map<String, Object>> records = state.filter("client_records",
                r -> str(r.get("client_id")).equals(str(client.get("client_id"))) && date(r.get("date")) != null);
        records.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("date"))));
        return records;
    }

    /** What a visit cost: the sum of the amounts in 元 of its projects ("烫发 398元"). */
    private static double spend(Map<String, Object> record) {
        double sum = 0;
        Object projects = record.get("project_list");
        if (projects instanceof List) {
            for (Object project : (List<?>) projects) {
                Matcher m = AMOUNT.matcher(str(project));
                while (m.find()) {
                    sum += Double.parseDouble(m.group(1));
                }
            }
        }
        return sum;
    }

    /** The client's default mobile (else the first one, else ""). */
    private static String mobile(State state, Map<String, Object> client) {
        List<Map<String, Object>> mobiles = state.where("client_mobiles", "client_id", str(client.get("client_id")));
        for (Map<String, Object> m : mobiles) {
            if ("1".equals(str(m.get("is_default")))) {
                return str(m.get("mobile"));
            }
        }
        return mobiles.isEmpty() ? "" : str(mobiles.get(0).get("mobile"));
    }

    /** client_id, name, head_ico, sex, level of a client. */
    private static Map<String, Object> clientItem(Map<String, Object> client) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("client_id", str(client.get("client_id")));
        item.put("name", str(client.get("name")));
        item.put("head_ico", headUrl(client));
        item.put("sex", str(client.get("sex")));
        item.put("level", str(client.get("level")));
        return item;
    }

    /** An absolute URL of the client's avatar ("" if none), the one form in which every answer gives it. */
    static String headUrl(Map<String, Object> client) {
        String head = str(client.get("head_ico"));
        return head.isEmpty() || head.startsWith("http") ? head
                : StandInBackend.BASE_URL + (head.startsWith("/") ? "" : "/") + head;
    }

    /** "双鱼座" of "03-15(双鱼座)". */
    private static String inBrackets(String value) {
        int open = value.indexOf('(');
        int close = value.lastIndexOf(')');
        return open >= 0 && close > open ? value.substring(open + 1, close) : "";
    }

    private static LocalDate date(Object value) {
        try {
            return LocalDate.parse(str(value));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }

    private static int pageOf(Map<String, String> params) {
        try {
            return Math.max(1, Integer.parseInt(str(params.get("page")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The rows in the order of their keys, then of client_id. */
    private static List<Map<String, Object>> sortBy(List<Map<String, Object>> rows, List<Long> keys) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparing((Integer i) -> keys.get(i)).thenComparing(i -> str(rows.get(i).get("client_id"))));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i : order) {
            out.add(rows.get(i));
        }
        return out;
    }

    /**
     * Turns the relative dates of seed-area9.json into dates of today's calendar, once (the relative keys go):
     * days_ago on client_records (date), client_clocks (visit_time, and set_date days before it),
     * marketing_clients (time); last_days_ago and visit_days_ago on client_revisits; birthday_in (days from today)
     * on clients (birthday "MM-dd(星座)") and add_days_ago on clients (add_time, the day an off-line client came).
     */
    static void ageSeed(State state) {
        LocalDate today = LocalDate.now();
        synchronized (state.lock()) {
            age(state, "client_records", "days_ago", "date", today, false);
            age(state, "clients", "add_days_ago", "add_time", today, false);
            for (Map<String, Object> clock : state.table("client_clocks")) {
                Object days = clock.remove("days_ago");
                if (days != null) {
                    LocalDate due = today.minusDays(Long.parseLong(str(days)));
                    clock.put("visit_time", due.format(DAY));
                    clock.put("set_date", due.minusDays(Long.parseLong(str(clock.get("days")))).format(DAY));
                }
            }
            age(state, "marketing_clients", "days_ago", "time", today, true);
            age(state, "client_revisits", "last_days_ago", "last_time", today, false);
            age(state, "client_revisits", "visit_days_ago", "visit_time", today, true);
            for (Map<String, Object> client : state.table("clients")) {
                Object in = client.remove("birthday_in");
                if (in != null) {
                    LocalDate birthday = today.plusDays(Long.parseLong(str(in)));
                    client.put("birthday", birthday.format(DateTimeFormatter.ofPattern("MM-dd"))
                            + "(" + constellation(birthday.getMonthValue(), birthday.getDayOfMonth()) + ")");
                }
            }
        }
    }

    private static void age(State state, String table, String from, String to, LocalDate today, boolean withTime) {
        for (Map<String, Object> row : state.table(table)) {
            Object days = row.remove(from);
            if (days != null) {
                LocalDate date = today.minusDays(Long.parseLong(str(days)));
                row.put(to, withTime ? date.atTime(10, 0).format(MINUTE) : date.format(DAY));
            }
        }
    }

    private static String constellation(int month, int day) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
                "天蝎座", "射手座", "摩羯座"};
        int[] starts = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        return day < starts[month - 1] ? names[month - 1] : names[month];
    }
}
