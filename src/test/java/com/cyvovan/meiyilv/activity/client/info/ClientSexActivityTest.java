/*
 * Opens the sex screen from the edit screen's sex row for a client created with sex "1", checks
 * the tick image is visible and the rows read 男 and 女, then taps 女; once the screen finishes, the
 * client's sex is "0".
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.junit.Test;

/** The client's sex. */
public class ClientSexActivityTest extends ClientEditTest {

    @Test
    public void changesTheSex() {
        signIn();
        Map<String, Object> client = Clients.add("钱峰", "1", "13900009991");
        ClientSexActivity screen = start(ClientSexActivity.class, openFromEditScreen(client, R.id.sex_rl));
        // Sex "1" puts the visible tick on the 男 row.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nanImage).getVisibility());
        assertEquals("picture", Labels.of(screen.findViewById(R.id.nanImage)));
        assertEquals("男", Labels.of(screen.findViewById(R.id.nanRl)));
        assertEquals("女", Labels.of(screen.findViewById(R.id.nvRl)));

        // Tapping a row saves and closes with no separate save button.
        Clients.click(screen.findViewById(R.id.nvRl));
        waitFor(screen::isFinishing);

        assertEquals("0", client.get("sex"));
    }
}
