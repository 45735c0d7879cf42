// Stand-in of the app's backend: the beauty-circle feed (美圈) of the old app (reference/api.md §8.3).
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_circle/circle_list, circle_enjoy_add, circle_enjoy_del, circle_del, set_opus and circle_apply (HttpHelper,
 * [C] envelope, the stylist as user_id) on the posts table of the show-space (MineApi, which answers circle_detail):
 * circles {circle_id, user_id, time "yyyy-MM-dd HH:mm:ss", content, link, img_list [{img}], enjoy_list
 * [{user_id, name, head_ico}], commend_list [{user_id, name, head_ico, c_name, content}]}. Setting a post as a
 * work copies its pictures into the stylist's works (opus {id, uid, img}).
 */
public final class CircleApi {

    static final int PAGE_SIZE = 10;

    private CircleApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_circle/circle_list", CircleApi::circleList);
        backend.route("app_circle/circle_enjoy_add", CircleApi::enjoyAdd);
        backend.route("app_circle/circle_enjoy_del", CircleApi::enjoyDel);
        backend.route("app_circle/circle_del", CircleApi::delete);
        backend.route("app_circle/set_opus", CircleApi::setOpus);
        backend.route("app_circle/circle_apply", CircleApi::apply);
    }

    /** [C] data.circle_list: page (from 1) of every stylist's posts, the newest first. */
    static Response circleList(Map<String, String> params, Map<String, Upload> files, State state) {
        if (stylist(state, params) == null) {
            return Response.code("2", "请重新登录", null);
        }
        List<Map<String, Object>> circles = state.rows("circles");
        circles.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("time"))).reversed());
        int page;
        try {
            page = Math.max(1, Integer.parseInt(str(params.get("page")).trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> circle : State.page(circles, page, PAGE_SIZE)) {
            Map<String, Object> poster = state.find("stylists", "id", str(circle.get("user_id")));
            posts.add(row("circle_id", str(circle.get("circle_id")), "user_id", str(circle.get("user_id")),
                    "name", poster == null ? "" : str(poster.get("name")), "head_ico", poster == null ? "" : str(poster.get("head_ico")),
                    "time", str(circle.get("time")), "content", str(circle.get("content")), "link", str(circle.get("link")),
                    "img_list", list(circle, "img_list"), "enjoy_list", list(circle, "enjoy_list"),
                    "commend_list", list(circle, "commend_list")));
        }
        return Response.codeOk(row("circle_list", posts));
    }

    /** [C] The stylist likes the post; data is the like ({user_id, name, head_ico}). */
    static Response enjoyAdd(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> me = stylist(state, params);
        Map<String, Object> circle = state.find("circles", "circle_id", str(params.get("circle_id")));
        if (me == null || circle == null) {
            return Response.codeFail(me == null ? "请重新登录" : "该动态已删除");
        }
        List<Object> likes = list(circle, "enjoy_list");
        Map<String, Object> like = row("user_id", str(me.get("id")), "name", str(me.get("name")), "head_ico", str(me.get("head_ico")));
        if (likedBy(likes, str(me.get("id"))) < 0) {
            likes.add(like);
        }
        return Response.codeOk(like);
    }

    /** [C] The stylist's like of the post is taken back. */
    static Response enjoyDel(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> me = stylist(state, params);
        Map<String, Object> circle = state.find("circles", "circle_id", str(params.get("circle_id")));
        if (me == null || circle == null) {
            return Response.codeFail(me == null ? "请重新登录" : "该动态已删除");
        }
        List<Object> likes = list(circle, "enjoy_list");
        int i = likedBy(likes, str(me.get("id")));
        if (i < 0) {
            return Response.codeFail("还没有赞过");
        }
        likes.remove(i);
        return Response.codeOk(null);
    }

    /** [C] Deletes the stylist's own post. */
    static Response delete(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> me = stylist(state, params);
        Map<String, Object> circle = state.find("circles", "circle_id", str(params.get("circle_id")));
        if (me == null || circle == null || !str(circle.get("user_id")).equals(str(me.get("id")))) {
            return Response.codeFail(circle == null ? "该动态已删除" : "只能删除自己的动态");
        }
        state.delete("circles", "circle_id", str(params.get("circle_id")));
        return Response.codeOk(null);
    }

    /** [C] The post's pictures become works of the stylist (a picture already among them is not added twice). */
    static Response setOpus(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> me = stylist(state, params);
        Map<String, Object> circle = state.find("circles", "circle_id", str(params.get("circle_id")));
        if (me == null || circle == null) {
            return Response.codeFail(me == null ? "请重新登录" : "该动态已删除");
        }
        String uid = str(me.get("id"));
        for (Object img : list(circle, "img_list")) {
            String path = str(((Map<?, ?>) img).get("img"));
            if (state.filter("opus", o -> uid.equals(str(o.get("uid"))) && path.equals(str(o.get("img")))).isEmpty()) {
                state.add("opus", row("uid", uid, "img", path));
            }
        }
        return Response.codeOk(null);
    }

    /** [C] A new post of the stylist with content and the pictures img1..imgN; data{share_link, img_link}. */
    static Response apply(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> me = stylist(state, params);
        if (me == null) {
            return Response.code("2", "请重新登录", null);
        }
        List<Object> imgs = new ArrayList<>();
        for (int i = 1; files.containsKey("img" + i); i++) {
            imgs.add(row("img", files.get("img" + i).relative()));
        }
        if (imgs.isEmpty()) {
            return Response.codeFail("请选择图片");
        }
        long max = 0;
        for (Map<String, Object> circle : state.table("circles")) {
            try {
                max = Math.max(max, Long.parseLong(str(circle.get("circle_id"))));
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not count
            }
        }
        String id = String.valueOf(max + 1);
        String link = StandInBackend.BASE_URL + "/index.php?controller=app_user&action=circle_share&circle_id=" + id
                + "&user_id=" + str(me.get("id"));
        state.add("circles", row("circle_id", id, "user_id", str(me.get("id")),
                "time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "content", str(params.get("content")), "link", link, "img_list", imgs,
                "enjoy_list", new ArrayList<>(), "commend_list", new ArrayList<>()));
        return Response.codeOk(row("share_link", link,
                "img_link", StandInBackend.BASE_URL + "/" + str(((Map<?, ?>) imgs.get(0)).get("img"))));
    }

    private static Map<String, Object> stylist(State state, Map<String, String> params) {
        return state.find("stylists", "id", str(params.get("user_id")));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> circle, String key) {
        if (!(circle.get(key) instanceof List)) {
            circle.put(key, new ArrayList<>());
        }
        return (List<Object>) circle.get(key);
    }

    private static int likedBy(List<Object> likes, String userId) {
        for (int i = 0; i < likes.size(); i++) {
            if (userId.equals(str(((Map<?, ?>) likes.get(i)).get("user_id")))) {
                return i;
            }
        }
        return -1;
    }
}
