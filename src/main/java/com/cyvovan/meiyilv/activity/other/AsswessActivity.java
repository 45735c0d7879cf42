/*
 * Shows review counts and review lists from three sources, chosen by three top tabs, with each
 * source filtered by three sub-tabs: all reviews, bad reviews and no answer. dingping, meituan and
 * weishangcheng each mark their source as active through flag1..flag3. Each then resets that
 * source's page and filter flags, clears the shared row list, starts a load and points the sub-tab
 * clicks at that source's loader. dianPingData, MeiTuanData and wscData send the user id, page and
 * style through HttpHelper, fill the counters and progress bars, and append the returned rows to
 * newListData. A footer pull advances page counters and reloads the active source; a header pull
 * only closes its indicator.
 */
package com.cyvovan.meiyilv.activity.other;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.HelperTools;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.AsswessAadapter;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.widget.PullToRefreshView;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both pull directions of pingjia_Refresh. All paging and filter state
 * lives in fields shared by the click handlers, the HTTP callbacks and the refresh callbacks.
 */
public class AsswessActivity extends FragmentActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private LinearLayout ll_background;
	private ImageView iv_back;
	private ProgressBar my_progress1;
	private ProgressBar my_progress2;
	private TextView tv_diangping;
	private TextView tv_meituan;
	private TextView tv_weishangcheng;
	private TextView tv_total_asswess;
	private TextView tv_good_asswess;
	private TextView tv_error_asswess;
	private LinearLayout ll_click_total;
	private LinearLayout ll_click_asswess;
	private LinearLayout ll_click_noanswer;
	private TextView tv_down_numbers;
	private TextView tv_down_asswess;
	private TextView tv_down_noanswer;
	private ListView lv_list;
	private AsswessAadapter myAdapter;
	private PullToRefreshView pingjia_Refresh;
    /**
     * After any top-tab switch, exactly one of these three is true. 1 selects dianPingData, 2
     * selects MeiTuanData and 3 selects wscData, and onFooterRefresh reads them to decide which
     * loader to call.
     */
    private boolean flag1 = true;
    private boolean flag2 = false;
    private boolean flag3 = false;
    /**
     * Filter flags for each source: dflagN for dianPingData, mflagN for MeiTuanData and wflagN for
     * wscData. Every filter click sets one of its three to true and the other two to false. Flag 1
     * reads all_comment_list, flag 2 reads bad_comment_list and flag 3 reads no_answer_list from
     * the response.
     */
    private boolean dflag1 = true;
    private boolean dflag2 = false;
    private boolean dflag3 = false;
    private boolean mflag1 = true;
    private boolean mflag2 = false;
    private boolean mflag3 = false;
    private boolean wflag1 = true;
    private boolean wflag2 = false;
    private boolean wflag3 = false;
    /**
     * Set from the "login" preferences in onCreate and sent with every request. It is the empty
     * string when no uid was stored.
     */
    private String mUserId;
    /**
     * Holds only the rows from the latest response and is replaced on each successful load.
     */
    private List<JsonMap<String,Object>> mListData = new ArrayList<JsonMap<String,Object>>();
    /**
     * Rows gathered across pages for whichever source and filter is showing. Every source or
     * filter switch clears it before page 1 is requested, and after each append a new adapter is
     * built around it.
     */
    private List<JsonMap<String,Object>> newListData = new ArrayList<JsonMap<String,Object>>();
    /**
     * One page number per source, sent as text. Each is reset to 1 when its source or one of its
     * filters is picked, and onFooterRefresh advances it.
     */
    private int dpage = 1;
    private int mpage = 1;
    private int wpage = 1;
    /**
     * Filter code sent to the server, one per source. It is always set together with the matching
     * flag: "0" goes with all_comment_list, "1" with bad_comment_list and "2" with no_answer_list.
     */
    private String dstyle = "0";
    private String mstyle = "0";
    private String wstyle = "0";
    /**
     * True while that source may have more pages. A load that starts at page 1 sets it back to
     * true, and a later page that returns no rows sets it to false. While it is false,
     * onFooterRefresh neither advances that page nor requests it.
     */
    private boolean dpageboolean = true;
    private boolean mpageboolean = true;
    private boolean wpageboolean = true;
    private ScrollView sv_scrollview;
    private LinearLayout ll_inner;// 内容
    private View service_line1;
    private View service_line2;
    private View service_line3;
    private RelativeLayout progress_bar;
    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asswess);
	
		ll_background = (LinearLayout)findViewById(R.id.ll_background);
		iv_back = (ImageView)findViewById(R.id.iv_back);
		my_progress1 = (ProgressBar)findViewById(R.id.my_progress1);
		my_progress2 = (ProgressBar)findViewById(R.id.my_progress2);
		tv_diangping = (TextView)findViewById(R.id.tv_diangping);
		tv_meituan = (TextView)findViewById(R.id.tv_meituan);
		tv_weishangcheng = (TextView)findViewById(R.id.tv_weishangcheng);
		tv_total_asswess = (TextView)findViewById(R.id.tv_total_asswess);
		tv_good_asswess = (TextView)findViewById(R.id.tv_good_asswess);
		tv_error_asswess = (TextView)findViewById(R.id.tv_error_asswess);
		ll_click_total = (LinearLayout)findViewById(R.id.ll_click_total);
		ll_click_asswess = (LinearLayout)findViewById(R.id.ll_click_asswess);
		ll_click_noanswer = (LinearLayout)findViewById(R.id.ll_click_noanswer);
		tv_down_numbers = (TextView)findViewById(R.id.tv_down_numbers);
		tv_down_asswess = (TextView)findViewById(R.id.tv_down_asswess);
		tv_down_noanswer = (TextView)findViewById(R.id.tv_down_noanswer);
		service_line1 = findViewById(R.id.service_line1);
		service_line2 = findViewById(R.id.service_line2);
		service_line3 = findViewById(R.id.service_line3);
		lv_list = (ListView)findViewById(R.id.lv_list);
		sv_scrollview = (ScrollView) findViewById(R.id.sv_scrollview);
		ll_inner = (LinearLayout) findViewById(R.id.ll_inner);
		progress_bar = (RelativeLayout)findViewById(R.id.progress_bar);
		// The loading panel stays up until the first response or failure hides it.
		progress_bar.setVisibility(View.VISIBLE);
		pingjia_Refresh = (PullToRefreshView) findViewById(R.id.pingjia_Refresh);
		initData();
		// Must run before the dianPingData call below, because that request carries mUserId.
		SharedPreferences sp = getSharedPreferences("login",0);
		mUserId = sp.getString("uid", "");
		// The starting state matches the first source's defaults: the all-reviews filter on page
		// 1.
		dpage = 1;
		dstyle = "0";
		newListData.clear();
		dianPingData();
		// Sub-tab handlers for the first source. dingping, meituan and weishangcheng later replace
		// them with handlers bound to their own source; setOnClickListener keeps only the last
		// listener, so the sub-tabs always reload the chosen source.
		ll_click_total.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progress_bar.setVisibility(View.VISIBLE);
				dflag1 = true;
				dflag3 = false;
		        dflag2 = false;
				tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
	        	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
	        	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
	        	service_line1.setVisibility(View.VISIBLE);
	        	service_line2.setVisibility(View.INVISIBLE);
	        	service_line3.setVisibility(View.INVISIBLE);
	        	dpage = 1;
	        	dstyle = "0";
	        	newListData.clear();
				dianPingData();
			}
		});
		// The bad-review click target is the label itself, while the all-reviews target is its
		// layout ll_click_total. This filter sends style "1" and sets dflag2, so bad_comment_list
		// is read.
		tv_down_asswess.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progress_bar.setVisibility(View.VISIBLE);
				dflag2 = true;
				dflag1 = false;
		        dflag3 = false;
				tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
	        	tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
	        	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
	        	service_line1.setVisibility(View.INVISIBLE);
	        	service_line2.setVisibility(View.VISIBLE);
	        	service_line3.setVisibility(View.INVISIBLE);
	        	dpage = 1;
	        	dstyle = "1";
	        	newListData.clear();
				dianPingData();
				progress_bar.setVisibility(View.GONE);
			}
		});
		// The no-answer filter sends style "2" and sets dflag3, so the response's no_answer_list
		// is shown.
		tv_down_noanswer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progress_bar.setVisibility(View.VISIBLE);
				dflag3 = true;
				dflag1 = false;
		        dflag2 = false;
				tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
	        	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
	        	tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
	        	service_line1.setVisibility(View.INVISIBLE);
	        	service_line2.setVisibility(View.INVISIBLE);
	        	service_line3.setVisibility(View.VISIBLE);
	        	dpage = 1;
	        	dstyle = "2";
	        	newListData.clear();
				dianPingData();
			}
		});
		// Wires the back button and the three top tabs once the first load has started.
		init();
    }
        
    /**
     * Registers this activity for both pull gestures, so pulls arrive in onHeaderRefresh and
     * onFooterRefresh.
     */
    private void initData() {
		pingjia_Refresh.setOnHeaderRefreshListener(this);
		pingjia_Refresh.setOnFooterRefreshListener(this);
	}

	/**
	 * Each top-tab click first marks its source as having more pages, then calls the switch
	 * method, which resets that source's page to 1 and loads it.
	 */
	private void init(){
    	iv_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	tv_diangping.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dpageboolean = true;
				dingping();	
			}
		});
    	tv_meituan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mpageboolean = true;
				meituan();
				
			}
		});
    	tv_weishangcheng.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wpageboolean = true;
				weishangcheng();	
			}
		});
    }
    
    /*
     * 点评切换
     */
    private void dingping(){
    	// Switches to the first source. It sets flag1, selects the all-reviews filter, and gives
    	// the left tab its selected drawable while the other two become transparent. It then
    	// resets dpage and dstyle, clears the shared rows and loads page 1. flag1 has just been
    	// set, so the block at the end always runs and points all three sub-tabs at dianPingData.
    	progress_bar.setVisibility(View.VISIBLE);
    	flag1 = true;
    	flag2 = false;
    	flag3 = false;
    	dflag1 = true;
		dflag3 = false;
        dflag2 = false;
    	// Sub-tab styling: the active label gets "#ff4646" and a visible underline, and the others
    	// get "#686a6c" and an INVISIBLE line, which still keeps its space in the layout.
    	tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
    	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
    	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
    	service_line1.setVisibility(View.VISIBLE);
    	service_line2.setVisibility(View.INVISIBLE);
    	service_line3.setVisibility(View.INVISIBLE);
    	tv_diangping.setBackgroundResource(R.drawable.pingjia_left_selected);
    	tv_meituan.setBackgroundColor(Color.parseColor("#00000000"));
    	tv_weishangcheng.setBackgroundColor(Color.parseColor("#00000000"));
    	tv_weishangcheng.setSelected(false);
    	dpage = 1;
    	dstyle = "0";
    	// Cleared before loading so the response counts as the first page of a fresh list. An
    	// empty result then hides the list instead of showing the no-more-data toast.
    	newListData.clear();
    	dianPingData();
    	if(flag1){
    		// Same three handlers as in onCreate: each sets its dflag, restyles the sub-tabs,
    		// resets dpage to 1 with its style code, clears the rows and reloads dianPingData.
    		ll_click_total.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	progress_bar.setVisibility(View.VISIBLE);
                	dflag1 = true;
            		dflag3 = false;
                    dflag2 = false;
                	tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
                	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
                	service_line1.setVisibility(View.VISIBLE);
                	service_line2.setVisibility(View.INVISIBLE);
                	service_line3.setVisibility(View.INVISIBLE);
                	dpage = 1;
                	dstyle = "0";
                	newListData.clear();
            		dianPingData();
                }
            });
    		tv_down_asswess.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	progress_bar.setVisibility(View.VISIBLE);
                	dflag2 = true;
            		dflag1 = false;
                    dflag3 = false;
                	tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
                	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
                	service_line1.setVisibility(View.INVISIBLE);
                	service_line2.setVisibility(View.VISIBLE);
                	service_line3.setVisibility(View.INVISIBLE);
                	dpage = 1;
                	dstyle = "1";
                	newListData.clear();
            		dianPingData();
                }
            });
    		tv_down_noanswer.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	progress_bar.setVisibility(View.VISIBLE);
                	dflag3 = true;
            		dflag1 = false;
                    dflag2 = false;
                	tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
                	service_line1.setVisibility(View.INVISIBLE);
                	service_line2.setVisibility(View.INVISIBLE);
                	service_line3.setVisibility(View.VISIBLE);
                	dpage = 1;
                	dstyle = "2";
                	newListData.clear();
            		dianPingData();
                }
            });

    	}
    	
    }
    
    /*
     * 美团切换
     */
    private void meituan(){
    	// Switches to the second source the same way dingping does, using flag2, mflag1, mpage,
    	// mstyle and MeiTuanData. Its tab is highlighted with a plain color rather than a
    	// drawable.
    	progress_bar.setVisibility(View.VISIBLE);
    	flag1 = false;
    	flag2 = true;
    	flag3 = false;
    	tv_diangping.setBackgroundColor(Color.parseColor("#00000000"));
    	tv_meituan.setBackgroundColor(Color.parseColor("#ff4646"));
    	tv_weishangcheng.setBackgroundColor(Color.parseColor("#00000000"));
    	mflag1 = true;
		mflag3 = false;
        mflag2 = false;
    	tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
    	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
    	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
    	service_line1.setVisibility(View.VISIBLE);
    	service_line2.setVisibility(View.INVISIBLE);
    	service_line3.setVisibility(View.INVISIBLE);
    	mpage = 1;
    	mstyle = "0";
    	newListData.clear();
    	MeiTuanData();
    	// flag2 was just set, so the sub-tabs are always rebound here to reload MeiTuanData with
    	// mstyle "0", "1" or "2".
    	if(flag2){
    		ll_click_total.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	progress_bar.setVisibility(View.VISIBLE);
                	mflag1 = true;
            		mflag3 = false;
                    mflag2 = false;
                	tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
                	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
                	service_line1.setVisibility(View.VISIBLE);
                	service_line2.setVisibility(View.INVISIBLE);
                	service_line3.setVisibility(View.INVISIBLE);
                	mpage = 1;
                	mstyle = "0";
                	newListData.clear();
                	MeiTuanData();
                }
            });
    		tv_down_asswess.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	progress_bar.setVisibility(View.VISIBLE);
                	mflag2 = true;
            		mflag1 = false;
                    mflag3 = false;
                	tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
                	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
                	service_line1.setVisibility(View.INVISIBLE);
                	service_line2.setVisibility(View.VISIBLE);
                	service_line3.setVisibility(View.INVISIBLE);
                	mpage = 1;
                	mstyle = "1";
                	newListData.clear();
                	MeiTuanData();
                }
            });
    		tv_down_noanswer.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	progress_bar.setVisibility(View.VISIBLE);
                	mflag3 = true;
            		mflag1 = false;
                    mflag2 = false;
                	tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
                	tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
                	service_line1.setVisibility(View.INVISIBLE);
                	service_line2.setVisibility(View.INVISIBLE);
                	service_line3.setVisibility(View.VISIBLE);
                	mpage = 1;
                	mstyle = "2";
                	newListData.clear();
                	MeiTuanData();
                }
            });

    	}
    }
    
    /*
     * 微商城切换
     */
    private void weishangcheng(){
    	// Switches to the third source using flag3, wflag1, wpage, wstyle and wscData. It gives
    	// the right tab its selected drawable and makes the other two transparent.
    	progress_bar.setVisibility(View.VISIBLE);
    	flag1 = false;
    	flag2 = false;
    	flag3 = true;
    	
    	tv_diangping.setBackgroundColor(Color.parseColor("#00000000"));
    	tv_meituan.setBackgroundColor(Color.parseColor("#00000000"));
    	tv_weishangcheng.setBackgroundResource(R.drawable.pingjia_right_selected);
    	wflag1 = true;
		wflag3 = false;
        wflag2 = false;
    	tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
    	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
    	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
    	service_line1.setVisibility(View.VISIBLE);
    	service_line2.setVisibility(View.INVISIBLE);
    	service_line3.setVisibility(View.INVISIBLE);
    	wpage = 1;
    	wstyle = "0";
    	newListData.clear();
    	wscData();
    	// Rebinds the three sub-tabs so that each filter click resets wpage to 1, sets wstyle and
    	// reloads wscData.
    	if(flag3){
    		 ll_click_total.setOnClickListener(new OnClickListener() {
                 
                 @Override
                 public void onClick(View v) {
                	 progress_bar.setVisibility(View.VISIBLE);
                	 wflag1 = true;
             		wflag3 = false;
                     wflag2 = false;
                 	tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
                 	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
                 	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
                 	service_line1.setVisibility(View.VISIBLE);
                 	service_line2.setVisibility(View.INVISIBLE);
                 	service_line3.setVisibility(View.INVISIBLE);
                 	wpage = 1;
 	            	wstyle = "0";
 	            	newListData.clear();
                 	wscData();
                 }
             });
    		 tv_down_asswess.setOnClickListener(new OnClickListener() {
                 
                 @Override
                 public void onClick(View v) {
                	 progress_bar.setVisibility(View.VISIBLE);
                	 wflag2 = true;
             		wflag1 = false;
                     wflag3 = false;
                 	tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
                 	tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
                 	tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
                 	service_line1.setVisibility(View.INVISIBLE);
                 	service_line2.setVisibility(View.VISIBLE);
                 	service_line3.setVisibility(View.INVISIBLE);
                 	wpage = 1;
 	            	wstyle = "1";
 	            	newListData.clear();
                 	wscData();
                 }
             });
    		 tv_down_noanswer.setOnClickListener(new OnClickListener() {
                 
                 @Override
                 public void onClick(View v) {
                	 progress_bar.setVisibility(View.VISIBLE);
                	 wflag3 = true;
             		wflag1 = false;
                     wflag2 = false;
                 	tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
                 	tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
                 	tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
                 	service_line1.setVisibility(View.INVISIBLE);
                 	service_line2.setVisibility(View.INVISIBLE);
                 	service_line3.setVisibility(View.VISIBLE);
                 	wpage = 1;
 	            	wstyle = "2";
 	            	newListData.clear();
                 	wscData();
                 }
             });
    	}
    }
    
    /*
     * 点评数据
     */
    private void dianPingData(){
		
    	// Loads one page of the first source for the current dpage and dstyle. Starting again from
    	// page 1 re-enables paging, so a source that had reached its end can be paged again after
    	// a tab or filter switch.
    	if (dpage == 1) {
    		dpageboolean = true;
    	}
    	// The page goes out as text, so dpage 2 is sent as "2". Results are handled in onJsonRet,
    	// which receives the parsed JsonObject.
    	HttpHelper.getInstance().BigAsswess(mUserId, dpage+"", dstyle, new MyHttpCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				// The object is turned back into text because JsonParseHelper reads from a string.
				String body = obj.toString();
				progress_bar.setVisibility(View.GONE);
				Log.d("LUOO", "mUserId"+mUserId+"-----dpage"+dpage+"-----dstyle"+dstyle);
				Log.d("LUOO", body);
				// Each count is read from the "data" object and unboxed from Integer. The "data"
				// object is parsed once for each of the four counts.
				int all_comment_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("all_comment_nums");
				int bad_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("bad_nums");
				int good_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("good_nums");
				int no_answer_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("no_answer_nums");
				// The bars use integer percentages: 7 good out of 20 gives 7*100/20 = 35, and 1
				// out of 3 gives 33. A zero total is skipped to avoid dividing by zero, and a zero
				// count gives 0 either way.
				if(all_comment_nums != 0 && good_nums != 0){
					my_progress1.setProgress(good_nums*100/all_comment_nums);
				}else{
					my_progress1.setProgress(0);
				}
				if(all_comment_nums != 0 && no_answer_nums != 0){
					my_progress2.setProgress(no_answer_nums*100/all_comment_nums);
				}else{
					my_progress2.setProgress(0);
				}
				tv_total_asswess.setText(all_comment_nums+"");
				tv_good_asswess.setText(good_nums+"条");
				tv_error_asswess.setText(bad_nums+"条");
				// The sub-tab labels show the counts and are rewritten on every page load,
				// including later pages.
				tv_down_numbers.setText("全部（"+all_comment_nums+" )");
				tv_down_asswess.setText("中差评（"+bad_nums+" )");
				tv_down_noanswer.setText("未回复（"+no_answer_nums+" )");
				// Only a first page calls scrollToBottom, which moves the scroll view to its top.
				// Appending later pages leaves the scroll position alone.
				if (dpage==1) {
				scrollToBottom(sv_scrollview, ll_inner);
				}
				// The filter flag only chooses which list key to read; the three branches are
				// otherwise identical.
				if (dflag1) {
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "all_comment_list");
					// There are three outcomes. An empty page after earlier rows ends paging and
					// shows a no-more-data toast. An empty first page hides the list. Otherwise
					// the rows are appended, so pages of 10, 10 and 0 rows leave 20 rows and
					// dpageboolean false.
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						dpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					// A new adapter tagged "dp" wraps the whole gathered list each time, and the
					// helper then resizes the list view from the adapter it now has.
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "dp");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}else if(dflag2){
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "bad_comment_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						dpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "dp");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}else if (dflag3) {
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "no_answer_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						dpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "dp");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure the panel is hidden and the view is scrolled to the top. The flags,
				// page counter and rows are left as they were.
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
				progress_bar.setVisibility(View.GONE);
				scrollToBottom(sv_scrollview, ll_inner);
			}
		});
    }
    /*
     * 美团数据
     */
    private void MeiTuanData(){
		
    	// Loads one page of the second source for mpage and mstyle. The counters, progress bars
    	// and three-way empty-page handling work the same as in dianPingData.
    	if (mpage == 1) {
    		mpageboolean = true;
    	}
    	// Same request shape as dianPingData: user id, page as text and style code.
    	HttpHelper.getInstance().MeiAsswess(mUserId, mpage+"", mstyle, new MyHttpCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				String body = obj.toString();
				progress_bar.setVisibility(View.GONE);
				Log.d("LUOO", "dpage"+mpage+"-----dstyle"+mstyle);
				Log.d("LUOO", body);
				int all_comment_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("all_comment_nums");
				int bad_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("bad_nums");
				int good_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("good_nums");
				int no_answer_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("no_answer_nums");
				// Same integer percentage as above: for example, 3 unanswered out of 12 sets the
				// second bar to 25.
				if(all_comment_nums != 0 && good_nums != 0){
					my_progress1.setProgress(good_nums*100/all_comment_nums);
				}else{
					my_progress1.setProgress(0);
				}
				if(all_comment_nums != 0 && no_answer_nums != 0){
					my_progress2.setProgress(no_answer_nums*100/all_comment_nums);
				}else{
					my_progress2.setProgress(0);
				}
				tv_total_asswess.setText(all_comment_nums+"");
				tv_good_asswess.setText(good_nums+"条");
				tv_error_asswess.setText(bad_nums+"条");
				tv_down_numbers.setText("全部（"+all_comment_nums+" )");
				tv_down_asswess.setText("中差评（"+bad_nums+" )");
				tv_down_noanswer.setText("未回复（"+no_answer_nums+" )");
				if (mpage==1) {
				scrollToBottom(sv_scrollview, ll_inner);				
				}
				// mflagN selects the list key, and the adapter gets the tag "mt". An empty later
				// page sets mpageboolean to false.
				if (mflag1) {
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "all_comment_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						mpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "mt");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}else if(mflag2){
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "bad_comment_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						mpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "mt");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}else if (mflag3) {
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "no_answer_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						mpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "mt");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure leaves mpage, mflagN and the gathered rows untouched.
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
				progress_bar.setVisibility(View.GONE);
				scrollToBottom(sv_scrollview, ll_inner);
			}
		});
    }
    /*
     * 微商城数据
     */
    private void wscData(){		
    	// Loads one page of the third source for wpage and wstyle, following the same steps as the
    	// other two loaders.
    	if (wpage == 1) {
    		wpageboolean = true;
    	}
    	HttpHelper.getInstance().WscAsswess(mUserId, wpage+"", wstyle, new MyHttpCallBack() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			}
			
			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				String body = obj.toString();
				progress_bar.setVisibility(View.GONE);
				Log.d("LUOO", "dpage"+wpage+"-----dstyle"+wstyle);
				Log.d("LUOO", body);
				int all_comment_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("all_comment_nums");
				int bad_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("bad_nums");
				int good_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("good_nums");
				int no_answer_nums = (Integer) JsonParseHelper.getJsonMap_JsonMap(body,"data").get("no_answer_nums");
				// Same percentage rule: a zero total, good count or unanswered count sets the bar
				// to 0.
				if(all_comment_nums != 0 && good_nums != 0){
					my_progress1.setProgress(good_nums*100/all_comment_nums);
				}else{
					my_progress1.setProgress(0);
				}
				if(all_comment_nums != 0 && no_answer_nums != 0){
					my_progress2.setProgress(no_answer_nums*100/all_comment_nums);
				}else{
					my_progress2.setProgress(0);
				}
				tv_total_asswess.setText(all_comment_nums+"");
				tv_good_asswess.setText(good_nums+"条");
				tv_error_asswess.setText(bad_nums+"条");
				tv_down_numbers.setText("全部（"+all_comment_nums+" )");
				tv_down_asswess.setText("中差评（"+bad_nums+" )");
				tv_down_noanswer.setText("未回复（"+no_answer_nums+" )");
				if (wpage == 1) {
				scrollToBottom(sv_scrollview, ll_inner);			
				}
				// wflagN chooses the list key, and the adapter gets the tag "wsc". An empty later
				// page sets wpageboolean to false and stops further footer loads.
				if (wflag1) {
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "all_comment_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						wpageboolean = false;
						Log.d("LUOO", "mListData.isEmpty()" + mListData.isEmpty()+"-------!newListData.isEmpty()"+!newListData.isEmpty());
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "wsc");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}else if(wflag2){
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "bad_comment_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						wpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "wsc");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);					
					}
				}else if (wflag3) {
					lv_list.setVisibility(View.VISIBLE);
					mListData = JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(body, "data", "no_answer_list");
					if (mListData.isEmpty() && !newListData.isEmpty()) {
						wpageboolean = false;
						Toast.makeText(getApplication(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty() && newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
					newListData.addAll(mListData);
					myAdapter = new AsswessAadapter(AsswessActivity.this, newListData, mUserId, "wsc");
					lv_list.setAdapter(myAdapter);
					HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failure hides the panel and scrolls to the top without changing wpage or the
				// rows.
				Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
				progress_bar.setVisibility(View.GONE);
				scrollToBottom(sv_scrollview, ll_inner);
			}
		});
    }

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		 // A header pull reloads nothing; it only closes the indicator after 1000 ms.
		 pingjia_Refresh.postDelayed(new Runnable() {
         @Override
         public void run() {
                     pingjia_Refresh.onHeaderRefreshComplete();
         }
     }, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Every source whose has-more flag is true gets its page advanced, not only the active
		// one. The inactive counters are reset to 1 the next time their tab is chosen, so only the
		// active source's value reaches a request. At launch, one pull moves all three from 1 to
		// 2.
		if (dpageboolean) {
			dpage++;			
		}
		if (mpageboolean) {
			mpage++;			
		}
		if (wpageboolean) {
			wpage++;		
		}
		Log.d("LUO", "dpage"+dpage+"------mpage"+mpage+"------wpage"+wpage);
		
		// After 2500 ms the active source is loaded only if it still has more pages. The footer
		// indicator is closed either way, even when no request is sent.
		pingjia_Refresh.postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	if (flag1) {
					if (dpageboolean) {
						dianPingData();						
					}
				}else if(flag2){
					if (mpageboolean) {
						MeiTuanData();
					}
				}else if (flag3) {
					if (wpageboolean) {
						wscData();
					}		
				}
		        pingjia_Refresh.onFooterRefreshComplete();
		    }
		}, 2500);
	}
	
	/**
	 * Static helper. new Handler() uses the calling thread's looper, so that thread must have one.
	 * The runnable then runs later on that same thread.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

		Handler mHandler = new Handler();

		mHandler.post(new Runnable() {
			public void run() {
				// A null view makes the posted work a no-op.
				if (scroll == null || inner == null) {
					return;
				}

				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				// Scrolls the view to its top-left corner whatever the measured heights are.
				scroll.scrollTo(0, 0);

			}
		});
	}
	/**
	 * Blocks the calling thread for ms milliseconds. An interrupt ends the wait early and only
	 * prints the stack trace. Thread.sleep is static, so the currentThread() result is discarded.
	 */
	private void delay(int ms) {
		try {
			Thread.currentThread();
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
  }
}
