/*
 * Robolectric tests for the change-password and feedback screens, each hosted through Mine.host
 * after a sign-in. They type into the screens' EditTexts, click the button and check the toasts,
 * along with the stylists and opinions tables in StandInBackend. The password screen makes three
 * checks in the app before any request: empty fields, a wrong old password and a repeat that does
 * not match. The server can still refuse a request that passes all of them.
 */
package com.cyvovan.meiyilv.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** What the settings page (SettingFragment) pushes: change password, feedback. */
public class SettingsTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        Mine.setUp();
        StandInBackend.clearRequests();
    }

    @After
    public void tearDown() {
        Mine.tearDown();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void changesThePassword() {
        ChangePassFragment fragment = new ChangePassFragment();
        Mine.host(fragment);
        View screen = fragment.getView();
        assertEquals("原密码", ((EditText) screen.findViewById(R.id.edt_oldPass)).getHint().toString());
        assertEquals("新密码", ((EditText) screen.findViewById(R.id.edt_newPass)).getHint().toString());
        assertEquals("重新输入新密码", ((EditText) screen.findViewById(R.id.edt_newPassAgain)).getHint().toString());
        // 123456 is the current password; the server stores passwords as MD5, as the assert below
        // compares.
        type(screen, R.id.edt_oldPass, "123456");
        type(screen, R.id.edt_newPass, "654321");
        type(screen, R.id.edt_newPassAgain, "654321");
        screen.findViewById(R.id.btn_confirmPass).performClick();
        waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CommonUtil.getMD5String("654321"), Mine.stylist("password"));
        waitFor(() -> !fragment.isAdded());
    }

    @Test
    public void thePasswordChecksComeFirstAndTheServerHasTheLastWord() {
        ChangePassFragment fragment = new ChangePassFragment();
        Mine.host(fragment);
        View screen = fragment.getView();
        View confirm = screen.findViewById(R.id.btn_confirmPass);
        // With every field empty, one toast covers them all.
        confirm.performClick();
        assertEquals("输入框不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_oldPass, "000000");
        type(screen, R.id.edt_newPass, "654321");
        type(screen, R.id.edt_newPassAgain, "654321");
        confirm.performClick();
        // The wrong old password is caught in the app; the assert on modify_password below shows
        // no request went out for any of these three cases.
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.edt_oldPass, "123456");
        type(screen, R.id.edt_newPassAgain, "654320");
        confirm.performClick();
        assertEquals("新密码输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_user/modify_password"));

        // changed meanwhile on another device: the saved password is no longer the server's
        StandInBackend.state().find("stylists", "id", STYLIST_ID).put("password", CommonUtil.getMD5String("111111"));
        // The app still takes 123456 as the old password and the repeat now matches, so the
        // request goes out; the server refuses it, and the stored hash stays 111111's.
        type(screen, R.id.edt_newPassAgain, "654321");
        confirm.performClick();
        waitFor(() -> "密码修改失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CommonUtil.getMD5String("111111"), Mine.stylist("password"));
    }

    @Test
    public void sendsFeedbackAndNotAnEmptyOne() {
        // Row count from before, so the new feedback row is found at index before.
        int before = StandInBackend.state().rows("opinions").size();
        SubmitAdviceFragment fragment = new SubmitAdviceFragment();
        Mine.host(fragment);
        View screen = fragment.getView();
        // An empty submission ends with the failure toast and adds no opinions row.
        screen.findViewById(R.id.btn_submitAdvice).performClick();
        waitFor(() -> "发送失败,请稍后再试~!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, StandInBackend.state().rows("opinions").size());

        type(screen, R.id.edt_advice, "希望顾客列表可以按生日排序");
        screen.findViewById(R.id.btn_submitAdvice).performClick();
        waitFor(() -> "发送成功~感谢您的支持!".equals(ShadowToast.getTextOfLatestToast()));
        // The new row holds the typed text and the signed-in stylist's id as hid.
        assertEquals("希望顾客列表可以按生日排序", StandInBackend.state().rows("opinions").get(before).get("content"));
        assertEquals(STYLIST_ID, StandInBackend.state().rows("opinions").get(before).get("hid"));
        waitFor(() -> !fragment.isAdded());
        assertFalse(fragment.isAdded());
    }
}
