/*
 * Wraps the app's server calls in an Android Service. Static builders turn a controller and an
 * action into an index.php URL on one of three hosts. Each request method fills an HttpParams
 * body, usually appends the session fields through wrapHttpParams, and hands the body to post.
 * post sends it over one shared HttpUtils, replaces the reply's code with a boolean suc,
 * broadcasts token_invalid when the code is 2, and then calls the MyHttpCallBack's onJsonRet
 * followed by onFinish. The static instance is set in onCreate and each time a bound client calls
 * LocalBinder.getService, and getInstance returns null before either has run.
 */
package com.cyvovan.meiyilv.helper;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.cyvovan.meiyilv.model.GroupInfoModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Bound service that callers reach through LocalBinder or getInstance. Each request method returns
 * nothing and reports its outcome only through the callback it is given.
 */
public class HttpHelper extends Service {

    /**
     * Log tag that post uses for each request URL and for the reply or error text.
     */
    private final String TAG = "HttpHelper";

    /**
     * One binder object, handed to every client by onBind, so all bindings share this service
     * object.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Binder given to clients. Asking it for the service also publishes this object as the static
     * instance.
     */
    public class LocalBinder extends Binder {

        /**
         * Returns the enclosing service after storing it in the static field, so a client that
         * binds also makes getInstance return this object.
         */
        public HttpHelper getService() {

            HttpHelper.instance = HttpHelper.this;
            return HttpHelper.this;
        }
    }

    /**
     * Shared reference read by getInstance and by post when it broadcasts token_invalid. It stays
     * null until onCreate or getService has run.
     */
    private static HttpHelper instance;
    /**
     * Base address for both forms of genUrl, and so for most endpoints. The one-argument genUrl
     * joins it to a relative path with a slash.
     */
    private static String host = "https://www.salon-app.example";
    /**
     * Base address for genNewUrl. It holds the same string as host, so genUrl and genNewUrl build
     * the same prefix.
     */
    private static String host_new = "https://www.salon-app.example";

    /**
     * Base address used only by genTestNewUrl.
     */
    private static String testHost_new = "https://test.salon-app.example";

    /**
     * One HttpUtils per service object, created in the constructor and used by post for every
     * request.
     */
    private final HttpUtils postHttp;

    /**
     * Can return null, because the field is filled only by onCreate or LocalBinder.getService.
     */
    public static HttpHelper getInstance() {
        return instance;
    }

    /**
     * Publishes the object the system created, so static callers and post's token broadcast can
     * reach it. Before this runs, getInstance gives null.
     */
    @Override
    public void onCreate() {

        super.onCreate();
        instance = this;
    }

    /**
     * Builds the HttpUtils that all of this object's requests share. The field is final, so it is
     * set exactly once per service object.
     */
    public HttpHelper() {

        super();
        postHttp = new HttpUtils();
    }

    /**
     * Every client receives the same LocalBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Delegates to Service, whose default returns false, so the system does not call onRebind for
     * later bindings.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public static String genUrl(String staticSrc) {
        String url = null;
        if (TextUtils.isEmpty(staticSrc)) {
            url = null;
        } else if (staticSrc.startsWith("file://")) {
            url = staticSrc;
        } else {
            url = String
                    .format("%s/%s", host, staticSrc);
        }
        return url;
    }

    public static String genUrl(String controller, String action) {

        return String
                .format("%s/index.php?controller=%s&action=%s", host, controller,
                        action);
    }

    /**
     * Same query layout as the two-argument genUrl, but on host_new. The request methods that use
     * it are mostly the ones that identify the user by a hid argument.
     */
    public static String genNewUrl(String controller, String action) {

        return String
                .format("%s/index.php?controller=%s&action=%s", host_new, controller,
                        action);
    }

    /**
     * Same query layout, on testHost_new.
     */
    public static String genTestNewUrl(String controller, String action) {

        return String
                .format("%s/index.php?controller=%s&action=%s", testHost_new, controller,
                        action);
    }

