package com.cyvovan.meiyilv.activity.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.info.LargeUserIconActivity;
import com.cyvovan.meiyilv.activity.client.info.SetClockActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

/** A client's details with its three tabs, as the client lists open it. */
public class ClientDetailsActivityTest extends AppTest {

    /**
     * The row that Clients.add returned; its client_id keys every other row a test adds.
     */
    private Map<String, Object> client;
    private ActivityController<ClientDetailsActivity> controller;
    private ClientDetailsActivity activity;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("王丽", "0", "13900001111");
        Clients.record(client, "2024-05-01", "剪发 68元", "烫发 398元");
        Clients.record(client, "2024-03-20", "剪发 68元");
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailsActivity.class);
        intent.putExtra("client_id", Clients.id(client));
        controller = Robolectric.buildActivity(ClientDetailsActivity.class, intent).setup();
        activity = controller.get();
        // A non-empty phone marks the client's data as loaded; the layout pass afterwards lets the
        // list build its rows before tests read them.
        waitFor(() -> text(R.id.tv_phone).length() > 0);
        Clients.layout();
    }

    private String text(int id) {
        // Looks the id up inside activity.navigationContent, not the whole window.
        return ((TextView) activity.navigationContent.findViewById(id)).getText().toString();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.listview);
    }

    private void clickInLatestDialog(int id) {
        // Targets the dialog shown most recently, i.e. the confirmation the preceding tap or long
        // press opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(id).performClick();
    }

    @Test
    public void showsTheClientAndItsThreeTabs() {
        // A revisit of this client whose visit_time is seven days after last_time, which the
        // revisit tab shows as 距上次到店7天.
        StandInBackend.state().add("client_revisits", row("hid", STYLIST_ID, "client_id", Clients.id(client), "visit_type", "1",
                "clock_id", "", "last_time", "2024-05-01", "visit_time", "2024-05-08 10:00"));

        open();
        assertEquals("王丽", text(R.id.tv_name));
        assertEquals("编辑", Labels.of(activity.findViewById(R.id.rl_edit)));
        assertEquals("打电话", Labels.of(activity.findViewById(R.id.call_phone_rl)));
        assertEquals("发短信", Labels.of(activity.findViewById(R.id.call_msg_rl)));
        assertEquals("13900001111", text(R.id.tv_phone));
        // The 30-day period comes from the callback field, which Clients.add sets to 30天.
        assertEquals("回访周期30天", text(R.id.tv_huifang_time));
        // Both records are listed; row 0 is the one with two projects, joined by CR LF.
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("剪发 68元\r\n烫发 398元", ((TextView) list().getChildAt(0).findViewById(R.id.tv_type_money)).getText().toString());

        Clients.click(activity.findViewById(R.id.rl_huifang));
        // Switching tabs reloads the list, so the wait is on the new count before layout and
        // reading.
        waitFor(() -> list().getAdapter().getCount() == 1);
        Clients.layout();
        assertEquals("售后回访", ((TextView) list().getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("距上次到店7天", ((TextView) list().getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        Clients.click(activity.findViewById(R.id.rl_kehu));
        waitFor(() -> list().getAdapter().getCount() == 0);
        // With no reminders for this client, ll_clock is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_clock).getVisibility());
    }

    @Test
    public void callsTheClientAfterTheConfirmation() {
        // CALL_PHONE is granted up front, so the only step between the tap and the call is the
        // confirmation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        open();

        Clients.click(activity.findViewById(R.id.call_phone_rl));
        // The first tap starts nothing; only the dialog's tv_huifang confirms the call, which
        // dials the client's default mobile.
        assertNull(shadowOf(activity).peekNextStartedActivity());
        clickInLatestDialog(R.id.tv_huifang);

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900001111", call.getDataString());
    }

    @Test
    public void deletesAReminderByLongPress() {
        // A reminder of this client; after the long press and the confirmation it must be gone
        // from the list and from the backend's client_clocks.
        StandInBackend.state().add("client_clocks", row("client_id", Clients.id(client), "hid", STYLIST_ID, "days", "30",
                "set_date", "", "memo", "提醒补染", "visit_time", "2024-06-01"));
        open();
        Clients.click(activity.findViewById(R.id.rl_kehu));
        waitFor(() -> list().getAdapter().getCount() == 1);
        Clients.layout();

        list().getChildAt(0).performLongClick();
        clickInLatestDialog(R.id.tv_huifang);
        waitFor(() -> list().getAdapter().getCount() == 0);

        assertTrue(StandInBackend.state().where("client_clocks", "client_id", Clients.id(client)).isEmpty());
    }

    @Test
    public void opensTheAvatarFullSize() {
        client.put("head_ico", "static/head_1001.png");// as seeded clients have it
        open();

        Clients.click(activity.findViewById(R.id.iv_head));

        Intent large = shadowOf(activity).getNextStartedActivity();
        assertEquals(LargeUserIconActivity.class.getName(), large.getComponent().getClassName());
        // The url joins BASE_URL and the stored relative path with a slash.
        assertEquals(StandInBackend.BASE_URL + "/static/head_1001.png", large.getStringExtra("url"));
    }

    @Test
    public void aClientStillNamedClientGoesBackByItsMobile() {
        // A client whose name is still 客户 is returned to the caller by its mobile, in the name
        // extra.
        client.put("name", "客户");
        open();

        activity.onBackPressed();

        assertEquals("13900001111", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }
}
