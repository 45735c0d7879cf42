// Stand-in of the app's backend: hair proposals (造型提案, app_proposal/*, reference/api.md §9 and the
// MOTION_* constants of §13), and the H5 pages of the questionnaires and of the proposal preview.
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * Tables: proposal_members {member_id, hid, wei_name, wei_head, online "1" WeChat | "0" in the shop, deleted
 * "0" | "1"}; proposals {proposal_id, record_id, member_id, status "0" no questionnaire | "1" questionnaire 1 done |
 * "2" demands sorted | "3" questionnaire 2 done | "4" proposal done, times, utime, style_suggest, demands
 * [{demand_id, name}] in the stylist's order, question_one_list, question_two_list, client_choice {"1"|"2"|"3":
 * [positions the client chose]}, views [times the client opened the proposal]}; proposal_designs
 * {proposal_design_id, proposal_id, other_suggest, position_1..3 (a preset's index or ""), photo_1..3 (an own
 * photo's URL or "")}, where 1 = length, 2 = straight/curly, 3 = colour; proposal_sends {proposal_id, record_id,
 * type, content, time}; stylists' "ewm" (their WeChat QR code). The object proposal_images holds the preset
 * images of each type. A member's current proposal is the one with the highest proposal_id; its status is the
 * member's stage.
 */
public final class ProposalApi {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] SUGGEST_KEYS = {"suggest_length", "suggest_curling", "suggest_depth"};

    private ProposalApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_proposal/category_list", ProposalApi::categoryList);
        backend.route("app_proposal/proposal_client_list", ProposalApi::clientList);
        backend.route("app_proposal/recycle_bin", ProposalApi::recycleBin);
        backend.route("app_proposal/del_proposal", ProposalApi::delProposal);
        backend.route("app_proposal/step_detail", ProposalApi::recordDetail);
        backend.route("app_proposal/record_detail", ProposalApi::recordDetail);
        backend.route("app_proposal/demand_detail", ProposalApi::demandDetail);
        backend.route("app_proposal/demand_sort", ProposalApi::demandSort);
        backend.route("app_proposal/proposal_detail", ProposalApi::proposalDetail);
        backend.route("app_proposal/add_design", ProposalApi::addDesign);
        backend.route("app_proposal/del_design", ProposalApi::delDesign);
        backend.route("app_proposal/img_list", ProposalApi::imgList);
        backend.route("app_proposal/photo_set", ProposalApi::photoSet);
        backend.route("app_proposal/del_photo", ProposalApi::delPhoto);
        backend.route("app_proposal/add_suggest", ProposalApi::addSuggest);
        backend.route("app_proposal/ewm_detail", ProposalApi::ewmDetail);
        backend.route("app_proposal/upload_ewm", ProposalApi::uploadEwm);
        backend.route("app_proposal/record_qrcode", ProposalApi::recordQrcode);
        backend.route("app_proposal/proposal", ProposalApi::page);
    }

    // ---------------------------------------------------------------- stages and clients

    /** [S] How many (not deleted) clients of the stylist are at each stage, as ints. */
    static Response categoryList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        int[] nums = new int[5];
        for (Map<String, Object> member : members(state, hid, "0")) {
            Map<String, Object> current = current(state, member);
            if (current != null) {
                nums[Integer.parseInt(str(current.get("status")))]++;
            }
        }
        return Response.statusOk(row("not_filled_nums", nums[0], "quesiton_one_nums", nums[1], "demand_nums", nums[2],
                "quesiton_two_nums", nums[3], "proposal_nums", nums[4]));
    }

    /** [S] The clients whose current proposal is at stage {@code type}. */
    static Response clientList(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String type = str(params.get("type"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        if (!type.matches("[0-4]")) {
            return Response.statusFail("类型错误");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> member : members(state, hid, "0")) {
            Map<String, Object> current = current(state, member);
            if (current != null && type.equals(str(current.get("status")))) {
                list.add(entry(state, member, current));
            }
        }
        return Response.statusOk(row("proposal_list", list));
    }

    /** [S] The stylist's deleted clients, in the shape of proposal_client_list. */
    static Response recycleBin(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        if (state.find("stylists", "id", hid) == null) {
            return Response.statusFail("请先登录");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> member : members(state, hid, "1")) {
            list.add(entry(state, member, current(state, member)));
        }
        return Response.statusOk(row("proposal_list", list));
    }

    /** [S] type "0" moves the client to the recycle bin, "1" restores it. */
    static Response delProposal(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> member = state.find("proposal_members", "member_id", str(params.get("member_id")));
        String type = str(params.get("type"));
        if (member == null) {
            return Response.statusFail("客户不存在");
        }
        if (!type.matches("[01]")) {
            return Response.statusFail("类型错误");
        }
        member.put("deleted", "0".equals(type) ? "1" : "0");
        return Response.status("1", "0".equals(type) ? "删除成功" : "恢复成功", null);
    }

    // ---------------------------------------------------------------- a proposal record

    /** [S] (record_detail and step_detail) the record: stage, questionnaires' answers, sorted demands, links. */
    static Response recordDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> proposal = state.find("proposals", "proposal_id", str(params.get("proposal_id")));
        if (proposal == null) {
            return Response.statusFail("提案不存在");
        }
        Map<String, Object> member = state.find("proposal_members", "member_id", proposal.get("member_id"));
        String id = str(proposal.get("proposal_id"));
        List<Object> demands = new ArrayList<>();
        for (Map<String, Object> demand : ProposalApi.<Map<String, Object>>list(proposal.get("demands"))) {
            demands.add(demand.get("name"));
        }
        Map<String, Object> data = row("wei_name", member.get("wei_name"), "status", str(proposal.get("status")),
                "online", member.get("online"), "preview_link", complete(state, id) ? link(id, "") : "",
                "question_one_url", link(id, "1"), "question_two_url", link(id, "2"), "demand_list", demands,
                "question_one_list", orEmpty(proposal.get("question_one_list")),
                "question_two_list", orEmpty(proposal.get("question_two_list")), "times_list", orEmpty(proposal.get("views")));
        return Response.statusOk(data);
    }

    /** [S] The demands of questionnaire 1 in the stylist's order. */
    static Response demandDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> proposal = state.find("proposals", "proposal_id", str(params.get("proposal_id")));
        if (proposal == null) {
            return Response.statusFail("提案不存在");
        }
        return Response.statusOk(row("demand_list", orEmpty(proposal.get("demands"))));
    }

    /** [S] Orders the demands by {@code sort} (all their ids, comma separated); stage 1 becomes 2. */
    static Response demandSort(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> proposal = state.find("proposals", "proposal_id", str(params.get("proposal_id")));
        if (proposal == null) {
            return Response.statusFail("提案不存在");
        }
        List<Map<String, Object>> demands = list(proposal.get("demands"));
        List<String> ids = Arrays.asList(str(params.get("sort")).split(","));
        List<Map<String, Object>> sorted = new ArrayList<>();
        for (String id : ids) {
            for (Map<String, Object> demand : demands) {
                if (id.equals(str(demand.get("demand_id"))) && !sorted.contains(demand)) {
                    sorted.add(demand);
                }
            }
        }
        if (demands.isEmpty() || sorted.size() != demands.size() || ids.size() != demands.size()) {
            return Response.statusFail("排序有误，请重新排序");
        }
        proposal.put("demands", sorted);
        if ("1".equals(str(proposal.get("status")))) {
            proposal.put("status", "2");
        }
        return Response.status("1", "排序已保存", null);
    }

    /** [S]+code The designs of the proposal with the images they suggest; preview_link once every one is complete. */
    static Response proposalDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> proposal = state.find("proposals", "proposal_id", str(params.get("proposal_id")));
        if (proposal == null) {
            return Response.statusFail("提案不存在").with("code", "0");
        }
        String id = str(proposal.get("proposal_id"));
        List<Map<String, Object>> designs = new ArrayList<>();
        for (Map<String, Object> design : state.where("proposal_designs", "proposal_id", id)) {
            Map<String, Object> item = row("proposal_design_id", design.get("proposal_design_id"));
            for (int type = 1; type <= 3; type++) {
                item.put(SUGGEST_KEYS[type - 1], suggested(state, design, type));
            }
            item.put("other_suggest", str(design.get("other_suggest")));
            designs.add(item);
        }
        return Response.statusOk(row("style_suggest", str(proposal.get("style_suggest")),
                "preview_link", complete(state, id) ? link(id, "") : "", "proposal_design_list", designs)).with("code", "1");
    }

    /** [S] Adds an empty design to the proposal. */
    static Response addDesign(Map<String, String> params, Map<String, Upload> files, State state) {
        String id = str(params.get("proposal_id"));
        if (state.find("proposals", "proposal_id", id) == null) {
            return Response.statusFail("提案不存在");
        }
        state.add("proposal_designs", row("proposal_design_id", state.nextId("proposal_designs"), "proposal_id", id,
                "other_suggest", "", "position_1", "", "photo_1", "", "position_2", "", "photo_2", "", "position_3", "", "photo_3", ""));
        return Response.status("1", "添加成功", null);
    }

    /** [S] Deletes a design; a proposal keeps at least one. */
    static Response delDesign(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> design = state.find("proposal_designs", "proposal_design_id", str(params.get("proposal_design_id")));
        if (design == null) {
            return Response.statusFail("方案不存在");
        }
        if (state.where("proposal_designs", "proposal_id", design.get("proposal_id")).size() <= 1) {
            return Response.statusFail("至少保留一个方案");
        }
        state.delete("proposal_designs", "proposal_design_id", design.get("proposal_design_id"));
        return Response.status("1", "删除成功", null);
    }

    /** [S] The preset images of a type, the chosen one's index, the client's choices and the own photo. */
    static Response imgList(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> design = state.find("proposal_designs", "proposal_design_id", str(params.get("proposal_design_id")));
        String type = str(params.get("type"));
        if (design == null || !type.matches("[123]")) {
            return Response.statusFail("方案不存在");
        }
        Map<String, Object> proposal = state.find("proposals", "proposal_id", design.get("proposal_id"));
        Object choice = proposal.get("client_choice") instanceof Map ? ((Map<?, ?>) proposal.get("client_choice")).get(type) : null;
        return Response.statusOk(row("img_list", presets(state, type), "position", str(design.get("position_" + type)),
                "position_client", orEmpty(choice), "photo_path", str(design.get("photo_" + type))));
    }

    /** [S] Sets the type's image: an uploaded photo (is_upload "1", file photo_path) or a preset (its URL). */
    static Response photoSet(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> design = state.find("proposal_designs", "proposal_design_id", str(params.get("proposal_design_id")));
        String type = str(params.get("type"));
        if (design == null || !type.matches("[123]")) {
            return Response.statusFail("方案不存在");
        }
        if ("1".equals(str(params.get("is_upload")))) {
            Upload photo = files.get("photo_path");
            if (photo == null) {
                return Response.statusFail("请上传照片");
            }
            design.put("photo_" + type, photo.url());
            design.put("position_" + type, "");
        } else {
            int position = presets(state, type).indexOf(str(params.get("photo_path")));
            if (position < 0) {
                return Response.statusFail("请选择图片");
            }
            design.put("position_" + type, String.valueOf(position));
        }
        return Response.status("1", "保存成功", null);
    }

    /** [S] Removes the type's own photo. */
    static Response delPhoto(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> design = state.find("proposal_designs", "proposal_design_id", str(params.get("proposal_design_id")));
        String type = str(params.get("type"));
        if (design == null || !type.matches("[123]")) {
            return Response.statusFail("方案不存在");
        }
        design.put("photo_" + type, "");
        return Response.status("1", "删除成功", null);
    }

    /** [S] A design's other suggestion, or (proposal_design_id "") the proposal's overall style suggestion. */
    static Response addSuggest(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> proposal = state.find("proposals", "proposal_id", str(params.get("proposal_id")));
        String suggest = str(params.get("suggest")).trim();
        String designId = str(params.get("proposal_design_id"));
        Map<String, Object> design = designId.isEmpty() ? proposal
                : state.find("proposal_designs", "proposal_design_id", designId);
        if (proposal == null || design == null) {
            return Response.statusFail("提案不存在");
        }
        if (suggest.isEmpty()) {
            return Response.statusFail("请输入对客户的建议");
        }
        design.put(designId.isEmpty() ? "style_suggest" : "other_suggest", suggest);
        return Response.status("1", "保存成功", null);
    }

    // ---------------------------------------------------------------- the stylist's WeChat QR code

    /** {status, data: the QR code's URL or "", head_ico}. */
    static Response ewmDetail(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null) {
            return Response.statusFail("请先登录");
        }
        String head = str(stylist.get("head_ico"));
        return Response.status("1", "成功", str(stylist.get("ewm")))
                .with("head_ico", head.isEmpty() || head.startsWith("http") ? head : StandInBackend.BASE_URL + "/" + head);
    }

    /** [S] Stores the uploaded QR code (file img1) as the stylist's. */
    static Response uploadEwm(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "id", str(params.get("hid")));
        if (stylist == null) {
            return Response.statusFail("请先登录");
        }
        Upload img = files.get("img1");
        if (img == null) {
            return Response.statusFail("请选择二维码图片");
        }
        stylist.put("ewm", img.url());
        return Response.status("1", "上传成功", null);
    }

    // ---------------------------------------------------------------- sending to the client

    /**
     * [S] Sends questionnaire 1 (type "1"), 2 ("2") or the proposal ("3") with a note: a WeChat client gets it
     * from the server, a client in the shop scans data.qrcode. The proposal needs stage 3 and complete designs,
     * and then becomes the client's proposal number {@code times} (stage 4).
     */
    static Response recordQrcode(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> proposal = state.find("proposals", "proposal_id", str(params.get("proposal_id")));
        String type = str(params.get("type"));
        if (proposal == null || !type.matches("[123]")) {
            return Response.statusFail("提案不存在");
        }
        String id = str(proposal.get("proposal_id"));
        if ("3".equals(type)) {
            if (!"3".equals(str(proposal.get("status")))) {
                return Response.statusFail("客户还未完成问卷二");
            }
            if (!complete(state, id)) {
                return Response.statusFail("长短/直卷/深浅建议需填写完整");
            }
            int times = 1;
            for (Map<String, Object> other : state.where("proposals", "member_id", proposal.get("member_id"))) {
                if ("4".equals(str(other.get("status")))) {
                    times++;
                }
            }
            proposal.put("status", "4");
            proposal.put("times", String.valueOf(times));
            proposal.put("utime", LocalDateTime.now().format(MINUTE));
        }
        state.add("proposal_sends", row("proposal_id", id, "record_id", str(params.get("record_id")), "type", type,
                "content", str(params.get("content")), "time", LocalDateTime.now().format(MINUTE)));
        Map<String, Object> member = state.find("proposal_members", "member_id", proposal.get("member_id"));
        String link = link(id, "3".equals(type) ? "" : type);
        return Response.status("1", "1".equals(str(member.get("online"))) ? "已发送给客户" : "请客户扫码",
                row("link", link, "qrcode", StandInBackend.BASE_URL + "/static/proposal/qrcode.png"));
    }

    /** The H5 page of a questionnaire (step 1 or 2) or of the proposal (no step). */
    static Response page(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> proposal = state.find("proposals", "proposal_id", str(params.get("proposal_id")));
        if (proposal == null) {
            return Response.html("<html><body>提案不存在</body></html>");
        }
        String step = str(params.get("step"));
        String title = "1".equals(step) ? "问卷一" : "2".equals(step) ? "问卷二" : "发型提案";
        StringBuilder body = new StringBuilder("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
        if (step.isEmpty()) {
            for (Map<String, Object> design : state.where("proposal_designs", "proposal_id", proposal.get("proposal_id"))) {
                for (int type = 1; type <= 3; type++) {
                    body.append("<img src=\"").append(suggested(state, design, type)).append("\"/>");
                }
                body.append("<p>").append(str(design.get("other_suggest"))).append("</p>");
            }
        }
        return Response.html(body.append("</body></html>").toString());
    }

    // ---------------------------------------------------------------- helpers

    private static List<Map<String, Object>> members(State state, String hid, String deleted) {
        return state.filter("proposal_members", m -> hid.equals(str(m.get("hid"))) && deleted.equals(str(m.get("deleted"))));
    }

    /** The member's proposal with the highest id, or null. */
    private static Map<String, Object> current(State state, Map<String, Object> member) {
        Map<String, Object> current = null;
        for (Map<String, Object> proposal : state.where("proposals", "member_id", member.get("member_id"))) {
            if (current == null || Long.parseLong(str(proposal.get("proposal_id"))) > Long.parseLong(str(current.get("proposal_id")))) {
                current = proposal;
            }
        }
        return current;
    }

    private static Map<String, Object> entry(State state, Map<String, Object> member, Map<String, Object> current) {
        List<Map<String, Object>> times = new ArrayList<>();
        for (Map<String, Object> proposal : state.where("proposals", "member_id", member.get("member_id"))) {
            if ("4".equals(str(proposal.get("status")))) {
                times.add(row("proposal_id", proposal.get("proposal_id"), "record_id", proposal.get("record_id"),
                        "times", str(proposal.get("times")), "utime", str(proposal.get("utime"))));
            }
        }
        return row("member_id", member.get("member_id"), "proposal_id", current == null ? "" : current.get("proposal_id"),
                "record_id", current == null ? "" : current.get("record_id"), "wei_name", member.get("wei_name"),
                "wei_head", str(member.get("wei_head")), "online", str(member.get("online")),
                "utime", current == null ? "" : str(current.get("utime")), "proposal_times_list", times);
    }

    /** The image a design suggests for a type: its own photo, else the chosen preset, else "". */
    private static String suggested(State state, Map<String, Object> design, int type) {
        String photo = str(design.get("photo_" + type));
        if (!photo.isEmpty()) {
            return photo;
        }
        String position = str(design.get("position_" + type));
        List<String> presets = presets(state, String.valueOf(type));
        return position.isEmpty() || Integer.parseInt(position) >= presets.size() ? "" : presets.get(Integer.parseInt(position));
    }

    /** Every design of the proposal suggests a length, a curl and a colour. */
    private static boolean complete(State state, String proposalId) {
        List<Map<String, Object>> designs = state.where("proposal_designs", "proposal_id", proposalId);
        for (Map<String, Object> design : designs) {
            for (int type = 1; type <= 3; type++) {
                if (suggested(state, design, type).isEmpty()) {
                    return false;
                }
            }
        }
        return !designs.isEmpty();
    }

    private static List<String> presets(State state, String type) {
        List<String> out = new ArrayList<>();
        for (Object path : list(state.object("proposal_images").get(type))) {
            out.add(StandInBackend.BASE_URL + path);
        }
        return out;
    }

    private static String link(String proposalId, String step) {
        return StandInBackend.BASE_URL + "/index.php?controller=app_proposal&action=proposal&proposal_id=" + proposalId
                + (step.isEmpty() ? "" : "&step=" + step);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> list(Object value) {
        return value instanceof List ? (List<T>) value : Collections.emptyList();
    }

    private static Object orEmpty(Object value) {
        return value instanceof List ? value : new ArrayList<>();
    }
}
