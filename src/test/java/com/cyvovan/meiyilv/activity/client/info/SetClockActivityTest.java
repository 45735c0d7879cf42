/*
 * Checks the reminder screen reached from a consumption record on a client's details. setUp seeds
 * a client with one record, opens the details and waits for the record row. openFromRecord taps
 * that row's clock label and builds SetClockActivity from the intent it started. A day count and a
 * memo produce a client_clocks row and finish the screen, and the details label then changes. A
 * blank day count shows a toast, keeps the screen open and writes nothing.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.ClientDetailsActivity;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** A reminder set from a consumption record of the client's details. */
public class SetClockActivityTest extends AppTest {

    private Map<String, Object> client;
    /**
     * Kept as a controller rather than an activity so the second test can pause and resume the
     * details to make them reload.
     */
    private ActivityController<ClientDetailsActivity> details;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("李娜", "0", "13900002222");
        // A fixed record date keeps the expected visit_time predictable.
        Clients.record(client, "2024-05-01", "剪发 68元");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientDetailsActivity.class);
        intent.putExtra("client_id", Clients.id(client));
        details = Robolectric.buildActivity(ClientDetailsActivity.class, intent).setup();
        waitFor(() -> recordClock() != null);
    }

    /**
     * Lays the list out again on each call and returns null while it has no rows, which is what
     * the wait in setUp polls for.
     */
    private TextView recordClock() {
        Clients.layout();
        ListView list = (ListView) details.get().findViewById(R.id.listview);
        return list.getChildCount() == 0 ? null : (TextView) list.getChildAt(0).findViewById(R.id.tv_clock);
    }

    private SetClockActivity openFromRecord() {
        recordClock().performClick();
        // The details start the clock screen themselves; this intent carries whatever extras they
        // chose, so the clock screen is built exactly as the app would open it.
        Intent intent = shadowOf(details.get()).getNextStartedActivity();
        return Robolectric.buildActivity(SetClockActivity.class, intent).setup().get();
    }

    @Test
    public void setsAReminderDaysAfterTheRecord() {
        assertEquals("闹钟设置", recordClock().getText().toString());
        SetClockActivity screen = openFromRecord();

        assertEquals("picture", Labels.of(screen.findViewById(R.id.iv_clear)));
        ((EditText) screen.findViewById(R.id.et_day)).setText("15");
        ((EditText) screen.findViewById(R.id.et_beizhu)).setText("提醒补染");
        screen.rightBarItem.performClick();
        waitFor(screen::isFinishing);

        Map<String, Object> clock = StandInBackend.state().find("client_clocks", "client_id", Clients.id(client));
        // visit_time is the record date plus the entered days: 2024-05-01 + 15 = 2024-05-16.
        assertEquals("2024-05-16", clock.get("visit_time"));
        assertEquals("提醒补染", clock.get("memo"));
        // Pausing and resuming the details lets them refresh, after which the first record's label
        // is expected to switch from "闹钟设置" to "已设闹铃".
        details.pause().resume();
        waitFor(() -> "已设闹铃".equals(recordClock().getText().toString()));
    }

    @Test
    public void noDaysIsRefusedAndTheScreenStays() {
        SetClockActivity screen = openFromRecord();

        // et_day is left empty, so saving is refused with the toast below.
        screen.rightBarItem.performClick();
        waitFor(() -> "请输入正确的天数".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertTrue(StandInBackend.state().where("client_clocks", "client_id", Clients.id(client)).isEmpty());
    }
}
