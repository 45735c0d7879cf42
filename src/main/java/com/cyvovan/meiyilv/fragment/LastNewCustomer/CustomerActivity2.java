/*
 * Hosts two tabs in one container: a return-visit list and a my-customers list. It switches them
 * by hiding and showing fragments, not by replacing them. onCreate attaches only the visit
 * fragment, and the customer fragment is added through switchContent on its first click and just
 * shown again after that. Each tab's click handler passes the tracked currentFragment to
 * switchContent, then repaints both tabs' backgrounds, text colours and icons so only the chosen
 * tab looks selected. A click on the my-customers tab also inserts one row into the local user_s
 * table before switching.
 */
package com.cyvovan.meiyilv.fragment.LastNewCustomer;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.db.DataBaseUtils;

import java.util.Date;

/***
 * 二期顾客
 */
public class CustomerActivity2 extends FragmentActivity {

    private Fragment[] fragments;
    private int mCurrentFragment;
    public static final int VISIT_FRAGMENT = 1;//回访
    public static final int CUSTOMER_FRAGMENT = 2;//我的顾客

    private VisitFragment visitFragment;
    private MyCustomerFragment myCustomerFragment;
    /**
     * The fragment now shown in the container; switchContent both reads and updates it, so it must
     * match what is actually visible.
     */
    private Fragment currentFragment;
    private VisitFragment mVisitFragment;

    private RelativeLayout rl_today_visit, rl_my_customer;//今日回访
    private TextView tv_my_customer, tv_today_visit;//我的顾客
    private ImageView iv_today_visit, iv_my_customer;
    private SQLiteDatabase dataBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer2);
        rl_today_visit = (RelativeLayout) findViewById(R.id.rl_today_visit);
        rl_my_customer = (RelativeLayout) findViewById(R.id.rl_my_customer);
        tv_my_customer = (TextView) findViewById(R.id.tv_my_customer);
        tv_today_visit = (TextView) findViewById(R.id.tv_today_visit);
        iv_today_visit = (ImageView) findViewById(R.id.iv_today_visit);
        iv_my_customer = (ImageView) findViewById(R.id.iv_my_customer);

        visitFragment = new VisitFragment();//回访
        myCustomerFragment = new MyCustomerFragment();//我的顾客
        fragments = new Fragment[]{visitFragment, myCustomerFragment};
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the visit fragment is attached at start; the customer fragment stays out of the
        // fragment manager until first shown, which is how switchContent knows to add rather than
        // show it.
        transaction.add(R.id.fragment_container, visitFragment).show(visitFragment).commit();
        mCurrentFragment = VISIT_FRAGMENT;
        // Kept in step with the transaction above so the first tab switch hides the right
        // fragment.
        currentFragment = visitFragment;
        rl_today_visit.setOnClickListener(new todayVisit());
        rl_my_customer.setOnClickListener(new customer());
    }

    /**
     * 今日回访
     */
    private class todayVisit implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (visitFragment == null) {
                visitFragment = new VisitFragment();
            }
            // switchContent returns at once when visitFragment is already current, but the colour
            // and icon updates below still run on every click.
            switchContent(currentFragment, visitFragment);
            mCurrentFragment = VISIT_FRAGMENT;
            rl_today_visit.setBackgroundColor(Color.parseColor("#e04b49"));
            rl_my_customer.setBackgroundColor(Color.parseColor("#eeeeee"));
            tv_today_visit.setTextColor(Color.parseColor("#ffffff"));
            tv_my_customer.setTextColor(Color.parseColor("#a2a4a7"));
            iv_today_visit.setImageResource(R.drawable.cus_huifang);
            iv_my_customer.setImageResource(R.drawable.cus_kehu_no);
        }
    }

    /**
     * 我的顾客
     */
    private class customer implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Logs the tab visit with the time in whole seconds: the millisecond count as text is
            // cut to its first 10 characters, so a 13-digit value such as 1234567890123 becomes
            // 1234567890.
            long currentTimeMillis = new Date().getTime();
            String visitTime = currentTimeMillis + "";
            dataBase = DataBaseUtils.getDataBase(CustomerActivity2.this);
            String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
            dataBase.execSQL(sql, new Object[]{"cyclerevisit", "mycustomer", visitTime.substring(0, 10), "type"});
            // Closed straight after the single insert, before any fragment work.
            dataBase.close();
            if (myCustomerFragment == null) {
                myCustomerFragment = new MyCustomerFragment();
            }
            // From here on this mirrors the visit handler with the selected and unselected colours
            // and icons swapped.
            switchContent(currentFragment, myCustomerFragment);
            mCurrentFragment = CUSTOMER_FRAGMENT;
            rl_today_visit.setBackgroundColor(Color.parseColor("#eeeeee"));
            rl_my_customer.setBackgroundColor(Color.parseColor("#e04b49"));
            tv_today_visit.setTextColor(Color.parseColor("#a2a4a7"));
            tv_my_customer.setTextColor(Color.parseColor("#ffffff"));
            iv_today_visit.setImageResource(R.drawable.cus_huifang_no);
            iv_my_customer.setImageResource(R.drawable.cus_kehu);
        }
    }

    /**
     * No-op when to is already current. Otherwise from is hidden in one commit, and a second
     * commit either adds to to the container, if the fragment manager does not hold it yet, or
     * shows it again. Hidden fragments stay attached, so each tab keeps its state across switches.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!getSupportFragmentManager().getFragments().contains(to)) {
                transaction.hide(from).commit();
                getSupportFragmentManager().
                        beginTransaction().add(R.id.fragment_container, to).commit();
            } else {
                transaction.hide(from).commit();
                getSupportFragmentManager().
                        beginTransaction().show(to).commit();
            }
        }
    }
}