    /**
     * Appends the fields most requests carry: the token and user id from ResHelper, the app's
     * version name from PackageManager, and dt. The method uses this service as its Context. Each
     * caller in this class adds its own fields first and then calls this.
     */
    public void wrapHttpParams(HttpParams params) {

        params.addBodyParameter("token", ResHelper.getInstance(HttpHelper.this)
                .getToken());
        // If the package lookup throws NameNotFoundException, the version falls back to 1.0.0, so
        // this method adds a v field on either path.
        try {
            params.addBodyParameter("v", getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            params.addBodyParameter("v", "1.0.0");
            e.printStackTrace();
        }
        params.addBodyParameter("user_id", ResHelper.getInstance(
                HttpHelper.this).getUserid());
        // dt is the constant string 0 on every wrapped request.
        params.addBodyParameter("dt", "0");
    }

    /**
     * Sends params as a POST to url and reduces each outcome to a single JsonObject that carries a
     * boolean suc. When a callback is given, both the success path and the failure path call
     * onJsonRet and then onFinish. With a null callback the reply is ignored, and on the success
     * path it is not logged either.
     */
    private void post(String url, HttpParams params, final MyHttpCallBack callback) {

        // send starts the request and returns. The outcome arrives later in onSuccess or onFailure
        // below, which capture url and callback.
        postHttp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (callback != null) {
                    JsonObject result = null;
                    try {
                        // The cast means a reply that parses to anything other than a JSON object,
                        // such as an array, throws ClassCastException. The general catch below
                        // reports that case.
                        result = (JsonObject) new JsonParser().parse(responseInfo.result);
                        // code: 1 成功, 0 失败, 2 token 失效并广播通知
                        String suc = result.get("code").getAsString();
                        // code is removed before suc is added, so callers see suc instead of code.
                        // A reply with no code field makes get return null, the getAsString call
                        // then throws, and the general catch handles it.
                        result.remove("code");
                        // The comparison works on the string form, so a numeric 1 and a string "1"
                        // both count as success. A code other than 1, 0 or 2 leaves the object
                        // with neither code nor suc, and that object is still passed to onJsonRet.
                        if (TextUtils.equals(suc, "1")) {

                            result.addProperty("suc", true);
                        } else if (TextUtils.equals(suc, "0")) {

                            result.addProperty("suc", false);
                        } else if (TextUtils.equals(suc, "2")) {
                            // An expired token reaches the caller as an ordinary failure. It also
                            // reaches the rest of the app through the token_invalid broadcast,
                            // which is sent through the static instance, so this path needs
                            // getInstance to be non-null.
                            result.addProperty("suc", false);
                            Intent intent = new Intent("token_invalid");
                            HttpHelper.getInstance().sendBroadcast(intent);
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON becomes a failure object whose msg is 数据解析失败 (data
                        // parsing failed).
                        result = new JsonObject();
                        result.addProperty("suc", false);
                        result.addProperty("msg", "数据解析失败");
                        e.printStackTrace();
                    } catch (Exception e) {
                        // Any other exception becomes suc false with msg 发生异常 (an exception
                        // occurred). This covers a missing code field and a reply that is not an
                        // object.
                        result = new JsonObject();
                        result.addProperty("suc", false);
                        result.addProperty("msg", "发生异常");
                        e.printStackTrace();
                    } finally {
                        // onJsonRet is called from finally, so parsed replies and parse failures
                        // reach the callback the same way, before the logging and onFinish below.
                        if (result != null) {
                            callback.onJsonRet(result);
                        }
                    }

                    // Logging comes after onJsonRet, so the logged JSON already shows suc in place
                    // of code.
                    Log.e(TAG, url);
                    Log.e(TAG, result.toString());
                    // onFinish follows onJsonRet, in the same order as on the failure path.
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // Transport failures are logged even when there is no callback, unlike on the
                // success path.
                Log.e(TAG, url);
                Log.e(TAG, msg);

                if (callback != null) {

                    // The library's error message becomes msg and suc is false. Network failures
                    // and server-reported failures therefore reach callers through the same two
                    // fields.
                    JsonObject result = new JsonObject();
                    result.addProperty("suc", false);
                    result.addProperty("msg", msg);

                    callback.onJsonRet(result);

                    callback.onFinish();
                }
            }
        });

    }

    /**
     * Sends only the username plus the wrapped session fields to app_login/login on host.
     */
    public void doLogin(String userid,
                        MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("username", userid);
        wrapHttpParams(params);
        post(genUrl("app_login", "login"), params, callback);
    }

    /**
     * Posts the user name to app_login/sms, using the same body layout as doLogin.
     */
    public void doGetCode(String mUserName, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("username", mUserName);
        wrapHttpParams(params);
        post(genUrl("app_login", "sms"), params, callback);
    }

    /**
     * This method does not call wrapHttpParams, unlike most request methods here. The body
     * therefore holds only the four device fields, with no token, user_id, v or dt, and it goes to
     * host_new.
     */
    public void addDevice(String deviceToken, String alias, String aliasType, String deviceType,
                          MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("device_token", deviceToken);
        params.addBodyParameter("alias", alias);
        params.addBodyParameter("alias_type", aliasType);
        params.addBodyParameter("device_type", deviceType);
        post(genNewUrl("app_notify", "add_device"), params, callback);
    }

    /**
     * Carries only the wrapped session fields, sent to app_achievement/index_data.
     */
    public void getScoreStatWithFinishedBlock(MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        wrapHttpParams(params);
        post(genUrl("app_achievement", "index_data"), params, callback);
    }

    /**
     * month is sent exactly as the caller formats it.
     */
    public void getfenyongStat(String month, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("month", month);
        wrapHttpParams(params);
        post(genUrl("app_achievement", "fenyong_census_month"), params, callback);
    }

    /**
     * page and pagesize become strings by concatenation, so 2 and 20 are sent as "2" and "20". The
     * size goes under the key page_siae.
     */
    public void getfenyongListOfMonth(String month, int page, int pagesize,
                                      MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("month", month);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_siae", "" + pagesize);
        wrapHttpParams(params);
        post(genUrl("app_achievement", "fenyong_list_month"), params, callback);
    }

    /**
     * Same body as getfenyongListOfMonth plus a type number, sent to fenyong_list. The size key is
     * page_siae here as well.
     */
    public void getfenyongList(String month, int type, int page, int pagesize,
                               MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("month", month);
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_siae", "" + pagesize);
        wrapHttpParams(params);
        post(genUrl("app_achievement", "fenyong_list"), params, callback);
    }

    /**
     * Same month, type, page and page_siae body as getfenyongList, sent to
     * app_achievement/client_sales_list.
     */
    public void getCustomerSalesList(String month, int type, int page, int pagesize,
                                     MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("month", month);
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_siae", "" + pagesize);
        wrapHttpParams(params);
        post(genUrl("app_achievement", "client_sales_list"), params, callback);
    }

    /**
     * Same body layout again, sent to app_achievement/service_list.
     */
    public void getProjList(String month, int type, int page, int pagesize,
                            MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("month", month);
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_siae", "" + pagesize);
        wrapHttpParams(params);
        post(genUrl("app_achievement", "service_list"), params, callback);
    }

    /**
     * Sends only the wrapped session fields to app_achievement/promotion.
     */
    public void getActivity(MyHttpCallBack callBack) {
        HttpParams params = new HttpParams();
        wrapHttpParams(params);
        post(genUrl("app_achievement", "promotion"), params, callBack);
    }

    /**
     * page is a String passed through unchanged, unlike the methods that take an int page.
     */
    public void getCustomerListWithFinishedBlock(String page,
                                                 MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("page", page);
        wrapHttpParams(params);
        post(genUrl("app_client", "client_list"), params, callback);
    }

    /**
     * The whole contact array is turned into one JSON text by toString and sent as the single
     * clients field, not as separate parameters.
     */
    public void importContact(JsonArray contacts, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("clients", contacts.toString());
        wrapHttpParams(params);
        post(genUrl("app_client", "set_clients"), params, callback);
    }

    /**
     * The int type is sent as its decimal string next to client_id.
     */
    public void updatePayReturnVisitTime(String uid, int type,
                                         MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("client_id", uid);
        params.addBodyParameter("type", "" + type);
        wrapHttpParams(params);
        post(genUrl("app_client", "update_visit"), params, callback);
    }

    /**
     * type, client id and remark text are sent together. The remark is passed unchanged.
     */
    public void setRemark(int type, String client_id, String remark, MyHttpCallBack callBack) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("client_id", client_id);
        params.addBodyParameter("type", "" + type);
        params.addBodyParameter("remark", remark);
        wrapHttpParams(params);
        post(genUrl("app_client", "set_remark"), params, callBack);
    }

