package com.cyvovan.meiyilv.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.LoggedRequest;
import standin.StandInBackend;

/** The rules that every HttpHelper call rests on, through the service as the app starts it. */
public class HttpHelperTest extends AppTest {

    private static final String STYLIST = "13800000001";

    /**
     * Reset to null before each test and set by the callback, so non-null means the call has
     * answered.
     */
    private JsonObject answer;

    @Before
    public void startService() {
        // Creates and starts HttpHelper through Robolectric's service lifecycle before each test.
        Robolectric.setupService(HttpHelper.class);
        answer = null;
    }

    @After
    public void noOutage() {
        // Clears faked bodies so one test's outage does not reach the next.
        StandInBackend.state().object("outage").clear();
    }

    private MyHttpCallBack callBack() {
        return new MyHttpCallBack() {
            @Override
            public void onJsonRet(JsonObject obj) {
                answer = obj;
            }
        };
    }

    @Test
    public void requestCarriesSessionAndSuccessGivesData() {
        ResHelper res = ResHelper.getInstance(RuntimeEnvironment.getApplication());
        // The stored token and user id must come back as the request's token and user_id
        // parameters.
        res.setValueForKey("tok123", "token");
        res.setValueForKey("1001", "userid");

        HttpHelper.getInstance().doGetCode(STYLIST, callBack());
        waitFor(() -> answer != null);

        assertTrue(answer.get("suc").getAsBoolean());
        // Success is reported as suc true with no code key, and data holds the SMS code the
        // backend stored for that mobile.
        assertFalse(answer.has("code"));
        String sent = StandInBackend.state().find("sms_codes", "mobile", STYLIST).get("code").toString();
        assertEquals(sent, answer.get("data").getAsString());
        LoggedRequest request = StandInBackend.lastRequest("app_login/sms");
        assertEquals(STYLIST, request.param("username"));
        assertEquals("tok123", request.param("token"));
        assertEquals("1001", request.param("user_id"));
        // v and dt are sent alongside the session values.
        assertEquals("1.0", request.param("v"));
        assertEquals("0", request.param("dt"));
    }

    @Test
    public void failureCodeGivesTheServersMessage() {
        // No stylist has this mobile, so the login fails and the backend's msg is passed through.
        HttpHelper.getInstance().doLogin("13900000000", callBack());
        waitFor(() -> answer != null);

        assertFalse(answer.get("suc").getAsBoolean());
        assertEquals("用户不存在", answer.get("msg").getAsString());
    }

    @Test
    public void invalidTokenBroadcastsAndClosesTheOpenScreen() {
        // An activity has to be open to show that a rejected token closes it.
        Activity screen = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        ResHelper res = ResHelper.getInstance(RuntimeEnvironment.getApplication());
        // The backend does not hold this token as the session, so bindDevice is refused.
        res.setValueForKey("not-the-session", "token");
        res.setValueForKey("1001", "userid");

        HttpHelper.getInstance().bindDevice("device-1", callBack());
        waitFor(() -> answer != null);

        assertFalse(answer.get("suc").getAsBoolean());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bodyThatIsNotJsonGivesTheAppsOwnMessage() {
        // The outage map makes the backend answer this path with an HTML error page instead of
        // JSON.
        StandInBackend.state().object("outage").put("app_login/sms", "<html><body>502 Bad Gateway</body></html>");

        HttpHelper.getInstance().doGetCode(STYLIST, callBack());
        waitFor(() -> answer != null);

        assertFalse(answer.get("suc").getAsBoolean());
        // The helper replaces the unparsable body with its own failure message rather than passing
        // the HTML on.
        assertEquals("数据解析失败", answer.get("msg").getAsString());
    }
}
