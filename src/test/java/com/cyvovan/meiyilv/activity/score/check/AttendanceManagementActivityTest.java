/*
 * Clocks in and out through the attendance screen, using Camera to answer each photo capture.
 * setUp signs in, grants the camera permissions, deletes the stylist's attendance rows and builds
 * the screen. It then waits for the user name, which shows that the first load has finished. One
 * test clocks in and then out with photos. The other steps back a day and sees that day's record
 * without the clock controls.
 */
package com.cyvovan.meiyilv.activity.score.check;

import static org.junit.Assert.assertEquals;
import static standin.State.row;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.io.IOException;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;
import standin.State;

/** Attendance as the business tab's rl_attendance starts it (a plain Intent): clock in and out with a photo. */
public class AttendanceManagementActivityTest extends AppTest {

    private State state;
    private AttendanceManagementActivity screen;

    @Before
    public void setUp() {
        signIn();
        Camera.grant();
        state = StandInBackend.state();
        // With no attendance rows, today starts unclocked, so the clock-in control is shown and
        // clock-out is hidden.
        state.delete("attendance", "hid", STYLIST_ID);
        screen = Robolectric.buildActivity(AttendanceManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceManagementActivity.class)).setup().get();
        waitFor(() -> text(R.id.tv_user_name).equals("林晓美"));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void clocksInThenOutWithPhotos() throws IOException {
        // The screen opens on today's date, formatted as LocalDate.toString gives it.
        assertEquals(LocalDate.now().toString(), text(R.id.tv_time));
        assertEquals("上班时间 09:30", text(R.id.tv_duty_time));
        assertEquals(View.GONE, visibility(R.id.ll_off_duty));

        Clients.click(screen.findViewById(R.id.rl_duty));
        Camera.shoot(screen);
        waitFor(() -> visibility(R.id.ll_already_duty) == View.VISIBLE);
        // The clock-in time is stamped by the backend, so the expected text is read back from the
        // stored row instead of being computed.
        String in = (String) state.where("attendance", "type", "1").get(0).get("check_time");
        assertEquals("已打卡 " + in, text(R.id.tv_already_duty));
        assertEquals(View.GONE, visibility(R.id.rl_duty));
        assertEquals("下班时间 21:00", text(R.id.tv_off_duty_time));

        // Clock-out starts its own capture, so shoot must answer that second capture.
        Clients.click(screen.findViewById(R.id.rl_off_duty));
        Camera.shoot(screen);
        waitFor(() -> visibility(R.id.tv_attendance_success) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(R.id.ll_already_off_duty));
        assertEquals(1, state.where("attendance", "type", "2").size());
        assertEquals("打卡成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsAnEarlierDayWithoutClocking() {
        String yesterday = LocalDate.now().minusDays(1).toString();
        // A clock-in row for the previous day, added straight into the backend state before the
        // screen goes back to it.
        state.add("attendance", row("hid", STYLIST_ID, "date", yesterday, "type", "1", "check_time", "09:25:00", "img", ""));
        // The left arrow moves back one day and loads that day's record.
        Clients.click(screen.findViewById(R.id.iv_select_left));
        waitFor(() -> text(R.id.tv_already_duty).equals("已打卡 09:25:00"));
        assertEquals(yesterday, text(R.id.tv_time));
        // On an earlier day both clock controls are hidden, and the right arrow is shown so the
        // user can return toward today.
        assertEquals(View.GONE, visibility(R.id.rl_duty));
        assertEquals(View.GONE, visibility(R.id.rl_off_duty));
        assertEquals(View.VISIBLE, visibility(R.id.iv_select_right));
    }
}