    /**
     * Paged sales log for one client. This endpoint takes the page size under page_siae.
     */
    public void getSalesRecords(String client_uid, int page, int pagesize,
                                MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("client_id", client_uid);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_siae", "" + pagesize);
        wrapHttpParams(params);
        post(genUrl("app_client", "client_sales_log"), params, callback);
    }

    /**
     * Unlike getSalesRecords, this method sends the page size under page_size.
     */
    public void getCommentRecords(String client_uid, int page, int pagesize, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("client_id", client_uid);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_size", "" + pagesize);
        wrapHttpParams(params);
        post(genUrl("app_client", "client_comment_log"), params, callback);
    }

    /**
     * Carries only the wrapped session fields, sent to app_circle/get_msg_num.
     */
    public void getMsgNumWithFinishedBlock(MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        wrapHttpParams(params);
        post(genUrl("app_circle", "get_msg_num"), params, callback);
    }

    /**
     * Carries only the wrapped session fields, sent to app_circle/new_msg_list.
     */
    public void getNewMsgListWithFinishedBlock(MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        wrapHttpParams(params);
        post(genUrl("app_circle", "new_msg_list"), params, callback);
    }

    /**
     * Adds the device token held by ResHelper next to the page number, before the wrapped session
     * fields.
     */
    public void getInfoList(int page, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("device_token", ResHelper.getInstance(this).getDeviceToken());
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_list"), params, callback);
    }

