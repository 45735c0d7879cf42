/*
 * Exercises the billing screens one at a time, each started with an empty intent. Results between
 * screens are passed by hand through Robolectric's shadows instead of running a real flow. It
 * covers a bill getting its client number from ClientNumberActivity and moving on to payment, and
 * ticking projects, with the toast that reports the selection. It also covers the payment dialog,
 * whose negative button leads to verification, and the item toasts on the other-stylists and merge
 * screens.
 */
package com.cyvovan.meiyilv.activity.homepage.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.GlobalVariable;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.homepage.verfication.HeXiaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Billing as far as the code goes (no backend): open a bill with its projects and client number, pay, merge. */
public class BillingActivityTest extends AppTest {

    @Before
    public void setUp() {
        signIn();
    }

    /** Started as MainFragment and BillingActivity start the billing screens: no extras. */
    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void tap(Activity screen, int id) {
        assertTrue(screen.findViewById(id).performClick());
        // Idling after the click runs anything posted by it, such as a toast or an activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapItem(Activity screen, int list, int position) {
        RecyclerView items = (RecyclerView) screen.findViewById(list);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBillGetsItsClientNumberAndGoesToPayment() {
        BillingActivity bill = start(BillingActivity.class);
        tap(bill, R.id.rl_client);
        // The tap starts ClientNumberActivity for a result. The recorded intent is kept so that
        // receiveResult below answers that same request.
        Intent asked = shadowOf(bill).getNextStartedActivityForResult().intent;
        assertEquals(ClientNumberActivity.class.getName(), asked.getComponent().getClassName());

        // The started intent is not run, so the number screen is built separately and its result
        // is handed back to the bill by hand.
        ClientNumberActivity number = start(ClientNumberActivity.class);
        tap(number, R.id.rightbaritem);
        // An empty number shows "客号不能为空" and keeps the screen open.
        assertEquals("客号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!number.isFinishing());
        ((EditText) number.findViewById(R.id.et_number)).setText("A12");
        tap(number, R.id.rightbaritem);
        assertTrue(number.isFinishing());
        assertEquals(GlobalVariable.RESULT_CODE, shadowOf(number).getResultCode());
        // Delivering RESULT_CODE with the number screen's result intent makes the bill show A12 in
        // tv_client_number.
        shadowOf(bill).receiveResult(asked, GlobalVariable.RESULT_CODE, shadowOf(number).getResultIntent());
        assertEquals("A12", ((TextView) bill.findViewById(R.id.tv_client_number)).getText().toString());

        tap(bill, R.id.rl_project);
        assertEquals(ProjectSelectActivity.class.getName(),
                shadowOf(bill).getNextStartedActivityForResult().intent.getComponent().getClassName());
        tap(bill, R.id.tv_pay);
        assertEquals(PromptlyPayActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
        // The pay screen is likewise built on its own; its item at position 1 opens
        // HeXiaoActivity.
        PromptlyPayActivity pay = start(PromptlyPayActivity.class);
        tapItem(pay, R.id.rv_pay_project, 1);
        assertEquals(HeXiaoActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // tv_no_pay finishes the bill screen.
        tap(bill, R.id.tv_no_pay);
        assertTrue(bill.isFinishing());
    }

    @Test
    public void projectsAreTickedAndListed() {
        ProjectSelectActivity select = start(ProjectSelectActivity.class);
        tapItem(select, R.id.rv_project_select, 0);
        tapItem(select, R.id.rv_project_select, 2);
        // Tapping item 0 a second time unticks it, leaving only item 2. The confirmation toast
        // therefore lists just "2被选中;".
        tapItem(select, R.id.rv_project_select, 0);
        RecyclerView items = (RecyclerView) select.findViewById(R.id.rv_project_select);
        assertTrue(((CheckBox) items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cb_project)).isChecked());
        tap(select, R.id.rightbaritem);
        assertEquals("2被选中;", ShadowToast.getTextOfLatestToast());

        AddProjectActivity add = start(AddProjectActivity.class);
        // On the add-project screen a single tick on item 1 gives "1被选中;".
        tapItem(add, R.id.rv_project, 1);
        tap(add, R.id.rightbaritem);
        assertEquals("1被选中;", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentIsConfirmedThenVerified() {
        PayProjectActivity pay = start(PayProjectActivity.class);
        tap(pay, R.id.tv_pay);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts nothing, so the test reopens the dialog to try the other
        // button.
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(pay).getNextStartedActivity());

        tap(pay, R.id.tv_pay);
        asked = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button, labelled "已支付", is the one that opens HeXiaoActivity.
        assertEquals("已支付", asked.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HeXiaoActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOtherStylistsBillsAndAMergeChooseAStylist() {
        LookOtherActivity look = start(LookOtherActivity.class);
        tapItem(look, R.id.rv_hairstylist, 1);
        // Selecting a stylist toasts "选中" followed by its position, here 1. A bill's details view
        // only toasts "详情" on this screen.
        assertEquals("选中1", ShadowToast.getTextOfLatestToast());
        RecyclerView bills = (RecyclerView) look.findViewById(R.id.rv_timer);
        bills.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_details).performClick();
        assertEquals("详情", ShadowToast.getTextOfLatestToast());

        BillMergeActivity merge = start(BillMergeActivity.class);
        // The merge screen lists three projects, and picking stylist 2 toasts "选中2".
        assertEquals(3, ((RecyclerView) merge.findViewById(R.id.rv_project)).getAdapter().getItemCount());
        tapItem(merge, R.id.rv_hairstylist, 2);
        assertEquals("选中2", ShadowToast.getTextOfLatestToast());
    }
}
