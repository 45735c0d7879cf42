/*
 * Covers the message list and the item screen it opens, plus the customer service and help
 * actions. setUp signs in, marks message 7003 unconfirmed and clears Unicorn.lastOpened, so each
 * test starts from the same state. open() builds the list and waits for its adapter, which arrives
 * asynchronously. The confirm test follows 7003 from the list into MsgItemActivity by building it
 * from the Intent the list started. After confirming, it reopens the list to see the change read
 * back from the backend. Whether customer service shows depends on the add_type value in the login
 * preferences.
 */
package com.cyvovan.meiyilv.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.qiyukf.unicorn.api.Unicorn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.LoggedRequest;
import standin.StandInBackend;

/** My messages (HeXiaoFragment's message icon starts MyMessageActivity with a plain Intent): list, open, confirm, customer service, help. */
public class MyMessageActivityTest extends AppTest {

    @Before
    public void setUp() {
        signIn();
        // The confirm test sets 7003 to "1", so resetting it keeps the list test showing it as
        // unconfirmed.
        StandInBackend.state().set("messages", "id", "7003", "confirmed", "0");
        // lastOpened is a static field and outlives a test, so it is cleared to make the
        // assertNotNull below prove that this test opened the chat.
        Unicorn.lastOpened = null;
    }

    private static MyMessageActivity open() {
        MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_listview);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Builds the row fresh from the adapter, so the text matches the current data.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheStylistsMessagesNewestFirstWithTheirState() {
        ListView list = (ListView) open().findViewById(R.id.lv_listview);

        // Three messages, newest first: 7003 is on top and unconfirmed, and the last one is
        // already confirmed.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("门店活动通知", text(list, 0, R.id.tv_title));
        assertEquals("2026-12-05 14:00:00", text(list, 0, R.id.tv_time));
        assertEquals("周末会员日，烫染项目八折。", text(list, 0, R.id.tv_content));
        assertEquals("未确认查看", text(list, 0, R.id.tv_no_query));
        assertEquals("已查看", text(list, 2, R.id.tv_no_query));
        assertEquals(STYLIST_ID, StandInBackend.lastRequest("app_message/message_list").param("hid"));
    }

    @Test
    public void tappingAMessageOpensItAndConfirmingMarksItViewed() {
        MyMessageActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_listview);

        // Clicks position 0 through the ListView, so the item click listener runs as it would for
        // a tap.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("7003", opened.getStringExtra("message_id"));
        assertEquals("0", opened.getStringExtra("confirmed"));
        assertEquals("http://www.salon-app.example/h5/message/7003.html", opened.getStringExtra("link"));

        // The item screen is built from the very Intent the list started, so it reads the extras
        // checked above.
        MsgItemActivity item = Robolectric.buildActivity(MsgItemActivity.class, opened).setup().get();
        WebView page = (WebView) item.findViewById(R.id.wv_msg);
        assertEquals("http://www.salon-app.example/h5/message/7003.html", shadowOf(page).getLastLoadedUrl());
        TextView confirm = (TextView) item.findViewById(R.id.bt_confirm);
        assertEquals("我已知晓", confirm.getText().toString());
        confirm.performClick();
        // Confirming finishes the item screen only after the backend answers, so waiting on
        // isFinishing also waits for the stored change.
        waitFor(item::isFinishing);
        assertEquals("1", StandInBackend.state().find("messages", "id", "7003").get("confirmed"));

        // A new list screen fetches again and shows the confirmed state from the backend.
        ListView again = (ListView) open().findViewById(R.id.lv_listview);
        assertEquals("已查看", text(again, 0, R.id.tv_no_query));
    }

    @Test
    public void aViewedMessageHasNothingToConfirm() {
        // Built directly with confirmed "1" to show that an already viewed message offers no
        // confirm button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgItemActivity.class)
                .putExtra("link", "http://www.salon-app.example/h5/message/7001.html")
                .putExtra("message_id", "7001").putExtra("confirmed", "1").putExtra("confirmed_msg", "我已知晓");
        MsgItemActivity item = Robolectric.buildActivity(MsgItemActivity.class, intent).setup().get();

        assertEquals(View.GONE, item.findViewById(R.id.bt_confirm).getVisibility());
    }

    @Test
    public void customerServiceOpensHeadquartersChat() {
        MyMessageActivity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_kefu).getVisibility());
        activity.findViewById(R.id.textview_customer).performClick();

        assertNotNull(Unicorn.lastOpened);
        assertEquals("总部客服", Unicorn.lastOpened.first);
    }

    @Test
    public void customerServiceIsHiddenForAStylistNotYetJoined() {
        // commit writes synchronously, so the screen built next already reads add_type "4" and
        // hides the customer service row.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("add_type", "4").commit();

        MyMessageActivity activity = open();

        assertEquals(View.GONE, activity.findViewById(R.id.ll_kefu).getVisibility());
    }

    @Test
    public void helpShowsTheMessageHelpPage() {
        MyMessageActivity activity = open();

        activity.findViewById(R.id.iv_help).performClick();
        // Runs the work the click posted, so the help request starts before the wait below.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) activity.findViewById(R.id.search_sample_visiting);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        // The help page URL is built from the base URL and the help type, which is also sent as
        // the type parameter.
        assertEquals(StandInBackend.BASE_URL + "/h5/help/fxs010.html", shadowOf(page).getLastLoadedUrl());
        LoggedRequest request = StandInBackend.lastRequest("app_help/help");
        assertEquals("fxs010", request.param("type"));
        assertEquals(STYLIST_ID, request.param("hid"));
        assertEquals("消息帮助", ((TextView) activity.findViewById(R.id.activity_title_textview)).getText().toString());
    }
}
