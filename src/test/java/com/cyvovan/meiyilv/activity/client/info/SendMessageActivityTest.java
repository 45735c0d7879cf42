/*
 * Drives the message screen for one seeded client, opened with the stylist id as "hid" and the
 * client's id as "userId", and checks what leaves it. The edited text goes out as an SMS intent
 * and as a WeChat text request. Empty text gives a toast and sends nothing. Tapping the
 * not-visited label writes a revisit row. A template the stylist added is deleted by long press or
 * copied into the input by a click. Each test adds its backend rows before open(), so they exist
 * when the screen loads its data.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.DeviceWXAPI;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The message screen as the details open it (hid, userId = client_id). */
public class SendMessageActivityTest extends AppTest {

    /**
     * Seeded fresh in setUp for every test; open() and the revisit and clock lookups all key on
     * its id.
     */
    private Map<String, Object> client;
    private SendMessageActivity screen;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("李娜", "0", "13900003333");
    }

    /**
     * Builds the screen, then blocks until the nickname label reads the client's name, the sign
     * that the client's data has arrived, before any test touches the lists.
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("userId", Clients.id(client));
        screen = Robolectric.buildActivity(SendMessageActivity.class, intent).setup().get();
        waitFor(() -> text(R.id.tv_nickname).equals("昵称：李娜"));
        Clients.layout();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ListView list(int id) {
        return (ListView) screen.findViewById(id);
    }

    @Test
    public void sendsTheEditedTemplateBySmsAndByWeChat() {
        open();
        ListView system = list(R.id.lv_context);
        // The expected text is read from the first system-template row in the backend rather than
        // written out, so the test follows whatever the seed holds.
        String template = (String) StandInBackend.state().rows("msg_sys_templates").get(0).get("content");

        // Clicking item 0 of the system list is expected to copy that template into et_input and
        // change bt_delet's label, as the next two assertions check.
        system.performItemClick(system.getChildAt(0), 0, 0);
        assertEquals(template, text(R.id.et_input));
        assertEquals("删除", text(R.id.bt_delet));
        String edited = template + "周六见";
        ((EditText) screen.findViewById(R.id.et_input)).setText(edited);
        screen.findViewById(R.id.sendMessageButton).performClick();
        screen.findViewById(R.id.sendWxButton).performClick();

        // The SMS button starts ACTION_SENDTO to "smsto:" plus the client's phone, with the text
        // in sms_body. The WeChat button adds a request to DeviceWXAPI.sentRequests, so the last
        // entry is read and must target the session scene.
        Intent sms = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900003333", sms.getDataString());
        assertEquals(edited, sms.getStringExtra("sms_body"));
        SendMessageToWX.Req wx = (SendMessageToWX.Req) DeviceWXAPI.sentRequests.get(DeviceWXAPI.sentRequests.size() - 1);
        assertEquals(edited, ((WXTextObject) wx.message.mediaObject).text);
        assertEquals(SendMessageToWX.Req.WXSceneSession, wx.scene);
    }

    @Test
    public void noTextSendsNothing() {
        open();
        // sentRequests is a shared static list that other tests also append to, so the check below
        // compares against this count rather than against zero.
        int wxSent = DeviceWXAPI.sentRequests.size();

        screen.findViewById(R.id.sendMessageButton).performClick();
        assertEquals("请输入信息内容", ShadowToast.getTextOfLatestToast());
        // Resetting makes the next assertion prove that the WeChat button raised its own toast,
        // rather than reading the one left by the SMS button.
        ShadowToast.reset();
        screen.findViewById(R.id.sendWxButton).performClick();
        assertEquals("请输入信息内容", ShadowToast.getTextOfLatestToast());

        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(wxSent, DeviceWXAPI.sentRequests.size());
    }

    @Test
    public void marksTheClientRevisited() {
        // The record must exist before open(), because tv_not_visit is read as visible straight
        // after the screen loads.
        Clients.record(client, LocalDate.now().minusDays(3).toString(), "剪发 68元");// due for an after-sale revisit
        open();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_not_visit).getVisibility());

        screen.findViewById(R.id.tv_not_visit).performClick();
        // The label hides only after the revisit call returns, so the wait must come before the
        // table is read. Exactly one row with visit_type "1" must then exist for this client.
        waitFor(() -> screen.findViewById(R.id.tv_not_visit).getVisibility() == View.GONE);

        List<Map<String, Object>> revisits = StandInBackend.state().where("client_revisits", "client_id", Clients.id(client));
        assertEquals(1, revisits.size());
        assertEquals("1", revisits.get(0).get("visit_type"));
    }

    @Test
    public void deletesAnOwnTemplateByLongPress() {
        Map<String, Object> mine = StandInBackend.state().add("msg_templates", row("hid", STYLIST_ID, "content", "周末有空来修剪一下吗？"));
        open();
        ListView own = list(R.id.lv_diy_msg);
        // The added template is expected last in the own-template list, so index count - 1 reaches
        // it whatever templates the seed already holds.
        int count = own.getAdapter().getCount();

        own.getChildAt(count - 1).performLongClick();
        // The long press opens a dialog whose tv_huifang view confirms the deletion. The list
        // shrinks by one once the backend answers, and the row's id must then be absent from
        // msg_templates.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_huifang).performClick();
        waitFor(() -> list(R.id.lv_diy_msg).getAdapter().getCount() == count - 1);

        assertNull(StandInBackend.state().find("msg_templates", "id", mine.get("id")));
    }

    @Test
    public void chosenOwnTemplateFillsTheText() {
        StandInBackend.state().add("msg_templates", row("hid", STYLIST_ID, "content", "新品烫发上市，欢迎体验"));
        open();
        ListView own = list(R.id.lv_diy_msg);
        int last = own.getAdapter().getCount() - 1;

        // A plain item click, unlike the long press, fills et_input with the template's text.
        own.performItemClick(own.getChildAt(last), last, 0);

        assertEquals("新品烫发上市，欢迎体验", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
    }
}
