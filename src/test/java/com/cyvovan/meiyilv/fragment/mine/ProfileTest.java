package com.cyvovan.meiyilv.fragment.mine;

import static com.cyvovan.meiyilv.fragment.mine.Mine.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.lidroid.xutils.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The stylist's own profile: properties, grade, work experience, QR code (no entry in the current app: hosted as the app hosts fragments). */
public class ProfileTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // Sign-in comes before `Mine.setUp`. The request log is cleared last, so no request from
        // the setup itself can satisfy a later `lastRequest` or `assertNull` check.
        signIn();
        Mine.setUp();
        StandInBackend.clearRequests();
    }

    @After
    public void tearDown() {
        // Undoes `Mine.setUp` so that later tests start from the same state.
        Mine.tearDown();
    }

    /**
     * `args` must come as key, value pairs. An odd count throws at `args[i + 1]`, and no args give
     * an empty bundle, as the QR code test uses.
     */
    private static View open(SuperFragment fragment, String... args) {
        Bundle bundle = new Bundle();
        // Each even index is a key and the following index is its string value.
        for (int i = 0; i < args.length; i += 2) {
            bundle.putString(args[i], args[i + 1]);
        }
        fragment.setArguments(bundle);
        // The view is only read after hosting, because `getView()` is null until the fragment has
        // been attached.
        Mine.host(fragment);
        return fragment.getView();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so that posted UI work and callbacks land
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void edit(String key, String content, String typed) {
        NewEditPropertyFragment fragment = new NewEditPropertyFragment();
        View screen = open(fragment, "Title", "编辑", "Content", content, "Key", key);
        ((EditText) screen.findViewById(R.id.fragment_new_editporperty_delete_edit)).setText(typed);
        screen.findViewById(R.id.new_property_baocun_text).performClick();
        // The editor removes itself only after a successful save, so waiting for `isAdded()` to
        // turn false is the sign that the update went through.
        waitFor(() -> !fragment.isAdded());
    }

    @Test
    public void editsNicknameMobileSignatureAndLabel() {
        // Each call edits one property key and saves it. The assertions below then read back the
        // stylist fields the backend stored.
        edit("3", "林晓美", "晓美老师");
        edit("4", "13800000001", "13900000009");
        edit("8", "用心做好每一款发型", "剪出你的好心情");
        // The label starts from empty content, so any valid text counts as a change.
        edit("6", "", "日系达人");
        assertEquals("晓美老师", Mine.stylist("name"));
        assertEquals("13900000009", Mine.stylist("mobile"));
        assertEquals("剪出你的好心情", Mine.stylist("signature"));
        assertEquals("日系达人", Mine.stylist("label_name"));
    }

    @Test
    public void aLabelOf2To5CharactersAndAChangedTextAreNeeded() {
        NewEditPropertyFragment fragment = new NewEditPropertyFragment();
        View screen = open(fragment, "Title", "我的标签", "Content", "日系", "Key", "6");
        EditText text = (EditText) screen.findViewById(R.id.fragment_new_editporperty_delete_edit);
        // "短" is one character, below the 2 to 5 range, so the save is refused with a toast.
        text.setText("短");
        screen.findViewById(R.id.new_property_baocun_text).performClick();
        assertEquals("请输入2-5个字", ShadowToast.getTextOfLatestToast());
        text.setText("日系");
        screen.findViewById(R.id.new_property_baocun_text).performClick();
        // The second save keeps the unchanged "日系". Idling first means a request posted by it
        // would already be in the log, so the null request and the still-open editor show that
        // nothing was sent.
        idle();
        assertNull(StandInBackend.lastRequest("app_deliveryinfo/label_update"));
        assertTrue(fragment.isAdded());
    }

    @Test
    public void setsTheGrade() {
        EditUserLeverFragment fragment = new EditUserLeverFragment();
        View screen = open(fragment, "Title", "等级", "Content", "资深发型师");
        // The current grade passed as Content decides which check image shows on opening.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_user_lever_iamge_3).getVisibility());
        screen.findViewById(R.id.edit_user_lever_zongjian).performClick();
        waitFor(() -> !fragment.isAdded());
        assertEquals("总监", Mine.stylist("worker"));
    }

    @Test
    public void editsWorkExperienceOfAtLeast3Lines() {
        EditUserWorkInfoFragment fragment = new EditUserWorkInfoFragment();
        View screen = open(fragment, "Title", "工作经验", "Content", "[]", "Key", "7");
        Spinner years = (Spinner) screen.findViewById(R.id.edit_user_workinfo_spinner);
        EditText text = (EditText) screen.findViewById(R.id.edit_user_workinfo_edittext);
        View add = screen.findViewById(R.id.edit_user_workinfo_add_imageview);
        View save = screen.findViewById(R.id.new_work_baocun_text);
        // Adding with empty text is refused with the "不能为空" toast, and nothing is added.
        add.performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        String[] lines = {"美发学院进修", "连锁店\"明星\"发型师", "门店首席"};
        for (int i = 0; i < lines.length; i++) {
            years.setSelection(4 - i); // 2011, 2012, 2013
            // The spinner's selection is applied through the looper before the line is typed and
            // added.
            idle();
            text.setText(lines[i]);
            add.performClick();
        }
        ListView list = (ListView) screen.findViewById(R.id.edit_user_workinfo_listview);
        idle();
        // Tapping the row's own image opens the delete confirmation.
        list.getChildAt(0).findViewById(R.id.item_user_work_info_image).performClick(); // a row's own delete icon, on the first tap
        assertEquals("确认要删除该记录吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative button is the one that deletes here, as the count dropping from 3 to 2
        // shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, list.getAdapter().getCount());
        save.performClick();
        // Two lines are below the minimum of 3, so the save is refused and no `work_update`
        // request goes out.
        assertEquals("不能少于3条", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_deliveryinfo/work_update"));

        // The spinner still holds its last selection, so the re-added line takes that year.
        text.setText("门店首席");
        add.performClick();
        save.performClick();
        waitFor(() -> !fragment.isAdded());
        // The stored `work_experience` is a JSON array of objects with "time" and "experience".
        JsonArray saved = JsonParser.parseString((String) Mine.stylist("work_experience")).getAsJsonArray();
        assertEquals(3, saved.size());
        assertEquals("2012", saved.get(1).getAsJsonObject().get("time").getAsString());
        // This line holds double quotes, so the check shows they survive the JSON round trip
        // unchanged.
        assertEquals("连锁店\"明星\"发型师", saved.get(1).getAsJsonObject().get("experience").getAsString());
    }

    @Test
    public void showsTheOwnQrCode() {
        View screen = open(new EditUserQrcodeFragment());
        // The name arrives asynchronously, so the test waits for the text to be non-empty before
        // comparing it.
        waitFor(() -> text(screen, R.id.edit_qrcode_headname_textview).length() > 0);
        assertEquals("林晓美", text(screen, R.id.edit_qrcode_headname_textview));
    }

    /** The profile editor (EditUserInfoFragment, as MineFragment pushes it) with the property editor of row {@code row} pushed. */
    private static EditText property(NavigationActivity host, int row) {
        ListView list = (ListView) host.findViewById(R.id.edituserinfo_listview);
        // The adapter's view for `row` is passed as the clicked view, with `row` as both the
        // position and the id. The `idle()` call then lets the pushed fragment attach, so it can
        // be found by its class-name tag.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        return (EditText) host.getSupportFragmentManager().findFragmentByTag(EditUserPropertyFragment.class.getName())
                .getView().findViewById(R.id.property_editText);
    }

    @Test
    public void editsAProfileProperty() throws Exception {
        NavigationActivity host = Mine.host(new EditUserInfoFragment());
        ListView rows = (ListView) host.findViewById(R.id.edituserinfo_listview);
        assertEquals("女", text(rows.getAdapter().getView(1, null, rows), R.id.property_content_text));   // sex "2"
        EditText value = property(host, 5);
        assertEquals("旅行", value.getText().toString());
        value.setText("摄影");
        host.rightBarItem.performClick();
        // The success toast marks the end of the asynchronous save. After it, both the backend's
        // stylist row and the local database's `UserModel` must hold the new hobby.
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("摄影", Mine.stylist("hobby"));
        assertEquals("摄影", DbUtils.create(RuntimeEnvironment.getApplication()).findById(UserModel.class, STYLIST_ID).getHobby());
        // The list is fetched again after idling, so row 5 is rebuilt from the updated data rather
        // than the stale view.
        idle();
        ListView list = (ListView) host.findViewById(R.id.edituserinfo_listview);
        assertEquals("摄影", text(list.getAdapter().getView(5, null, list), R.id.property_content_text));
    }

    @Test
    public void theNameCantBeEmptyAndAnExpiredSessionSavesNothing() {
        NavigationActivity host = Mine.host(new EditUserInfoFragment());
        EditText value = property(host, 0);
        value.setText("");
        host.rightBarItem.performClick();
        // An empty name is caught before sending, and the toast names the field.
        assertEquals("姓名: 不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_user/update_info"));

        // Giving the backend's stylist a different token makes the app's session stale. The update
        // then fails with "更新失败", and the stored name stays "林晓美".
        StandInBackend.state().find("stylists", "id", STYLIST_ID).put("token", "another-device");
        value.setText("晓美");
        host.rightBarItem.performClick();
        waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("林晓美", Mine.stylist("name"));
    }
}
