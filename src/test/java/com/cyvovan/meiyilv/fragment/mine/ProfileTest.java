package com.cyvovan.meiyilv.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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

/** The stylist's own profile: properties, grade, work experience, QR code (screens with no entry in the current app, hosted as the app hosts fragments). */
public class ProfileTest extends AppTest {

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

    private static <T extends SuperFragment> T open(T fragment, String... args) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < args.length; i += 2) {
            bundle.putString(args[i], args[i + 1]);
        }
        fragment.setArguments(bundle);
        Mine.host(fragment);
        return fragment;
    }

    /** The view of the property editor that the list pushed. */
    private static View pushed(NavigationActivity host) {
        return host.getSupportFragmentManager().findFragmentByTag(EditUserPropertyFragment.class.getName()).getView();
    }

    private static void edit(String key, String content, String typed) {
        NewEditPropertyFragment fragment = open(new NewEditPropertyFragment(), "Title", "编辑", "Content", content, "Key", key);
        ((EditText) fragment.getView().findViewById(R.id.fragment_new_editporperty_delete_edit)).setText(typed);
        fragment.getView().findViewById(R.id.new_property_baocun_text).performClick();
        waitFor(() -> !fragment.isAdded());
    }

    @Test
    public void editsNicknameMobileSignatureAndLabel() {
        edit("3", "林晓美", "晓美老师");
        assertEquals("晓美老师", Mine.stylist("name"));
        edit("4", "13800000001", "13900000009");
        assertEquals("13900000009", Mine.stylist("mobile"));
        edit("8", "用心做好每一款发型", "剪出你的好心情");
        assertEquals("剪出你的好心情", Mine.stylist("signature"));
        edit("6", "", "日系达人");
        assertEquals("日系达人", Mine.stylist("label_name"));
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_deliveryinfo/label_update").param("hid"));
    }

    @Test
    public void aLabelOf2To5CharactersAndAChangedTextAreNeeded() {
        NewEditPropertyFragment fragment = open(new NewEditPropertyFragment(), "Title", "我的标签", "Content", "日系", "Key", "6");
        View screen = fragment.getView();
        assertEquals("最能表达自己的标签，2-5个字之间", ((TextView) screen.findViewById(R.id.new_edit_property_tishi_text)).getText().toString());
        EditText text = (EditText) screen.findViewById(R.id.fragment_new_editporperty_delete_edit);
        text.setText("短");
        screen.findViewById(R.id.new_property_baocun_text).performClick();
        assertEquals("请输入2-5个字", ShadowToast.getTextOfLatestToast());
        text.setText("日系");
        screen.findViewById(R.id.new_property_baocun_text).performClick();
        screen.findViewById(R.id.delete_image).performClick();
        assertEquals("", text.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(StandInBackend.lastRequest("app_deliveryinfo/label_update"));
        assertTrue(fragment.isAdded());
    }

    @Test
    public void setsTheGrade() {
        EditUserLeverFragment fragment = open(new EditUserLeverFragment(), "Title", "等级", "Content", "资深发型师");
        View screen = fragment.getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_user_lever_iamge_3).getVisibility());
        assertNull(StandInBackend.lastRequest("app_deliveryinfo/worker_select"));
        screen.findViewById(R.id.edit_user_lever_zongjian).performClick();
        waitFor(() -> !fragment.isAdded());
        assertEquals("总监", Mine.stylist("worker"));
    }

    @Test
    public void editsWorkExperienceOfAtLeast3Lines() {
        EditUserWorkInfoFragment fragment = open(new EditUserWorkInfoFragment(), "Title", "工作经验", "Content", "[]", "Key", "7");
        View screen = fragment.getView();
        Spinner years = (Spinner) screen.findViewById(R.id.edit_user_workinfo_spinner);
        EditText text = (EditText) screen.findViewById(R.id.edit_user_workinfo_edittext);
        View add = screen.findViewById(R.id.edit_user_workinfo_add_imageview);
        add.performClick();
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        String[] lines = {"美发学院进修", "连锁店发型师", "门店首席"};
        for (int i = 0; i < lines.length; i++) {
            years.setSelection(4 - i);
            shadowOf(Looper.getMainLooper()).idle();
            text.setText(lines[i]);
            add.performClick();
        }
        ListView list = (ListView) screen.findViewById(R.id.edit_user_workinfo_listview);
        assertEquals(3, list.getAdapter().getCount());

        // a line deleted leaves 2: too few to save
        View first = list.getAdapter().getView(0, null, list);
        list.performItemClick(first, 0, 0);
        first.findViewById(R.id.item_user_work_info_image).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要删除该记录吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        screen.findViewById(R.id.new_work_baocun_text).performClick();
        assertEquals("不能少于3条", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_deliveryinfo/work_update"));

        text.setText("门店首席");
        add.performClick();
        screen.findViewById(R.id.new_work_baocun_text).performClick();
        waitFor(() -> !fragment.isAdded());
        JsonArray saved = JsonParser.parseString((String) Mine.stylist("work_experience")).getAsJsonArray();
        assertEquals(3, saved.size());
        assertEquals("2012", saved.get(1).getAsJsonObject().get("time").getAsString());
        assertEquals("连锁店发型师", saved.get(1).getAsJsonObject().get("experience").getAsString());
    }

    @Test
    public void showsTheOwnQrCode() {
        EditUserQrcodeFragment fragment = new EditUserQrcodeFragment();
        Mine.host(fragment);
        TextView name = (TextView) fragment.getView().findViewById(R.id.edit_qrcode_headname_textview);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("林晓美", name.getText().toString());
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_deliveryinfo/qrcode").param("hid"));
    }

    @Test
    public void editsAProfileProperty() throws Exception {
        NavigationActivity host = Mine.host(new EditUserInfoFragment());
        ListView list = (ListView) host.findViewById(R.id.edituserinfo_listview);
        View hobby = list.getAdapter().getView(5, null, list);
        assertEquals("旅行", ((TextView) hobby.findViewById(R.id.property_content_text)).getText().toString());
        list.performItemClick(hobby, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();

        EditText value = (EditText) pushed(host).findViewById(R.id.property_editText);
        assertEquals("旅行", value.getText().toString());
        value.setText("摄影");
        host.rightBarItem.performClick();
        waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("摄影", Mine.stylist("hobby"));
        assertEquals("hobby", StandInBackend.lastRequest("app_user/update_info").param("key"));
        assertEquals("摄影", DbUtils.create(RuntimeEnvironment.getApplication()).findById(UserModel.class, STYLIST_ID).getHobby());
        shadowOf(Looper.getMainLooper()).idle();
        View shown = list.getAdapter().getView(5, null, list);
        assertEquals("摄影", ((TextView) shown.findViewById(R.id.property_content_text)).getText().toString());
    }

    @Test
    public void theNameCantBeEmptyAndAnExpiredSessionSavesNothing() {
        NavigationActivity host = Mine.host(new EditUserInfoFragment());
        ListView list = (ListView) host.findViewById(R.id.edituserinfo_listview);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        EditText value = (EditText) pushed(host).findViewById(R.id.property_editText);
        value.setText("");
        host.rightBarItem.performClick();
        assertEquals("姓名: 不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(StandInBackend.lastRequest("app_user/update_info"));

        StandInBackend.state().find("stylists", "id", STYLIST_ID).put("token", "another-device");
        value.setText("晓美");
        host.rightBarItem.performClick();
        waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("林晓美", Mine.stylist("name"));
    }
}