    /**
     * Uploads each image as its own multipart field named img1, img2 and so on. Paths that are not
     * existing regular files are skipped and do not use up a number. For a.jpg present, b.jpg
     * missing and c.jpg present, the fields are img1 = a.jpg and img2 = c.jpg.
     */
    public void compose(GroupInfoModel infoM, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("content", infoM.getContent());
        int i = 1;
        for (String filepath : infoM.getImg_list()) {
            File file = new File(filepath);
            if (file.isFile()) {
                params.addBodyParameter("img" + i, file);
                i++;
            }
        }
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_apply"), params, callback);
    }

    public void likeInfo(String infoId, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("circle_id", infoId);
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_enjoy_add"), params, callback);
    }

    public void cancelLikeInfo(String infoId, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("circle_id", infoId);
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_enjoy_del"), params, callback);
    }

    public void circleDetail(String circle_id, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("circle_id", circle_id);
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_detail"), params, callback);
    }

    /**
     * replyId goes under the key commend_id and atsUserids under ats. Each is sent as a single
     * string, exactly as received.
     */
    public void commentInfo(String infoId, String replyId,
                            String atsUserids, String content, String name, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("circle_id", infoId);
        params.addBodyParameter("commend_id", replyId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("ats", atsUserids);
        params.addBodyParameter("name", name);
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_commend_add"), params, callback);
    }

    /**
     * The comment id uses the key commend_id, the same key commentInfo uses for replyId.
     */
    public void deleteComment(String commentId, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("commend_id", commentId);
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_commend_del"), params, callback);
    }

    /**
     * Removes a post by its circle_id, the same key likeInfo and circleDetail use.
     */
    public void deleteInfo(String infoId, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("circle_id", infoId);
        wrapHttpParams(params);
        post(genUrl("app_circle", "circle_del"), params, callback);
    }

    /**
     * Sends one circle_id to app_circle/set_opus.
     */
    public void setOpus(String infoId, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("circle_id", infoId);
        wrapHttpParams(params);
        post(genUrl("app_circle", "set_opus"), params, callback);
    }

    /**
     * Generic update: the property name goes in key and the new value in val, so this one method
     * covers any property name the caller passes.
     */
    public void updateUserInfo(String property, String value, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("key", property);
        params.addBodyParameter("val", value);
        wrapHttpParams(params);
        post(genUrl("app_user", "update_info"), params, callback);
    }

    /**
     * Passing a File makes this a multipart upload under head_ico.
     */
    public void updateUserHeader(File file, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("head_ico", file);
        wrapHttpParams(params);
        post(genUrl("app_user", "update_head_ico"), params, callback);
    }

    /**
     * Uploads the file under portraitImg together with hid. The URL is built with genUrl, so the
     * request goes to host.
     */
    public void updateUserXingXiang(File file, String hid, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("portraitImg", file);
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genUrl("app_deliveryinfo", "portraitImg_edit"), params, callback);
    }

