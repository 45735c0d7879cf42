// Stand-in of the app's backend: the customers' reviews of a stylist on Dianping, Meituan and the WeChat mall,
// and the stylist's replies (app_comment, reference/api.md §8).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.State.str;

/**
 * app_comment/get_dian_comment, get_mei_comment, get_wsc_comment (one handler, three sources), dian_reply, wsc_reply.
 *
 * <p>Table {@code reviews}: hid (the stylist reviewed), source "dp" Dianping / "mt" Meituan / "wsc" WeChat mall,
 * username, comment_time, contents, scores_environment, scores_taste, scores_service, point "0".."5" (3 or less is
 * 中差评), photo_list [url], price, project_name, mobile, answer ("" until the stylist replies). Newest first by id.
 */
public final class CommentApi {

    private static final int PAGE_SIZE = 10;
    private static final String[] FIELDS = {"id", "username", "comment_time", "contents", "scores_environment",
            "scores_taste", "scores_service", "point", "photo_list", "price", "project_name", "mobile", "answer"};

    private CommentApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_comment/get_dian_comment", (p, f, s) -> comments("dp", p, s));
        backend.route("app_comment/get_mei_comment", (p, f, s) -> comments("mt", p, s));
        backend.route("app_comment/get_wsc_comment", (p, f, s) -> comments("wsc", p, s));
        backend.route("app_comment/dian_reply", (p, f, s) -> reply("dp", p, s));
        backend.route("app_comment/wsc_reply", (p, f, s) -> reply("wsc", p, s));
    }

    /**
     * [C] The counts (JSON ints) of the stylist's reviews on {@code source} and page {@code page} of the list that
     * {@code page_type} asks for: "0" all_comment_list, "1" bad_comment_list (中差评), "2" no_answer_list (未回复).
     */
    static Response comments(String source, Map<String, String> params, State state) {
        String hid = str(params.get("hid"));
        List<Map<String, Object>> all = state.filter("reviews", r -> hid.equals(str(r.get("hid"))) && source.equals(str(r.get("source"))));
        all.sort((a, b) -> Long.compare(Long.parseLong(str(b.get("id"))), Long.parseLong(str(a.get("id")))));
        List<Map<String, Object>> bad = new ArrayList<>();
        List<Map<String, Object>> noAnswer = new ArrayList<>();
        for (Map<String, Object> review : all) {
            if (point(review) <= 3) {
                bad.add(review);
            }
            if (str(review.get("answer")).isEmpty()) {
                noAnswer.add(review);
            }
        }
        String type = str(params.get("page_type"));
        String key = type.equals("1") ? "bad_comment_list" : type.equals("2") ? "no_answer_list" : "all_comment_list";
        List<Map<String, Object>> rows = type.equals("1") ? bad : type.equals("2") ? noAnswer : all;
        int page;
        try {
            page = Math.max(1, Integer.parseInt(str(params.get("page")).trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> review : State.page(rows, page, PAGE_SIZE)) {
            Map<String, Object> item = new LinkedHashMap<>();
            for (String field : FIELDS) {
                Object value = review.get(field);
                item.put(field, value instanceof List ? value : str(value));
            }
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("all_comment_nums", all.size());
        data.put("bad_nums", bad.size());
        data.put("good_nums", all.size() - bad.size());
        data.put("no_answer_nums", noAnswer.size());
        data.put(key, list);
        return Response.codeOk(data).with("status", "1");
    }

    /** [C] Sets the stylist's reply ({@code contents}) to one of their reviews on {@code source}. */
    static Response reply(String source, Map<String, String> params, State state) {
        Map<String, Object> review = state.find("reviews", "id", str(params.get("comment_id")));
        if (review == null || !source.equals(str(review.get("source"))) || !str(params.get("hid")).equals(str(review.get("hid")))) {
            return Response.codeFail("评价不存在");
        }
        String contents = str(params.get("contents")).trim();
        if (contents.isEmpty()) {
            return Response.codeFail("回复内容不能为空");
        }
        review.put("answer", contents);
        return Response.code("1", "回复成功", null);
    }

    private static int point(Map<String, Object> review) {
        try {
            return Integer.parseInt(str(review.get("point")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
