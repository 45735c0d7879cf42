/*
 * Exercises the old customer list CustomerFragment, hosted through OldCustomers, and the screens
 * it pushes. setUp waits for at least four rows; position finds a row by name, and find searches
 * the activity, so it reaches whichever screen is on top. The tests cover the count, the row
 * buttons and search, importing from the Contacts provider, a client's sales and comments, a
 * message built from a saved template with its revisit record and SMS intent, the empty-message
 * toast and saving a remark.
 */
package com.cyvovan.meiyilv.fragment.customer;

import static com.cyvovan.meiyilv.fragment.OldCustomers.click;
import static com.cyvovan.meiyilv.fragment.OldCustomers.row;
import static com.cyvovan.meiyilv.fragment.OldCustomers.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.State.str;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.Looks;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.client.Clients;
import com.cyvovan.meiyilv.fragment.OldCustomers;
import com.cyvovan.meiyilv.model.SaveMessageModel;
import com.lidroid.xutils.DbUtils;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The old customer list (CustomerFragment), import contacts, sales and comments, a message, a remark. */
public class CustomerFragmentTest extends AppTest {

    /** The phone's contacts: two new, one that is already a client. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the same three rows whatever its arguments; data1 holds the number,
            // and 陈美's matches an existing client.
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1", "sort_key", "contact_id"});
            cursor.addRow(new Object[]{"周新", "13655550001", "Z", "1"});
            cursor.addRow(new Object[]{"田甜", "13655550002", "T", "3"});
            cursor.addRow(new Object[]{"陈美", "13600000001", "C", "2"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private NavigationActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        OldCustomers.signIn();
        activity = OldCustomers.host(new CustomerFragment());
        list = (ListView) find(R.id.list_customer);
        // At least four rows must be present before the tests look rows up by name.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
    }

    private int position(String name) {
        // A linear scan over the adapter; when the name is absent it fails the test with an
        // AssertionError instead of returning an index.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) row(list, i).findViewById(R.id.tv_customer_name)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("not in the list: " + name);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** A view of the screen on top. */
    private View find(int id) {
        // Searching the activity rather than one fragment's view reaches the screen most recently
        // pushed.
        return activity.findViewById(id);
    }

