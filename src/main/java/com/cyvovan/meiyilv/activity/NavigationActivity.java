/*
 * Base activity that wraps subclass content in a shared top bar (title area, left and right items,
 * right image, help button) and manages a fragment back stack. setRootView sets the navigation
 * layout, finds the bar views, wires their clicks to empty overridable hooks and then calls
 * setContent, so subclasses can use inFlater and navigationContent there. pushFragment and
 * popFragment tag each entry with the fragment's class name so that popFragment can find and
 * refresh the page being returned to. The back key first tries popFragment; if the stack is empty
 * and interception is on with a listener set, the listener runs instead of the default back
 * handling.
 */
package com.cyvovan.meiyilv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.Tools.FragmentBackListener;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.umeng.message.PushAgent;

public class NavigationActivity extends IFragmentActivity {

    /** 上下文  */
	protected Activity mActivity;
    /** * 资源帮助类 */
    protected ResHelper resHelper;

	/** 主view */
	public LinearLayout navigationContent;
	/** 顶部bar */
	public RelativeLayout navigationBar;

	/** 左侧item个返回键 */
	public ImageView leftBarItem;
	/** 帮助按钮 */
	public ImageView help;
	/** 右侧item */
	public TextView rightBarItem;
	/** Title View */
	public LinearLayout mTitleView;
	/** Title Name */
	private TextView mTitle;
	private ImageView mIvRight;
	/** 布局 */
	public LayoutInflater inFlater;
	/**
	 * PushAgent.onAppStart is called here and again in initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// 调用进行友盟统计
		PushAgent.getInstance(getApplicationContext()).onAppStart();
	}

	@Override
	public void setRootView() {
		// Must come before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_navgation);

		// initView must run before initClick, which sets listeners on the views it finds, and
		// before setContent, which needs inFlater and navigationContent.
		initView();
		initClick();

		setContent();
	}

	/**
	 * Empty hook; subclasses inflate their own layout into navigationContent here.
	 */
	public void setContent() {
	}

	private void initView() {
		inFlater = LayoutInflater.from(this);
		navigationContent = (LinearLayout) findViewById(R.id.navigation_content);
		navigationBar = (RelativeLayout) findViewById(R.id.navigation_bar);

		leftBarItem = (ImageView) findViewById(R.id.leftbaritem);
		help = (ImageView) findViewById(R.id.iv_help);

		rightBarItem = (TextView) findViewById(R.id.rightbaritem);
		mTitleView = (LinearLayout) findViewById(R.id.titleView);
		mTitle = (TextView)findViewById(R.id.tv_name);
		mIvRight = (ImageView)findViewById(R.id.iv_right);
	}

	@Override
	public void initData() {
		super.initData();
        //工具类初始化
        resHelper = ResHelper.getInstance(getApplicationContext());
        //调用进行友盟统计
        PushAgent.getInstance(getApplicationContext()).onAppStart();
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();

	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();
	}

