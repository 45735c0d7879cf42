// Stand-in of the app's backend: the works community (app_circle, reference/api.md §11): the stylists' work
// photos, published works, likes and comments.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_circle/opus_list, enjoy_add, enjoy_del, photo_all, photo_share, photo_del, photo_list, per_homepage, opus_detail,
 * opus_reply, comment_del, opus_del.
 *
 * <p>Tables: {@code circle_photos} (a stylist's work photos: hid, img URL, time), {@code circle_opus} (a published
 * work: hid, content, apply_time, img_list, the URLs of the photos shared), {@code circle_enjoys} (circle_id, hid
 * who liked it) and {@code circle_comments} (circle_id, hid, content, apply_time, reply_hid: the author of the
 * comment answered, or ""). A stylist's name and head come from {@code stylists}.
 */
public final class CommunityApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int OPUS_PAGE = 10;
    private static final int PHOTO_PAGE = 20;

    private CommunityApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_circle/opus_list", CommunityApi::opusList);
        backend.route("app_circle/enjoy_add", CommunityApi::enjoyAdd);
        backend.route("app_circle/enjoy_del", CommunityApi::enjoyDel);
        backend.route("app_circle/photo_all", CommunityApi::photoAll);
        backend.route("app_circle/photo_share", CommunityApi::photoShare);
        backend.route("app_circle/photo_del", CommunityApi::photoDel);
        backend.route("app_circle/photo_list", CommunityApi::photoList);
        backend.route("app_circle/per_homepage", CommunityApi::personalPage);
        backend.route("app_circle/opus_detail", CommunityApi::opusDetail);
        backend.route("app_circle/opus_reply", CommunityApi::opusReply);
        backend.route("app_circle/comment_del", CommunityApi::commentDel);
        backend.route("app_circle/opus_del", CommunityApi::opusDel);
    }

    /** [S] Every stylist's works, newest first, 10 a page; past the end status "0" with data []. */
    static Response opusList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        List<Map<String, Object>> page = State.page(newestFirst(state.rows("circle_opus")), pageOf(params), OPUS_PAGE);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> opus : page) {
            Map<String, Object> item = opusItem(opus, hid, state);
            Map<String, Object> stylist = stylist(str(opus.get("hid")), state);
            item.put("hairstylist_id", str(opus.get("hid")));
            item.put("hair_name", str(stylist.get("name")));
            item.put("head_ico", head(stylist));
            item.put("is_owner", hid.equals(str(opus.get("hid"))) ? "1" : "0");
            data.add(item);
        }
        return data.isEmpty() ? Response.status("0", "没有更多数据了", data) : Response.statusOk(data);
    }

    /** [S] Likes a work once. */
    static Response enjoyAdd(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String circleId = str(params.get("circle_id"));
        if (state.find("circle_opus", "id", circleId) == null) {
            return Response.statusFail("作品不存在");
        }
        if (liked(circleId, hid, state)) {
            return Response.statusFail("已经点过赞了");
        }
        state.add("circle_enjoys", row("circle_id", circleId, "hid", hid));
        return Response.status("1", "点赞成功", null);
    }

    /** [S] Takes a like back. */
    static Response enjoyDel(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String circleId = str(params.get("circle_id"));
        int removed;
        synchronized (state.lock()) {
            removed = state.table("circle_enjoys").size();
            state.table("circle_enjoys").removeIf(e -> circleId.equals(str(e.get("circle_id"))) && hid.equals(str(e.get("hid"))));
            removed -= state.table("circle_enjoys").size();
        }
        return removed == 0 ? Response.statusFail("还没有点赞") : Response.status("1", "已取消点赞", null);
    }

    /** [S] The stylist's work photos to choose from, newest first, 20 a page; past the end status "0" with data []. */
    static Response photoAll(Map<String, String> params, Map<String, Upload> files, State state) {
        List<Map<String, Object>> photos = newestFirst(state.where("circle_photos", "hid", str(params.get("hid"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> photo : State.page(photos, pageOf(params), PHOTO_PAGE)) {
            data.add(row("photo_id", str(photo.get("id")), "img", str(photo.get("img"))));
        }
        return data.isEmpty() ? Response.status("0", "没有更多数据了", data) : Response.statusOk(data);
    }

    /** [S] Publishes the photos of {@code id_str} ("id,id") with {@code content} as a new work. */
    static Response photoShare(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        List<String> imgs = new ArrayList<>();
        for (String id : str(params.get("id_str")).split(",")) {
            Map<String, Object> photo = state.find("circle_photos", "id", id.trim());
            if (photo != null && hid.equals(str(photo.get("hid")))) {
                imgs.add(str(photo.get("img")));
            }
        }
        if (imgs.isEmpty()) {
            return Response.statusFail("请选择要发布的作品");
        }
        state.add("circle_opus", row("hid", hid, "content", str(params.get("content")),
                "apply_time", LocalDateTime.now().format(TIME), "img_list", imgs));
        return Response.status("1", "发布成功", null);
    }

    /** [S] Deletes a work photo from the stylist's photos (works already published keep their images). */
    static Response photoDel(Map<String, String> params, Map<String, Upload> files, State state) {
        return state.delete("circle_photos", "id", str(params.get("photo_id"))) == 0
                ? Response.statusFail("图片不存在") : Response.status("1", "删除成功", null);
    }

    /**
     * [S] The stylist's work photos grouped by day, newest first, 10 days a page: data [{album_title (the day),
     * image_list [{img, photo_id, date}]}], pages; past the end data [].
     */
    static Response photoList(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> photo : newestFirst(state.where("circle_photos", "hid", str(params.get("hid"))))) {
            String day = str(photo.get("time")).split(" ")[0];
            days.computeIfAbsent(day, k -> new ArrayList<>())
                    .add(row("img", str(photo.get("img")), "photo_id", str(photo.get("id")), "date", day));
        }
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<String, List<Object>> day : days.entrySet()) {
            groups.add(row("album_title", day.getKey(), "image_list", day.getValue()));
        }
        return Response.statusOk(State.page(groups, pageOf(params), OPUS_PAGE))
                .with("pages", String.valueOf(State.pages(groups.size(), OPUS_PAGE)));
    }

    /** [S] A stylist's page: header {hair_name, head_ico, opus_num} and body (the works, newest first), pages. */
    static Response personalPage(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String hairId = str(params.get("hair_id"));
        Map<String, Object> stylist = state.find("stylists", "id", hairId);
        if (stylist == null) {
            return Response.statusFail("发型师不存在");
        }
        List<Map<String, Object>> works = newestFirst(state.where("circle_opus", "hid", hairId));
        List<Object> body = new ArrayList<>();
        for (Map<String, Object> opus : State.page(works, pageOf(params), OPUS_PAGE)) {
            body.add(opusItem(opus, hid, state));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("header", row("hair_name", str(stylist.get("name")), "head_ico", head(stylist),
                "opus_num", String.valueOf(works.size())));
        data.put("body", body);
        return Response.statusOk(data).with("pages", String.valueOf(State.pages(works.size(), OPUS_PAGE)));
    }

    /** [S] A work with its images, the stylists who liked it and its comments (counts as JSON ints). */
    static Response opusDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        Map<String, Object> opus = state.find("circle_opus", "id", str(params.get("circle_id")));
        if (opus == null) {
            return Response.statusFail("作品不存在");
        }
        String circleId = str(opus.get("id"));
        Map<String, Object> owner = stylist(str(opus.get("hid")), state);
        List<Object> enjoys = new ArrayList<>();
        for (Map<String, Object> e : state.where("circle_enjoys", "circle_id", circleId)) {
            Map<String, Object> s = stylist(str(e.get("hid")), state);
            enjoys.add(row("hair_name", str(s.get("name")), "hairstylist_id", str(e.get("hid")), "head_ico", head(s)));
        }
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : state.where("circle_comments", "circle_id", circleId)) {
            Map<String, Object> s = stylist(str(c.get("hid")), state);
            String replyHid = str(c.get("reply_hid"));
            comments.add(row("hair_name", str(s.get("name")),
                    "c_hair_name", replyHid.isEmpty() ? "" : str(stylist(replyHid, state).get("name")),
                    "hairstylist_id", str(c.get("hid")), "commend_id", str(c.get("id")), "content", str(c.get("content")),
                    "apply_time", str(c.get("apply_time")), "head_ico", head(s)));
        }
        List<?> imgs = (List<?>) opus.get("img_list");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("img_num", imgs.size());
        data.put("enjoy_num", enjoys.size());
        data.put("comment_num", comments.size());
        data.put("content", str(opus.get("content")));
        data.put("hairstylist_id", str(opus.get("hid")));
        data.put("circle_id", circleId);
        data.put("apply_time", str(opus.get("apply_time")));
        data.put("hair_name", str(owner.get("name")));
        data.put("head_ico", head(owner));
        data.put("wx_title", str(owner.get("name")) + "的作品");
        data.put("wx_content", str(opus.get("content")));
        data.put("wx_share_link", StandInBackend.BASE_URL + "/h5/opus/" + circleId + ".html");
        data.put("is_owner", hid.equals(str(opus.get("hid"))) ? "1" : "0");
        data.put("is_enjoy", liked(circleId, hid, state) ? "1" : "0");
        data.put("comment_list", comments);
        data.put("enjoy_list", enjoys);
        data.put("img_list", new ArrayList<>(imgs));
        return Response.statusOk(data);
    }

    /** [S] Comments on a work, or answers the comment {@code commend_id} of it. */
    static Response opusReply(Map<String, String> params, Map<String, Upload> files, State state) {
        String circleId = str(params.get("circle_id"));
        String content = str(params.get("content")).trim();
        if (state.find("circle_opus", "id", circleId) == null) {
            return Response.statusFail("作品不存在");
        }
        if (content.isEmpty()) {
            return Response.statusFail("评论内容不能为空");
        }
        String replyHid = "";
        String commendId = str(params.get("commend_id"));
        if (!commendId.isEmpty()) {
            Map<String, Object> answered = state.find("circle_comments", "id", commendId);
            if (answered == null || !circleId.equals(str(answered.get("circle_id")))) {
                return Response.statusFail("评论不存在");
            }
            replyHid = str(answered.get("hid"));
        }
        state.add("circle_comments", row("circle_id", circleId, "hid", str(params.get("hid")), "content", content,
                "apply_time", LocalDateTime.now().format(TIME), "reply_hid", replyHid));
        return Response.status("1", "评论成功", null);
    }

    /** [S] Deletes one of the stylist's own comments. */
    static Response commentDel(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> comment = state.find("circle_comments", "id", str(params.get("commend_id")));
        if (comment == null || !str(params.get("hid")).equals(str(comment.get("hid")))) {
            return Response.statusFail("只能删除自己的评论");
        }
        state.delete("circle_comments", "id", str(comment.get("id")));
        return Response.status("1", "删除成功", null);
    }

    /** [S] Deletes one of the stylist's own works with its likes and comments. */
    static Response opusDel(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> opus = state.find("circle_opus", "id", str(params.get("circle_id")));
        if (opus == null || !str(params.get("hid")).equals(str(opus.get("hid")))) {
            return Response.statusFail("只能删除自己的作品");
        }
        String circleId = str(opus.get("id"));
        state.delete("circle_opus", "id", circleId);
        state.delete("circle_enjoys", "circle_id", circleId);
        state.delete("circle_comments", "circle_id", circleId);
        return Response.status("1", "删除成功", null);
    }

    // ---------------------------------------------------------------- helpers

    /** The fields a work has in the community list and on a personal page (is_enjoy for {@code hid}). */
    private static Map<String, Object> opusItem(Map<String, Object> opus, String hid, State state) {
        String circleId = str(opus.get("id"));
        return row("circle_id", circleId, "apply_time", str(opus.get("apply_time")), "content", str(opus.get("content")),
                "enjoy_num", String.valueOf(state.where("circle_enjoys", "circle_id", circleId).size()),
                "comment_num", String.valueOf(state.where("circle_comments", "circle_id", circleId).size()),
                "is_enjoy", liked(circleId, hid, state) ? "1" : "0",
                "img_list", new ArrayList<>((List<?>) opus.get("img_list")));
    }

    private static boolean liked(String circleId, String hid, State state) {
        return !state.filter("circle_enjoys", e -> circleId.equals(str(e.get("circle_id"))) && hid.equals(str(e.get("hid")))).isEmpty();
    }

    private static Map<String, Object> stylist(String id, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", id);
        return stylist == null ? row() : stylist;
    }

    /** A stylist's head as an absolute URL (the table holds a path relative to the host). */
    private static String head(Map<String, Object> stylist) {
        String path = str(stylist.get("head_ico"));
        return path.isEmpty() || path.startsWith("http") ? path : StandInBackend.BASE_URL + "/" + path;
    }

    /** Rows by numeric id, highest (newest) first. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> Long.compare(Long.parseLong(str(b.get("id"))), Long.parseLong(str(a.get("id")))));
        return sorted;
    }

    private static int pageOf(Map<String, String> params) {
        try {
            return Math.max(1, Integer.parseInt(str(params.get("page")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
