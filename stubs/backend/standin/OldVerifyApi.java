// Stand-in of the app's backend: the older coupon verification of Dianping/Meituan and Nuomi through HttpHelper
// (app_dianping, app_nuomi; reference/api.md §5.2), on the coupons of app_check (CheckApi's check_coupons).
package standin;

import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_dianping/get_service_info, app_dianping/get_stock, app_nuomi/get_service_info, app_nuomi/get_stock.
 *
 * <p>Tables: {@code check_coupons} (platform "1" Meituan/Dianping, "2" Nuomi; one ticket of {@code verify_count}
 * is verified per get_stock; a masked {@code mobile} has {@code is_number} "0") and {@code stock_checks} (the
 * verification: the day's history of app_check and the record of app_stock/stock_check_info).
 */
public final class OldVerifyApi {

    private OldVerifyApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_dianping/get_service_info", (p, f, s) -> serviceInfo(p, s, "1"));
        backend.route("app_dianping/get_stock", (p, f, s) -> stock(p, s, "1"));
        backend.route("app_nuomi/get_service_info", (p, f, s) -> serviceInfo(p, s, "2"));
        backend.route("app_nuomi/get_stock", (p, f, s) -> stock(p, s, "2"));
    }

    /** [C] The coupon with tickets left: data{mobile (masked as the platform gives it), type, name, price}. */
    static Response serviceInfo(Map<String, String> params, State state, String platform) {
        Map<String, Object> coupon = coupon(params, state, platform);
        if (coupon == null) {
            return Response.codeFail("消费券序列号有误");
        }
        return Response.code("1", "查询成功", row("mobile", str(coupon.get("mobile")),
                "type", platform.equals("1") ? "美团点评" : "糯米", "name", str(coupon.get("name")),
                "price", str(coupon.get("price"))));
    }

    /** [C]+[S] Verifies one ticket for the customer's mobile (it must fit a masked one); recorded in stock_checks. */
    static Response stock(Map<String, String> params, State state, String platform) {
        Map<String, Object> coupon = coupon(params, state, platform);
        if (coupon == null) {
            return Response.codeFail("消费券序列号有误或已验证").with("status", "0");
        }
        String couponMobile = str(coupon.get("mobile"));
        String mobile = str(params.get("intact_mobile")).trim();
        if (!"1".equals(str(coupon.get("is_number"))) && !fits(mobile, couponMobile)) {
            return Response.codeFail("手机号与券不符").with("status", "0");
        }
        if (mobile.isEmpty()) {
            mobile = couponMobile;
        }
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        coupon.put("verify_count", String.valueOf(Integer.parseInt(str(coupon.get("verify_count"))) - 1));
        CheckApi.record(state, stylist, "", str(coupon.get("shop_name")), str(coupon.get("sales_code")),
                platform.equals("1") ? "2" : "3", str(coupon.get("name")), str(coupon.get("price")), mobile);
        return Response.code("1", "验证成功", null).with("status", "1");
    }

    /** The coupon of sales_code on the platform in the shop of the stylist hid, with a ticket left, or null. */
    private static Map<String, Object> coupon(Map<String, String> params, State state, String platform) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        String code = str(params.get("sales_code")).replace(" ", "");
        if (stylist == null || code.isEmpty()) {
            return null;
        }
        for (Map<String, Object> coupon : state.where("check_coupons", "sales_code", code)) {
            if (platform.equals(str(coupon.get("platform"))) && str(stylist.get("shop_id")).equals(str(coupon.get("shop_id")))
                    && str(coupon.get("verify_count")).matches("[1-9]\\d*")) {
                return coupon;
            }
        }
        return null;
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
}
