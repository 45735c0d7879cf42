/*
 * Tests the intimacy star screen, opened from the edit screen's intimacy row through
 * ClientEditTest's openFromEditScreen and start. Each test seeds a client, sets or leaves its
 * intimacy, taps a star or save, and checks the star caption, the refusal toast or the value saved
 * to the client map.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The client's intimacy in stars. */
public class ClientIntimacyActivityTest extends ClientEditTest {

    private Map<String, Object> client;

    @Before
    public void setUp() {
        signIn();
        client = Clients.add("褚明", "0", "13900001313");
    }

    private String stars(ClientIntimacyActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_star)).getText().toString();
    }

    @Test
    public void ratesTheClient() {
        client.put("intimacy", "3");
        ClientIntimacyActivity screen = start(ClientIntimacyActivity.class, openFromEditScreen(client, R.id.rl_intimacy));
        // Intimacy "3" shows the three-star caption on opening.
        assertEquals("三星级：一般", stars(screen));

        ((ViewGroup) screen.findViewById(R.id.rb_intimacy)).getChildAt(4).performClick();
        // Child 4 of the rating bar is the fifth star, so the caption and later the saved value
        // become five.
        assertEquals("五星级：极度重要", stars(screen));
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(screen::isFinishing);

        // The saved value is the star count as a string.
        assertEquals("5", client.get("intimacy"));
    }

    @Test
    public void savingAnUntouchedRatingKeepsIt() {
        client.put("intimacy", "4");
        ClientIntimacyActivity screen = start(ClientIntimacyActivity.class, openFromEditScreen(client, R.id.rl_intimacy));
        screen.findViewById(R.id.tv_save).performClick();
        waitFor(screen::isFinishing);

        // Saving without touching the stars keeps the loaded rating rather than clearing it.
        assertEquals("4", client.get("intimacy"));
    }

    @Test
    public void savingWithoutARatingIsRefused() {
        // No intimacy is put, so the client starts with "" as checked at the end.
        ClientIntimacyActivity screen = start(ClientIntimacyActivity.class, openFromEditScreen(client, R.id.rl_intimacy));

        screen.findViewById(R.id.tv_save).performClick();
        // The toast is the only feedback; the screen stays open and nothing is saved.
        waitFor(() -> "请选择亲密度".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(screen.isFinishing());
        assertEquals("", client.get("intimacy"));
    }
}