    /**
     * Paged list for a given uid. The size key here is page_size.
     */
    public void getMyInfoList(String uid, int page, int pagesize, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", "" + page);
        params.addBodyParameter("page_size", "" + pagesize);
        wrapHttpParams(params);
        post(genUrl("app_user", "my_circle_list"), params, callback);
    }

    /**
     * Page is fixed at 0 and there is no paging argument, so only that page is requested.
     */
    public void getOpusList(String uid, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", "0");
        wrapHttpParams(params);
        post(genUrl("app_user", "opus_list"), params, callback);
    }

    /**
     * opusIds goes as one string under opus_list. This method does not join or split ids itself.
     */
    public void deleteOpus(String opusIds, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("opus_list", opusIds);
        wrapHttpParams(params);
        post(genUrl("app_user", "opus_del"), params, callback);
    }

    public void getUserDetail(String uid, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("uid", uid);
        wrapHttpParams(params);
        post(genUrl("app_user", "hairstylist_detail"), params, callback);
    }

    /**
     * Both values are sent exactly as received. This method does no hashing of its own.
     */
    public void modifyPassword(String oldMD5Pwd, String newMD5Pwd, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("old_password", oldMD5Pwd);
        params.addBodyParameter("new_password", newMD5Pwd);
        wrapHttpParams(params);
        post(genUrl("app_user", "modify_password"), params, callback);
    }

    public void sendOpinion(String content, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("content", content);
        wrapHttpParams(params);
        post(genUrl("app_user", "send_opinion"), params, callback);
    }

    /**
     * Returns the URL without sending any request.
     */
    public String aboutUrl() {

        return genUrl("app_user", "about_us");
    }

    /**
     * Unlike addDevice, this method adds the wrapped session fields and posts to host through
     * genUrl.
     */
    public void bindDevice(String deviceToken, MyHttpCallBack callback) {

        HttpParams params = new HttpParams();
        params.addBodyParameter("device_token", deviceToken);
        wrapHttpParams(params);
        post(genUrl("app_user", "bind_device"), params, callback);
    }

    /**
     * Puts user_id into the action argument, so user 42 gives
     * ...controller=app_user&action=extend&user_id=42. No request is sent.
     */
    public String spreadLink() {

        return genUrl("app_user",
                "extend&user_id=" + ResHelper.getInstance(this).getUserid());
    }

    /**
     * Builds the share URL the same way. Circle 7 and user 42 give
     * ...action=circle_share&circle_id=7&user_id=42.
     */
    public String spreadGroupInfo(String infoId) {

        return genUrl("app_user",
                "circle_share&circle_id=" + infoId + "&user_id="
                        + ResHelper.getInstance(this).getUserid());
    }

    /**
     * User_id is sent under hid, and wrapHttpParams still adds its own user_id from ResHelper, so
     * the body carries both.
     */
    public void SubmitDataInfo(String User_id, String codeNum, String intact_mobile, String incomplete_mobile, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", User_id);
        params.addBodyParameter("sales_code", codeNum);
        params.addBodyParameter("intact_mobile", intact_mobile);
        params.addBodyParameter("incomplete_mobile", incomplete_mobile);
        wrapHttpParams(params);
        post(genNewUrl("app_stock", "get_stock"), params, callback);
    }

    /**
     * The dates and the page are strings passed through unchanged to app_stock/stock_check_info.
     */
    public void SubmitDataListInfo(String User_id, String start_date, String end_date, String page, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", User_id);
        params.addBodyParameter("start_date", start_date);
        params.addBodyParameter("end_date", end_date);
        params.addBodyParameter("page", page);
        wrapHttpParams(params);
        post(genNewUrl("app_stock", "stock_check_info"), params, callback);
    }

    /**
     * 业绩
     */
    public void AchievementInfo(String hid, String page, MyHttpCallBack callback) {
        // hid and page are both strings, sent unchanged to host_new.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", page);
        wrapHttpParams(params);
        post(genNewUrl("app_achievement", "achievementInfo"), params, callback);
    }

