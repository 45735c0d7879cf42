/*
 * Tests the stylist's message templates. setUp opens SendMessageActivity for a seeded client and
 * waits until its lv_context list has an adapter; the editor is built either from the intent the
 * message screen starts (tv_add, a row's tv_edit) or from a hand-made intent with hid, content and
 * msg_id. Tests check the backend's msg_templates table after saving or deleting, and that blank
 * text is refused locally with a toast and no request.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.row;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The stylist's own message templates, created and edited from the message screen. */
public class EditVerbalTrickActivityTest extends AppTest {

    /**
     * Kept so a test can pause and resume the message screen to reload its lists.
     */
    private ActivityController<SendMessageActivity> controller;
    private SendMessageActivity messages;

    @Before
    public void setUp() {
        signIn();
        Map<String, Object> client = Clients.add("赵敏", "0", "13900004444");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        // This screen takes the client id under "userId", not "client_id".
        intent.putExtra("userId", Clients.id(client));
        controller = Robolectric.buildActivity(SendMessageActivity.class, intent).setup();
        messages = controller.get();
        waitFor(() -> ((ListView) messages.findViewById(R.id.lv_context)).getAdapter() != null);
        Clients.layout();
    }

    private EditVerbalTrickActivity open(Intent intent) {
        return Robolectric.buildActivity(EditVerbalTrickActivity.class, intent).setup().get();
    }

    private EditText input(EditVerbalTrickActivity screen) {
        return (EditText) screen.findViewById(R.id.et_input);
    }

    @Test
    public void createsATemplate() {
        messages.findViewById(R.id.tv_add).performClick();
        EditVerbalTrickActivity screen = open(shadowOf(messages).getNextStartedActivity());
        // A new template has no delete control.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_delete).getVisibility());

        input(screen).setText("换季了，头发需要护理吗？");
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(screen::isFinishing);

        // Looked up by content, then checked to belong to the signed-in stylist.
        assertEquals(STYLIST_ID, StandInBackend.state().find("msg_templates", "content", "换季了，头发需要护理吗？").get("hid"));
    }

    @Test
    public void editsATemplateFromItsRow() {
        // Added straight to the backend; the pause and resume make the message screen fetch the
        // list again.
        Map<String, Object> mine = StandInBackend.state().add("msg_templates", row("hid", STYLIST_ID, "content", "下周三有空吗？"));
        controller.pause().resume();
        ListView own = (ListView) messages.findViewById(R.id.lv_diy_msg);
        // Waiting for the count to match all of the stylist's templates ensures the new one is
        // listed, not a stale list.
        waitFor(() -> own.getAdapter().getCount() > 0 && own.getAdapter().getCount() == StandInBackend.state()
                .where("msg_templates", "hid", STYLIST_ID).size());
        Clients.layout();

        // Takes the last row, where the template added above is expected to appear.
        own.getChildAt(own.getAdapter().getCount() - 1).findViewById(R.id.tv_edit).performClick();
        EditVerbalTrickActivity screen = open(shadowOf(messages).getNextStartedActivity());
        assertEquals("下周三有空吗？", input(screen).getText().toString());
        input(screen).setText("下周四有空吗？");
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(screen::isFinishing);

        // Looked up by id, so the same row was updated rather than a new one added.
        assertEquals("下周四有空吗？", StandInBackend.state().find("msg_templates", "id", mine.get("id")).get("content"));
    }

    @Test
    public void deletesATemplateFromTheEditor() {
        Map<String, Object> mine = StandInBackend.state().add("msg_templates", row("hid", STYLIST_ID, "content", "记得按时护理哦"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditVerbalTrickActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("content", "记得按时护理哦");
        // msg_id picks the template to delete; it goes in as a String extra.
        intent.putExtra("msg_id", (String) mine.get("id"));
        EditVerbalTrickActivity screen = open(intent);

        screen.findViewById(R.id.tv_delete).performClick();
        waitFor(screen::isFinishing);

        // find returns null once the row is gone.
        assertNull(StandInBackend.state().find("msg_templates", "id", mine.get("id")));
    }

    @Test
    public void emptyTextIsNotSaved() {
        messages.findViewById(R.id.tv_add).performClick();
        EditVerbalTrickActivity screen = open(shadowOf(messages).getNextStartedActivity());
        // Cleared after opening so only the save attempt's requests are counted.
        StandInBackend.clearRequests();

        // Spaces only count as empty.
        input(screen).setText("   ");
        screen.findViewById(R.id.tv_save).performClick();

        assertEquals("话术不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // No set_msg_template request was sent for the blank text.
        assertNull(StandInBackend.lastRequest("app_client/set_msg_template"));
    }
}
