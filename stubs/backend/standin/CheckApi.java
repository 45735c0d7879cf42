// Stand-in of the app's backend: coupon verification of Meituan/Dianping, Nuomi and the WeChat mall, the
// regular customer's spending and the verification history (app_check, reference/api.md §5.1).
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_check/get_service_info, check_code, sales_list, stock_check_list.
 *
 * <p>Tables: {@code check_coupons} (a shop's coupons per platform "0" WeChat mall, "1" Meituan/Dianping,
 * "2" Nuomi, with the tickets left in {@code verify_count}; a masked {@code mobile} has {@code is_number} "0"),
 * {@code check_customers} (a brand's customers by mobile) and {@code stock_checks} (one row per verification:
 * the history of a stylist's day and a customer's spending; {@code platform} in the history's codes "5" WeChat
 * mall, "2" Dianping, "3" Nuomi, "4" Koubei).
 */
public final class CheckApi {

    private CheckApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_check/get_service_info", CheckApi::serviceInfo);
        backend.route("app_check/check_code", CheckApi::checkCode);
        backend.route("app_check/sales_list", CheckApi::salesList);
        backend.route("app_check/stock_check_list", CheckApi::stockCheckList);
    }

    /** [code] The coupon of {@code sales_code} on {@code platform} in the stylist's shop, if it has tickets left. */
    static Response serviceInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null) {
            return Response.codeFail("用户不存在");
        }
        Map<String, Object> coupon = coupon(params, stylist, state);
        if (coupon == null) {
            return Response.codeFail("券号不存在");
        }
        if (tickets(coupon) < 1) {
            return Response.codeFail("该券已验证");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("name", str(coupon.get("name")));
        data.put("hair_name", str(stylist.get("name")));
        data.put("price", str(coupon.get("price")));
        data.put("mobile", str(coupon.get("mobile")));
        data.put("type", label(str(coupon.get("platform"))));
        data.put("shop_name", str(coupon.get("shop_name")));
        data.put("verifyCount", str(coupon.get("verify_count")));
        data.put("is_number", str(coupon.get("is_number")));
        return Response.code("1", "查询成功", data);
    }

    /**
     * [code] Verifies {@code verifyCount} tickets of the coupon for the customer of the full mobile (the typed
     * {@code incomplete_mobile} where the coupon's is masked): records the verification, answers the customer's
     * visit count in the brand ({@code num}, "1" = new customer) and the store ({@code alert1}).
     */
    static Response checkCode(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null) {
            return Response.codeFail("用户不存在");
        }
        Map<String, Object> coupon = coupon(params, stylist, state);
        if (coupon == null) {
            return Response.codeFail("券号不存在");
        }
        int left = tickets(coupon);
        if (left < 1) {
            return Response.codeFail("该券已验证");
        }
        int count;
        try {
            count = Integer.parseInt(str(params.get("verifyCount")).trim());
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1 || count > left) {
            return Response.codeFail("可验证张数不足");
        }
        String couponMobile = str(coupon.get("mobile"));
        String mobile = couponMobile;
        if (!"1".equals(str(coupon.get("is_number")))) {
            mobile = str(params.get("incomplete_mobile")).trim();
            if (mobile.isEmpty()) {
                return Response.codeFail("请输入顾客手机号");
            }
            if (!fits(mobile, couponMobile)) {
                return Response.codeFail("手机号与券不符");
            }
        }
        String manageId = str(stylist.get("manage_id"));
        Map<String, Object> customer = null;
        for (Map<String, Object> c : state.where("check_customers", "mobile", mobile)) {
            if (manageId.equals(str(c.get("manage_id")))) {
                customer = c;
            }
        }
        if (customer == null) {
            customer = state.add("check_customers", row("user_id", nextUserId(state), "mobile", mobile, "manage_id", manageId));
        }
        String userId = str(customer.get("user_id"));

        coupon.put("verify_count", String.valueOf(left - count));
        String name = str(coupon.get("name"));
        record(state, stylist, userId, str(coupon.get("shop_name")), str(coupon.get("sales_code")),
                historyPlatform(str(coupon.get("platform"))), count > 1 ? name + "×" + count : name,
                new BigDecimal(str(coupon.get("price"))).multiply(BigDecimal.valueOf(count)).stripTrailingZeros().toPlainString(),
                mobile);

        int visits = 0;
        for (Map<String, Object> record : state.where("stock_checks", "user_id", userId)) {
            if (manageId.equals(str(record.get("manage_id")))) {
                visits++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("user_id", userId);
        data.put("manage_id", manageId);
        return Response.code("1", "验券成功", data)
                .with("num", String.valueOf(visits))
                .with("alert1", str(coupon.get("shop_name")));
    }

    /** [S] The customer's verifications in the brand {@code manage_id} (the stylist's brand), newest first. */
    static Response salesList(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        String manageId = str(params.get("manage_id"));
        if (stylist == null || !manageId.equals(str(stylist.get("manage_id")))) {
            return Response.statusFail("无权查看");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> record : newestFirst(state.where("stock_checks", "user_id", str(params.get("user_id"))))) {
            if (manageId.equals(str(record.get("manage_id")))) {
                data.add(row("project_info", str(record.get("project")), "shop_name", str(record.get("shop_name")),
                        "sales_time", str(record.get("sales_time"))));
            }
        }
        if (data.isEmpty()) {
            return Response.statusFail("暂无消费记录");
        }
        return Response.statusOk(data);
    }

    /** [code+status] The stylist's verifications of {@code date} (yyyyMMdd), newest first; code "0" when none. */
    static Response stockCheckList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String date = str(params.get("date")).replace("-", "");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> record : newestFirst(state.where("stock_checks", "hid", hid))) {
            if (str(record.get("sales_time")).startsWith(day(date))) {
                data.add(row("project", str(record.get("project")), "goods_price", str(record.get("goods_price")),
                        "mobile", str(record.get("mobile")), "sales_time", str(record.get("sales_time")),
                        "platform", str(record.get("platform")), "hair_name", str(record.get("hair_name"))));
            }
        }
        String ok = data.isEmpty() ? "0" : "1";
        return Response.code(ok, ok.equals("1") ? "成功" : "暂无验券记录", data)
                .with("status", ok).with("start_date", date).with("hid", hid);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Adds a verification of the stylist to stock_checks, in the one shape that every verification writes and
     * every reader reads (the day's history, the verification record, a customer's spending).
     */
    static Map<String, Object> record(State state, Map<String, Object> stylist, String userId, String shopName,
            String salesCode, String platform, String project, String price, String mobile) {
        return state.add("stock_checks", row("hid", str(stylist.get("id")), "hair_name", str(stylist.get("name")),
                "manage_id", str(stylist.get("manage_id")), "shop_name", shopName, "user_id", userId,
                "sales_code", salesCode, "platform", platform, "project", project, "goods_price", price,
                "mobile", mobile, "sales_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    /** The coupon of sales_code and platform in the stylist's shop, or null. */
    private static Map<String, Object> coupon(Map<String, String> params, Map<String, Object> stylist, State state) {
        String code = str(params.get("sales_code")).replace(" ", "");
        String platform = str(params.get("platform"));
        for (Map<String, Object> coupon : state.where("check_coupons", "sales_code", code)) {
            if (platform.equals(str(coupon.get("platform"))) && str(stylist.get("shop_id")).equals(str(coupon.get("shop_id")))) {
                return coupon;
            }
        }
        return null;
    }

    private static int tickets(Map<String, Object> coupon) {
        try {
            return Integer.parseInt(str(coupon.get("verify_count")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the typed 11-digit mobile fits the coupon's masked one (e.g. 139****0013). */
    private static boolean fits(String mobile, String masked) {
        if (!mobile.matches("\\d{11}") || masked.length() != 11) {
            return false;
        }
        for (int i = 0; i < 11; i++) {
            if (masked.charAt(i) != '*' && masked.charAt(i) != mobile.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static String nextUserId(State state) {
        long max = 5000;
        for (Map<String, Object> c : state.rows("check_customers")) {
            try {
                max = Math.max(max, Long.parseLong(str(c.get("user_id"))));
            } catch (NumberFormatException ignored) {
                // not numeric
            }
        }
        return String.valueOf(max + 1);
    }

    /** The coupon platform's label (get_service_info's type). */
    private static String label(String platform) {
        return platform.equals("0") ? "微商城" : platform.equals("1") ? "美团点评" : platform.equals("2") ? "糯米" : "";
    }

    /** The history's platform code of a coupon platform: "0" → "5", "1" → "2", "2" → "3". */
    private static String historyPlatform(String platform) {
        return platform.equals("0") ? "5" : platform.equals("1") ? "2" : platform.equals("2") ? "3" : platform;
    }

    /** yyyyMMdd → "yyyy-MM-dd" (the start of sales_time); anything else matches no day. */
    private static String day(String date) {
        return date.matches("\\d{8}") ? date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6) : "-";
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> str(b.get("sales_time")).compareTo(str(a.get("sales_time"))));
        return sorted;
    }
}
