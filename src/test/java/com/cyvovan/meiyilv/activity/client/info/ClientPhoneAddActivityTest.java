/*
 * Tests ClientPhoneAddActivity's checks on a new number. setUp seeds a client with one number,
 * opens the add screen and clears the request log so lastRequest sees only this test's calls.
 * save() types a number and presses the right bar button. A short number is refused on the phone
 * with no request; a malformed number and the client's own number are sent and refused by the
 * server, each with its own toast, and nothing is added.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The checks of a new phone: too short on the phone, a malformed or known one at the server. */
public class ClientPhoneAddActivityTest extends AppTest {

    private Map<String, Object> client;
    private ClientPhoneAddActivity screen;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("吴倩", "0", "13900007771");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientPhoneAddActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("client_id", Clients.id(client));
        screen = Robolectric.buildActivity(ClientPhoneAddActivity.class, intent).setup().get();
        StandInBackend.clearRequests();
    }

    private void save(String mobile) {
        // The clear icon's label is checked on every save.
        assertEquals("picture", Labels.of(screen.findViewById(R.id.delete_client_phone)));
        ((EditText) screen.findViewById(R.id.et_client_phone)).setText(mobile);
        screen.rightBarItem.performClick();
    }

    @Test
    public void tooShortIsNotSent() {
        // Seven digits fail the local check before any request.
        save("1390000");

        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // null means no mobile_add request since clearRequests in setUp.
        assertNull(StandInBackend.lastRequest("app_client/mobile_add"));
    }

    @Test
    public void malformedOrKnownMobileIsRefused() {
        // Eleven characters pass the local length check, so this refusal comes from the server.
        save("1390000777x");
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The client's own number from setUp, refused as already present.
        save("13900007771");
        waitFor(() -> "该手机号已存在".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        // Still only the number from setUp.
        assertEquals(1, StandInBackend.state().where("client_mobiles", "client_id", Clients.id(client)).size());
    }
}
