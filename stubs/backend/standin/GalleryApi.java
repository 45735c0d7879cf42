// Stand-in of the app's backend: the cloud albums of the business tab (app_album, reference/api.md §8.1).
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_album/album_upload, img_del, album_detail, album_list, recycle_bin, del_album.
 *
 * <p>Tables: {@code albums} {id = album_id, hid (the stylist), mobile (the customer's, or ""), hair_date
 * "yyyy-MM-dd", submit "0" while photos are being uploaded | "1" once submitted, is_del "1" in the recycle bin}
 * and {@code album_imgs} {id, album_id, hair_style "0" before | "1" after, position "0" front | "1" side |
 * "2" back | "3" one of at most {@link #MAX_EXTRA} extra after photos (in upload order), img = served path}.
 * Photos are uploads, served back at {@link StandInBackend#BASE_URL} + path. The lists show submitted albums;
 * del_album moves one to the recycle bin.
 */
public final class GalleryApi {

    static final int PAGE_SIZE = 10;
    static final int MAX_EXTRA = 6;

    private GalleryApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_album/album_upload", GalleryApi::albumUpload);
        backend.route("app_album/img_del", GalleryApi::imgDel);
        backend.route("app_album/album_detail", GalleryApi::albumDetail);
        backend.route("app_album/album_list", GalleryApi::albumList);
        backend.route("app_album/recycle_bin", GalleryApi::recycleBin);
        backend.route("app_album/del_album", GalleryApi::delAlbum);
    }

    /**
     * [S] submit 0: stores img1..imgN of one slot (hair_style, position), creating the album when album_id is
     * "", and answers data{album_id, img_list:[url..]}; submit 1: the album with at least one after photo gets
     * the mobile (11 digits or "") and hair_date and enters the lists.
     */
    static Response albumUpload(Map<String, String> params, Map<String, Upload> files, State state) {
        String albumId = str(params.get("album_id"));
        if ("1".equals(str(params.get("submit")))) {
            Map<String, Object> album = state.find("albums", "id", albumId);
            if (albumId.isEmpty() || album == null || state.where("album_imgs", "album_id", albumId).isEmpty()) {
                return Response.statusFail("请先上传照片");
            }
            if (state.filter("album_imgs", i -> albumId.equals(str(i.get("album_id"))) && "1".equals(i.get("hair_style"))).isEmpty()) {
                return Response.statusFail("请上传理发后照片");
            }
            String mobile = str(params.get("mobile")).trim();
            if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
                return Response.statusFail("手机号错误");
            }
            album.put("mobile", mobile);
            if (!str(params.get("hair_date")).isEmpty()) {
                album.put("hair_date", str(params.get("hair_date")));
            }
            album.put("submit", "1");
            return Response.status("1", "提交成功", null);
        }
        String hid = str(params.get("hid"));
        String style = str(params.get("hair_style"));
        String position = str(params.get("position"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        if (!style.matches("[01]") || !position.matches("[0-3]") || ("3".equals(position) && !"1".equals(style))) {
            return Response.statusFail("参数错误");
        }
        List<Upload> images = new ArrayList<>();
        for (int n = 1; files.containsKey("img" + n); n++) {
            images.add(files.get("img" + n));
        }
        if (images.isEmpty()) {
            return Response.statusFail("请选择图片");
        }
        Map<String, Object> album;
        if (albumId.isEmpty()) {
            String date = str(params.get("hair_date"));
            album = state.add("albums", row("hid", hid, "mobile", "", "hair_date", date.isEmpty() ? LocalDate.now().toString() : date,
                    "submit", "0", "is_del", "0"));
        } else {
            album = state.find("albums", "id", albumId);
            if (album == null || !hid.equals(str(album.get("hid")))) {
                return Response.statusFail("相册不存在");
            }
        }
        String id = str(album.get("id"));
        if ("3".equals(position)) {
            if (slot(state, id, "1", "3").size() + images.size() > MAX_EXTRA) {
                return Response.statusFail("最多上传" + MAX_EXTRA + "张");
            }
        } else {
            state.table("album_imgs").removeAll(slot(state, id, style, position));
            images = images.subList(0, 1);
        }
        List<String> urls = new ArrayList<>();
        for (Upload image : images) {
            state.add("album_imgs", row("album_id", id, "hair_style", style, "position", position, "img", image.path));
            urls.add(image.url());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("album_id", id);
        data.put("img_list", urls);
        return Response.status("1", "上传成功", data);
    }

    /** [S] Deletes the photo of a slot; position "1"+i of hair_style 1 is the i-th extra photo. */
    static Response imgDel(Map<String, String> params, Map<String, Upload> files, State state) {
        String albumId = str(params.get("album_id"));
        String style = str(params.get("hair_style"));
        String position = str(params.get("position"));
        if (state.find("albums", "id", albumId) == null) {
            return Response.statusFail("相册不存在");
        }
        List<Map<String, Object>> found;
        if ("1".equals(style) && position.matches("1\\d")) {
            List<Map<String, Object>> extras = slot(state, albumId, "1", "3");
            int index = Integer.parseInt(position) - 10;
            found = index < extras.size() ? extras.subList(index, index + 1) : new ArrayList<>();
        } else {
            found = slot(state, albumId, style, position);
        }
        if (found.isEmpty()) {
            return Response.statusFail("图片不存在");
        }
        state.table("album_imgs").removeAll(new ArrayList<>(found));
        return Response.status("1", "删除成功", null);
    }

    /** [S] data{album_id, mobile, hair_date, before_img_list:[{position,img}], after_img_list:[..]} (extras last). */
    static Response albumDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> album = state.find("albums", "id", str(params.get("album_id")));
        if (album == null) {
            return Response.statusFail("相册不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("album_id", str(album.get("id")));
        data.put("mobile", str(album.get("mobile")));
        data.put("hair_date", str(album.get("hair_date")));
        data.put("before_img_list", images(state, album, "0"));
        data.put("after_img_list", images(state, album, "1"));
        return Response.statusOk(data);
    }

    /** [S] The stylist's submitted albums grouped by hair_date (latest first), {@link #PAGE_SIZE} dates a page. */
    static Response albumList(Map<String, String> params, Map<String, Upload> files, State state) {
        if (state.find("stylists", "id", str(params.get("hid"))) == null) {
            return Response.statusFail("请先登录");
        }
        Map<String, List<Object>> byDate = new LinkedHashMap<>();
        for (Map<String, Object> album : albums(state, params, "0")) {
            byDate.computeIfAbsent(str(album.get("hair_date")), d -> new ArrayList<>())
                    .add(row("album_id", str(album.get("id")), "img", cover(state, album)));
        }
        List<Object> groups = new ArrayList<>();
        byDate.forEach((date, list) -> groups.add(row("date", date, "album_list", list)));
        return Response.statusOk(State.page(groups, page(params), PAGE_SIZE)).with("total_pages", pages(groups.size()));
    }

    /** [S] The stylist's deleted albums, {@link #PAGE_SIZE} a page. */
    static Response recycleBin(Map<String, String> params, Map<String, Upload> files, State state) {
        if (state.find("stylists", "id", str(params.get("hid"))) == null) {
            return Response.statusFail("请先登录");
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> album : albums(state, params, "1")) {
            items.add(row("album_id", str(album.get("id")), "img", cover(state, album)));
        }
        return Response.statusOk(State.page(items, page(params), PAGE_SIZE)).with("total_pages", pages(items.size()));
    }

    /** [S] Moves the stylist's album to the recycle bin. */
    static Response delAlbum(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> album = state.find("albums", "id", str(params.get("album_id")));
        if (album == null || !str(params.get("hid")).equals(str(album.get("hid"))) || "1".equals(album.get("is_del"))) {
            return Response.statusFail("相册不存在");
        }
        album.put("is_del", "1");
        return Response.status("1", "删除成功", null);
    }

    // ---------------------------------------------------------------- helpers

    /** The stylist's submitted albums, in (is_del "1") or out of the recycle bin; latest hair_date, then id, first. */
    private static List<Map<String, Object>> albums(State state, Map<String, String> params, String deleted) {
        List<Map<String, Object>> albums = state.filter("albums", a -> str(params.get("hid")).equals(str(a.get("hid")))
                && "1".equals(str(a.get("submit"))) && deleted.equals(str(a.get("is_del"))));
        albums.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("hair_date")))
                .thenComparing(a -> Long.parseLong(str(a.get("id")))).reversed());
        return albums;
    }

    private static List<Map<String, Object>> slot(State state, String albumId, String style, String position) {
        return state.filter("album_imgs", i -> albumId.equals(str(i.get("album_id")))
                && style.equals(str(i.get("hair_style"))) && position.equals(str(i.get("position"))));
    }

    /** The photos of one side of an album, by position (extras in upload order), as {position, img url}. */
    private static List<Object> images(State state, Map<String, Object> album, String style) {
        List<Object> out = new ArrayList<>();
        for (String position : new String[] {"0", "1", "2", "3"}) {
            for (Map<String, Object> image : slot(state, str(album.get("id")), style, position)) {
                out.add(row("position", position, "img", StandInBackend.BASE_URL + str(image.get("img"))));
            }
        }
        return out;
    }

    /** The album's picture in the lists: its first after photo, else its first before photo. */
    private static String cover(State state, Map<String, Object> album) {
        for (String style : new String[] {"1", "0"}) {
            List<Object> images = images(state, album, style);
            if (!images.isEmpty()) {
                return str(((Map<?, ?>) images.get(0)).get("img"));
            }
        }
        return "";
    }

    private static int page(Map<String, String> params) {
        try {
            return Math.max(1, Integer.parseInt(str(params.get("page"))));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static int pages(int count) {
        return (count + PAGE_SIZE - 1) / PAGE_SIZE;
    }
}
