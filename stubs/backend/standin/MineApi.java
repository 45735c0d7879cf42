// Stand-in of the app's backend: the mine tab, the classroom centre, WeChat bind, settings and the stylist's
// own profile (reference/api.md §12).
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_edu/index, app_edu/get_credits, app_login/bind_mobile, app_user/{about_us, extend, modify_password,
 * send_opinion, update_info, hairstylist_detail, opus_list, opus_del, my_circle_list},
 * app_deliveryinfo/{nick_edit, mobile_edit, signature_update, label_update, worker_select, work_update, qrcode}.
 *
 * <p>Tables: edu_banners, edu_lessons (video_list), edu_free (link_free), edu_credits (one row per stylist and
 * day signed in, with the points given), opinions (feedback), opus (a stylist's works), circles (posts);
 * the profile is the stylist's row of "stylists".
 */
public final class MineApi {

    /** Points given for a day's sign-in. */
    static final int CREDITS = 5;

    private MineApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_edu/index", MineApi::eduIndex);
        backend.route("app_edu/get_credits", MineApi::getCredits);
        backend.route("app_login/bind_mobile", MineApi::bindMobile);
    }

    // ---------------------------------------------------------------- classroom

    /** [R] The banners, lessons and free lesson; is_get_credits "1" while today's sign-in is still to get. */
    static Response eduIndex(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> data = row("banner_list", lessons(state.rows("edu_banners")),
                "video_list", lessons(state.rows("edu_lessons")), "link_free", lessons(state.rows("edu_free")));
        boolean signed = signedToday(state, hid);
        return Response.raw(row("data", data, "is_get_credits", signed ? "0" : "1",
                "tip", signed ? "今日已签到" : "签到可得" + CREDITS + "积分"));
    }

    /** [R] Today's sign-in: the first of the day adds the points (is_get_credits "1" and tip), a second one is refused (msg). */
    static Response getCredits(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> stylist = state.find("stylists", "id", hid);
        if (stylist == null) {
            return Response.raw(row("is_get_credits", "0", "msg", "用户不存在", "tip", ""));
        }
        if (signedToday(state, hid)) {
            return Response.raw(row("is_get_credits", "0", "msg", "今天已经签到过了，明天再来吧", "tip", ""));
        }
        state.add("edu_credits", row("hid", hid, "day", LocalDate.now().toString(), "credits", String.valueOf(CREDITS)));
        int total = 0;
        for (Map<String, Object> credit : state.where("edu_credits", "hid", hid)) {
            total += Integer.parseInt(str(credit.get("credits")));
        }
        return Response.raw(row("is_get_credits", "1", "msg", "",
                "tip", "签到成功，积分+" + CREDITS + "，共" + total + "积分"));
    }

    private static boolean signedToday(State state, String hid) {
        String today = LocalDate.now().toString();
        return !state.filter("edu_credits", c -> hid.equals(str(c.get("hid"))) && today.equals(str(c.get("day")))).isEmpty();
    }

    private static List<Map<String, Object>> lessons(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            out.add(row("image", str(r.get("image")), "title", str(r.get("title")), "course_cate", str(r.get("course_cate")),
                    "link", str(r.get("link")), "share_content", str(r.get("share_content")),
                    "share_link", str(r.get("share_link")), "share_image", str(r.get("share_image"))));
        }
        return out;
    }

    // ---------------------------------------------------------------- WeChat bind

    /** [S] Binds the WeChat account of the authorization code to the stylist hid (is_bind "1"); a code is needed. */
    static Response bindMobile(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null) {
            return Response.statusFail("用户不存在");
        }
        String code = str(params.get("code"));
        if (code.isEmpty()) {
            return Response.statusFail("微信授权失败");
        }
        stylist.put("wx_openid", "wx_" + code);
        stylist.put("is_bind", "1");
        return Response.status("1", "绑定成功", null);
    }
}
