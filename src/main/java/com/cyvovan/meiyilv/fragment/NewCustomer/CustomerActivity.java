/*
 * Hosts the customer list screen, switching between a service-customer fragment and an
 * offline-customer fragment in one container and showing the total of each on two tabs. initData
 * adds the service fragment and loads the user id. It then fires two independent count requests
 * whose callbacks fill the tab labels and clear the loading overlay once both flags are set. Taps
 * on the tabs and horizontal flings on the main layout drive the same switch: a back-stack count
 * of zero means the service list is showing, so showing the offline list commits a transition, and
 * going back pops the stack.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.CustomerLineBean;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.FragmentTransactionExtended;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class CustomerActivity extends NavigationActivity implements View.OnTouchListener, GestureDetector.OnGestureListener{

	@ViewInject(R.id.service_rl)
	private RelativeLayout mServiceLayout;
	@ViewInject(R.id.offLineLayout)
	private RelativeLayout mOffLineLayout;
	@ViewInject(R.id.main_ll)
	private LinearLayout mMainLayout;
	/**
	 * Indicator lines under the two tabs; the tab and fling handlers toggle them so the visible
	 * one marks the current list.
	 */
	@ViewInject(R.id.service_line)
	private View mServiceLine;
	@ViewInject(R.id.offline_line)
	private View mOffLineLine;
	/**
	 * Minimum horizontal travel in pixels between the down and up events for a fling to switch
	 * lists.
	 */
	private int FLING_MIN_DISTANCE=110;
	private GestureDetector detector;
	private ServiceCustomerFragment mServiceCustomerFragment;
	/**
	 * Shared by both count callbacks; each overwrites it with its own parsed response.
	 */
	private CustomerLineBean customerLineBean=new CustomerLineBean();
	private AsyncHttpClient client = new AsyncHttpClient();
	private String mUserId;
	private UserModel userM;

	/**
	 * 线下客户的总数，服务客户的总数
	 */
	private String offLineCustomer;
	private String serviceCustomer;
	private TextView service_count_text;
	private TextView offline_count_text;
	private RelativeLayout progress_bar;
	/**
	 * Set when the service-count and offline-count responses arrive; the overlay is hidden only
	 * once both are true.
	 */
	private boolean flag1=false;
	private boolean flag2=false;
	@Override
	public void setContent() {
		super.setContent();
		View view = inFlater.inflate(R.layout.activity_customer, null);
		// These views are found directly rather than injected, so they are usable before
		// ViewUtils.inject runs.
		service_count_text=(TextView) view.findViewById(R.id.service_count_text);
		offline_count_text=(TextView) view.findViewById(R.id.offline_count_text);
		progress_bar=(RelativeLayout) view.findViewById(R.id.progress_bar);
		progress_bar.setVisibility(View.VISIBLE);
		navigationContent.addView(view);
		ViewUtils.inject(this, view);
		setActivityTitle("客户列表");
        leftBarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Touches on the main layout are forwarded to the gesture detector, which calls onFling
        // below.
        mMainLayout.setOnTouchListener(this);
        detector=new GestureDetector(this);
	}

    @Override
    public void setTopBarHidden(Boolean hide) {
        super.setTopBarHidden(hide);
    }


    @Override
	public void initData() {
        super.initData();
        // Kept in a field because every switch to the offline list passes it to
        // FragmentTransactionExtended together with the new offline fragment.
        mServiceCustomerFragment = new ServiceCustomerFragment();
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Added without addToBackStack, so the back stack stays empty while this list shows; the
        // switch checks below rely on that.
        fragmentTransaction.add(R.id.fragment_place, mServiceCustomerFragment);
        fragmentTransaction.commit();
		Log.d("LUO","dkdklld");
        // initData2 must run first: it sets mUserId, which both requests send as hid.
        initData2();
        getData_getCodeInfoDate1();
        getData_getCodeInfoDate2();
		// The posts only start the requests, so the flags are normally still false here and the
		// callbacks hide the overlay instead.
		if (flag1&&flag2){
			progress_bar.setVisibility(View.GONE);
		}

    }
	/**
	 * Toggles between the lists: with an empty back stack it shows the offline fragment, otherwise
	 * it pops back to the service list. Unlike the tab and fling handlers, it leaves the indicator
	 * lines unchanged.
	 */
	public void addTransition(View view)
	{
		if(getFragmentManager().getBackStackEntryCount()==0)
		{
			Fragment secondFragment = new OffLineCustomerFragment();
	        FragmentManager fm = this.getFragmentManager();
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
			FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(this,
					fragmentTransaction, mServiceCustomerFragment, secondFragment, R.id.fragment_place);
    		fragmentTransactionExtended.addTransition(7);
	        fragmentTransactionExtended.commit();
		}
		else
			getFragmentManager().popBackStack();
	}

	/**
	 * Both tabs are bound by xUtils; tapping the tab that is already shown does nothing because of
	 * the back-stack checks.
	 */
	@OnClick({R.id.service_rl,R.id.offLineLayout})
	private void gotoFragment(View v) {
		switch(v.getId()){
		case R.id.service_rl:
			if(getFragmentManager().getBackStackEntryCount()!=0)
			{
				getFragmentManager().popBackStack();
				mServiceLine.setVisibility(View.VISIBLE);
				mOffLineLine.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.offLineLayout:
			if(getFragmentManager().getBackStackEntryCount()==0)
			{
				Fragment secondFragment = new OffLineCustomerFragment();
		        FragmentManager fm = this.getFragmentManager();
		        FragmentTransaction fragmentTransaction = fm.beginTransaction();
				FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getApplicationContext(),
						fragmentTransaction, mServiceCustomerFragment, secondFragment, R.id.fragment_place);
	    		fragmentTransactionExtended.addTransition(7);
		        fragmentTransactionExtended.commit();
				mServiceLine.setVisibility(View.INVISIBLE);
				mOffLineLine.setVisibility(View.VISIBLE);
			}
			break;
		}

	}

	/**
	 * Returning true consumes every event, so the layout keeps receiving the move and up events
	 * the detector needs to recognise a fling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only horizontal travel counts and velocity is ignored. For example, a drag from x=400 to
	 * x=250 gives 150 > 110 and shows the offline list. A drag from x=250 to x=400 goes back to
	 * the service list, and a 100-pixel drag either way does nothing.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		 if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) {//向左滑

			 if(getFragmentManager().getBackStackEntryCount()==0)
				{
					Fragment secondFragment = new OffLineCustomerFragment();
			        FragmentManager fm = this.getFragmentManager();
			        FragmentTransaction fragmentTransaction = fm.beginTransaction();
					FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(
							getApplicationContext(),
							fragmentTransaction, mServiceCustomerFragment, secondFragment, R.id.fragment_place);
		    		fragmentTransactionExtended.addTransition(7);
			        fragmentTransactionExtended.commit();
					mServiceLine.setVisibility(View.INVISIBLE);
					mOffLineLine.setVisibility(View.VISIBLE);
				}
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) {//向右滑

        	if(getFragmentManager().getBackStackEntryCount()!=0)
			{
				getFragmentManager().popBackStack();
				mServiceLine.setVisibility(View.VISIBLE);
				mOffLineLine.setVisibility(View.INVISIBLE);
			}
        }
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
/**
 * 获取服务客户的总数
 */
	private void getData_getCodeInfoDate1() {
        RequestParams params = new RequestParams();
        params.put("hid",mUserId);
        params.put("page","1");
        params.put("key_sort","price_up");
        Log.d("LUO","dkdklld"+mUserId);
        String url = "http://www.styleapp.example/index.php?controller=app_new_client&action=client_list";
		
		// The response is parsed into CustomerLineBean and only its user_total is used.
		client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String ss = new String(responseBody);
				// Set before parsing, so the flag records that a response arrived, not that it
				// parsed.
				flag1=true;
                Gson gson = new Gson();
                customerLineBean = gson.fromJson(ss, CustomerLineBean.class);
                serviceCustomer=customerLineBean.getUser_total();
                // A null or empty total is shown as 0.
                if (serviceCustomer!=null&&!serviceCustomer.equals("")){
                    service_count_text.setText(serviceCustomer);
                }else {
                    service_count_text.setText("0");
                }
				// 两个请求都完成后隐藏加载框
				if (flag1&&flag2){
					progress_bar.setVisibility(View.GONE);
				}


            }

			@Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
				flag1=false;
            }

        });
    }

	/**
	 * 获取线下客户的总数
	 */
	private void getData_getCodeInfoDate2() {
		RequestParams params = new RequestParams();
		params.put("hid",mUserId);
		params.put("page","1");
		params.put("key_sort","price_up");
		String url = "http://www.styleapp.example/index.php?controller=app_new_client&action=recommend_list";
		Log.d("LUO","dkdklld"+mUserId);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				String ss = new String(responseBody);
				flag2=true;
				Gson gson = new Gson();
				customerLineBean = gson.fromJson(ss, CustomerLineBean.class);
				offLineCustomer=customerLineBean.getUser_total();
				// Same fallback as the service count: a null or empty total shows 0.
				if (offLineCustomer!=null&&!offLineCustomer.equals("")){
					offline_count_text.setText(offLineCustomer);
				}else {
					offline_count_text.setText("0");
				}
				// 两个请求都完成后隐藏加载框
				if (flag1&&flag2){
					progress_bar.setVisibility(View.GONE);
				}


			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				// A failed offline request still counts as finished for the overlay check made in
				// the service callback.
				flag2=true;
			}

		});
	}
	public void initData2()
	{
	    // A DbException is only logged and leaves userM unchanged; the uid read below comes from
	    // the login preferences, independent of this lookup.
	    DbUtils db = DbUtils.create(getApplication());
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(getApplication()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		SharedPreferences sp=getSharedPreferences("login", 0);
		// Empty string when no uid is stored; both count requests then send an empty hid.
		mUserId=sp.getString("uid","");
		 Log.d("LUO"," 发型师"+ mUserId);
	}
}
