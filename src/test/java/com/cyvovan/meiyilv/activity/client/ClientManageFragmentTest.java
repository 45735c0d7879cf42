/*
 * Builds the main screen with no Intent, switches to its clients tab (index 2) and checks that
 * tab's pending-count badges. It also checks the six entries: their labels, the screens they start
 * and the hid they pass. The seeded stylist CLIENTS_STYLIST supplies the counts. A separate case
 * clears the login preferences before the screen is built and checks the signed-out behaviour.
 */
package com.cyvovan.meiyilv.activity.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.Labels;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.MainActivity;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.client.bargain.BargainPullClientActivity;
import com.cyvovan.meiyilv.activity.client.birthday.BirthdayActivity;
import com.cyvovan.meiyilv.activity.client.info.ClientInfoActivity;
import com.cyvovan.meiyilv.activity.client.order.OrderClientActivity;
import com.cyvovan.meiyilv.activity.client.proposal.ProposalPullClientActivity;
import com.cyvovan.meiyilv.activity.client.sell.AfterSellActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The clients tab's pending revisit counts and its entries. */
public class ClientManageFragmentTest extends ClientsTest {

    /** The clients tab of the main screen. */
    private static NavigationActivity host() {
        // setup() runs without an Intent; the idle after the tab switch commits the clients
        // fragment before tests read its views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowToast.reset(); // the main screen's own notice (no device id for push)
        activity.mTabHost.setCurrentTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static TextView badge(NavigationActivity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    @Test
    public void showsThePendingCountsAsBadges() {
        signInClientsStylist();
        NavigationActivity activity = host();
        // The birthday badge turning visible marks the counts as arrived; the other badges are
        // read after it.
        waitFor(() -> badge(activity, R.id.tv_birthday_number).getVisibility() == View.VISIBLE);

        // 12, 2 and 3 are the seeded stylist's pending counts; the client_index request must carry
        // that stylist's id as hid.
        assertEquals("12", badge(activity, R.id.tv_sell_number).getText().toString());
        assertEquals("2", badge(activity, R.id.tv_order_number).getText().toString());
        assertEquals("3", badge(activity, R.id.tv_birthday_number).getText().toString());
        assertEquals(View.VISIBLE, badge(activity, R.id.tv_sell_number).getVisibility());
        assertEquals(CLIENTS_STYLIST, standin.StandInBackend.lastRequest("app_client/client_index").param("hid"));
    }

    @Test
    public void entriesOpenTheListsForTheStylist() {
        signInClientsStylist();
        NavigationActivity activity = host();
        int[] entries = {R.id.ll_sell, R.id.rl_order, R.id.rl_birthday, R.id.rl_info, R.id.rl_bargain, R.id.rl_proposal};
        Class<?>[] screens = {AfterSellActivity.class, OrderClientActivity.class, BirthdayActivity.class,
                ClientInfoActivity.class, BargainPullClientActivity.class, ProposalPullClientActivity.class};
        String[] labels = {"售后回访", "反向预约", "生日回访", "客户资料", "砍价抓潜", "提案抓潜"};
        // Each entry's label is checked before its click, and getNextStartedActivity consumes the
        // Intent, so each pass reads only the one its click started.
        for (int i = 0; i < entries.length; i++) {
            assertEquals(labels[i], Labels.of(activity.findViewById(entries[i])));
            activity.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            assertEquals(CLIENTS_STYLIST, intent.getStringExtra("hid"));
        }
    }

    @Test
    public void withoutASignedInStylistTheServersMessageIsShown() {
        // commit writes synchronously, so the screen built next finds no uid.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit().clear().commit();
        NavigationActivity activity = host();
        // Any toast ends the wait; host() reset the toasts before the tab switch, so this one
        // comes after it.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Without counts the badges stay hidden.
        assertEquals(View.GONE, badge(activity, R.id.tv_sell_number).getVisibility());
    }
}
