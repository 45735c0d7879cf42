package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.DatePicker;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The birthday (month and day, with the star sign) or the year of birth (with the zodiac animal). */
public class ClientBirthdayActivityTest extends ClientEditTest {

    private Map<String, Object> client;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("冯晨", "0", "13900001212");
    }

    /** Picks a date in the picker that the screen opens with and confirms it. */
    private ClientBirthdayActivity pick(int rowId, int year, int month, int day) {
        // The screen opens its date picker as it starts, so the latest dialog is that picker.
        ClientBirthdayActivity screen = start(ClientBirthdayActivity.class, openFromEditScreen(client, rowId));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(year, month, day);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming saves and closes the screen, and only then has the client been updated.
        waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void setsTheBirthday() {
        // DatePicker months count from 0, so 9 is October and the stored birthday reads 10-01.
        pick(R.id.birthday_rl, 2000, 9, 1);

        assertEquals("10-01(天秤座)", client.get("birthday"));
    }

    @Test
    public void setsTheYearOfBirth() {
        // Month 0 is January; only the year is kept, with its animal.
        pick(R.id.ageRl, 1995, 0, 1);

        assertEquals("1995(猪)", client.get("year"));
    }
}
