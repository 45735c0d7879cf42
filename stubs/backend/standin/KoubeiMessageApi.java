// Stand-in of the app's backend: the home tab's messages, Koubei payment (Qrpay), Koubei and group-buy codes,
// the verification record, help pages and the apply-to-join request (reference/api.md §4, §5.1, §5.2, §6).
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/**
 * app_message_count/notice_int, app_message/message_list, app_message/confirm_message, Qrpay/qrpay_create_order,
 * Qrpay/trade_query_status, app_stock/{get_service_infoes, get_stock, tg_check_info, tg_getservice, tg_stock,
 * stock_check_info}, app_help/help, app_edu/entering.
 *
 * <p>Tables: messages (hid, confirmed "1" = 已查看), qrpay_orders (trade_status WAIT_BUYER_PAY until a test sets
 * TRADE_SUCCESS), koubei_codes and group_codes (used "1" once verified), stock_checks (the verification record,
 * one row per verified code, in CheckApi's shape), help_pages (type → path of a seeded page), entering_applications.
 */
public final class KoubeiMessageApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE_SIZE = 10;
    /** What the customer scans: a 1x1 PNG served per order (no QR encoder here). */
    private static final byte[] QR_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC");

    private KoubeiMessageApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_message_count/notice_int", KoubeiMessageApi::noticeInt);
        backend.route("app_message/message_list", KoubeiMessageApi::messageList);
        backend.route("app_message/confirm_message", KoubeiMessageApi::confirmMessage);
        backend.route("Qrpay/qrpay_create_order", KoubeiMessageApi::createOrder);
        backend.route("Qrpay/trade_query_status", KoubeiMessageApi::queryStatus);
        backend.route("app_stock/get_service_infoes", KoubeiMessageApi::koubeiCodeInfo);
        backend.route("app_stock/get_stock", KoubeiMessageApi::koubeiCodeVerify);
        backend.route("app_stock/tg_check_info", KoubeiMessageApi::groupCodes);
        backend.route("app_stock/tg_getservice", KoubeiMessageApi::groupCodeService);
        backend.route("app_stock/tg_stock", KoubeiMessageApi::groupCodeVerify);
        backend.route("app_stock/stock_check_info", KoubeiMessageApi::stockCheckInfo);
        backend.route("app_help/help", KoubeiMessageApi::help);
        backend.route("app_edu/entering", KoubeiMessageApi::entering);
    }

    // ---------------------------------------------------------------- messages

    /** [R] data = the number of the stylist's messages not yet confirmed (a JSON int). */
    static Response noticeInt(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        int unread = state.filter("messages", m -> hid.equals(str(m.get("hid"))) && !"1".equals(str(m.get("confirmed")))).size();
        return Response.statusOk(unread);
    }

    /** [R] data = the stylist's messages, newest first. */
    static Response messageList(Map<String, String> params, Map<String, Upload> files, State state) {
        List<Map<String, Object>> mine = state.where("messages", "hid", str(params.get("hid")));
        mine.sort(Comparator.comparing((Map<String, Object> m) -> str(m.get("msg_time"))).reversed());
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> m : mine) {
            data.add(row("id", str(m.get("id")), "msg_title", str(m.get("msg_title")), "msg_time", str(m.get("msg_time")),
                    "msg_desc", str(m.get("msg_desc")), "confirmed", str(m.get("confirmed")),
                    "confirmed_msg", str(m.get("confirmed_msg")), "link", str(m.get("link")),
                    "notice_type", str(m.get("notice_type"))));
        }
        return Response.statusOk(data);
    }

    /** [S] Marks the stylist's message message_id as confirmed (已查看). */
    static Response confirmMessage(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> message = state.find("messages", "id", str(params.get("message_id")));
        if (message == null || !str(message.get("hid")).equals(str(params.get("hid")))) {
            return Response.statusFail("消息不存在");
        }
        message.put("confirmed", "1");
        return Response.status("1", "已确认", null);
    }

    // ---------------------------------------------------------------- Koubei payment (Qrpay)

    /** [S] A new order, unpaid (WAIT_BUYER_PAY), with the picture the customer scans. */
    static Response createOrder(Map<String, String> params, Map<String, Upload> files, State state) {
        String amount = str(params.get("total_amount")).trim();
        String mobile = str(params.get("mobile")).replace(" ", "");
        if (!amount.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(amount) <= 0) {
            return Response.statusFail("请输入正确的收款金额");
        }
        if (!mobile.matches("1\\d{10}")) {
            return Response.statusFail("电话号码格式有误");
        }
        String outTradeNo = "KB" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + state.nextId("qrpay_orders");
        String qrImg = "/qrpay/" + outTradeNo + ".png";
        state.putFile(qrImg, "image/png", QR_PNG);
        state.add("qrpay_orders", row("out_trade_no", outTradeNo, "hid", str(params.get("hid")), "total_amount", amount,
                "mobile", mobile, "trade_status", "WAIT_BUYER_PAY", "qr_code", "https://qr.alipay.com/" + outTradeNo,
                "time", LocalDateTime.now().format(TIME)));
        return Response.status("1", "下单成功", row("out_trade_no", outTradeNo, "total_amount", amount,
                "qr_code", "https://qr.alipay.com/" + outTradeNo, "qr_img", StandInBackend.BASE_URL + qrImg));
    }

    /** [S] The order's trade_status: WAIT_BUYER_PAY until paid (a test sets TRADE_SUCCESS in qrpay_orders). */
    static Response queryStatus(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> order = state.find("qrpay_orders", "out_trade_no", str(params.get("out_trade_no")));
        if (order == null) {
            return Response.statusFail("订单不存在");
        }
        String status = str(order.get("trade_status"));
        return Response.status("1", "TRADE_SUCCESS".equals(status) ? "支付成功" : "等待顾客付款",
                row("out_trade_no", str(order.get("out_trade_no")), "total_amount", str(order.get("total_amount")),
                        "trade_status", status));
    }

    // ---------------------------------------------------------------- Koubei codes (HttpHelper, code + status)

    /** [C] The unused Koubei code: data{mobile,type,name,price}. */
    static Response koubeiCodeInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> code = unusedCode(state, "koubei_codes", params);
        if (code == null) {
            return Response.codeFail("消费券序列号有误");
        }
        return Response.codeOk(row("mobile", str(code.get("mobile")), "type", str(code.get("type")),
                "name", str(code.get("name")), "price", str(code.get("price"))));
    }

    /** [C]+[S] Verifies the Koubei code once; it then shows in the verification record. */
    static Response koubeiCodeVerify(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> code = unusedCode(state, "koubei_codes", params);
        if (code == null) {
            return Response.codeFail("消费券序列号有误").with("status", "0");
        }
        String mobile = str(params.get("intact_mobile")).isEmpty() ? str(params.get("incomplete_mobile")) : str(params.get("intact_mobile"));
        verified(state, code, str(params.get("hid")), mobile);
        return Response.code("1", "验证成功", null).with("status", "1");
    }

    /** [C] msg = the date from which data can't be verified yet (today), data = the day asked (at most today), code_info = its unused group-buy codes. */
    static Response groupCodes(Map<String, String> params, Map<String, Upload> files, State state) {
        LocalDate today = LocalDate.now();
        LocalDate day;
        try {
            day = LocalDate.parse(str(params.get("sale_time")), DAY);
        } catch (DateTimeParseException e) {
            return Response.codeFail("日期有误");
        }
        if (day.isAfter(today)) {
            day = today;
        }
        String date = day.format(DAY);
        String hid = str(params.get("hid"));
        List<Map<String, Object>> codes = new ArrayList<>();
        for (Map<String, Object> code : state.filter("group_codes", c -> hid.equals(str(c.get("hid")))
                && date.equals(str(c.get("sale_time"))) && !"1".equals(str(c.get("used"))))) {
            codes.add(row("sales_code", str(code.get("sales_code"))));
        }
        return Response.code("1", today.format(DAY), date).with("code_info", codes);
    }

    /** [C] data = the service of the signed-in stylist's (wrap params) unused group-buy code. */
    static Response groupCodeService(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = LoginApi.stylist(params, state);
        Map<String, String> asked = new HashMap<>(params);
        asked.put("hid", stylist == null ? "" : str(stylist.get("id")));
        Map<String, Object> code = unusedCode(state, "group_codes", asked);
        return code == null ? Response.codeFail("团购码有误") : Response.codeOk(str(code.get("project")));
    }

    /** [C] Verifies the stylist's unused group-buy code once; it then shows in the verification record. */
    static Response groupCodeVerify(Map<String, String> params, Map<String, Upload> files, State state) {
        String mobile = str(params.get("user_mobile"));
        if (!mobile.isEmpty() && !mobile.matches("1\\d{10}")) {
            return Response.codeFail("消费者手机号码有误");
        }
        Map<String, Object> code = unusedCode(state, "group_codes", params);
        if (code == null) {
            return Response.codeFail("团购码有误或已验证");
        }
        verified(state, code, str(params.get("hid")), mobile);
        return Response.code("1", "验证成功", null);
    }

    /** [S] The stylist's verified codes between start_date and end_date, newest first, page by page (10). */
    static Response stockCheckInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        String hid = str(params.get("hid"));
        String start = str(params.get("start_date"));
        String end = str(params.get("end_date"));
        List<Map<String, Object>> found = state.filter("stock_checks", r -> hid.equals(str(r.get("hid")))
                && day(r).compareTo(start) >= 0 && day(r).compareTo(end) <= 0);
        found.sort(Comparator.comparing((Map<String, Object> r) -> str(r.get("sales_time"))).reversed());
        int page;
        try {
            page = Math.max(1, Integer.parseInt(str(params.get("page"))));
        } catch (NumberFormatException e) {
            page = 1;
        }
        List<Map<String, Object>> rows = State.page(found, page, PAGE_SIZE);
        if (rows.isEmpty()) {
            return Response.statusFail("暂时就这么多哦");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            data.add(row("project_info", str(r.get("project")), "sales_code", str(r.get("sales_code")),
                    "mobile", str(r.get("mobile")), "sales_time", str(r.get("sales_time"))));
        }
        return Response.statusOk(data).with("pages", String.valueOf(State.pages(found.size(), PAGE_SIZE)))
                .with("total", String.valueOf(found.size()));
    }

    // ---------------------------------------------------------------- help and apply to join

    /** [R] data = the address of the help page of {@code type} (served from the seed's files), "" if none. */
    static Response help(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> page = state.find("help_pages", "type", str(params.get("type")));
        return Response.statusOk(page == null ? "" : StandInBackend.BASE_URL + str(page.get("path")));
    }

    /** [S] Records an application to join (申请入驻) of {@code mobile}. */
    static Response entering(Map<String, String> params, Map<String, Upload> files, State state) {
        String mobile = str(params.get("mobile")).trim();
        if (mobile.isEmpty()) {
            return Response.statusFail("请输入手机号");
        }
        state.add("entering_applications", row("mobile", mobile, "time", LocalDateTime.now().format(TIME)));
        return Response.status("1", "申请已提交", null);
    }

    // ---------------------------------------------------------------- helpers

    /** The unused code {@code sales_code} of the stylist {@code hid} in {@code table}, or null. */
    private static Map<String, Object> unusedCode(State state, String table, Map<String, String> params) {
        String hid = str(params.get("hid"));
        String salesCode = str(params.get("sales_code")).replace(" ", "");
        List<Map<String, Object>> found = state.filter(table, c -> hid.equals(str(c.get("hid")))
                && !salesCode.isEmpty() && salesCode.equals(str(c.get("sales_code"))) && !"1".equals(str(c.get("used"))));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The day (yyyy-MM-dd) of a record's sales_time. */
    private static String day(Map<String, Object> record) {
        String time = str(record.get("sales_time"));
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** Marks the code used and adds it to the stylist's verification record (a Koubei verification, platform "4"). */
    private static void verified(State state, Map<String, Object> code, String hid, String mobile) {
        code.put("used", "1");
        CheckApi.record(state, state.find("stylists", "id", hid), "", "", str(code.get("sales_code")), "4",
                str(code.get(code.containsKey("project") ? "project" : "name")), str(code.get("price")), mobile);
    }
}
