// Stand-in of the app's backend: login, device and version endpoints (reference/api.md §2 and §1.4).
package standin;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import static standin.State.row;
import static standin.State.str;

/** app_login/sms, app_login/login, app_user/bind_device, app_notify/add_device, GET /version_info.html. */
public final class LoginApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The keys of the login answer's data (UserModel and LoginActivity). */
    private static final String[] USER_FIELDS = {"id", "user_id", "token", "yunxin_token", "yunxin_accid", "shop_id",
            "manage_id", "add_type", "is_bind", "username", "name", "head_ico", "sex", "worker", "work_long",
            "weichat", "hobby", "style", "constellation", "signature", "qrcode", "password"};

    private LoginApi() {
    }

    public static void register(StandInBackend backend) {
        backend.route("app_login/sms", LoginApi::sms);
        backend.route("app_login/login", LoginApi::login);
        backend.route("app_user/bind_device", LoginApi::bindDevice);
        backend.route("app_notify/add_device", LoginApi::addDevice);
        backend.page("/version_info.html", LoginApi::versionInfo);
    }

    /** [C] A fresh 6-digit code in data, remembered in table sms_codes; only for a registered stylist. */
    static Response sms(Map<String, String> params, Map<String, Upload> files, State state) {
        String mobile = str(params.get("username")).trim();
        if (mobile.isEmpty()) {
            return Response.codeFail("请输入手机号");
        }
        if (state.find("stylists", "mobile", mobile) == null) {
            return Response.codeFail("该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        state.delete("sms_codes", "mobile", mobile);
        state.add("sms_codes", row("mobile", mobile, "code", code, "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return Response.code("1", "验证码已发送", code);
    }

    /** [C] The stylist of {@code username} (the mobile) with a fresh token; id == user_id, token == yunxin_token. */
    static Response login(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = state.find("stylists", "mobile", str(params.get("username")).trim());
        if (stylist == null) {
            return Response.codeFail("用户不存在");
        }
        String token = newToken();
        stylist.put("token", token);
        stylist.put("yunxin_token", token);
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : USER_FIELDS) {
            data.put(field, str(stylist.get(field)));
        }
        data.put("user_id", str(stylist.get("id")));
        data.put("username", str(stylist.get("mobile")));
        data.put("mobile", str(stylist.get("mobile")));
        return Response.code("1", "登录成功", data);
    }

    /** [C] Records device_token on the stylist named by the wrap params user_id (or token). */
    static Response bindDevice(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> stylist = stylist(params, state);
        if (stylist == null) {
            return Response.codeFail("用户不存在");
        }
        if (!str(params.get("token")).equals(str(stylist.get("token")))) {
            return Response.code("2", "登录已失效，请重新登录", null);
        }
        stylist.put("device_token", str(params.get("device_token")));
        return Response.code("1", "绑定成功", null);
    }

    /** [S] (and code for the legacy HttpHelper caller) Records the device in table devices. */
    static Response addDevice(Map<String, String> params, Map<String, Upload> files, State state) {
        String deviceToken = str(params.get("device_token"));
        state.delete("devices", "device_token", deviceToken);
        state.add("devices", row("device_token", deviceToken, "alias", str(params.get("alias")),
                "alias_type", str(params.get("alias_type")), "device_type", str(params.get("device_type")),
                "time", String.valueOf(System.currentTimeMillis() / 1000)));
        return Response.status("1", "成功", null).with("code", "1");
    }

    /** [R] {"status":"1","appInfo":{..}} from the seed's object app_info. */
    static Response versionInfo(Map<String, String> params, Map<String, Upload> files, State state) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", "1");
        body.put("appInfo", new LinkedHashMap<>(state.object("app_info")));
        return Response.raw(body);
    }

    /** The stylist named by the HttpHelper wrap params (user_id, else token), or null. */
    static Map<String, Object> stylist(Map<String, String> params, State state) {
        String userId = str(params.get("user_id"));
        Map<String, Object> stylist = userId.isEmpty() ? null : state.find("stylists", "id", userId);
        String token = str(params.get("token"));
        return stylist != null || token.isEmpty() ? stylist : state.find("stylists", "token", token);
    }

    private static String newToken() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
