/*
 * Tests ClientWxActivity, one text screen whose field is chosen by the "key" extra: the edit
 * screen's name row opens it with key "name", its WeChat row with another key. One test renames
 * the client and confirms a freshly opened details screen shows the new name; another leaves the
 * text empty for each key and expects that key's toast, an open screen and no client_update
 * request.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.ClientDetailsActivity;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** Nickname, WeChat or remark, one text per key. */
public class ClientWxActivityTest extends ClientEditTest {

    private Map<String, Object> client;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("郑爽", "0", "13900008881");
    }

    private EditText input(ClientWxActivity screen) {
        return (EditText) screen.findViewById(R.id.et_client_wx);
    }

    @Test
    public void renamesTheClientAndTheDetailsShowIt() {
        Intent intent = openFromEditScreen(client, R.id.name_rl);
        // The name row selects the field with key "name".
        assertEquals("name", intent.getStringExtra("key"));
        ClientWxActivity screen = start(ClientWxActivity.class, intent);
        // The input opens prefilled with the current name.
        assertEquals("郑爽", input(screen).getText().toString());
        assertEquals("picture", Labels.of(screen.findViewById(R.id.delete_client_wx)));

        input(screen).setText("小郑");
        screen.rightBarItem.performClick();
        waitFor(screen::isFinishing);

        // A new details screen loads from the backend, so seeing the new name there shows the save
        // reached it.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), ClientDetailsActivity.class);
        details.putExtra("client_id", Clients.id(client));
        ClientDetailsActivity shown = start(ClientDetailsActivity.class, details);
        waitFor(() -> "小郑".equals(((TextView) shown.navigationContent.findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void emptyTextIsNotSent() {
        StandInBackend.clearRequests();
        // Saved without typing, so the text is empty.
        ClientWxActivity wx = start(ClientWxActivity.class, openFromEditScreen(client, R.id.printscreen_rl));
        wx.rightBarItem.performClick();
        assertEquals("请输入客户微信号或者微信昵称", ShadowToast.getTextOfLatestToast());

        ClientWxActivity name = start(ClientWxActivity.class, openFromEditScreen(client, R.id.name_rl));
        // A single space counts as empty too.
        input(name).setText(" ");
        name.rightBarItem.performClick();
        // The toast differs by key.
        assertEquals("请输入客户昵称", ShadowToast.getTextOfLatestToast());

        assertFalse(wx.isFinishing() || name.isFinishing());
        // The log was cleared at the start, so null means neither refused save sent client_update.
        assertNull(StandInBackend.lastRequest("app_client/client_update"));
    }
}