	/**
	 * 设置文本TitleName
	 * 
	 * @param title
	 */
	@SuppressLint("InflateParams")
	public void setActivityTitle(String title) {
		// Clears whatever title was shown before adding a freshly inflated, centered text title.
		mTitleView.removeAllViewsInLayout();
		View view = inFlater.inflate(R.layout.text_title_view, null);
		view.setLayoutParams(new RadioGroup.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		TextView tTitle = (TextView) view.findViewById(R.id.activity_title_textview);
		tTitle.setText(title);
		tTitle.setGravity(Gravity.CENTER);
		mTitleView.addView(view);
	}

	public void setActivityTitle(View view) {
		mTitleView.removeAllViewsInLayout();
		mTitleView.addView(view);
	}

	public void setLeftBarItemHidden(Boolean hide) {
		// INVISIBLE keeps the item's space in the bar; a null Boolean throws on unboxing, as in
		// the other visibility setters.
		leftBarItem.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	public void setRightBarItemHidden(Boolean hide) {
		rightBarItem.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	public void setHelpItemHidden(Boolean hide) {
		help.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * The class name is used as both tag and back-stack name; popFragment looks the fragment up by
	 * that name, so two stacked instances of one class share a tag. With a fromFragment, the push
	 * animates and hides it rather than removing it, keeping its state for when it is shown again.
	 */
	public void pushFragment(int placeholder, SuperFragment fromFragment,
			SuperFragment toFragment) {

        FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		if (fromFragment != null) {
			ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
		}

		if (fromFragment == null) {
			ft.add(placeholder, toFragment, toFragment.getClass().getName())
					.addToBackStack(toFragment.getClass().getName()).commit();
		} else {
			ft.add(placeholder, toFragment, toFragment.getClass().getName())
					.hide(fromFragment)
					.addToBackStack(toFragment.getClass().getName()).commit();
		}
	}

	public boolean popFragment() {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The animations go on a separate transaction that holds no operations, not on the pop
		// itself.
		ft.setCustomAnimations(R.anim.push_right_out, R.anim.push_right_in);

		if (fm.getBackStackEntryCount() > 0) {

			fm.popBackStack();
			ft.commit();

			// The count still includes the entry being popped, so index count - 2 is the entry
			// that will be on top afterwards; e.g. with 3 entries, entry 1 is refreshed. With 1
			// entry nothing is refreshed here.
			if (fm.getBackStackEntryCount() > 1) {
				String name = fm.getBackStackEntryAt(
						fm.getBackStackEntryCount() - 2).getName();
				SuperFragment fragment = (SuperFragment) fm
						.findFragmentByTag(name);
				fragment.setNavigationBar();
				fragment.reloadView();
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing here; MainActivity overrides it to show or hide its tab widget.
	 */
	public void setTabBarHidden(Boolean hide) {

	}

	public void setTopBarHidden(Boolean hide) {
		// Only hides; passing false leaves the bar as it is, and setTopBarShow is needed to show
		// it again.
		if (hide) {
			navigationBar.setVisibility(View.GONE);
		}
	}

	public void setTopBarShow(Boolean show) {
		if (show) {
			navigationBar.setVisibility(View.VISIBLE);
		}
	}

	private FragmentBackListener backListener;
	private boolean isInterception = false;
	
	public FragmentBackListener getBackListener() {
		return backListener;
	}

	public void setBackListener(FragmentBackListener backListener) {
		this.backListener = backListener;
	}

	public boolean isInterception() {
		return isInterception;
	}

	public void setInterception(boolean isInterception) {
		this.isInterception = isInterception;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super keeps the activity from finishing after a pop
			// or after the listener runs; otherwise the default back handling applies.
			boolean canBack = popFragment();
			if (canBack) {
				return false;
			} else if (isInterception() && null != backListener) {
				backListener.onbackForward();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 初始化点击事件 ,当继承并实现了NavigationActivity后可以重写这些方法**/
	private void initClick(){
		// Each listener only forwards to an empty protected hook, so subclasses react to bar
		// clicks by overriding onLeftClick, onRightClick, onRightImgClick or onHelpClick.
		leftBarItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
			{
				onLeftClick(view);
			}
		});
		rightBarItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
            {
				onRightClick(view);
			}
		});
		mIvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view)
            {
				onRightImgClick(view);
			}
		});
		help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onHelpClick(view);
			}
		});
	}

	/** 点击左侧返回按钮 */
	protected void onLeftClick(View view){}
	/** 点击右侧文字按钮*/
	protected void onRightClick(View view){}
	/** 点击右侧图片按钮 */
	protected void onRightImgClick(View view){}
	
	/** 点击帮助按钮 */
	protected void onHelpClick(View view){}

    /** title文字设置 */
    protected void setTitleName(String name){
		// Always hides help, unlike setTitleNameAndHelp; an empty name hides the whole title
		// container, not just the text.
		help.setVisibility(View.GONE);
		if(! TextUtils.isEmpty(name))
        {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(name);
        }else{
            mTitleView.setVisibility(View.GONE);
        }
    }
    
    /** title文字设置 */
    protected void setTitleNameAndHelp(String name){
		if(! TextUtils.isEmpty(name))
        {
			mTitle.setVisibility(View.VISIBLE);
			mTitle.setText(name);
        }else{
            mTitleView.setVisibility(View.GONE);
        }
    }

    /** right文字设置 */
    protected void setRightName(String name){
        if(! TextUtils.isEmpty(name)){
            rightBarItem.setVisibility(View.VISIBLE);
            rightBarItem.setText(name);
        }else{
            rightBarItem.setVisibility(View.GONE);
        }
    }
    /** right 颜色*/
    protected void setRightColor(int color){
        rightBarItem.setTextColor(color);
    }

    /** right 图片*/
    protected void setRightDrawable(int resid){
    	// -1 is the value that hides the right image; any other value is treated as a drawable
    	// resource id.
    	if (resid != -1) {
    		mIvRight.setVisibility(View.VISIBLE);
    		mIvRight.setImageResource(resid);
		}else{
			mIvRight.setVisibility(View.GONE);
		}
    	
    }


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases ButterKnife bindings for this activity after the framework's own teardown.
		ButterKnife.unbind(this);
	}
}
