package com.cyvovan.meiyilv.fragment.Hexiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.fragment.Submit.SubmitFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

/** One of the older coupon screens (MeiTuan/NuoMi/WeiShangCheng/SubmitList), pushed in the app's fragment host, driven on its keypad. */
public final class OldCouponScreen {

    /**
     * Indexed by digit value, so DIGITS[7] is the 7 key.
     */
    private static final int[] DIGITS = {R.id.keyboard_0_button, R.id.keyboard_1_button, R.id.keyboard_2_button,
            R.id.keyboard_3_button, R.id.keyboard_4_button, R.id.keyboard_5_button, R.id.keyboard_6_button,
            R.id.keyboard_7_button, R.id.keyboard_8_button, R.id.keyboard_9_button};

    public final NavigationActivity activity;
    public final View view;

    /** Pushes {@code fragment} as the app pushes its screens (NavigationActivity.pushFragment); the stylist is signed in. */
    public OldCouponScreen(SuperFragment fragment) {
        // HttpHelper is a Service; it is created and set up before the screen is pushed.
        Robolectric.setupService(HttpHelper.class);
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        activity.pushFragment(R.id.navigation_content, null, fragment);
        // Runs the pending fragment transaction so getView() below is not null.
        shadowOf(Looper.getMainLooper()).idle();
        view = fragment.getView();
        // Drops requests sent while the screen loads, so lastRequest only sees what a test
        // triggers.
        StandInBackend.clearRequests();
    }

    public void tap(int id) {
        view.findViewById(id).performClick();
        // Runs what the click posted before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps {@code field} and types digits on the screen's keypad. */
    public void type(int field, String digits) {
        tap(field);
        for (char c : digits.toCharArray()) {
            // Only '0' to '9' map to keys, e.g. '7' - '0' = 7. Any other character indexes outside
            // the array and throws.
            tap(DIGITS[c - '0']);
        }
    }

    public String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The confirm dialog (MyAlertDialog) shown after the lookup: its title, project, price and phone. */
    public String confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Joined with "|", e.g. "美团点评|洗剪吹套餐|58元|13700000031".
        return ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.tv_dialog_price)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.tv_dialog_phone)).getText();
    }

    /** Confirms the dialog (its positive button). */
    public void confirm() {
        // The main looper is not idled here, so callers wait for the outcome.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_positive).performClick();
    }

    /** Whether the screen has pushed the verification record (SubmitFragment), as it does after a verification. */
    public boolean recordShown() {
        // The record is found by its class-name tag.
        return activity.getSupportFragmentManager().findFragmentByTag(SubmitFragment.class.getName()) != null;
    }
}
