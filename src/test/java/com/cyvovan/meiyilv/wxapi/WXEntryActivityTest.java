/*
 * Checks the screen WeChat opens with its answer to an authorization request. A granted answer
 * carries a code that goes to the bind request with the stylist's id, after which the backend and
 * the login preferences both mark WeChat as bound. A refused answer only shows a failure toast.
 * setUp signs in and marks the stylist unbound in both places, so each test starts unbound.
 */
package com.cyvovan.meiyilv.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cyvovan.meiyilv.AppTest;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** WeChat's answer to the bind prompt's authorization, as WeChat starts the callback screen. */
public class WXEntryActivityTest extends AppTest {

    @Before
    public void setUp() {
        signIn();
        StandInBackend.state().find("stylists", "id", STYLIST_ID).put("is_bind", "0");
        prefs().edit().putString("is_bind", "0").commit();
    }

    /**
     * The login preferences, where the app keeps is_bind.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Builds the extras WeChat would deliver: a SendAuth.Resp with the given error code, the code
     * and the state myl_wx, written into a Bundle for the callback activity.
     */
    private static Intent answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "myl_wx";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }

    @Test
    public void anAuthorizationBindsWeChatToTheStylist() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "081AbCdE")).setup().get();
        // The bind request answers asynchronously, so the test waits for the screen to finish.
        waitFor(activity::isFinishing);

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", StandInBackend.state().find("stylists", "id", STYLIST_ID).get("is_bind"));
        assertEquals("081AbCdE", StandInBackend.lastRequest("app_login/bind_mobile").param("code"));
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_login/bind_mobile").param("hid"));
        assertEquals("1", prefs().getString("is_bind", ""));
    }

    @Test
    public void aRefusedAuthorizationBindsNothing() {
        // Clears the request log so that a null lastRequest proves this test sent no bind request.
        StandInBackend.clearRequests();
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();

        // A refused answer finishes the screen at once, with no request to wait for.
        assertTrue(activity.isFinishing());
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_login/bind_mobile"));
        assertEquals("0", prefs().getString("is_bind", ""));
    }
}
