// Stand-in of the app's backend: the older score screens (commission, performance, promotions, capability PK)
// and the feature-trial page (reference/api.md §4, §7; HttpHelper [C] envelopes).
package standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static standin.State.row;
import static standin.State.str;

/**
 * app_achievement/{index_data, fenyong_census_month, fenyong_list, promotion, achievementInfo},
 * app_capacity_pk/capacity, app_experience/experience.
 *
 * <p>Tables: commissions (a stylist's served orders: hid, nick_name of the customer, project, price, fenyong = the
 * stylist's share, date "yyyy-MM-dd HH:mm:ss"), achievement_members (members a stylist brought in: hid, nick_name,
 * reg_time), promotions (id, name, intro, start_time, end_time "yyyy-MM-dd HH:mm:ss", link), home_slides (image,
 * type, url). Months and ranks are computed from these rows; the calls without hid name the stylist by user_id.
 */
public final class ScoreApi {

    private static final DateTimeFormatter MONTH_TITLE = DateTimeFormatter.ofPattern("yyyy年MM月");
    private static final DateTimeFormatter DOT_DAY = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    /** Months on one page of the performance pager. */
    private static final int MONTHS_PER_PAGE = 3;

    private ScoreApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_achievement/index_data", ScoreApi::indexData);
        backend.route("app_achievement/fenyong_census_month", ScoreApi::monthCensus);
        backend.route("app_achievement/fenyong_list", ScoreApi::commissionList);
        backend.route("app_achievement/promotion", ScoreApi::promotions);
        backend.route("app_achievement/achievementInfo", ScoreApi::achievementInfo);
        backend.route("app_capacity_pk/capacity", ScoreApi::capacity);
        backend.route("app_experience/experience", ScoreApi::experience);
    }

    /** [C] data{slide:[{image, type, url}]}: the home page banner. */
    static Response indexData(Map<String, String> params, Map<String, Upload> files, State state) {
        List<Map<String, Object>> slide = new ArrayList<>();
        for (Map<String, Object> s : state.rows("home_slides")) {
            slide.add(row("image", str(s.get("image")), "type", str(s.get("type")), "url", str(s.get("url"))));
        }
        return Response.codeOk(row("slide", slide));
    }

    /** [C] The month's commission (sum and share by order price) and projects (count and share), with the ranks. */
    static Response monthCensus(Map<String, String> params, Map<String, Upload> files, State state) {
        String month = str(params.get("month"));
        String hid = str(params.get("user_id"));
        List<Map<String, Object>> mine = inMonth(state, hid, month);
        BigDecimal fenyong = sum(mine, "fenyong");
        return Response.codeOk(row("fenyong", plain(fenyong), "f_rank", String.valueOf(rank(state, month, hid, r -> sum(r, "fenyong"))),
                "fenyong_list", shares(mine, "price"), "service", String.valueOf(mine.size()),
                "s_rank", String.valueOf(rank(state, month, hid, r -> BigDecimal.valueOf(r.size()))),
                "service_list", shares(mine, "project")));
    }

    /** [C] The stylist's commission records, newest first, paged by page_siae; today's and all-time totals. */
    static Response commissionList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("user_id"));
        int size = Math.max(1, Integer.parseInt(str(params.getOrDefault("page_siae", "20"))));
        int page = Math.max(1, Integer.parseInt(str(params.getOrDefault("page", "1"))));
        List<Map<String, Object>> mine = state.where("commissions", "hid", hid);
        mine.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("date"))).reversed());
        String today = LocalDate.now().toString();
        List<Map<String, Object>> ofToday = new ArrayList<>();
        for (Map<String, Object> r : mine) {
            if (str(r.get("date")).startsWith(today)) {
                ofToday.add(r);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : State.page(mine, page, size)) {
            list.add(row("fenyong", str(r.get("fenyong")), "nick_name", str(r.get("nick_name")), "price", str(r.get("price")),
                    "date", str(r.get("date"))));
        }
        String[] day = split(sum(ofToday, "fenyong"));
        String[] total = split(sum(mine, "fenyong"));
        Map<String, Object> data = row("pagetotal", String.valueOf(State.pages(mine.size(), size)),
                "nowDayFenyong_left", day[0], "nowDayFenyong_right", day[1],
                "fenyong_total_left", total[0], "fenyong_total_right", total[1], "fenyong_list", list);
        return Response.code("1", list.isEmpty() ? "暂时就这么多哦" : "成功", data);
    }

    /** [C] Every promotion (the app groups them into upcoming, running and ended). */
    static Response promotions(Map<String, String> params, Map<String, Upload> files, State state) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> p : state.rows("promotions")) {
            data.add(row("id", str(p.get("id")), "name", p.get("name"), "intro", p.get("intro"), "start_time", p.get("start_time"),
                    "end_time", p.get("end_time"), "link", p.get("link")));
        }
        return Response.codeOk(data);
    }

    /**
     * [C] The stylist's performance month by month, newest first, {@link #MONTHS_PER_PAGE} months a page, from this
     * month back to the first month with a record; hair, time and times are parallel (one pager page per index).
     */
    static Response achievementInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.codeFail("登陆验证失败");
        }
        YearMonth first = YearMonth.now();
        for (Map<String, Object> r : state.where("commissions", "hid", hid)) {
            first = min(first, YearMonth.parse(str(r.get("date")).substring(0, 7)));
        }
        for (Map<String, Object> m : state.where("achievement_members", "hid", hid)) {
            first = min(first, YearMonth.parse(str(m.get("reg_time")).substring(0, 7)));
        }
        List<YearMonth> months = new ArrayList<>();
        for (YearMonth m = YearMonth.now(); !m.isBefore(first); m = m.minusMonths(1)) {
            months.add(m);
        }
        int page = Math.max(1, Integer.parseInt(str(params.getOrDefault("page", "1"))));
        List<Map<String, Object>> hair = new ArrayList<>();
        List<Map<String, Object>> time = new ArrayList<>();
        List<Map<String, Object>> times = new ArrayList<>();
        for (YearMonth month : State.page(months, page, MONTHS_PER_PAGE)) {
            List<Map<String, Object>> served = inMonth(state, hid, month.toString());
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> m : state.where("achievement_members", "hid", hid)) {
                if (str(m.get("reg_time")).startsWith(month.toString())) {
                    members.add(row("nick_name", str(m.get("nick_name")), "reg_time", str(m.get("reg_time"))));
                }
            }
            List<Map<String, Object>> services = new ArrayList<>();
            Set<String> customers = new HashSet<>();
            for (Map<String, Object> r : served) {
                customers.add(str(r.get("nick_name")));
                services.add(row("nick_name", str(r.get("nick_name")), "project_name", str(r.get("project")),
                        "achievement", str(r.get("price")), "reg_time", str(r.get("date"))));
            }
            hair.add(row("new_members", String.valueOf(members.size()), "achievement", plain(sum(served, "price")),
                    "customer", String.valueOf(customers.size()), "project", String.valueOf(served.size()),
                    "member_info", members, "service_info", services));
            time.add(row("time", month.format(MONTH_TITLE)));
            times.add(row("times", month.atDay(1).toString()));
        }
        return Response.codeOk(row("hair", hair, "time", time, "times", times))
                .with("pages", String.valueOf(State.pages(months.size(), MONTHS_PER_PAGE)));
    }

    /** [C] This month's new members, performance and services, each with the share of other stylists beaten. */
    static Response capacity(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String month = YearMonth.now().toString();
        List<Map<String, Object>> served = inMonth(state, hid, month);
        Set<String> customers = new HashSet<>();
        for (Map<String, Object> r : served) {
            customers.add(str(r.get("nick_name")));
        }
        BigDecimal achievement = sum(served, "price");
        int custcnBeaten = beaten(state, month, hid, "achievement_members");
        int achievementBeaten = beaten(state, month, hid, null);
        int countBeaten = beaten(state, month, hid, "commissions");
        LocalDate today = LocalDate.now();
        return Response.codeOk(row("time_bucket", today.withDayOfMonth(1).format(DOT_DAY) + "-" + today.format(DOT_DAY),
                "custcn", String.valueOf(membersInMonth(state, hid, month)), "custcn_percent", String.valueOf(custcnBeaten),
                "custcn_type", level(custcnBeaten), "custcn_content", words(custcnBeaten),
                "achievement", plain(achievement), "achievement_percent", String.valueOf(achievementBeaten),
                "achievement_type", level(achievementBeaten), "achievement_content", words(achievementBeaten),
                "count", String.valueOf(served.size()), "count_percent", String.valueOf(countBeaten),
                "customer_per", customers.isEmpty() ? "0" : plain(achievement.divide(BigDecimal.valueOf(customers.size()), 0, RoundingMode.HALF_UP)),
                "count_type", level(countBeaten), "count_content", words(countBeaten)));
    }

    /** [R] data = the feature-trial page's URL (loaded in a WebView). */
    static Response experience(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> page = state.find("help_pages", "type", "experience");
        return Response.statusOk(page == null ? "" : StandInBackend.BASE_URL + str(page.get("path")));
    }

    // ---------------------------------------------------------------- helpers

    private static List<Map<String, Object>> inMonth(State state, String hid, String month) {
        return state.filter("commissions", r -> hid.equals(str(r.get("hid"))) && !month.isEmpty() && str(r.get("date")).startsWith(month));
    }

    private static int membersInMonth(State state, String hid, String month) {
        return state.filter("achievement_members", m -> hid.equals(str(m.get("hid"))) && str(m.get("reg_time")).startsWith(month)).size();
    }

    /** 1 + the number of stylists whose value of the month is higher. */
    private static int rank(State state, String month, String hid, Function<List<Map<String, Object>>, BigDecimal> value) {
        BigDecimal mine = value.apply(inMonth(state, hid, month));
        int rank = 1;
        for (Map<String, Object> s : state.rows("stylists")) {
            String other = str(s.get("id"));
            if (!other.equals(hid) && value.apply(inMonth(state, other, month)).compareTo(mine) > 0) {
                rank++;
            }
        }
        return rank;
    }

    /** The share (whole percent) of other stylists with a lower value: new members, services, or (null) performance. */
    private static int beaten(State state, String month, String hid, String table) {
        List<Map<String, Object>> stylists = state.rows("stylists");
        if (stylists.size() < 2) {
            return 100;
        }
        BigDecimal mine = value(state, month, hid, table);
        int lower = 0;
        for (Map<String, Object> s : stylists) {
            String other = str(s.get("id"));
            if (!other.equals(hid) && value(state, month, other, table).compareTo(mine) < 0) {
                lower++;
            }
        }
        return lower * 100 / (stylists.size() - 1);
    }

    private static BigDecimal value(State state, String month, String hid, String table) {
        if ("achievement_members".equals(table)) {
            return BigDecimal.valueOf(membersInMonth(state, hid, month));
        }
        List<Map<String, Object>> served = inMonth(state, hid, month);
        return table == null ? sum(served, "price") : BigDecimal.valueOf(served.size());
    }

    private static String level(int beaten) {
        return beaten < 50 ? "1" : beaten < 80 ? "2" : "3";
    }

    private static String words(int beaten) {
        return beaten < 50 ? "还需加油哦" : beaten < 80 ? "看好你哦" : "继续保持";
    }

    /** [{price: the group's key, ratio: its share of the rows in percent}] grouped by {@code key}. */
    private static List<Map<String, Object>> shares(List<Map<String, Object>> rows, String key) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> r : rows) {
            counts.merge(str(r.get(key)), 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.add(row("price", e.getKey(), "ratio", plain(BigDecimal.valueOf(e.getValue() * 100L)
                    .divide(BigDecimal.valueOf(rows.size()), 1, RoundingMode.HALF_UP))));
        }
        return out;
    }

    private static BigDecimal sum(List<Map<String, Object>> rows, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> r : rows) {
            total = total.add(new BigDecimal(str(r.get(key)).isEmpty() ? "0" : str(r.get(key))));
        }
        return total;
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** An amount as its whole part and its cents ("128", ".50"). */
    private static String[] split(BigDecimal amount) {
        String two = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        int dot = two.indexOf('.');
        return new String[] {two.substring(0, dot), two.substring(dot)};
    }

    private static YearMonth min(YearMonth a, YearMonth b) {
        return a.isBefore(b) ? a : b;
    }
}