    @Test
    public void listsTheStylistsClientsAndSearchesThem() {
        // The expected count is read from the stylist's rows in StandInBackend's clients table, so
        // it follows whatever rows that table holds.
        int clients = StandInBackend.state().where("clients", "hid", OldCustomers.STYLIST).size();
        assertEquals("客户数  " + clients, text(R.id.tv_customer_num));
        View row = row(list, position("陈美"));
        assertEquals("13600000001", ((TextView) row.findViewById(R.id.tv_customer_phone)).getText().toString());
        ImageView call = (ImageView) row.findViewById(R.id.customer_call_imgview);
        assertTrue(call.getDrawable().getIntrinsicWidth() > 0);   // the call and message buttons show, each with its word
        assertEquals("电话", Labels.beside(call));
        ImageView message = (ImageView) row.findViewById(R.id.customer_message_imgview);
        assertTrue(message.getDrawable().getIntrinsicWidth() > 0);
        assertEquals("微信", Labels.beside(message));

        ((EditText) find(R.id.edt_search)).setText("1360000000");
        // Setting the search text alone narrows the adapter: a partial number leaves four clients
        // and a name leaves one.
        assertEquals(4, list.getAdapter().getCount());
        ((EditText) find(R.id.edt_search)).setText("李红");
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void importsAContactThatIsNoClientYet() {
        // The provider is registered under the contacts authority in this test only, before the
        // import screen queries it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(activity.findViewById(R.id.rightbaritem));   // 导入通讯录
        ListView contacts = (ListView) find(R.id.lv_contacts_view);
        assertEquals(2, contacts.getAdapter().getCount());   // 陈美's number is a client already
        // Import stays disabled while nothing is ticked.
        assertFalse(find(R.id.tv_import).isEnabled());

        ((EditText) find(R.id.edt_contacts_position)).setText("田");   // the ticked contact of a search is the one imported
        Clients.layout();
        click(find(R.id.rightbaritem));   // 全部选择 ticks the rows shown
        Clients.layout();
        // After select-all the single row left by the search is ticked; cancelling then clears it,
        // so the tap ticks exactly one.
        assertTrue(((CheckBox) contacts.getChildAt(0).findViewById(R.id.cb_check)).isChecked());
        click(find(R.id.rightbaritem));   // 取消全部
        tapRow(contacts, 0);
        assertEquals("已选择 (1)", text(R.id.tv_checked));
        click(find(R.id.tv_import));
        waitFor(() -> "导入成功".equals(ShadowToast.getTextOfLatestToast()));
        // The imported mobile row links by client_id to a new client of the stylist named 田甜.
        Map<String, Object> mobile = StandInBackend.state().find("client_mobiles", "mobile", "13655550002");
        Map<String, Object> client = StandInBackend.state().find("clients", "client_id", mobile.get("client_id"));
        assertEquals("田甜", client.get("name"));
        assertEquals(OldCustomers.STYLIST, client.get("hid"));
        // 周新 was hidden by the search and never ticked, so no mobile row exists for that number.
        assertNull(StandInBackend.state().find("client_mobiles", "mobile", "13655550001"));
    }

    @Test
    public void showsAClientsSalesAndComments() {
        // Tapping 陈美 pushes the client detail screen, whose sales list fills later, hence the
        // wait.
        tapRow(list, position("陈美"));
        ListView sales = (ListView) find(R.id.consume_listview);
        waitFor(() -> sales.getAdapter() != null);
        assertEquals("陈美", text(R.id.name_textview2));
        assertEquals(3, sales.getAdapter().getCount());   // 剪发, 护理 of the last visit, then 烫发
        View first = sales.getAdapter().getView(0, null, sales);
        assertEquals("剪发", ((TextView) first.findViewById(R.id.service_name_textview)).getText().toString());
        assertEquals("￥68", ((TextView) first.findViewById(R.id.service_price_textview)).getText().toString());

        click(activity.findViewById(R.id.radBtn_comment));
        ListView comments = (ListView) find(R.id.comment_listview);
        waitFor(() -> comments.getAdapter() != null);
        View good = comments.getAdapter().getView(0, null, comments);
        assertEquals("剪得很满意", ((TextView) good.findViewById(R.id.reply_content_textview)).getText().toString());
        // The first comment keeps its cry icon hidden; the second, one-star comment shows it.
        assertEquals(View.INVISIBLE, good.findViewById(R.id.cry_imgview).getVisibility());
        View bad = comments.getAdapter().getView(1, null, comments);
        assertEquals(View.VISIBLE, bad.findViewById(R.id.cry_imgview).getVisibility());   // one star
        // On the one-star comment the first and second star drawables must differ.
        String star = Looks.of(((ImageView) bad.findViewById(R.id.star1_imgview)).getDrawable());
        assertNotEquals(star, Looks.of(((ImageView) bad.findViewById(R.id.star2_imgview)).getDrawable()));
    }

    @Test
    public void sendsAMessageFromATemplateAndCountsTheRevisit() throws Exception {
        // The template saved to the local database is expected as the first row of the template
        // list below.
        DbUtils.create(RuntimeEnvironment.getApplication()).save(new SaveMessageModel("3", "感谢光临，欢迎再来"));
        // Counting client 9402's revisits first lets the wait detect the one added by tapping the
        // message icon, and lets get(revisits) read exactly that row.
        int revisits = StandInBackend.state().where("client_revisits", "client_id", "9402").size();
        click(row(list, position("李红")).findViewById(R.id.customer_message_imgview));
        waitFor(() -> StandInBackend.state().where("client_revisits", "client_id", "9402").size() == revisits + 1);
        assertEquals("0", str(StandInBackend.state().where("client_revisits", "client_id", "9402").get(revisits).get("visit_type")));
        // The message screen's header shows the client's phone once that screen has loaded.
        waitFor(() -> find(R.id.tv_customer_name) != null && text(R.id.tv_customer_name).contains("13600000002"));

        click(find(R.id.tv_choose_message));
        tapRow((ListView) find(R.id.list_customer_message), 0);
        assertEquals("感谢光临，欢迎再来", text(R.id.edt_customer_reply_msg));
        click(find(R.id.btn_send_message));
        // getNextStartedActivity returns the intent the send button started; its smsto data and
        // sms_body extra carry the number and the text.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13600000002", sms.getDataString());
        assertEquals("感谢光临，欢迎再来", sms.getStringExtra("sms_body"));
    }

    @Test
    public void anEmptyMessageIsNotSent() {
        click(row(list, position("王强")).findViewById(R.id.customer_message_imgview));
        click(find(R.id.btn_send_message));
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        // No intent was started, since the empty text stops the send before any SMS screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savesARemark() {
        click(row(list, position("王强")).findViewById(R.id.img_remark));
        ((EditText) find(R.id.edt_idea)).setText("发际线高");
        click(activity.findViewById(R.id.rightbaritem));   // 保存
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The remark is stored as memo on client 9403, and the set_remark call is logged.
        assertEquals("发际线高", StandInBackend.state().find("clients", "client_id", "9403").get("memo"));
        assertNotNull(StandInBackend.lastRequest("app_client/set_remark"));
    }
}
