/*
 * Shows three comparison panels, TuoKe, YeJi and service, each with a count, a "打败了 N%" line, a
 * status message whose background depends on a type code, and a round progress bar. initData looks
 * up the stored UserModel, reads the uid from preferences and starts MainFrameTask. That task
 * shows the loading dialog, waits 500 ms in the background, then calls loadStatData. loadStatData
 * requests the data through HttpHelper; when "suc" is true it fills every panel and starts one
 * thread per bar that steps it up to its percent, and in both branches it closes the loading
 * dialog.
 */
package com.cyvovan.meiyilv.fragment.capacity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.widget.CustomProgressDialog;
import com.cyvovan.meiyilv.widget.RoundProgressBar;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CapacityPkFragment extends SubFragment {
	@ViewInject(R.id.dataTextView)
	private TextView TextDateText;
	@ViewInject(R.id.tuoke_count_text)
	private TextView mTuoKeCountText;
	@ViewInject(R.id.tuoke_percent_text)
	private TextView mTuoKePercentText;
	@ViewInject(R.id.tuoke_msg_text)
	private TextView mTuoKeMsgText;
	@ViewInject(R.id.tuoke_msg_rl)
	private RelativeLayout mTuoKeMsgLayout;
	@ViewInject(R.id.yeji_count_text)
	private TextView mYeJiCountText;
	@ViewInject(R.id.yeji_percent_text)
	private TextView mYeJiPercentText;
	@ViewInject(R.id.yeji_msg_text)
	private TextView mYeJiMsgText;
	@ViewInject(R.id.yeji_msg_rl)
	private RelativeLayout mYeJiMsgLayout;
	@ViewInject(R.id.service_count_text)
	private TextView mServiceCountText;
	@ViewInject(R.id.service_percent_text)
	private TextView mServicePercentText;
	@ViewInject(R.id.service_msg_text)
	private TextView mServiceMsgText;
	@ViewInject(R.id.service_msg_rl)
	private RelativeLayout mServiceMsgLayout;
	@ViewInject(R.id.service_price_text)
	private TextView mServicePriceText;
	@ViewInject(R.id.CountProgressBar)
	private RoundProgressBar mTuoKeProgressBar;
	@ViewInject(R.id.serviceCountProgressBar)
	private RoundProgressBar mServiceProgressBar;
	@ViewInject(R.id.yejiCountProgressBar)
	private RoundProgressBar mYeJiProgressBar;
	/**
	 * Created lazily by startProgressDialog and set back to null when dismissed, so each show
	 * after a stop builds a new dialog.
	 */
	private CustomProgressDialog progressDialog;//菊花
	/**
	 * Found by the id from ResHelper; stays null if the lookup throws DbException.
	 */
	private UserModel userM;
	private String mUserId;
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "能力PK";
		View v = inflater.inflate(R.layout.fragment_capacity_pk, null);
		return v;
	}
	
	@Override
	public void setNavigationBar() {
		super.setNavigationBar(); 	setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}
	
	@Override
	protected void initData() {
		DbUtils db = DbUtils.create(getActivity());
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Requests use this preferences uid, not the ResHelper id used for the database lookup.
		mUserId = getActivity().getSharedPreferences("login",getActivity().MODE_PRIVATE).getString("uid","");
		// onPreExecute runs before the background step, so the dialog is up before the 500 ms wait
		// and the request.
		mMainFrameTask = new MainFrameTask(this);
		mMainFrameTask.execute();
		super.initData();
	}

	private void loadStatData() {
		HttpHelper.getInstance().mPkMiLiDataInfo(mUserId, new MyHttpCallBack() {

			@Override
			public void onJsonRet(JsonObject obj) {
				String str = obj.toString();
				// Only a true "suc" fills the panels; otherwise the views keep their layout
				// defaults and only the dialog is closed.
				if (obj.get("suc").getAsBoolean()) {
					String msg = "打败了 ";
					JsonMap<String, Object> map = new JsonMap<String, Object>();
                    // Every value below is read as a string from the nested "data" object.
                    map = JsonParseHelper.getJsonMap(str).getJsonMap("data");
					TextDateText.setText(map.getStringNoNull("time_bucket"));
					mTuoKeCountText.setText(map.getStringNoNull("custcn"));//拓客
					mTuoKePercentText.setText(msg + map.getStringNoNull("custcn_percent") + "%");//打败的人
					// Type "1" and "2" pick their own backgrounds and any other value falls back
					// to the baochi one; the YeJi and service panels use the same mapping.
					if (map.getStringNoNull("custcn_type").equals("1")) {
						mTuoKeMsgLayout.setBackgroundResource(R.drawable.capacity_jiayou_bc);
					} else if (map.getStringNoNull("custcn_type").equals("2")) {
						mTuoKeMsgLayout.setBackgroundResource(R.drawable.capacity_kanhaoni_bc);
					} else {
						mTuoKeMsgLayout.setBackgroundResource(R.drawable.capacity_baochi_bc);
					}
					mTuoKeMsgText.setText(map.getStringNoNull("custcn_content"));
					// The percent must be an integer string or parseInt throws
					// NumberFormatException. For "75", the line reads "打败了 75%" and the bar
					// animates from 1 to 75.
					runProgress(mTuoKeProgressBar,Integer.parseInt(map.getStringNoNull("custcn_percent")));
					mYeJiCountText.setText(map.getStringNoNull("achievement"));
					mYeJiPercentText.setText(msg + map.getStringNoNull("achievement_percent") + "%");
					if (map.getStringNoNull("achievement_type").equals("1")) {
						mYeJiMsgLayout.setBackgroundResource(R.drawable.capacity_jiayou_bc);
					} else if (map.getStringNoNull("achievement_type").equals("2")) {
						mYeJiMsgLayout.setBackgroundResource(R.drawable.capacity_kanhaoni_bc);
					} else {
						mYeJiMsgLayout.setBackgroundResource(R.drawable.capacity_baochi_bc);
					}
					mYeJiMsgText.setText(map.getStringNoNull("achievement_content"));
					runAchievementProgress(mYeJiProgressBar,Integer.parseInt(map.getStringNoNull("achievement_percent")));
					mServiceCountText.setText(map.getStringNoNull("count"));
					mServicePercentText.setText(msg + map.getStringNoNull("count_percent") + "%");
					mServicePriceText.setText(map.getStringNoNull("customer_per"));
					if (map.getStringNoNull("count_type").equals("1")) {
						mServiceMsgLayout.setBackgroundResource(R.drawable.capacity_jiayou_bc);
					} else if (map.getStringNoNull("count_type").equals("2")) {
						mServiceMsgLayout.setBackgroundResource(R.drawable.capacity_kanhaoni_bc);
					} else {
						mServiceMsgLayout.setBackgroundResource(R.drawable.capacity_baochi_bc);
					}
					mServiceMsgText.setText(map.getStringNoNull("count_content"));
					runCustomerProgress(mServiceProgressBar,Integer.parseInt(map.getStringNoNull("count_percent")));
					// Called in both branches so the non-cancelable dialog is closed whatever
					// "suc" is.
					stopProgressDialog();
				} else {
					stopProgressDialog();
				}
			}
		});
	}

	/**
	 * Hides the text and sets style 0, then steps the bar from 1 up to target once every 50 ms on
	 * a new thread, so 75 takes about 3.75 s; a target of 0 or less sets nothing.
	 */
	private void runProgress(final RoundProgressBar progressBar,final int target) {
		//设置是否显示进度
		progressBar.setTextIsDisplayable(false);
		//设置风格
		progressBar.setStyle(0);
		new Thread(new Runnable() {
			public void run() {
				int current = 0;
				while (current < target) {
					current++;
					progressBar.setProgress(current);
					try {
						// An interrupt is only logged; the loop keeps stepping until target.
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Same loop as runProgress, used for the service bar.
	 */
	private void runCustomerProgress(final RoundProgressBar progressBar,final int target) {
		progressBar.setTextIsDisplayable(false);
		progressBar.setStyle(0);
		new Thread(new Runnable() {
			public void run() {
				int current = 0;
				while (current < target) {
					current++;
					progressBar.setProgress(current);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * Same loop as runProgress, used for the YeJi bar.
	 */
	private void runAchievementProgress(final RoundProgressBar progressBar,final int target) {
		progressBar.setTextIsDisplayable(false);
		progressBar.setStyle(0);
		new Thread(new Runnable() {
			public void run() {
				int current = 0;
				while (current < target) {
					current++;
					progressBar.setProgress(current);
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The capacity_top_back case has an empty body, so the click does nothing here.
	 */
	@OnClick({
			R.id.capacity_top_back
	})
	private void gotoFragment(View v){

		switch (v.getId()){
			case R.id.capacity_top_back:

				break;
		}
	}

	/**
	 * Reuses an existing dialog; setCancelable(false) means back does not close it, only
	 * stopProgressDialog does.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("疯狂加载中...");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/**
	 * The null check makes repeated calls harmless.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	private MainFrameTask mMainFrameTask = null;
	/**
	 * Only delays the request: the loading dialog is shown first, the background thread sleeps,
	 * then loadStatData runs.
	 */
	public class MainFrameTask extends AsyncTask<Integer, String, Integer> {
		private CapacityPkFragment mainFrame = null;

		public MainFrameTask(CapacityPkFragment mainFrame) {
			this.mainFrame = mainFrame;

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			try {
				// Runs off the UI thread; an interrupt during the sleep skips loadStatData, and
				// the dialog then stays open.
				Thread.sleep(500);
				loadStatData();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The result is unused; onPostExecute does nothing with it.
			return (null);
		}

		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}

		@Override
		protected void onPostExecute(Integer result) {

		}
	}
}
