/*
 * Main screen with three tabs (score, groups, mine), each identified by its localized label.
 * initData loads the logged-in user from the local database by the user id stored in ResHelper and
 * reads the starting tab from the intent. It also starts JPush, registers a broadcast receiver
 * and, when a user was found, queues a JPush alias through mHandler. initWidget builds the tabs.
 * Each tab change records the tab's index in mCurrentTab and either creates or refreshes that
 * tab's fragment, and pushFragment/popFragment use mCurrentTab to choose the container. setupTabs
 * and onTabChanged compare against the labels set in initData, so those labels must be set first.
 */
package com.cyvovan.meiyilv;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.fragment.group.NewGroupFragment;
import com.cyvovan.meiyilv.fragment.mine.NewMyFragment;
import com.cyvovan.meiyilv.fragment.score.ScoreFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.JpushUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Set;

public class MainActivity extends NavigationActivity implements TabHost.OnTabChangeListener {
	/**
	 * TabHost.setup must run on this host before any addTab call, which setupTabs does.
	 */
	@ViewInject(android.R.id.tabhost) public TabHost mTabHost;
	private String		scoreLabel, groupsLabel, mineLabel;
	/**
	 * This holds the index of the visible tab, 0 to 2, in the same order as tabIds and the addTab
	 * calls. updateTab and pushFragment both switch on it.
	 */
	private int		mCurrentTab;
	
	/**
	 * The order is score, groups, mine, so tabIds[mCurrentTab] gives back the label of the current
	 * tab.
	 */
	private String[]	tabIds;
    private String mUserId;
	private UserModel userM;
    private MessageReceiver mMessageReceiver;
    
    public static final String MESSAGE_RECEIVED_ACTION = "com.cyvovan.meiyilv.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    
    /**
     * Nothing in this class writes this flag.
     */
    public static boolean isForeground = true;
    
	private static final int MSG_SET_ALIAS = 1001;
	
	/**
	 * Each MSG_SET_ALIAS message carries the alias in msg.obj and passes it to JPush with no tags,
	 * and the result goes to mAliasCallback. Other message codes are ignored.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;
			default:
			}
		}
	};
	
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only result code 6002 is acted on; every other code, success included, is dropped.
			switch (code) {
			case 6002:
				// Timed out: retry after 60s when the network is up
				if (JpushUtil.isConnected(getApplicationContext())) {
					// The delay is 1000 * 60 = 60,000 ms. The retry re-sends the same alias
					// through MSG_SET_ALIAS, so it keeps repeating until a different code comes
					// back or the network is down.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;

			default:
			}
		}

	};
    
	@SuppressLint("InflateParams")
	@Override
	public void setContent() {
        // The view must be in navigationContent before injection so that mTabHost can be found.
        final View view= inFlater.inflate(R.layout.activity_main, null);
        navigationContent.addView(view);
        ViewUtils.inject(this,view);

	}

	@Override
	public void initData() {
		super.initData();
		
		// The user is looked up by primary key using the stored user id. If a DbException occurs
		// it is printed and userM stays null, which leaves mUserId null and skips setAlias.
		DbUtils db = DbUtils.create(MainActivity.this);
		try {
			userM = db.findById(UserModel.class, ResHelper.getInstance(MainActivity.this).getUserid());
		} catch (DbException e) {
			e.printStackTrace();
		} 
		if (userM != null) {
			mUserId=userM.getUser_id().toString();
		}
		
		// When there is no "show_item_index" extra, the index is 0, which opens the score tab.
		mCurrentTab = getIntent().getIntExtra("show_item_index", 0);
		scoreLabel = getResources().getString(R.string.score_label);
		groupsLabel = getResources().getString(R.string.groups_label);
		mineLabel = getResources().getString(R.string.mine_label);

		tabIds = new String[] { scoreLabel, groupsLabel, mineLabel };
        
		init();
		registerMessageReceiver();
		if (mUserId != null) {
			setAlias();
		}
        
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setupTabs();
		mTabHost.setOnTabChangedListener(this);
		// setCurrentTab(0) on a newly built host changes nothing, because tab 0 is already
		// current, so the listener does not fire; the score fragment is therefore loaded directly.
		// Indexes 1 and 2 reach updateTab through onTabChanged.
		mTabHost.setCurrentTab(mCurrentTab);
		if (mCurrentTab == 0) {
			updateTab(tabIds[mCurrentTab], R.id.score_tab);
		}
	}

	/**
	 * The order of these calls fixes the tab indexes at 0 = score, 1 = groups, 2 = mine.
	 */
	private void setupTabs() {
		mTabHost.setup();
		mTabHost.addTab(newTab(scoreLabel, R.id.score_tab));
		mTabHost.addTab(newTab(groupsLabel, R.id.group_tab));
		mTabHost.addTab(newTab(mineLabel, R.id.mine_tab));
	}

