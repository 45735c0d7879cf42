// Stand-in of the app's backend: the flash sales (限时秒杀) of the older marketing screens
// (reference/api.md §11; HttpHelper [C] envelopes).
package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_marketing/{service_list, add_marketing, marketing, del_marketing, service_history}.
 *
 * <p>Tables: marketing_combos (a stylist's packages that can go on sale: hid, goods_id, pool_id, name, price),
 * marketing (flash sales: active_id, hid, goods_id, pool_id, name, cut_price, cut_num, sales_num, start_time,
 * end_time, status "on" | "deleted" | "over"). A stylist has at most one sale on; a deleted or finished one
 * is history.
 */
public final class MarketingApi {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private MarketingApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_marketing/service_list", MarketingApi::combos);
        backend.route("app_marketing/add_marketing", MarketingApi::add);
        backend.route("app_marketing/marketing", MarketingApi::current);
        backend.route("app_marketing/del_marketing", MarketingApi::delete);
        backend.route("app_marketing/service_history", MarketingApi::history);
    }

    /** [C] data = the stylist's packages that can go on sale. */
    static Response combos(Map<String, String> params, Map<String, Upload> files, State state) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> c : state.where("marketing_combos", "hid", str(params.get("hid")))) {
            data.add(row("name", str(c.get("name")), "pool_id", str(c.get("pool_id")), "goods_id", str(c.get("goods_id")),
                    "price", str(c.get("price"))));
        }
        return Response.codeOk(data);
    }

    /** [C] Puts one of the stylist's packages on sale: price, count and start "yyyy-MM-dd HH:mm". */
    static Response add(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> combo = null;
        for (Map<String, Object> c : state.where("marketing_combos", "hid", hid)) {
            if (str(c.get("goods_id")).equals(str(params.get("goods_id"))) && str(c.get("pool_id")).equals(str(params.get("pool_id")))) {
                combo = c;
            }
        }
        if (combo == null) {
            return Response.codeFail("秒杀套餐不存在");
        }
        String price = str(params.get("cut_price")).trim();
        if (!price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) <= 0) {
            return Response.codeFail("秒杀价格有误");
        }
        String count = str(params.get("cut_num")).trim();
        if (!count.matches("\\d{1,6}") || Integer.parseInt(count) <= 0) {
            return Response.codeFail("秒杀数量有误");
        }
        String start = str(params.get("start_time")).trim();
        try {
            LocalDateTime.parse(start, MINUTE);
        } catch (DateTimeParseException e) {
            return Response.codeFail("秒杀时间有误");
        }
        if (onSale(state, hid) != null) {
            return Response.codeFail("已有进行中的秒杀活动");
        }
        String id = state.nextId("marketing");
        state.add("marketing", row("id", id, "active_id", id, "hid", hid, "goods_id", str(combo.get("goods_id")),
                "pool_id", str(combo.get("pool_id")), "name", str(combo.get("name")), "cut_price", price, "cut_num", count,
                "sales_num", "0", "start_time", start, "end_time", "", "status", "on"));
        return Response.code("1", "创建成功", null);
    }

    /** [C] The stylist's sale that is on (code 0 when there is none). */
    static Response current(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> sale = onSale(state, str(params.get("hid")));
        if (sale == null) {
            return Response.codeFail("暂无秒杀活动");
        }
        boolean started = !LocalDateTime.parse(str(sale.get("start_time")), MINUTE).isAfter(LocalDateTime.now());
        String activeId = str(sale.get("active_id"));
        String link = "/h5/marketing/" + activeId + ".html";
        state.putFile(link, "text/html; charset=utf-8", ("<html><body><h1>" + str(sale.get("name")) + "</h1><p>秒杀价 "
                + str(sale.get("cut_price")) + " 元</p></body></html>").getBytes(StandardCharsets.UTF_8));
        Map<String, Object> data = row("active_id", activeId, "current_name", str(sale.get("name")),
                "current_cut_price", str(sale.get("cut_price")), "current_cut_num", str(sale.get("cut_num")),
                "current_start_time", str(sale.get("start_time")),
                // "0": waiting for its start time; else on, limited by its count
                "current_type", started ? "1" : "0", "current_tag", started ? "结束" : "未开始",
                "current_num", str(sale.get("sales_num")), "current_radio", String.valueOf(radio(sale)),
                "current_link", StandInBackend.BASE_URL + link, "current_title", str(sale.get("name")),
                "current_content", "限时秒杀 " + str(sale.get("cut_price")) + " 元", "current_icon", "");
        return Response.codeOk(data);
    }

    /** [C] Takes a sale off (it moves to the history). */
    static Response delete(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> sale = state.find("marketing", "active_id", str(params.get("active_id")));
        if (sale == null || !"on".equals(str(sale.get("status")))) {
            return Response.codeFail("秒杀活动不存在");
        }
        sale.put("status", "deleted");
        sale.put("end_time", LocalDateTime.now().format(MINUTE));
        return Response.code("1", "已删除", null);
    }

    /** [C] data = the stylist's past sales (deleted or over), the last ended first. */
    static Response history(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        List<Map<String, Object>> past = state.filter("marketing", s -> hid.equals(str(s.get("hid"))) && !"on".equals(str(s.get("status"))));
        past.sort(Comparator.comparing((Map<String, Object> s) -> str(s.get("end_time"))).reversed());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> s : past) {
            boolean soldOut = Integer.parseInt(str(s.get("sales_num"))) >= Integer.parseInt(str(s.get("cut_num")));
            data.add(row("name", str(s.get("name")), "cut_price", str(s.get("cut_price")), "cut_num", str(s.get("cut_num")),
                    "start_time", str(s.get("start_time")), "end_time", str(s.get("end_time")), "type", soldOut ? "1" : "0",
                    "sales_num", str(s.get("sales_num")), "tag", "deleted".equals(str(s.get("status"))) ? "已删除" : "已结束",
                    "radio", String.valueOf(radio(s))));
        }
        return Response.codeOk(data);
    }

    private static Map<String, Object> onSale(State state, String hid) {
        List<Map<String, Object>> on = state.filter("marketing", s -> hid.equals(str(s.get("hid"))) && "on".equals(str(s.get("status"))));
        return on.isEmpty() ? null : on.get(0);
    }

    /** The share sold, in whole percent. */
    private static int radio(Map<String, Object> sale) {
        int count = Integer.parseInt(str(sale.get("cut_num")));
        return count <= 0 ? 0 : Math.min(100, Integer.parseInt(str(sale.get("sales_num"))) * 100 / count);
    }
}
