/*
 * Drives the client edit screen under Robolectric, opened with hid and client_id for one client
 * seeded with birthday, year, memo and custom_type. setUp builds the activity, waits until the
 * name view shows the seeded name so the client has loaded, then lays the views out; tests read
 * views through text() and label(). Two tests tick labels, press the right bar button and, once
 * the screen finishes, read the client map: custom_type holds the new labels while birthday, year
 * and memo come back as they were, empty ones included. A third picks a gallery image and checks
 * the uploaded file and the client's new head_ico.
 */
package com.cyvovan.meiyilv.activity.client.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.Looks;
import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.Clients;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import standin.LoggedRequest;
import standin.StandInBackend;

/** The client's edit screen as the details open it (hid, client_id). */
public class ClientInfoEditActivityTest extends AppTest {

    /**
     * The seeded client's record; every assertion after a save reads the saved values back from
     * this map.
     */
    private Map<String, Object> client;
    private ClientInfoEditActivity screen;

    @Before
    public void setUp() {
        signIn();
        // The second argument is the sex code; ClientSexActivityTest expects "0" after choosing 女.
        client = Clients.add("周洁", "0", "13900005555");
        client.put("birthday", "03-15(双鱼座)");
        client.put("year", "1990(马)");
        client.put("memo", "喜欢自然卷");
        // "1" starts with the label at position 0 ticked; after unticking it and ticking only
        // position 2 the saved value is "3", so the value follows position plus one.
        client.put("custom_type", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClientInfoEditActivity.class);
        intent.putExtra("hid", STYLIST_ID);
        intent.putExtra("client_id", Clients.id(client));
        // setup() runs create, start and resume, but the client is fetched afterwards, hence the
        // wait on the next line.
        screen = Robolectric.buildActivity(ClientInfoEditActivity.class, intent).setup().get();
        // The name showing is the sign the load has finished; reading rows earlier would see empty
        // views.
        waitFor(() -> text(R.id.tv_name).equals("周洁"));
        Clients.layout();
    }

    /**
     * findViewById on a view searches only its subtree, so every id read here must sit inside
     * screen.navigationContent.
     */
    private String text(int id) {
        return ((TextView) screen.navigationContent.findViewById(id)).getText().toString();
    }

    /**
     * getChildAt returns only attached children, so this works only after the grid has been laid
     * out and throws a NullPointerException for a position that has no child.
     */
    private CheckBox label(int position) {
        return (CheckBox) ((GridView) screen.findViewById(R.id.typeGridView)).getChildAt(position).findViewById(R.id.checkBox);
    }

    @Test
    public void editsTheLabels() {
        assertEquals("喜欢自然卷", text(R.id.et_beizhu));
        // Parallel to labels below: rows[i] must carry labels[i], so both arrays change together.
        int[] rows = {R.id.touxiang_rl, R.id.name_rl, R.id.phone_rl, R.id.printscreen_rl, R.id.sex_rl, R.id.birthday_rl, R.id.ageRl,
                R.id.rl_intimacy};
        String[] labels = {"头像", "昵称", "手机", "微信", "性别", "生日", "年龄", "亲密度"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(labels[i], Labels.of(screen.findViewById(rows[i])));
        }
        assertEquals("常用", text(R.id.tv_client_phone_check));
        // Ticked because custom_type "1" maps to position 0.
        assertTrue(label(0).isChecked());

        String ticked = Looks.of(label(0).getBackground());   // a ticked label's white text stands on a colour of its own
        // Unticking must change the background away from the ticked look captured above.
        label(0).performClick();
        assertNotEquals(ticked, Looks.of(label(0).getBackground()));
        label(2).performClick();
        assertEquals("保存", screen.rightBarItem.getText().toString());
        screen.rightBarItem.performClick();
        // The screen finishes only when the save completes; the map checks below rely on that.
        waitFor(screen::isFinishing);

        // Position 0 unticked, position 2 ticked: 2 + 1 = 3.
        assertEquals("3", client.get("custom_type"));
        // The label save must send birthday, year and memo back unchanged instead of dropping
        // them.
        assertEquals("03-15(双鱼座)", client.get("birthday"));
        assertEquals("1990(马)", client.get("year"));
        assertEquals("喜欢自然卷", client.get("memo"));
    }

    @Test
    public void savingLabelsKeepsAnUnsetRemarkBirthdayAndYearEmpty() {
        client.put("birthday", "");
        client.put("year", "");
        client.put("memo", "");
        // Rebuilt from the same intent because the screen from setUp already loaded the non-empty
        // values.
        screen = Robolectric.buildActivity(ClientInfoEditActivity.class, screen.getIntent()).setup().get();
        waitFor(() -> text(R.id.tv_name).equals("周洁"));
        Clients.layout();
        // An empty remark shows the placeholder 未设置, which must not be what gets saved.
        assertEquals("未设置", text(R.id.et_beizhu));
        label(2).performClick();
        screen.rightBarItem.performClick();
        waitFor(screen::isFinishing);

        // The placeholder text is not written back; the empty values stay empty.
        assertEquals("", client.get("memo"));
        assertEquals("", client.get("birthday"));
        assertEquals("", client.get("year"));
    }

    @Test
    public void uploadsAPickedAvatar() throws IOException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Granted before the tap so the gallery flow runs without a permission request.
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A 40 by 30 red PNG in the cache directory; its file URI is handed back as the picked
        // image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Clients.click(screen.findViewById(R.id.touxiang_rl));
        View popup = app.getLatestPopupWindow().getContentView();
        assertEquals("拍照", Labels.of(popup.findViewById(R.id.ll_capture)));
        assertEquals("相册", Labels.of(popup.findViewById(R.id.ll_gallery)));
        popup.findViewById(R.id.ll_gallery).performClick();
        // Captures the pick intent with its request code; receiveResult below answers with that
        // same code and the file URI.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload runs asynchronously; head_ico turning non-empty marks its end.
        waitFor(() -> !"".equals(client.get("head_ico")));

        LoggedRequest upload = StandInBackend.lastRequest("app_client/update_head");
        assertEquals(Clients.id(client), upload.param("client_id"));
        // files maps the form field to the stored path; the client then holds BASE_URL plus that
        // path.
        String path = upload.files.get("head_ico");
        assertEquals(StandInBackend.BASE_URL + path, client.get("head_ico"));
        byte[] jpeg = StandInBackend.state().fileBytes(path);
        // JPEG data starts with the bytes FF D8, so the picked PNG reaches the server re-encoded
        // as JPEG.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
    }
}
