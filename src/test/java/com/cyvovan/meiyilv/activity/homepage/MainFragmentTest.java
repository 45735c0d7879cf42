/*
 * Pushes MainFragment into a NavigationActivity and checks where its taps lead. Four entry views
 * each start their own billing-related activity. A bill row opens a popup menu whose four actions
 * each start a screen and dismiss the menu, and whose cancel button closes it. A row's details
 * view opens a dialog that its cancel button closes. Nothing here waits on the backend; the bill
 * list holds three rows as soon as the fragment shows.
 */
package com.cyvovan.meiyilv.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.AddProjectActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.BillMergeActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.BillingActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.BillingScanActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.LookOtherActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.PayProjectActivity;
import com.cyvovan.meiyilv.activity.homepage.billing.RepealActivity;
import com.cyvovan.meiyilv.activity.homepage.verfication.HeXiaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

/** The billing home (开单首页, pushed in the app's fragment host; no current screen pushes it): its entries and a bill's actions. */
public class MainFragmentTest extends AppTest {

    private NavigationActivity activity;
    /**
     * The fragment's root view, which all lookups go through, because the fragment is not kept.
     */
    private View screen;

    @Before
    public void setUp() {
        signIn();
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        MainFragment fragment = new MainFragment();
        activity.pushFragment(R.id.navigation_content, null, fragment);
        // Idling lets the push transaction commit, so getView returns the created view.
        shadowOf(Looper.getMainLooper()).idle();
        screen = fragment.getView();
    }

    /**
     * Fails if the view has no click listener, idles so that a posted start runs, and returns the
     * started class name. getNextStartedActivity removes the intent it returns, so each call sees
     * only the latest tap.
     */
    private String tapAndStarted(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private View bill(int position, int id) {
        RecyclerView bills = (RecyclerView) screen.findViewById(R.id.rv_timer);
        View item = bills.findViewHolderForAdapterPosition(position).itemView;
        // id 0 means the row view itself; any other id names a view inside the row.
        return id == 0 ? item : item.findViewById(id);
    }

    @Test
    public void entriesOpenBillingVerificationScanAndTheOtherStylists() {
        assertEquals(BillingActivity.class.getName(), tapAndStarted(screen.findViewById(R.id.ll_kaidan)));
        assertEquals(HeXiaoActivity.class.getName(), tapAndStarted(screen.findViewById(R.id.ll_yanquan)));
        assertEquals(BillingScanActivity.class.getName(), tapAndStarted(screen.findViewById(R.id.ll_saoma)));
        assertEquals(LookOtherActivity.class.getName(), tapAndStarted(screen.findViewById(R.id.tv_look)));
    }

    @Test
    public void aBillOffersPayMergeVoidAndAddProject() {
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_timer)).getAdapter().getItemCount());
        int[] actions = {R.id.ll_pay, R.id.ll_merge, R.id.ll_repeal, R.id.ll_add};
        Class<?>[] screens = {PayProjectActivity.class, BillMergeActivity.class, RepealActivity.class, AddProjectActivity.class};
        for (int i = 0; i < actions.length; i++) {
            // i % 3 spreads the four actions over the three rows: rows 0, 1 and 2, then row 0
            // again for add-project.
            bill(i % 3, 0).performClick();
            // The latest popup known to the application shadow is the menu this click just opened.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            assertEquals(screens[i].getName(), tapAndStarted(menu.getContentView().findViewById(actions[i])));
            assertTrue(!menu.isShowing());
        }
        bill(0, 0).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertTrue(!menu.isShowing());
    }

    @Test
    public void aBillsDetailShowsUntilCancelled() {
        // The details view of row 1 opens a dialog rather than the popup menu the row itself
        // opens.
        bill(1, R.id.ll_details).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        detail.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!detail.isShowing());
    }
}
