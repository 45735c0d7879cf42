/*
 * Hosts a four-tab screen: each tab's fragment is created lazily in its own placeholder view, and
 * pushed pages are stacked inside the tab being shown. Tabs are identified by their label text,
 * and mCurrentTab (0 to 3) decides which fragment class and container are used, so it must be set
 * before updateTab or pushFragment runs. The labels are set in initData and read by setupTabs,
 * newTab and onTabChanged, so initData must have run before initWidget. The first creation of each
 * tab fragment writes a row to the local user_s table through statistics(), and onDestroy posts
 * those rows with submit(), deleting them once the server replies with status "1". initData also
 * sets up JPush (receiver, alias, notification style) and the WeChat API.
 */
package com.cyvovan.meiyilv.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonParseHelper;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.ClientManageFragment;
import com.cyvovan.meiyilv.activity.score.ScoreFragment;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.Hexiao.HeXiaoFragment;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.fragment.mine.NewMyFragment;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.ALog;
import com.cyvovan.meiyilv.utils.DensityUtils;
import com.cyvovan.meiyilv.utils.JpushUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends NavigationActivity implements TabHost.OnTabChangeListener {
    private static final String TAG = "MainActivity";

    public static boolean isForeground = true;

	@ViewInject(android.R.id.tabhost)
	public TabHost mTabHost;
	/**
	 * Labels in index order: tabIds[i] is the tab whose fragment updateTab builds for mCurrentTab
	 * == i, e.g. tabIds[1] is groupsLabel and index 1 builds a ScoreFragment.
	 */
	private String[] tabIds;
	/**
	 * Starts at 0, so the first tab (scoreLabel, HeXiaoFragment) is shown on launch.
	 */
	private int mCurrentTab = 0;
	private String mToken;
	private String mUserId;
	private String groupsLabel;
	private String mineLabel;
	private String scoreLabel;
	private String clientManageLabel;
	private IWXAPI api;
    private UserModel userM;
    private String deviceId;

	// App主页面(MainActivity)包含4个tab主页面，每个tab主页面也可以跳转到另外的页面
	private View view;

    String alias;
    String alias2;

    private String versionName;

    @Override
	@SuppressLint("InflateParams")
	public void setContent() {
		view = inFlater.inflate(R.layout.activity_main, null);
		navigationContent.addView(view);

		ViewUtils.inject(this, view);
	}

	/**
	 * Looks the fragment up by tabId as its tag, but chooses the class to create from mCurrentTab,
	 * so callers set mCurrentTab first. A new fragment replaces the placeholder's content under
	 * the tabId tag, so later visits find it and only refresh its navigation bar and view. A
	 * statistics row is written only when the fragment is created, not on every visit.
	 */
	private void updateTab(String tabId, int placeholder) {
		FragmentManager fm = getSupportFragmentManager();
		SuperFragment fragment = (SuperFragment) fm.findFragmentByTag(tabId);
		if (fragment == null) {
			switch (mCurrentTab) {
			case 0:
				statistics("bottommenu_bar","homepage");
				fragment = new HeXiaoFragment();
				break;
			case 1:
				statistics("bottommenu_bar","business");
				fragment = new ScoreFragment();
				break;
			case 2:
				statistics("bottommenu_bar","customer");
				fragment = new ClientManageFragment();
				break;
			case 3:
				statistics("bottommenu_bar","mine");
				fragment = new NewMyFragment();
				break;
			default:
				break;
			}
			// An index outside 0 to 3 leaves fragment null, so no transaction is committed.
			if (fragment != null) {
				fm.beginTransaction().replace(placeholder, fragment, tabId)
						.commit();
			}
		} else {
			fragment.setNavigationBar();
			fragment.reloadView();
		}
	}
	@Override
	public void initData() {
		super.initData();
        /**获取版本号**/
        versionName = DensityUtils.getVersionName(this);
        /**注册消息接收广播**/
        registerMessageReceiver();
        /**jpush初始化**/
        JPushInterface.init(getApplicationContext());
        /**设置别名**/
        setAlias();
        /**推送风格**/
        setStyleBasic();

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		// scoreLabel is a literal while the other labels come from resources; because tabs are
		// matched by label text, two equal labels would resolve to the same tab and fragment tag.
		scoreLabel = "首页";
		groupsLabel = getResources().getString(R.string.groups_label);
		mineLabel = getResources().getString(R.string.mine_label);
		clientManageLabel = getResources()
				.getString(R.string.client_manage_label);
		tabIds = new String[] { scoreLabel, groupsLabel, clientManageLabel,
				mineLabel };
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setupTabs();
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setCurrentTab(mCurrentTab);
		// The first addTab in setupTabs already made tab 0 current before the listener was set, so
		// setCurrentTab(0) fires no onTabChanged; the first tab's content is loaded here directly.
		updateTab(tabIds[mCurrentTab], R.id.score_tab);

	}

	private void setupTabs() {
		mTabHost.setup();
		mTabHost.addTab(newTab(scoreLabel, R.id.score_tab));
		mTabHost.addTab(newTab(groupsLabel, R.id.group_tab));
		mTabHost.addTab(newTab(clientManageLabel, R.id.client_tab));
		mTabHost.addTab(newTab(mineLabel, R.id.mine_tab));
	}

    /**
     * Reassigned by every newTab call, so after setupTabs it holds the dot of the last tab added
     * (mineLabel).
     */
    private ImageView iv_dot;
	@SuppressLint("InflateParams")
	private TabHost.TabSpec newTab(String tagId, int placeholder) {

		TabHost.TabSpec tabSpec;
		View barItem = LayoutInflater.from(this).inflate(
				R.layout.tabbaritem, null);
		TextView tv = (TextView) barItem.findViewById(R.id.title);

        iv_dot = (ImageView) barItem.findViewById(R.id.iv_dot);


		// 不同位置下的Fragment添加到对应的占位控件当中
		tv.setText(tagId);
		if (scoreLabel.equals(tagId)) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.baritem_score_icon_selector, 0, 0);
		} else if (groupsLabel.equals(tagId)) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.baritem_groups_icon_selector, 0, 0);
		} else if (clientManageLabel.equals(tagId)) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.baritem_client_icon_selector, 0, 0);
		} else if (mineLabel.equals(tagId)) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.baritem_mine_icon_selector, 0, 0);
		}
		tabSpec = mTabHost.newTabSpec(tagId);
		tabSpec.setIndicator(barItem);
		tabSpec.setContent(placeholder);

        return tabSpec;
	}

	@Override
	public void onTabChanged(String tabId) {
		// mCurrentTab is assigned before updateTab because updateTab's switch reads it; an
		// unrecognized tabId changes nothing.
		if (scoreLabel.equals(tabId)) {
			mCurrentTab = 0;
			updateTab(tabId, R.id.score_tab);
		} else if (groupsLabel.equals(tabId)) {
			mCurrentTab = 1;
			updateTab(tabId, R.id.group_tab);
		} else if (clientManageLabel.equals(tabId)) {
			mCurrentTab = 2;
			updateTab(tabId, R.id.client_tab);
		} else if (mineLabel.equals(tabId)) {
			mCurrentTab = 3;
			updateTab(tabId, R.id.mine_tab);
		}
	}

	@Override
	public void pushFragment(int placeholder, SuperFragment fromFragment,
			SuperFragment toFragment) {
		// The placeholder argument is ignored; the container of the current tab is used instead,
		// so pushed pages always land in the visible tab.
		switch (mCurrentTab) {
		case 0:
			super.pushFragment(R.id.score_tab, fromFragment, toFragment);
			break;
		case 1:
			super.pushFragment(R.id.group_tab, fromFragment, toFragment);
			break;
		case 2:
			super.pushFragment(R.id.client_tab, fromFragment, toFragment);
			break;
		case 3:
			super.pushFragment(R.id.mine_tab, fromFragment, toFragment);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean popFragment() {

		// popBackStack in the base class is asynchronous, so the count read below still includes
		// the entry being popped; with one pushed page it reads 1, and the tab root is refreshed
		// through onTabChanged.
		boolean suc = super.popFragment();
		if (suc) {
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() <= 1) {
				onTabChanged(tabIds[mCurrentTab]);
			}
		}
		return suc;
	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();

		// Undoes registerMessageReceiver, which initData calls.
		unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void setTabBarHidden(Boolean hide) {
		if (!hide) {
			mTabHost.getTabWidget().setVisibility(View.VISIBLE);
		} else {
			mTabHost.getTabWidget().setVisibility(View.GONE);
		}
	}

	// ===========================
	// jpush----------------start
	// ===========================
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.cyvovan.meiyilv.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
        // Priority only orders delivery of ordered broadcasts; the filter matches just
        // MESSAGE_RECEIVED_ACTION.
        filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);

		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Collects the message and, only when non-empty, the extras into showMsg.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!JpushUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}

	/**
	 * super is not called and the body is empty, so nothing is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void setStyleBasic() {
		// Registered as builder id 1: launcher icon in the status bar, removed on tap, and the
		// default sound.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				MainActivity.this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置为点击后自动消失
		builder.notificationDefaults = Notification.DEFAULT_SOUND; // 设置为铃声
		JPushInterface
				.setPushNotificationBuilder(1, builder);
	}

	// ===========================
	// jpush----------------end
	// ===========================

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext());

    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * MSG_SET_ALIAS carries the alias in msg.obj; setAlias sends it at once and the alias callback
     * resends it for timeout retries.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj, null, mAliasCallback);
                    break;

            }
        }
    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // 0 logs success; 6002, described by its log as a timeout, schedules another
            // MSG_SET_ALIAS after 60,000 ms when a network is connected; any other code is only
            // logged as an error.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    if (JpushUtil.isConnected(getApplicationContext())) {
                        mHandler.sendMessageDelayed(
                                mHandler.obtainMessage(MSG_SET_ALIAS, alias),
                                1000 * 60);
                    } else {
                        Log.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }

        }

    };

    /**
     * Uses the saved deviceId from the "login" preferences as the JPush alias; an empty or invalid
     * value shows a toast and returns without sending anything.
     */
    private void setAlias() {
        SharedPreferences sp = getSharedPreferences("login", MODE_APPEND);
        alias = sp.getString("deviceId", "");
        Log.d("LUO", "别名--"+ alias);
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, "标签不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!JpushUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(this, "格式不对", Toast.LENGTH_SHORT).show();
            return;
        }
        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Posts {platform, hid, version, statistics} as the "json" parameter, where statistics is an
     * array of "pagenumber,tag,time" strings, e.g. "bottommenu_bar,mine,1234567890". The uid is
     * read as hid; the mobile value is read but not kept.
     */
    public void submit() {
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        sharedPreferences.getString("mobile","");
        final String hids = sharedPreferences.getString("uid","");
        String url = "http://api.example/index.php?controller=app_statistics&action=app_statistics";
        RequestParams params = new RequestParams();
        try {
            final JSONObject statistics = new JSONObject();
            statistics.put("platform","android");
            statistics.put("hid",hids);
            statistics.put("version",versionName);
            Log.d("LUO","发型师id："+hids);
            Log.d("LUO","走了。。。");
            JSONArray jsonArray = new JSONArray();
            SQLiteDatabase db = DataBaseUtils.getDataBase(MainActivity.this);
            String sql = "select pagenumber,tag,time,type from user_s where type=?";

            // Matches rows whose type column is the literal "type", which is the value
            // statistics() writes for each row it inserts.
            Cursor cursor = db.rawQuery(sql, new String[]{"type"});
            while (cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex("pagenumber"));
                String tag = cursor.getString(cursor.getColumnIndex("tag"));
                String time = cursor.getString(cursor.getColumnIndex("time"));

                String data = number + "," + tag + "," + time;
                jsonArray.put(data);

            }

            statistics.put("statistics", jsonArray);

            cursor.close();
            params.put("json", statistics);
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    String result = new String(bytes);
                    String status = JsonParseHelper.getJsonMap(result).getStringNoNull("status");
                    // Rows are deleted only on status "1"; on any other status or on failure they
                    // stay and are included in the next submit.
                    if (status.equals("1")) {
                        ALog.i("埋点上传成功");
                        ALog.i("json------>" + String.valueOf(statistics));
                        delete();

                    }
                    Log.d("LUO",result);
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Log.d("LUO","数据上传失败");
                }
            });

        } catch (JSONException e) {
            // A JSONException becomes an unchecked exception, which reaches onDestroy, the caller
            // of submit.
            throw new RuntimeException(e);
        }

    }


    private void delete() {
        SQLiteDatabase db = DataBaseUtils.getDataBase(MainActivity.this);
        String whereClause = "type=?";
        String[] whereArgs = { "type" };
        db.delete("user_s", whereClause, whereArgs);
        Log.d("LUO", "删除成功");
    }

    /**
     * Records one tab-bar click as (page, tag, seconds, "type"). The millisecond timestamp string
     * is cut to its first 10 digits, e.g. "1234567890123" becomes "1234567890", which equals
     * seconds while the value has 13 digits.
     */
    private void statistics (String pageNumber,String tag){

        String sTime = new Date().getTime() + "";

        SQLiteDatabase db = DataBaseUtils.getDataBase(MainActivity.this);
        String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";

        db.execSQL(sql, new Object[]{pageNumber, tag, sTime.substring(0, 10), "type"});
        db.close();
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the POST is asynchronous, so its callbacks and the delete
        // happen after the activity is torn down.
        submit();
    }
}
