/*
 * Tests the check-in photo screen against schedule 801 of the signed-in stylist. setUp grants the
 * camera permissions, deletes the schedule's earlier photos, and edits the schedule map in place
 * to a late start with a 120-minute interval. With that setting the first test expects the
 * beyond-time line to be hidden. start() builds the screen and waits for the user name, which
 * marks the end of the first load. The tests cover an upload, an overdue schedule and a stylist
 * without a schedule.
 */
package com.cyvovan.meiyilv.activity.score.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;
import standin.State;

/** The check-in photo as the business tab's rl_take_photo_check starts it (a plain Intent). */
public class TakePhotoCheckActivityTest extends AppTest {

    private State state;
    private Map<String, Object> schedule;

    @Before
    public void setUp() {
        signIn();
        Camera.grant();
        state = StandInBackend.state();
        // With no earlier photos, the single upload below leaves exactly one row.
        state.delete("check_photos", "schedule_id", "801");
        // The tests edit this map in place and rely on the screen reading those edits from the
        // backend.
        schedule = state.find("check_schedules", "id", "801");
        schedule.put("start", "23:59");
        schedule.put("interval_minutes", "120");
    }

    private static ActivityController<TakePhotoCheckActivity> start() {
        ActivityController<TakePhotoCheckActivity> controller = Robolectric.buildActivity(TakePhotoCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakePhotoCheckActivity.class)).setup();
        TextView name = (TextView) controller.get().findViewById(R.id.tv_user_name);
        waitFor(() -> name.getText().toString().equals("林晓美"));
        return controller;
    }

    private static View view(TakePhotoCheckActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void takesAndUploadsACheckPhoto() throws IOException {
        TakePhotoCheckActivity screen = start().get();
        assertEquals(View.VISIBLE, view(screen, R.id.ll_duty).getVisibility());
        assertEquals(View.GONE, view(screen, R.id.tv_last_time).getVisibility());
        assertEquals(View.GONE, view(screen, R.id.tv_beyond_time).getVisibility());

        Clients.click(view(screen, R.id.rl_check));
        Camera.shoot(screen);
        waitFor(() -> view(screen, R.id.tv_last_time).getVisibility() == View.VISIBLE);

        List<Map<String, Object>> photos = state.where("check_photos", "schedule_id", "801");
        assertEquals(1, photos.size());
        // The last-photo line uses the time stored by the backend, so the expectation is read back
        // from the stored row.
        assertEquals("上次拍照时间：" + photos.get(0).get("photo_time"), ((TextView) view(screen, R.id.tv_last_time)).getText().toString());
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String path = StandInBackend.lastRequest("app_check_in/schedule_upload").files.get("img1");
        // A JPEG file starts with the bytes FF D8, so this proves the uploaded img1 file is the
        // captured JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(state.fileBytes(path), 2));
    }

    @Test
    public void countsTheTimePastTheDeadline() {
        // Start at midnight with a zero interval puts the deadline at the start of the day, so any
        // run time is already past it.
        schedule.put("start", "00:00");
        schedule.put("interval_minutes", "0");
        ActivityController<TakePhotoCheckActivity> controller = start();
        TextView beyond = (TextView) view(controller.get(), R.id.tv_beyond_time);
        assertEquals(View.VISIBLE, beyond.getVisibility());
        // The overdue text is filled in after the screen shows the line, so the test waits for it.
        waitFor(() -> beyond.getText().toString().startsWith("您已超过"));
        controller.pause();
    }

    @Test
    public void aStylistWithoutAScheduleIsTold() {
        // Moving the schedule to another stylist leaves the signed-in one with none, and finally
        // restores it because the map lives in the shared state.
        schedule.put("hid", "1002");
        try {
            TakePhotoCheckActivity screen = Robolectric.buildActivity(TakePhotoCheckActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), TakePhotoCheckActivity.class)).setup().get();
            waitFor(() -> "今天没有拍照检查的安排".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(((TextView) view(screen, R.id.tv_user_name)).getText().toString().isEmpty());
        } finally {
            schedule.put("hid", STYLIST_ID);
        }
    }
}