    /**
     * 获取 个人信息
     */
    public void NewUserInfoIndex(String hid, MyHttpCallBack callback) {
        // Body is hid plus the wrapped session fields.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "hairstylist_info"), params, callback);
    }

    /**
     * 修改 昵称
     */
    public void NewEditPropertyNickNameInfo(String hid, String key, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        // The new nickname is sent under the key name.
        params.addBodyParameter("name", key);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "nick_edit"), params, callback);
    }

    /**
     * 修改 电话
     */
    public void NewEditPropertyMobileInfo(String hid, String key, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        // key holds the new number and is sent under mobile.
        params.addBodyParameter("mobile", key);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "mobile_edit"), params, callback);
    }

    /**
     * 修改 等级
     */
    public void NewEditGradeLeverInfo(String hid, String key, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        // The chosen grade is sent under worker, to the worker_select action.
        params.addBodyParameter("worker", key);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "worker_select"), params, callback);
    }

    /**
     * 修改 签名
     */
    public void NewEditQianMingInfo(String hid, String key, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        // key is sent under signature.
        params.addBodyParameter("signature", key);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "signature_update"), params, callback);
    }

    /**
     * 修改 工作经验
     */
    public void NewEditWorkInfo(String hid, String key, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        // key is sent under work_experience.
        params.addBodyParameter("work_experience", key);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "work_update"), params, callback);
    }

    /**
     * 修改 我的标签
     */
    public void NewEditLable(String hid, String key, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        // key is sent under label_name.
        params.addBodyParameter("label_name", key);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "label_update"), params, callback);
    }

    /**
     * 获取二维码信息
     */
    public void NewQrcodeInfo(String hid, MyHttpCallBack callback) {
        // Body is hid plus the wrapped session fields, sent to app_deliveryinfo/qrcode.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "qrcode"), params, callback);
    }

    /**
     * 获取 我的 头部 数据
     */
    public void NewMineHeadInfo(String hid, MyHttpCallBack callback) {
        // Goes to the app_mymsg controller, the only method here that uses it.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_mymsg", "mymsg"), params, callback);
    }

    /**
     * 提交 作品数据信息
     */
    public void NewProductInfo(String hid, File old_file, File new_file, String Label_list, MyHttpCallBack callback) {
        // The two File values make this a multipart upload with photo_list_old and photo_list_new.
        // Label_list is sent as a single string.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("photo_list_old", old_file);
        params.addBodyParameter("photo_list_new", new_file);
        params.addBodyParameter("label_list", Label_list);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "photo_album"), params, callback);
    }

    /**
     * 获取 作品数据信息
     */
    public void NewProductBaseInfo(String hid, MyHttpCallBack callback) {
        // Reads back the album that NewProductInfo writes, using the same hid key.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "photo_album_info"), params, callback);
    }

    /**
     * 删除 作品数据信息
     */
    public void NewProductDelete(String hid, String group, MyHttpCallBack callback) {
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        // group is sent under group_key.
        params.addBodyParameter("group_key", group);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "photo_album_delete"), params, callback);
    }

    /**
     * 获取 名片信息
     */
    public void NewSearchCardInfo(String hid, MyHttpCallBack callback) {
        // Body is hid plus the wrapped session fields, sent to look_card.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_deliveryinfo", "look_card"), params, callback);
    }

    /**
     * 团购提成 查询信息
     */
    public void SubmitGroupGetCode(String hid, String time, MyHttpCallBack callback) {
        // time is sent under sale_time.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("sale_time", time);
        wrapHttpParams(params);
        post(genNewUrl("app_stock", "tg_check_info"), params, callback);
    }

    /**
     * 团购提成 获取信息  服务项目名称
     */
    public void mGetProductInfo(String sales_code, MyHttpCallBack callback) {
        // Looks up by sales_code alone, with no hid.
        HttpParams params = new HttpParams();
        params.addBodyParameter("sales_code", sales_code);
        wrapHttpParams(params);
        post(genNewUrl("app_stock", "tg_getservice"), params, callback);
    }

    /**
     * 团购提成 提交信息
     */
    public void mGetSubmitRequestInfo(String hid, String sales_code, String user_mobile, MyHttpCallBack callback) {
        // user_mobile is sent as a single field, unlike the intact and incomplete mobile pair in
        // the other submit methods.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("sales_code", sales_code);
        params.addBodyParameter("user_mobile", user_mobile);
        wrapHttpParams(params);
        post(genNewUrl("app_stock", "tg_stock"), params, callback);
    }

    /**
     * 点评提成 查询信息
     */
    public void mGetDianPingCheckRequestInfo(String hid, String sales_code, MyHttpCallBack callback) {
        // hid and sales_code go to app_dianping/get_service_info.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("sales_code", sales_code);
        wrapHttpParams(params);
        post(genNewUrl("app_dianping", "get_service_info"), params, callback);
    }

    /**
     * 点评提成 提交信息
     */
    public void mGetDianpingRequestInfo(String hid, String sales_code, String intact_mobile, String incomplete_mobile, MyHttpCallBack callback) {
        // Same four fields as SubmitDataInfo, but sent to app_dianping/get_stock instead of
        // app_stock.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("sales_code", sales_code);
        params.addBodyParameter("intact_mobile", intact_mobile);
        params.addBodyParameter("incomplete_mobile", incomplete_mobile);
        wrapHttpParams(params);
        post(genNewUrl("app_dianping", "get_stock"), params, callback);
    }

    /**
     * 糯米提成 查询信息
     */
    public void mGetNuoMiCheckRequestInfo(String hid, String sales_code, MyHttpCallBack callback) {
        // Same body as mGetDianPingCheckRequestInfo, with the app_nuomi controller.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("sales_code", sales_code);
        wrapHttpParams(params);
        post(genNewUrl("app_nuomi", "get_service_info"), params, callback);
    }

    /**
     * 糯米提成 提交信息
     */
    public void mGetNuoMiRequestInfo(String hid, String sales_code, String intact_mobile, String incomplete_mobile, MyHttpCallBack callback) {
        // Same four-field body again, sent to app_nuomi/get_stock.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("sales_code", sales_code);
        params.addBodyParameter("intact_mobile", intact_mobile);
        params.addBodyParameter("incomplete_mobile", incomplete_mobile);
        wrapHttpParams(params);
        post(genNewUrl("app_nuomi", "get_stock"), params, callback);
    }

    /**
     * 微商城提成
     */
    public void mGetWeiShangChengProductInfo(String hid, String sales_code, MyHttpCallBack callback) {
        // sales_code is added before hid here, and the resulting fields match the other lookups.
        HttpParams params = new HttpParams();
        params.addBodyParameter("sales_code", sales_code);
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_stock", "get_service_infoes"), params, callback);
    }

    /**
     * 限时套餐列表
     */
    public void mGetComboDataInfo(String hid, MyHttpCallBack callback) {
        // Body is hid plus the wrapped session fields, sent to app_marketing/service_list.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_marketing", "service_list"), params, callback);
    }

    /**
     * 添加 秒杀
     */
    public void mNewSeckillDataInfo(String hid, String cut_price, String cut_num, String start_time, String goods_id, String pool_id, MyHttpCallBack callback) {
        // All six values, including price, count and start time, are strings passed through
        // unchanged. No checks happen here.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("cut_price", cut_price);
        params.addBodyParameter("cut_num", cut_num);
        params.addBodyParameter("start_time", start_time);
        params.addBodyParameter("goods_id", goods_id);
        params.addBodyParameter("pool_id", pool_id);
        wrapHttpParams(params);
        post(genNewUrl("app_marketing", "add_marketing"), params, callback);
    }

    /**
     * 限时优惠信息
     */
    public void mGetSeckillDataInfo(String hid, MyHttpCallBack callback) {
        // Body is hid plus the wrapped session fields, sent to app_marketing/marketing.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_marketing", "marketing"), params, callback);
    }

    /**
     * 删除 秒杀
     */
    public void mDeleteSeckillDataInfo(String active_id, MyHttpCallBack callback) {
        // Sends only active_id and the wrapped session fields, with no hid.
        HttpParams params = new HttpParams();
        params.addBodyParameter("active_id", active_id);
        wrapHttpParams(params);
        post(genNewUrl("app_marketing", "del_marketing"), params, callback);
    }

    /**
     * 限时优惠 历史记录
     */
    public void mSeckillHistoryDataInfo(String hid, MyHttpCallBack callback) {
        // Body is hid plus the wrapped session fields, sent to service_history.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_marketing", "service_history"), params, callback);
    }

    /**
     * 首页 美丽值
     */
    public void mHomePageMiLiDataInfo(String hid, MyHttpCallBack callback) {
        // Body is hid plus the wrapped session fields, sent to app_capacity_pk/index.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_capacity_pk", "index"), params, callback);
    }

    /**
     * 美丽值 PK数据
     */
    public void mPkMiLiDataInfo(String hid, MyHttpCallBack callback) {
        // Same body as mHomePageMiLiDataInfo, sent to the capacity action.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_capacity_pk", "capacity"), params, callback);
    }

    /**
     * 获取 人脉 数据
     */
    public void mCustomerInfoData(String hid, String page, String sort, MyHttpCallBack callback) {
        // sort is sent under key_sort next to page.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("key_sort", sort);
        wrapHttpParams(params);
        post(genNewUrl("app_new_client", "client_list"), params, callback);
    }

    /**
     * 获取 推荐人脉列表
     */
    public void mOffLineCustomerInfoData(String hid, String page, String sort, MyHttpCallBack callback) {
        // Same hid, page and key_sort body as mCustomerInfoData, sent to recommend_list.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("key_sort", sort);
        wrapHttpParams(params);
        post(genNewUrl("app_new_client", "recommend_list"), params, callback);
    }

    /**
     * 提交 设置备注昵称
     */
    public void mCustomerNicknameSave(String user_id, String nick, MyHttpCallBack callback) {
        // user_id here is an explicit argument. wrapHttpParams then adds another user_id field
        // taken from ResHelper.
        HttpParams params = new HttpParams();
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("nick", nick);
        wrapHttpParams(params);
        post(genNewUrl("app_new_client", "update_nick"), params, callback);
    }

    /**
     * 更新 用户信息
     */
    public void mCustomerInfomationData(String hid, MyHttpCallBack callback) {
        // The hid argument is sent under user_id, and wrapHttpParams adds a user_id of its own as
        // well.
        HttpParams params = new HttpParams();
        params.addBodyParameter("user_id", hid);
        wrapHttpParams(params);
        post(genNewUrl("app_new_client", "update_userinfo"), params, callback);
    }

    /**
     * 获取 大点评 列表
     */
    public void BigAsswess(String hid, String page, String page_type, MyHttpCallBack callback) {
        // page and page_type are strings sent unchanged next to hid.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("page_type", page_type);
        wrapHttpParams(params);
        post(genNewUrl("app_comment", "get_dian_comment"), params, callback);
    }

    /**
     * 大点评回复
     */
    public void BigResponseAsswess(String hid, String comment_id, String contents, MyHttpCallBack callback) {
        // The reply text is sent under contents, with the comment id under comment_id.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("comment_id", comment_id);
        params.addBodyParameter("contents", contents);
        wrapHttpParams(params);
        post(genNewUrl("app_comment", "dian_reply"), params, callback);
    }

    /**
     * 获取 美团点评列表
     */
    public void MeiAsswess(String hid, String page, String page_type, MyHttpCallBack callback) {
        // Same hid, page and page_type body as BigAsswess, sent to get_mei_comment.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("page_type", page_type);
        wrapHttpParams(params);
        post(genNewUrl("app_comment", "get_mei_comment"), params, callback);
    }

    /**
     * 美团点评回复
     */
    public void MtResponseAsswess(String hid, String comment_id, String contents, MyHttpCallBack callback) {

    }

    /**
     * 微商城列表
     */
    public void WscAsswess(String hid, String page, String page_type, MyHttpCallBack callback) {
        // Same body layout again, sent to get_wsc_comment.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("page", page);
        params.addBodyParameter("page_type", page_type);
        wrapHttpParams(params);
        post(genNewUrl("app_comment", "get_wsc_comment"), params, callback);
    }

    /**
     * 微商城回复
     */
    public void WscResponseAsswess(String hid, String comment_id, String contents, MyHttpCallBack callback) {
        // Same three fields as BigResponseAsswess, sent to app_comment/wsc_reply.
        HttpParams params = new HttpParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("comment_id", comment_id);
        params.addBodyParameter("contents", contents);
        wrapHttpParams(params);
        post(genNewUrl("app_comment", "wsc_reply"), params, callback);
    }
}
