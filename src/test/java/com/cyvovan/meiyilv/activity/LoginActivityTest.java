/*
 * Reaches LoginActivity the way a signed-out device does, by launching and granting permissions.
 * The tests then type into its fields and tap its buttons, checking what StandInBackend received
 * and stored, the toasts shown, the saved login preferences and the next screen. The SMS code to
 * type is read from the backend's sms_codes records, so any test that logs in taps get-code first.
 * Taps that answer asynchronously are followed by waitFor or toastAfter, which idle the main
 * looper until the answer shows.
 */
package com.cyvovan.meiyilv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.StartTest;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.LoginHelpActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The SMS code, logging in and the login help, from the launcher of a signed-out device. */
public class LoginActivityTest extends StartTest {

    /**
     * The mobile of the seeded stylist STYLIST_ID.
     */
    private static final String MOBILE = "13800000001";

    private static LoginActivity loginScreen() {
        // This lands on the login screen only because no session is saved; a test that called
        // signIn would get the main screen here.
        return open(startAndGrant(launch()));
    }

    private static void type(LoginActivity login, int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    private static String toastAfter(Runnable tap) {
        // The reset comes first, so a toast left from an earlier step cannot satisfy the wait
        // below.
        ShadowToast.reset();
        tap.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void getCodeSendsTheMobileAndStartsTheCountdown() {
        LoginActivity login = loginScreen();
        Button getCode = (Button) login.findViewById(R.id.mGetCodeButton);
        type(login, R.id.userid_textview, MOBILE);
        getCode.performClick();
        // The button stops being clickable only once the countdown starts, which is how the test
        // knows the SMS request succeeded.
        waitFor(() -> !getCode.isClickable());

        assertEquals(MOBILE, StandInBackend.lastRequest("app_login/sms").param("username"));
        // Exactly one code record exists for the mobile, so a single get-code tap creates a single
        // code.
        assertEquals(1, StandInBackend.state().where("sms_codes", "mobile", MOBILE).size());
        // The countdown may already have ticked by the time this is read, so 59 is rewritten to
        // 60; both "60重新获取" and "59重新获取" pass.
        assertEquals("60重新获取", getCode.getText().toString().replace("59", "60"));
    }

    @Test
    public void getCodeRefusesAnEmptyOrUnknownMobile() {
        LoginActivity login = loginScreen();
        StandInBackend.clearRequests();
        assertEquals("请输入手机号", toastAfter(() -> login.findViewById(R.id.mGetCodeButton).performClick()));
        // Because requests were cleared, no sms request at all shows that an empty mobile never
        // reached the backend.
        assertNull(StandInBackend.lastRequest("app_login/sms"));

        type(login, R.id.userid_textview, "13912345678");
        assertEquals("该手机号未注册", toastAfter(() -> login.findViewById(R.id.mGetCodeButton).performClick()));
        // An unregistered mobile starts no countdown, so the button stays clickable for another
        // try.
        assertEquals(true, login.findViewById(R.id.mGetCodeButton).isClickable());
    }

    @Test
    public void loggingInSavesTheSessionBindsTheDeviceAndShowsTheTabs() {
        LoginActivity login = loginScreen();
        type(login, R.id.userid_textview, MOBILE);
        login.findViewById(R.id.mGetCodeButton).performClick();
        waitFor(() -> !login.findViewById(R.id.mGetCodeButton).isClickable());
        // The code is taken from the record the get-code tap created on the backend.
        type(login, R.id.password_textview, StandInBackend.state().find("sms_codes", "mobile", MOBILE).get("code").toString());
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> nextScreen(login) != null);

        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        Map<String, Object> stylist = StandInBackend.state().find("stylists", "mobile", MOBILE);
        assertEquals(STYLIST_ID, prefs.getString("uid", ""));
        assertEquals(stylist.get("token"), prefs.getString("token", ""));
        assertEquals(MOBILE, prefs.getString("mobile", ""));
        assertEquals(IMEI, prefs.getString("deviceId", ""));
        // Binding the device to the stylist finishes after the next screen has started, so the
        // test waits for it.
        waitFor(() -> IMEI.equals(stylist.get("device_token")));

        MainActivity main = open(shadowOf(login).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        // The four tabs come from the real TabHost code that StartTest's shadows let run.
        assertEquals(4, main.mTabHost.getTabWidget().getTabCount());
        assertEquals("首页", ((TextView) main.mTabHost.getTabWidget().getChildTabViewAt(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void loginRefusesAMalformedMobileAMissingCodeAndAnUnknownStylist() {
        LoginActivity login = loginScreen();
        type(login, R.id.userid_textview, "1380000");
        // Seven digits fail the format check before any code is looked at.
        assertEquals("手机号码格式有误，请重新输入", toastAfter(() -> login.findViewById(R.id.login_btn).performClick()));

        type(login, R.id.userid_textview, "13912345678");
        // A well-formed mobile for which no code was requested gives this toast.
        assertEquals("您未获取手机验证码", toastAfter(() -> login.findViewById(R.id.login_btn).performClick()));

        type(login, R.id.password_textview, "601401"); // once a master code, now no code passes without an SMS
        assertEquals("您未获取手机验证码", toastAfter(() -> login.findViewById(R.id.login_btn).performClick()));

        type(login, R.id.userid_textview, MOBILE);
        login.findViewById(R.id.mGetCodeButton).performClick();
        waitFor(() -> !login.findViewById(R.id.mGetCodeButton).isClickable());
        String code = StandInBackend.state().find("sms_codes", "mobile", MOBILE).get("code").toString();
        // Adding a digit makes the code wrong for a mobile that does have one.
        type(login, R.id.password_textview, code + "0");
        assertEquals("验证码错误", toastAfter(() -> login.findViewById(R.id.login_btn).performClick()));

        type(login, R.id.userid_textview, "13912345678");
        type(login, R.id.password_textview, code);
        // This is the answer for a mobile that has no stylist.
        assertEquals("登录失败 用户不存在", toastAfter(() -> login.findViewById(R.id.login_btn).performClick()));
        // One more idle lets any screen start posted after the toast be queued before the null
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextScreen(login));
        // No session was saved, so uid reads as the default "".
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", ""));
    }

    @Test
    public void helpOpensTheLoginHelpPage() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_answer).performClick();
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginHelpActivity.class.getName(), help.getComponent().getClassName());

        LoginHelpActivity page = open(help);
        WebView web = (WebView) page.findViewById(R.id.search_sample_visiting);
        // The page URL is loaded after the help request answers, so the test waits for a loaded
        // URL.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals(StandInBackend.BASE_URL + "/h5/help/login.html", shadowOf(web).getLastLoadedUrl());
        // The help request sends loginHelp as an empty value and no type parameter.
        assertEquals("", StandInBackend.lastRequest("app_help/help").param("loginHelp"));
        assertFalse(StandInBackend.lastRequest("app_help/help").params.containsKey("type"));
    }
}
