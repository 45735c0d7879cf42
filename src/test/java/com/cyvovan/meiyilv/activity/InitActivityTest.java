/*
 * Drives the launcher activity against the app_info record in StandInBackend's shared state. With
 * app_info as seeded, launch goes straight to the permission grant and then to login, or to
 * MainActivity when a stylist is saved. Raising appVersion to "1.1" instead shows an update
 * dialog: cancel continues the normal flow, a forced update keeps the dialog up even against the
 * back key, and OK downloads the apk and starts an install intent. Every test that edits app_info
 * depends on the snapshot taken in keepAppInfo and written back in restoreAppInfo.
 */
package com.cyvovan.meiyilv.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.StartTest;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The launcher's update check, permissions, device registration and auto-login. */
public class InitActivityTest extends StartTest {

    /**
     * Copy of app_info taken before each test, because tests overwrite appVersion and isMustUpdate
     * in state that later tests share.
     */
    private Map<String, Object> seededAppInfo;

    @Before
    public void keepAppInfo() {
        // The values go into a separate LinkedHashMap, so later puts on the live record do not
        // reach the snapshot.
        seededAppInfo = new LinkedHashMap<>(StandInBackend.state().object("app_info"));
    }

    @After
    public void restoreAppInfo() {
        StandInBackend.state().object("app_info").putAll(seededAppInfo);
    }

    private static Dialog updateDialogOf(ActivityController<Activity> launcher) {
        // The dialog only appears after the version request returns, so this waits for a latest
        // dialog that is actually showing, not merely created.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static TextView text(Dialog dialog, int id) {
        // The cast holds only for ids that name a TextView in the dialog layout.
        return (TextView) dialog.findViewById(id);
    }

    @Test
    public void sameVersionRegistersTheDeviceAndOpensLoginWithoutADialog() {
        Intent next = startAndGrant(launch());

        // A null latest dialog means no dialog was created at any point during this launch.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Registration is checked in the backend's devices table, found by device_token equal to
        // IMEI; the alias is also expected to be the IMEI.
        Map<String, Object> device = StandInBackend.state().find("devices", "device_token", IMEI);
        assertEquals(IMEI, device.get("alias"));
        assertEquals("KONGQUEYUN-ANDROID", device.get("alias_type"));
        // Both the version check and the device registration must have gone out as secure
        // requests.
        assertTrue(StandInBackend.lastRequest("/version_info.html").secure);
        assertTrue(StandInBackend.lastRequest("app_notify/add_device").secure);
    }

    @Test
    public void aSavedStylistOpensTheMainScreenDirectly() {
        // Signing in before launch makes the saved login send the launcher to MainActivity instead
        // of LoginActivity.
        signIn();
        Intent next = startAndGrant(launch());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusedPermissionsKeepTheAppOnTheSplash() {
        // Clearing the request log makes the null add_device check below reflect only this launch.
        StandInBackend.clearRequests();
        ActivityController<Activity> launcher = launch();
        runUntil(() -> shadowOf(launcher.get()).getLastRequestedPermission() != null);
        // Pausing and resuming once the permission request is pending mimics a return from the
        // system prompt with nothing granted.
        launcher.pause().resume(); // back from the permission screen with nothing granted
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请同意软件的权限，才能继续提供服务", ShadowToast.getTextOfLatestToast());
        // No next screen is started, so the splash stays in front.
        assertNull(nextScreen(launcher.get()));
        assertNull(StandInBackend.lastRequest("app_notify/add_device"));
    }

    @Test
    public void aNewerVersionListsItsChangesAndCancelGoesOn() {
        // Any appVersion other than the seeded one ("1.1" here) brings up the update dialog, whose
        // title embeds that version.
        StandInBackend.state().object("app_info").put("appVersion", "1.1");
        ActivityController<Activity> launcher = launch();
        Dialog dialog = updateDialogOf(launcher);

        assertEquals("美发帮发型师1.1上线啦", text(dialog, R.id.dialog_title).getText().toString());
        assertEquals("1.优化验券流程", text(dialog, R.id.versionDialogTv_1).getText().toString());
        // The dialog shows one text line per listed change; here the second line is visible and
        // the third is gone.
        assertEquals(View.VISIBLE, text(dialog, R.id.versionDialogTv_2).getVisibility());
        assertEquals(View.GONE, text(dialog, R.id.versionDialogTv_3).getVisibility());
        text(dialog, R.id.version_dialog_back).performClick();

        assertFalse(dialog.isShowing());
        // After cancel, the same launcher still goes through permissions to LoginActivity.
        assertEquals(LoginActivity.class.getName(), startAndGrant(launcher).getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateAllowsOnlyUpdateOrExit() {
        StandInBackend.state().object("app_info").put("appVersion", "1.1");
        // An isMustUpdate of "1" marks the update as forced, and the back button reads as exit
        // instead of cancel.
        StandInBackend.state().object("app_info").put("isMustUpdate", "1");
        ActivityController<Activity> launcher = launch();
        Dialog dialog = updateDialogOf(launcher);

        assertEquals("立即退出", text(dialog, R.id.version_dialog_back).getText().toString());
        // A complete back press, down then up, leaves the dialog up, and no permission is ever
        // requested, so the flow stops at the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(launcher.get()).getLastRequestedPermission());
    }

    @Test
    public void updateDownloadsTheApkFromTheServersUrlAndInstallsIt() throws Exception {
        StandInBackend.state().object("app_info").put("appVersion", "1.1");
        ActivityController<Activity> launcher = launch();
        Activity splash = launcher.get();
        Dialog dialog = updateDialogOf(launcher);
        // OK turns the same dialog into a progress view; its title and back label change in place.
        text(dialog, R.id.version_dialog_ok).performClick();

        assertEquals("正在更新", text(dialog, R.id.dialog_title).getText().toString());
        assertEquals("取消下载", text(dialog, R.id.version_dialog_back).getText().toString());
        // Grants whatever the splash asked for after OK, then waits until some activity is
        // started.
        grantRequested(splash);
        runUntil(() -> nextScreen(splash) != null);

        Intent install = shadowOf(splash).getNextStartedActivity();
        // An ACTION_VIEW intent with the package-archive MIME type is the install request.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(StandInBackend.lastRequest("/download/meiyilv.apk"));
        File apk = new File(install.getData().getPath());
        // The file the intent points at must match, byte for byte, what the backend serves for
        // /download/meiyilv.apk.
        assertArrayEquals(StandInBackend.state().fileBytes("/download/meiyilv.apk"), Files.readAllBytes(apk.toPath()));
        // Once install starts, the progress dialog is dismissed.
        assertFalse(dialog.isShowing());
    }
}
