/*
 * One Robolectric test of QueryMobileActivity, started with hid: an empty coupon field gets a
 * toast, a filled one sends no request and shows no result section, and iv_delete empties the
 * field.
 */
package com.cyvovan.meiyilv.activity.homepage.verfication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.cyvovan.meiyilv.AppTest;
import com.cyvovan.meiyilv.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** Find a customer's phone by coupon (客户手机号查询): as far as the code goes, queryMobile is empty. */
public class QueryMobileActivityTest extends AppTest {

    @Test
    public void aCouponNumberIsAskedForAndNothingIsSent() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueryMobileActivity.class).putExtra("hid", STYLIST_ID);
        QueryMobileActivity screen = Robolectric.buildActivity(QueryMobileActivity.class, intent).setup().get();
        // Requests logged while signing in and building are cleared, so the size checked later
        // counts only what the clicks sent.
        StandInBackend.clearRequests();

        screen.findViewById(R.id.tv_query).performClick();
        // An empty field stops the query at a toast.
        assertEquals("请输入团购券号", ShadowToast.getTextOfLatestToast());

        EditText ticket = (EditText) screen.findViewById(R.id.et_ticket);
        ticket.setText("600100010001");
        screen.findViewById(R.id.tv_query).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The count staying at 1 means the second query showed no toast of its own.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_normal).getVisibility());
        assertEquals(0, StandInBackend.requests().size());

        screen.findViewById(R.id.iv_delete).performClick();
        assertEquals("", ticket.getText().toString());
    }
}
