/*
 * Tests the phones screen, opened with hid and client_id for a client with three numbers: the one
 * from Clients.add and two from Clients.phone, the last with the third argument 美团. setUp waits
 * until the adapter reports three rows; row() finds a laid-out row by number, status() reads its
 * status text and stored() finds the matching row in the backend's client_mobiles table. Tests
 * make another phone the default, delete one after confirming, and add one through
 * ClientPhoneAddActivity.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

/** The client's phones as the edit screen opens them (hid, client_id): set the default one, delete one. */
public class ClientPhoneActivityTest extends AppTest {

    private Map<String, Object> client;
    private ClientPhoneActivity screen;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("孙悦", "0", "13900006661");
        Clients.phone(client, "13900006662", "");
        Clients.phone(client, "13900006663", "美团");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientPhoneActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("client_id", Clients.id(client));
        screen = Robolectric.buildActivity(ClientPhoneActivity.class, intent).setup().get();
        waitFor(() -> rows() == 3);
    }

    private RecyclerView list() {
        return (RecyclerView) screen.findViewById(R.id.rv_client_phone);
    }

    /**
     * -1 while no adapter is set, so waitFor keeps polling instead of failing on null.
     */
    private int rows() {
        RecyclerView list = list();
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row of a phone, once laid out. */
    private View row(String mobile) {
        // Rows exist as children only once laid out, and getChildCount counts attached rows only.
        Clients.layout();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (mobile.equals(((TextView) row.findViewById(R.id.tv_client_phone)).getText().toString())) {
                return row;
            }
        }
        // Fails the test with the missing number rather than returning null.
        throw new AssertionError("no row of " + mobile);
    }

    /** The stand-in's row of this client's phone, or null. */
    private Map<String, Object> stored(String mobile) {
        // Filters by client_id first, so a number on another client is never matched; null once
        // deleted.
        for (Map<String, Object> phone : StandInBackend.state().where("client_mobiles", "client_id", Clients.id(client))) {
            if (mobile.equals(phone.get("mobile"))) {
                return phone;
            }
        }
        return null;
    }

    private String status(String mobile) {
        return ((TextView) row(mobile).findViewById(R.id.tv_client_phone_status)).getText().toString();
    }

    @Test
    public void setsAnotherPhoneAsDefault() {
        // The number from Clients.add is the default at the start.
        assertEquals("默认手机", status("13900006661"));

        // Tapping a row makes it the default; the status updates after the server replies.
        row("13900006662").performClick();
        waitFor(() -> "默认手机".equals(status("13900006662")));

        // The previous default falls back to 设为默认, so only one row is default.
        assertEquals("设为默认", status("13900006661"));
        assertEquals("1", stored("13900006662").get("is_default"));
    }

    @Test
    public void deletesAPhoneButNotTheCouponsPhone() {
        // The number added with 美团 shows no delete control, so it cannot be deleted from this
        // screen.
        assertEquals(View.GONE, row("13900006663").findViewById(R.id.tv_client_phone_delete).getVisibility());

        row("13900006662").findViewById(R.id.tv_client_phone_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion is bound to the negative button of the confirmation dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Three rows become two once the deletion reaches the list.
        waitFor(() -> rows() == 2);

        assertNull(stored("13900006662"));
    }

    @Test
    public void addsAPhone() {
        // The add screen is built from the intent this screen starts, so it gets whatever extras
        // this screen passes.
        screen.findViewById(R.id.tv_upload_wx).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ClientPhoneAddActivity add = Robolectric.buildActivity(ClientPhoneAddActivity.class, intent).setup().get();

        ((TextView) add.findViewById(R.id.et_client_phone)).setText("13900006664");
        add.rightBarItem.performClick();
        waitFor(add::isFinishing);

        // A new number is stored as not default, leaving the existing default alone.
        assertEquals("0", stored("13900006664").get("is_default"));
    }
}
