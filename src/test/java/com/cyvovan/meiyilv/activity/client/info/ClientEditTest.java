package com.cyvovan.meiyilv.activity.client.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests of the screens that the client's edit screen opens, one per field. */
public abstract class ClientEditTest extends AppTest {

    /** Opens the edit screen of the client as the details do, taps the field's row, returns the started Intent. */
    protected static Intent openFromEditScreen(Map<String, Object> client, int rowId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientInfoEditActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("client_id", Clients.id(client));
        ClientInfoEditActivity edit = Robolectric.buildActivity(ClientInfoEditActivity.class, intent).setup().get();
        // Waits for the client's name so that the rows hold loaded data before one is tapped.
        waitFor(() -> ((TextView) edit.navigationContent.findViewById(R.id.tv_name)).length() > 0);
        Clients.click(edit.findViewById(rowId));
        // Only the Intent the row fired is returned; the caller starts that screen with start().
        return shadowOf(edit).getNextStartedActivity();
    }

    /**
     * setup() runs the screen through create, start and resume.
     */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