	@SuppressLint("InflateParams")
	private TabHost.TabSpec newTab(String tabId, int tabContentId) {
		// Each indicator is a tabbaritem view that shows the label, with an icon selector chosen
		// by matching the label.
		View barItem = LayoutInflater.from(this).inflate(R.layout.tabbaritem, null);

		TextView titleTxtView = (TextView) barItem.findViewById(R.id.title);
		titleTxtView.setText(tabId);
		if (scoreLabel.equals(tabId)) {
			titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.baritem_score_icon_selector, 0, 0);
		} else if (groupsLabel.equals(tabId)) {
			titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.baritem_groups_icon_selector, 0, 0);
		} else if (mineLabel.equals(tabId)) {
			titleTxtView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.baritem_mine_icon_selector, 0, 0);
		}

		// The label doubles as the TabSpec tag and the fragment tag in updateTab, and setContent
		// shows the given container while the tab is selected.
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabId);
		tabSpec.setIndicator(barItem);
		tabSpec.setContent(tabContentId);
		return tabSpec;
	}

	@Override
	public void onTabChanged(String tabId) {
		// A label maps to its index before updateTab is called, because updateTab decides which
		// fragment to create from mCurrentTab. An unknown label changes nothing.
		if (scoreLabel.equals(tabId)) {
			mCurrentTab = 0;
			updateTab(tabId, R.id.score_tab);
		} else if (groupsLabel.equals(tabId)) {
			mCurrentTab = 1;
			updateTab(tabId, R.id.group_tab);
		} else if (mineLabel.equals(tabId)) {
			mCurrentTab = 2;
			updateTab(tabId, R.id.mine_tab);
		}
	}
	 
	private void updateTab(String tabId, int root) {
		FragmentManager fm = getSupportFragmentManager();
		// On the first visit the fragment is created according to mCurrentTab and replaces the
		// container's contents, tagged with the label and not added to the back stack. On later
		// visits the existing fragment gets its navigation bar set again and its view reloaded.
		SuperFragment fragment = (SuperFragment) fm.findFragmentByTag(tabId);
		if (fragment == null) {
			switch (mCurrentTab) {
			case 0:
				fragment = new ScoreFragment();
				break;

			case 1:
				fragment = new NewGroupFragment();
				break;

			case 2:
				fragment = new NewMyFragment();
				break;
			default:
				break;
			}
			if (fragment != null ) {

				fm.beginTransaction().replace(root, fragment, tabId).commit();
			}
		} else {
			fragment.setNavigationBar();
			fragment.reloadView();
		}
	}
	
	@Override
	public void pushFragment(int root, SuperFragment fromFragment, SuperFragment toFragment) {
		// The root argument is ignored; the target container follows the current tab, so pushed
		// fragments land in the visible tab. Any other index pushes nothing.
		switch (mCurrentTab) {
		case 0:
			super.pushFragment(R.id.score_tab, fromFragment, toFragment);
			break;
		case 1:
			super.pushFragment(R.id.group_tab, fromFragment, toFragment);
			break;
		case 2:
			super.pushFragment(R.id.mine_tab, fromFragment, toFragment);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean popFragment() {		
		boolean suc = super.popFragment();
		if (suc) {
			FragmentManager fm = getSupportFragmentManager();
			// When one back-stack entry or none is left after a pop, onTabChanged runs again for
			// the current tab, and the tab's root fragment redraws its bar and view.
			if (fm.getBackStackEntryCount() <= 1) {
				onTabChanged(tabIds[mCurrentTab]);
			}
		}
		return suc;
	}

	@Override
	public void unRegisterBroadcast() {
 		super.unRegisterBroadcast();
		// The receiver is registered in initData through registerMessageReceiver, which must have
		// run before this call.
		unregisterReceiver(mMessageReceiver);

	}
	
	@Override
	public void setTabBarHidden(Boolean hide) {
		// GONE removes the tab widget from the layout rather than just hiding it.
		if (!hide) {
			mTabHost.getTabWidget().setVisibility(View.VISIBLE);
		} else {
			mTabHost.getTabWidget().setVisibility(View.GONE);
		}
	}
	
	public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver is registered at runtime with the highest priority value
        // (SYSTEM_HIGH_PRIORITY) and accepts only MESSAGE_RECEIVED_ACTION.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }
    
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras are added to the text only when JpushUtil.isEmpty reports them as non-empty.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!JpushUtil.isEmpty(extras)) {
                	showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }
    
    private void setStyleBasic() {
        // This builder is registered as JPush notification builder 1, with auto-cancel on tap and
        // the default sound.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(MainActivity.this);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setPushNotificationBuilder(1, builder);
        Toast.makeText(MainActivity.this, "Basic Builder - 1", Toast.LENGTH_SHORT).show();

    }
    
    private void setStyleCustom() {
        // This builder is registered as JPush notification builder 2, using a custom layout whose
        // icon, title and text views are passed by id.
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(MainActivity.this, R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.drawable.ic_launcher;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, builder);
        Toast.makeText(MainActivity.this, "Custom Builder - 2", Toast.LENGTH_SHORT).show();

    }
    
    private void init() {
        // JPush is initialised with the application context each time initData runs.
        JPushInterface.init(getApplicationContext());
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// The JPush onPause and onResume calls are paired with the activity's lifecycle.
    	JPushInterface.onPause(getApplicationContext());
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
		JPushInterface.onResume(getApplicationContext());
    }
    
    private void setAlias() {
        // The alias is a fixed prefix followed by the user id. If JpushUtil.isValidTagAndAlias
        // rejects it, no request is sent. Sending through mHandler means the first attempt and the
        // timed retries follow the same path.
        String alias =  "meifabang_" + mUserId;
        
		if (TextUtils.isEmpty(alias)) {
			return;
        }
        
        if (!JpushUtil.isValidTagAndAlias(alias)) {
        	return;
        }
        
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        
	}
}
