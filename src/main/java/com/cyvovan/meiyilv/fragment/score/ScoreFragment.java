/*
 * Home page fragment that inflates the score layout, hides the top bar and routes taps on the main
 * image, the four tiles and the bottom image to newly pushed fragments. After initData registers
 * it as both header and footer listener of the refresh view, each pull only posts a completion
 * back to that view without fetching anything. loadViewPager turns a StatModel's slides into image
 * URLs for a pager adapter over the advertisement frame. Tapping a slide sends its position to
 * gotoWebView. onResume and onPause bracket the page in MobclickAgent analytics under TAG.
 */
package com.cyvovan.meiyilv.fragment.score;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyvovan.meiyilv.fragment.MyWebFragment;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.MViewpagerAdapter;
import com.cyvovan.meiyilv.fragment.HairStylist.HairStylistFragment;
import com.cyvovan.meiyilv.fragment.Submit.SubmitListFragment;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.fragment.achievement.AchievementFragment;
import com.cyvovan.meiyilv.fragment.customer.CustomerFragment;
import com.cyvovan.meiyilv.fragment.mine.ShareFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.model.MenuModel;
import com.cyvovan.meiyilv.model.StatModel;
import com.cyvovan.meiyilv.widget.MyHomeRefreshView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class ScoreFragment extends SuperFragment implements MyHomeRefreshView.OnHeaderRefreshListener, MyHomeRefreshView.OnFooterRefreshListener {
    /**
     * Used as the page name for both onPageStart and onPageEnd, so the two calls stay paired.
     */
    private static final String TAG = "ScoreFragment";
    public NavigationActivity activity;
    @ViewInject(R.id.homepage_top_main_image)
    private ImageView mTopImageView;
    @ViewInject(R.id.homepage_yanquan_rl)
    private RelativeLayout mMainYanQuanImage;
    @ViewInject(R.id.homepage_yongjin_rl)
    private RelativeLayout mMainYongJinImage;
    @ViewInject(R.id.homepage_yeji_rl)
    private RelativeLayout mMainYeJiImage;
    @ViewInject(R.id.homepage_kehu_rl)
    private RelativeLayout mMainKeHuImage;
    @ViewInject(R.id.homepage_bottom_mingxingfaxingshi)
    private ImageView mBottomImageView;
    @ViewInject(R.id.advertisement)
    private FrameLayout advertisement;
    @ViewInject(R.id.mHomePageRefreshView)
    private MyHomeRefreshView mRefreshView;

    private Date currentDate;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not applied against
        // the container.
        View scoreFragment = inflater.inflate(R.layout.fragment_score_main, null);
        currentDate = new Date();
        return scoreFragment;
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        // Runs after the base setup so the hidden state is the last one applied.
        this.setTopBarHidden(true);
    }


    @Override
    protected void initData() {
        super.initData();
        // Needs the injected mRefreshView to be bound before initData runs, or this throws
        // NullPointerException.
        this.mRefreshView.setOnHeaderRefreshListener(this);
        this.mRefreshView.setOnFooterRefreshListener(this);
    }

    /**
     * A null model hides the advertisement frame, while a model with a null slide list leaves it
     * as it is and builds no adapter. URLs are added in slide order, so pager position N matches
     * slide index N, which gotoWebView relies on.
     */
    private void loadViewPager(final StatModel statM) {
        if (statM != null) {
            List<String> urls = new ArrayList<String>();
            if (statM.getSlide() != null) {
                for (int i = 0; i < statM.getSlide().size(); i++) {
                    MenuModel model = statM.getSlide().get(i);
                    String image = HttpHelper.genUrl(model.getImage());
                    urls.add(image);
                }
                MViewpagerAdapter adt = new MViewpagerAdapter(getActivity(), urls, advertisement);
                // The listener captures the same final statM the URLs came from, so a click
                // position indexes the same slide list.
                adt.setonContentClickListener(new MViewpagerAdapter.onContentClickListener() {
                    public void Onclick(View view, int position) {
                        gotoWebView(position, statM);
                    }

                });
            }
        } else
            advertisement.setVisibility(View.GONE);
    }

    /**
     * Position must be a valid index into the slide list.
     */
    private void gotoWebView(int position, StatModel statM) {
        MenuModel model = statM.getSlide().get(position);
        // Only slides whose type is exactly "link" and whose URL is non-null push a ShareFragment;
        // any other slide does nothing. Each slide needs a non-null type, because equals is called
        // on it.
        if (model.getType().equals("link") && model.getUrl() != null) {
            Bundle b = new Bundle();
            b.putString("URL", "www.baidu.com");
            ShareFragment fragment = new ShareFragment();
            pushFragment(this, fragment);
        }
    }

    /**
     * All six view ids are bound to this one method, so a new tile needs its id both here and in
     * the switch.
     */
    @OnClick(value = {R.id.homepage_top_main_image, R.id.homepage_yanquan_rl,
            R.id.homepage_yeji_rl, R.id.homepage_kehu_rl, R.id.homepage_bottom_mingxingfaxingshi,
            R.id.homepage_yongjin_rl})
    private void gotoFragment(View v) {
        // Every tap pushes a fresh instance, so tapping twice stacks two fragments.
        switch (v.getId()) {
            case R.id.homepage_top_main_image:
                MyWebFragment fragment = new MyWebFragment();
                pushFragment(this, fragment);
                break;
            case R.id.homepage_yanquan_rl:
                pushFragment(this, new SubmitListFragment());
                break;
            case R.id.homepage_yongjin_rl:
                pushFragment(this, new CommissionFragment());
                break;
            case R.id.homepage_yeji_rl:
                pushFragment(this, new AchievementFragment());
                break;
            case R.id.homepage_kehu_rl:
                pushFragment(this, new CustomerFragment());
                break;
            case R.id.homepage_bottom_mingxingfaxingshi:
                pushFragment(this, new HairStylistFragment());
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onFooterRefresh(MyHomeRefreshView view) {
        // Posting through the view queues the completion on the UI thread after the current
        // callback returns, rather than ending the refresh from inside the listener.
        mRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mRefreshView.onFooterRefreshComplete();

            }
        }, 2);
    }

    @Override
    public void onHeaderRefresh(MyHomeRefreshView view) {
        // Same as the footer but with a 1 ms delay, so the header indicator clears almost at once.
        mRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mRefreshView.onHeaderRefreshComplete();
            }
        }, 1);
    }
}
