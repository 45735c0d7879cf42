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
 * app_circle/circle_detail, app_deliveryinfo/{nick_edit, mobile_edit, signature_update, label_update, worker_select,
 * work_update, qrcode, photo_album_info, photo_album, photo_album_delete, portraitImg_edit}, app_user/update_head_ico.
 *
 * <p>Tables: edu_banners, edu_lessons (video_list), edu_free (link_free), edu_credits (one row per stylist and
 * day signed in, with the points given), opinions (feedback), opus (a stylist's works: id, uid, img), circles (the legacy circle's posts: circle_id,
 * user_id, time, content, link, img_list, enjoy_list, commend_list);
 * album_labels (the labels of a sample reel: id, label_name), photo_album (the sample reels: group_key, hid,
 * img_before, img_after, label_list); the profile is the stylist's row of "stylists".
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
        backend.route("app_user/about_us", MineApi::aboutUs);
        backend.route("app_user/extend", MineApi::extend);
        backend.route("app_user/modify_password", MineApi::modifyPassword);
        backend.route("app_user/send_opinion", MineApi::sendOpinion);
        backend.route("app_user/update_info", MineApi::updateInfo);
        backend.route("app_user/hairstylist_detail", MineApi::hairstylistDetail);
        backend.route("app_user/opus_list", MineApi::opusList);
        backend.route("app_user/opus_del", MineApi::opusDel);
        backend.route("app_user/my_circle_list", MineApi::myCircleList);
        backend.route("app_circle/circle_detail", MineApi::circleDetail);
        backend.route("app_deliveryinfo/nick_edit", (p, f, s) -> edit(p, s, "name", "name"));
        backend.route("app_deliveryinfo/mobile_edit", MineApi::mobileEdit);
        backend.route("app_deliveryinfo/signature_update", (p, f, s) -> edit(p, s, "signature", "signature"));
        backend.route("app_deliveryinfo/label_update", MineApi::labelUpdate);
        backend.route("app_deliveryinfo/worker_select", MineApi::workerSelect);
        backend.route("app_deliveryinfo/work_update", MineApi::workUpdate);
        backend.route("app_deliveryinfo/qrcode", MineApi::qrcode);
        backend.route("app_deliveryinfo/photo_album_info", MineApi::photoAlbumInfo);
        backend.route("app_deliveryinfo/photo_album", MineApi::photoAlbum);
        backend.route("app_deliveryinfo/photo_album_delete", MineApi::photoAlbumDelete);
        backend.route("app_user/update_head_ico", MineApi::updateHeadIco);
        backend.route("app_deliveryinfo/portraitImg_edit", MineApi::portraitImgEdit);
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

    // ---------------------------------------------------------------- settings (HttpHelper genUrl, code envelope)

    /** The page that AboutMeiyaFragment shows. */
    static Response aboutUs(Map<String, String> params, Map<String, Upload> files, State state) {
        return Response.html("<html><head><title>关于我们</title></head><body><h3>美发帮发型师</h3>"
                + "<p>发型师的工作助手：验券、顾客管理、业务工具和美发课堂。</p></body></html>");
    }

    /** The promotion page of the stylist user_id that ShareFragment shows and shares. */
    static Response extend(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("user_id")));
        if (stylist == null) {
            return Response.error(404, "发型师不存在");
        }
        return Response.html("<html><head><title>预约发型师" + str(stylist.get("name")) + "</title></head><body><h3>"
                + str(stylist.get("name")) + "</h3><p>来这预约我就可以享优惠</p></body></html>");
    }

    /** [C] old_password (MD5) must be the signed-in stylist's; then new_password (MD5) replaces it. */
    static Response modifyPassword(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = signedIn(params, state);
        if (stylist == null) {
            return Response.code("2", "登录已失效，请重新登录", null);
        }
        if (!str(params.get("old_password")).equals(str(stylist.get("password")))) {
            return Response.codeFail("原密码错误");
        }
        if (str(params.get("new_password")).isEmpty()) {
            return Response.codeFail("请输入新密码");
        }
        stylist.put("password", str(params.get("new_password")));
        return Response.code("1", "修改成功", null);
    }

    /** [C] Keeps the signed-in stylist's feedback in table opinions; an empty one is refused. */
    static Response sendOpinion(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = signedIn(params, state);
        if (stylist == null) {
            return Response.code("2", "登录已失效，请重新登录", null);
        }
        String content = str(params.get("content")).trim();
        if (content.isEmpty()) {
            return Response.codeFail("请输入反馈内容");
        }
        state.add("opinions", row("id", state.nextId("opinions"), "hid", str(stylist.get("id")), "content", content,
                "time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
        return Response.code("1", "发送成功", null);
    }

    /** The profile properties that app_user/update_info and hairstylist_detail know. */
    static final String[] DETAIL = {"name", "sex", "worker", "work_long", "weichat", "hobby", "style", "constellation",
            "signature", "qrcode", "head_ico"};

    /** [C] Sets the signed-in stylist's property key to val. */
    static Response updateInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = signedIn(params, state);
        if (stylist == null) {
            return Response.code("2", "登录已失效，请重新登录", null);
        }
        String key = str(params.get("key"));
        if (!java.util.Arrays.asList(DETAIL).contains(key) || "head_ico".equals(key)) {
            return Response.codeFail("不能修改该项");
        }
        stylist.put(key, str(params.get("val")));
        return Response.code("1", "修改成功", null);
    }

    // ---------------------------------------------------------------- show-space (ShowZoneFragment)

    /** [C] data.detail = the profile of the stylist uid; every key is there (null when not set). */
    static Response hairstylistDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("uid")));
        if (stylist == null) {
            return Response.codeFail("发型师不存在");
        }
        Map<String, Object> detail = new java.util.LinkedHashMap<>();
        for (String key : DETAIL) {
            detail.put(key, str(stylist.get(key)).isEmpty() ? null : str(stylist.get(key)));
        }
        return Response.codeOk(row("detail", detail));
    }

    /** [C] data.opus_list = the works of the stylist uid (opus_id a number, img a relative path), newest first. */
    static Response opusList(Map<String, String> params, Map<String, Upload> files, State state) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> opus : state.where("opus", "uid", str(params.get("uid")))) {
            out.add(0, row("opus_id", Integer.parseInt(str(opus.get("id"))), "img", str(opus.get("img"))));
        }
        return Response.codeOk(row("opus_list", out));
    }

    /** [C] Deletes the signed-in stylist's works opus_list ("id,id"). */
    static Response opusDel(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = signedIn(params, state);
        if (stylist == null) {
            return Response.code("2", "登录已失效，请重新登录", null);
        }
        String uid = str(stylist.get("id"));
        int deleted = 0;
        for (String id : str(params.get("opus_list")).split(",")) {
            Map<String, Object> opus = state.find("opus", "id", id.trim());
            if (opus != null && uid.equals(str(opus.get("uid")))) {
                deleted += state.delete("opus", "id", id.trim());
            }
        }
        return deleted == 0 ? Response.codeFail("请选择要删除的作品") : Response.code("1", "删除成功", null);
    }

    /** [C] data.my_circle_list = the posts of the stylist uid, newest first, paged by page (from 0) and page_size. */
    static Response myCircleList(Map<String, String> params, Map<String, Upload> files, State state) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> circle : state.where("circles", "user_id", str(params.get("uid")))) {
            Map<String, Object> post = circlePost(circle, state);
            List<?> imgs = (List<?>) post.get("img_list");
            posts.add(0, row("circle_id", post.get("circle_id"), "content", post.get("content"), "head_ico", post.get("head_ico"),
                    "img", imgs.isEmpty() ? "" : str(((Map<?, ?>) imgs.get(0)).get("img")), "name", post.get("name"),
                    "time", post.get("time"), "user_id", post.get("user_id")));
        }
        int size = Math.max(1, parseInt(params.get("page_size"), 10));
        return Response.codeOk(row("my_circle_list", State.page(posts, parseInt(params.get("page"), 0) + 1, size)));
    }

    /** [C] data = the post circle_id with its pictures, likes and comments. */
    static Response circleDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> circle = state.find("circles", "circle_id", str(params.get("circle_id")));
        if (circle == null) {
            return Response.codeFail("该动态已删除");
        }
        return Response.codeOk(circlePost(circle, state));
    }

    /** A post of table circles as the legacy circle calls answer it: the poster's name and head from stylists. */
    private static Map<String, Object> circlePost(Map<String, Object> circle, State state) {
        Map<String, Object> poster = state.find("stylists", "id", str(circle.get("user_id")));
        return row("circle_id", str(circle.get("circle_id")), "user_id", str(circle.get("user_id")),
                "name", poster == null ? "" : str(poster.get("name")), "head_ico", poster == null ? "" : str(poster.get("head_ico")),
                "time", str(circle.get("time")), "content", str(circle.get("content")), "link", str(circle.get("link")),
                "img_list", list(circle.get("img_list")), "enjoy_list", list(circle.get("enjoy_list")),
                "commend_list", list(circle.get("commend_list")));
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    // ---------------------------------------------------------------- the "new" profile (HttpHelper genNewUrl)

    private static final List<String> WORKERS = java.util.Arrays.asList("发型师", "高级发型师", "资深发型师", "总监", "首席", "店长");

    /** [C] Sets the stylist hid's field from the request parameter; an empty value is refused. */
    static Response edit(Map<String, String> params, State state, String param, String field) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null) {
            return Response.codeFail("用户不存在");
        }
        String value = str(params.get(param)).trim();
        if (value.isEmpty()) {
            return Response.codeFail("不能为空");
        }
        stylist.put(field, value);
        return Response.code("1", "修改成功", null);
    }

    /** [C] A mobile of 11 digits, not another stylist's. */
    static Response mobileEdit(Map<String, String> params, Map<String, Upload> files, State state) {
        String mobile = str(params.get("mobile")).trim();
        if (!mobile.matches("1\\d{10}")) {
            return Response.codeFail("手机号格式有误");
        }
        Map<String, Object> other = state.find("stylists", "mobile", mobile);
        if (other != null && !str(other.get("id")).equals(str(params.get("hid")))) {
            return Response.codeFail("该手机号已被使用");
        }
        return edit(params, state, "mobile", "mobile");
    }

    /** [C] A label of 2 to 5 characters. */
    static Response labelUpdate(Map<String, String> params, Map<String, Upload> files, State state) {
        int length = str(params.get("label_name")).trim().length();
        if (length < 2 || length > 5) {
            return Response.codeFail("请输入2-5个字");
        }
        return edit(params, state, "label_name", "label_name");
    }

    /** [C] One of the grades the app offers. */
    static Response workerSelect(Map<String, String> params, Map<String, Upload> files, State state) {
        if (!WORKERS.contains(str(params.get("worker")))) {
            return Response.codeFail("请选择等级");
        }
        return edit(params, state, "worker", "worker");
    }

    /** [C] work_experience: a JSON array of {time, experience}, at least 3. */
    static Response workUpdate(Map<String, String> params, Map<String, Upload> files, State state) {
        com.google.gson.JsonArray lines;
        try {
            lines = com.google.gson.JsonParser.parseString(str(params.get("work_experience"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return Response.codeFail("工作经验格式有误");
        }
        if (lines.size() < 3) {
            return Response.codeFail("不能少于3条");
        }
        return edit(params, state, "work_experience", "work_experience");
    }

    /** [C] Top-level hairstylist_info: head_ico without its scheme (the app adds "http://"), nick_name, qrcode (full URL). */
    static Response qrcode(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null) {
            return Response.codeFail("用户不存在");
        }
        String host = StandInBackend.BASE_URL.replaceFirst("^https?://", "");
        return Response.codeOk(null).with("hairstylist_info", row("head_ico", host + "/" + str(stylist.get("head_ico")),
                "nick_name", str(stylist.get("name")), "qrcode", StandInBackend.BASE_URL + "/" + str(stylist.get("qrcode"))));
    }

    // ---------------------------------------------------------------- sample reels (before/after pairs)

    /** Most pairs a stylist keeps. */
    static final int REELS = 10;

    /** [C] Top-level label_list [{id, label_name}] and info_list, the pairs of the stylist hid [{group_key, img_before, img_after}]. */
    static Response photoAlbumInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        if (state.find("stylists", "id", str(params.get("hid"))) == null) {
            return Response.codeFail("用户不存在");
        }
        List<Map<String, Object>> labels = new ArrayList<>();
        for (Map<String, Object> label : state.rows("album_labels")) {
            labels.add(row("id", str(label.get("id")), "label_name", str(label.get("label_name"))));
        }
        List<Map<String, Object>> pairs = new ArrayList<>();
        for (Map<String, Object> pair : state.where("photo_album", "hid", str(params.get("hid")))) {
            pairs.add(row("group_key", str(pair.get("group_key")), "img_before", str(pair.get("img_before")),
                    "img_after", str(pair.get("img_after"))));
        }
        return Response.codeOk(null).with("label_list", labels).with("info_list", pairs);
    }

    /** [C] Adds a pair of the stylist hid: FILEs photo_list_old and photo_list_new, label_list "id,id," of known labels. */
    static Response photoAlbum(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.codeFail("用户不存在");
        }
        Upload before = files.get("photo_list_old");
        Upload after = files.get("photo_list_new");
        if (before == null || after == null) {
            return Response.codeFail("请上传前后对比图");
        }
        for (String id : str(params.get("label_list")).split(",")) {
            if (!id.isEmpty() && state.find("album_labels", "id", id) == null) {
                return Response.codeFail("标签不存在");
            }
        }
        if (state.where("photo_album", "hid", hid).size() >= REELS) {
            return Response.codeFail("最多" + REELS + "组作品");
        }
        String id = state.nextId("photo_album");
        state.add("photo_album", row("id", id, "group_key", "g" + id,
                "hid", hid, "img_before", before.url(), "img_after", after.url(), "label_list", str(params.get("label_list"))));
        return Response.code("1", "上传成功", null);
    }

    /** [C] Deletes the pairs of the stylist hid named in group_key, a JSON array [{"delete_img": group_key}]; an empty one deletes none. */
    static Response photoAlbumDelete(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        com.google.gson.JsonArray keys;
        try {
            keys = com.google.gson.JsonParser.parseString(str(params.get("group_key"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return Response.codeFail("参数有误");
        }
        for (com.google.gson.JsonElement key : keys) {
            String groupKey = key.getAsJsonObject().get("delete_img").getAsString();
            state.filter("photo_album", p -> hid.equals(str(p.get("hid"))) && groupKey.equals(str(p.get("group_key"))))
                    .forEach(p -> state.delete("photo_album", "id", p.get("id")));
        }
        return Response.code("1", "删除成功", null);
    }

    /** [C] The signed-in stylist's avatar from FILE head_ico (nothing in the app calls it: no receiver of upload_user_header_crop). */
    static Response updateHeadIco(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = signedIn(params, state);
        if (stylist == null) {
            return Response.code("2", "登录已失效，请重新登录", null);
        }
        if (files.get("head_ico") == null) {
            return Response.codeFail("请选择头像");
        }
        stylist.put("head_ico", files.get("head_ico").relative());
        return Response.code("1", "修改成功", null);
    }

    /** [C] The stylist hid's portrait from FILE portraitImg (nothing in the app calls it either). */
    static Response portraitImgEdit(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null || files.get("portraitImg") == null) {
            return Response.codeFail(stylist == null ? "用户不存在" : "请选择形象照");
        }
        stylist.put("portrait_img", files.get("portraitImg").url());
        return Response.code("1", "修改成功", null);
    }

    // ----------------------------------------------------------------

    /** The stylist of the HttpHelper wrap parameters (user_id and a current token), or null. */
    private static Map<String, Object> signedIn(Map<String, String> params, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("user_id")));
        return stylist != null && str(params.get("token")).equals(str(stylist.get("token"))) ? stylist : null;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(str(value).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
