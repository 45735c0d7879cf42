/*
 * Shows shop reviews from three sources, each with three filters (all, medium/bad, unanswered),
 * and pages through them with a pull-to-refresh footer. inflaterView binds the views, registers
 * the refresh listeners, reads the user id and loads page 1 of the tv_diangping source's full
 * list. The three source tabs call dingping, meituan or weishangcheng, which reset that source's
 * page and style, clear the accumulated list, send a request and rebind the three filter views to
 * that source. Each response callback fills in the summary counts and the two ratio bars, then
 * appends the page to newListData and rebuilds the adapter. flag1..flag3 pick the active source,
 * the d/m/w flag triples pick its filter, and the d/m/w page counters and pageboolean flags drive
 * paging.
 */
package com.cyvovan.meiyilv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.cyvovan.meiyilv.widget.PullToRefreshView.OnFooterRefreshListener;
import com.cyvovan.meiyilv.widget.PullToRefreshView.OnHeaderRefreshListener;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价Fragment
 */
public class AsswessFragment extends SubFragment implements OnHeaderRefreshListener, OnFooterRefreshListener {

	private LinearLayout ll_click_total;  //全部点击框
	private LinearLayout ll_click_asswess; //中差评点击框
	private LinearLayout ll_click_noanswer; //未回复点击框
	private TextView tv_down_numbers;  //全部
	private TextView tv_down_asswess;  //中差评
	private TextView tv_down_noanswer;  //未回复
	private View service_line1;  //全部 滑动线
	private View service_line2;  //中差评 滑动线
	private View service_line3;  //未回复 滑动线
	private LinearLayout ll_background;  //整个背景
	private ImageView iv_back;   //返回上一页
	private ProgressBar my_progress1;
	private ProgressBar my_progress2;
	private TextView tv_diangping;  //点评Tab
	private TextView tv_meituan;   //美团Tab
	private TextView tv_weishangcheng; //微商城Tab
	private TextView tv_total_asswess;   //累计评价
	private TextView tv_good_asswess;    //好评条数
	private TextView tv_error_asswess;   //中差评条数
	private ImageView tv_use;
	/**
	 * Only the tab methods change these three, and each sets exactly one to true. onFooterRefresh
	 * reads them to decide which source's next page to request.
	 */
	private boolean flag1=true; //点评
	private boolean flag2=false; //美团
	private boolean flag3=false; //微商城
	/**
	 * Of each source's triple, exactly one is true at a time. The response callback reads them in
	 * order 1, 2, 3 to choose all_comment_list, bad_comment_list or no_answer_list from the data
	 * object.
	 */
	private boolean dflag1=true; //点评全部评价
	private boolean dflag2=false;  //点评中差评
	private boolean dflag3=false;  //点评未回复
	private boolean mflag1=true; //美团
	private boolean mflag2=false; //美团
	private boolean mflag3=false; //美团
	private boolean wflag1=true; //微商城
	private boolean wflag2=false; //微商城
	private boolean wflag3=false; //微商城
	private ListView lv_list;  //列表
	/**
	 * Holds only the page parsed from the latest response. newListData accumulates every page
	 * loaded since the last reset and is the list handed to the adapter, so it must be cleared
	 * whenever a page counter goes back to 1.
	 */
	private List<JsonMap<String, Object>> mListData = new ArrayList<JsonMap<String, Object>>();
	private List<JsonMap<String, Object>> newListData = new ArrayList<JsonMap<String, Object>>();
	private AsswessAadapter myAdapter;
	/**
	 * One-based page numbers, sent as strings. onFooterRefresh increments them, and every tab or
	 * filter click resets the matching one to 1.
	 */
	private int dpage=1;  //点评页数
	private int mpage=1;  //美团页数
	private int wpage=1;  //微商城页数
	/**
	 * Sent unchanged as the third request argument. It must match the filter flag that is set,
	 * because the flag decides which list key the callback reads.
	 */
	private String dstyle="0";  //点评 0全部 1中差评 2未回复
	private String mstyle="0";  //美团 0全部 1中差评 2未回复
	private String wstyle="0";  //微商城 0全部 1中差评 2未回复
	private PullToRefreshView pingjia_Refresh;   //刷新上拉控件
	private String mUserId;  //用户id
	private LinearLayout ll_inner;
	private ScrollView sv_scrollview;
	private RelativeLayout progress_bar;
	/**
	 * Set to false when a page comes back empty after earlier pages loaded. While false,
	 * onFooterRefresh neither increments that source's page nor requests it. Clicking the source's
	 * tab sets it back to true.
	 */
	private boolean dpageboolean=true;
	private boolean mpageboolean=true;
	private boolean wpageboolean=true;

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// title is an inherited field. It is set before inflating, so the navigation bar has it
		// for this page.
		title = "评价";
		View view = inflater.inflate(R.layout.activity_asswess, null);
		ll_background = (LinearLayout) view.findViewById(R.id.ll_background);
		iv_back = (ImageView) view.findViewById(R.id.iv_back);
		my_progress1 = (ProgressBar) view.findViewById(R.id.my_progress1);
		my_progress2 = (ProgressBar) view.findViewById(R.id.my_progress2);
		tv_diangping = (TextView) view.findViewById(R.id.tv_diangping);
		tv_meituan = (TextView) view.findViewById(R.id.tv_meituan);
		tv_weishangcheng = (TextView) view.findViewById(R.id.tv_weishangcheng);
		tv_total_asswess = (TextView) view.findViewById(R.id.tv_total_asswess);
		tv_good_asswess = (TextView) view.findViewById(R.id.tv_good_asswess);
		tv_error_asswess = (TextView) view.findViewById(R.id.tv_error_asswess);
		ll_click_total = (LinearLayout) view.findViewById(R.id.ll_click_total);
		ll_click_asswess = (LinearLayout) view.findViewById(R.id.ll_click_asswess);
		ll_click_noanswer = (LinearLayout) view.findViewById(R.id.ll_click_noanswer);
		tv_down_numbers = (TextView) view.findViewById(R.id.tv_down_numbers);
		tv_down_asswess = (TextView) view.findViewById(R.id.tv_down_asswess);
		tv_down_noanswer = (TextView) view.findViewById(R.id.tv_down_noanswer);
		service_line1 = (View) view.findViewById(R.id.service_line1);
		service_line2 = (View) view.findViewById(R.id.service_line2);
		service_line3 = (View) view.findViewById(R.id.service_line3);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		sv_scrollview = (ScrollView) view.findViewById(R.id.sv_scrollview);
		ll_inner = (LinearLayout) view.findViewById(R.id.ll_inner);
		progress_bar = (RelativeLayout) view.findViewById(R.id.progress_bar);
		// Stays visible until the first response or failure callback hides it.
		progress_bar.setVisibility(View.VISIBLE);
		pingjia_Refresh = (PullToRefreshView) view.findViewById(R.id.pingjia_Refresh);
		// Has to run after pingjia_Refresh is looked up, because initData2 registers listeners on
		// that view.
		initData2();
		// Read before the first request because every request sends this id. It is kept in a field
		// so later pages reuse the same value.
		mUserId= getActivity().getSharedPreferences("login",Context.MODE_PRIVATE).getString("uid", "");
		// The initial state matches dingping's defaults: source tv_diangping, filter "0", page 1,
		// empty accumulated list. The fields' own initial values already set flag1 and dflag1 to
		// true.
		dpage=1;
		dstyle="0";
		newListData.clear();
		dianPingData();
		//全部点击
		ll_click_total.setOnClickListener(new OnClickListener() {
			
			// These first three listeners work only on the tv_diangping source. A View keeps one
			// click listener, so a later tab click replaces them with that source's listeners.
			@Override
			public void onClick(View v) {

					progress_bar.setVisibility(View.VISIBLE);
					dflag1=true;
					dflag3=false;
					dflag2=false;
					tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
					tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
					tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
					service_line1.setVisibility(View.VISIBLE);
					service_line2.setVisibility(View.INVISIBLE);
					service_line3.setVisibility(View.INVISIBLE);
					// Switching back to "all" turns paging back on for this source. Footer pulls
					// can then continue even after an earlier page came back empty.
					dpageboolean=true;
					dpage=1;
					dstyle="0";
					newListData.clear();
					dianPingData();
				
			}
		});
		//中差评点击
		tv_down_asswess.setOnClickListener(new OnClickListener() {
					// Selecting the medium/bad filter swaps the highlight color and the visible
					// underline to the second filter, then reloads page 1 with style "1".
					@Override
			public void onClick(View v) {

							progress_bar.setVisibility(View.VISIBLE);
							dflag2=true;
							dflag1=false;
							dflag3=false;
							tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
							tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
							tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
							service_line1.setVisibility(View.INVISIBLE);
							service_line2.setVisibility(View.VISIBLE);
							service_line3.setVisibility(View.INVISIBLE);
							dpage=1;
							dstyle="1";
							newListData.clear();
							dianPingData();
							progress_bar.setVisibility(View.GONE);
					}
				});
		//未回复点击
		tv_down_noanswer.setOnClickListener(new OnClickListener() {
			
			// Selecting the unanswered filter moves the highlight to the third view and reloads
			// page 1 with style "2".
			@Override
			public void onClick(View v) {

					progress_bar.setVisibility(View.VISIBLE);
					dflag3=true;
					dflag1=false;
					dflag2=false;
					tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
					tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
					tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
					service_line1.setVisibility(View.INVISIBLE);
					service_line2.setVisibility(View.INVISIBLE);
					service_line3.setVisibility(View.VISIBLE);
					dpage=1;
					dstyle="2";
					newListData.clear();
					dianPingData();
			}
		});
		// Wires the source tabs only after the filter listeners above are set, because tapping a
		// tab rebinds those same filter views.
		init();

		return view;
	}

	/**
	 * Shows the top bar with its help item and hides the tab bar and the right item. Tapping help
	 * pushes AsswessHelpFragment on top of this fragment.
	 */
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
		setHelpBarItemHidden(false);
		setRightBarItemHidden(true);
		showHelpItem(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bd = new Bundle();
				// Passes this fragment's class name under the key "TAG" in the help fragment's
				// arguments.
				bd.putString("TAG", "AsswessFragment");

				AsswessHelpFragment f = new AsswessHelpFragment();
				f.setArguments(bd);
				pushFragment(AsswessFragment.this, f);
			}
		});
	}
	

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
	@SuppressWarnings("deprecation")
	@Override
	public void initData() {
		super.initData();
		
	}
	
	@Override
	protected void initWidget(View view) {
		super.initWidget(view);
       
	}
	/**
	 * Registers this fragment as both the header and footer listener. It needs pingjia_Refresh to
	 * be non-null.
	 */
	public void initData2(){
		pingjia_Refresh.setOnHeaderRefreshListener(this);
		pingjia_Refresh.setOnFooterRefreshListener(this);
	}
	/**
	 * Each tab sets its own source's paging flag back to true before switching, so a source that
	 * ran out of pages can be paged again.
	 */
	private void init() {
		tv_diangping.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dpageboolean=true;
				dingping();
			}
		});//点评
		tv_meituan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mpageboolean=true;
				meituan();
			}
		}); //美团
		tv_weishangcheng.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wpageboolean=true;
				weishangcheng();
			}
		});//微商城
	}
	//点评
	private void dingping() {
		// Makes tv_diangping the active source and its "all" filter the selected one. It resets
		// the underline and colors, highlights this tab, restarts at page 1 with an empty list,
		// sends the request, and then rebinds the filter views to this source.
		progress_bar.setVisibility(View.VISIBLE);
		flag1=true;
		flag2=false;
		flag3=false;
		dflag1=true;
		dflag3=false;
		dflag2=false;
		tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
		tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
		tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
		service_line1.setVisibility(View.VISIBLE);
		service_line2.setVisibility(View.INVISIBLE);
		service_line3.setVisibility(View.INVISIBLE);
		tv_diangping.setBackgroundResource(R.drawable.pingjia_left_selected);
		// A fully transparent background clears the highlight left on the other two tabs.
		tv_meituan.setBackgroundColor(Color.parseColor("#00000000"));
		tv_weishangcheng.setBackgroundColor(Color.parseColor("#00000000"));
		tv_weishangcheng.setSelected(false);
		dpage=1;
		dstyle="0";
		newListData.clear();
		dianPingData();
		// flag1 was set to true a few lines up, so this block always runs. It installs listeners
		// that change dflag1..3, dpage and dstyle.
		if (flag1) {
			//全部点击
			ll_click_total.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					progress_bar.setVisibility(View.VISIBLE);
					dflag1=true;
					dflag3=false;
					dflag2=false;
					tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
					tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
					tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
					service_line1.setVisibility(View.VISIBLE);
					service_line2.setVisibility(View.INVISIBLE);
					service_line3.setVisibility(View.INVISIBLE);
					dpage=1;
					dstyle="0";
					newListData.clear();
					dianPingData();
				}
			});
			//中差评点击
			tv_down_asswess.setOnClickListener(new OnClickListener() {
						@Override
				public void onClick(View v) {

								progress_bar.setVisibility(View.VISIBLE);
								dflag2=true;
								dflag1=false;
								dflag3=false;
								tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
								tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
								tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
								service_line1.setVisibility(View.INVISIBLE);
								service_line2.setVisibility(View.VISIBLE);
								service_line3.setVisibility(View.INVISIBLE);
								dpage=1;
								dstyle="1";
								newListData.clear();
								dianPingData();
						}
					});
			//未回复点击
			tv_down_noanswer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

						progress_bar.setVisibility(View.VISIBLE);
						dflag3=true;
						dflag1=false;
						dflag2=false;
						tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
						tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
						tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
						service_line1.setVisibility(View.INVISIBLE);
						service_line2.setVisibility(View.INVISIBLE);
						service_line3.setVisibility(View.VISIBLE);
						dpage=1;
						dstyle="2";
						newListData.clear();
						dianPingData();
				}
			});
		}
	}
	//美团
	private void meituan() {
		// Works like dingping for the tv_meituan source. It highlights this tab with a solid color
		// instead of a drawable and resets mpage, mstyle and the mflag triple.
		progress_bar.setVisibility(View.VISIBLE);
		flag1=false;
		flag2=true;
		flag3=false;
		tv_diangping.setBackgroundColor(Color.parseColor("#00000000"));
		tv_meituan.setBackgroundColor(Color.parseColor("#ff4646"));
		tv_weishangcheng.setBackgroundColor(Color.parseColor("#00000000"));
		mflag1=true;
		mflag3=false;
		mflag2=false;
		tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
		tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
		tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
		service_line1.setVisibility(View.VISIBLE);
		service_line2.setVisibility(View.INVISIBLE);
		service_line3.setVisibility(View.INVISIBLE);
		mpage=1;
		mstyle="0";
		newListData.clear();
		MeiTuanData();
		// Always true at this point, because flag2 was just set. From now on, the filter views
		// reload MeiTuanData.
		if (flag2) {
			//全部点击
			ll_click_total.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

						progress_bar.setVisibility(View.VISIBLE);
						mflag1=true;
						mflag3=false;
						mflag2=false;
						tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
						tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
						tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
						service_line1.setVisibility(View.VISIBLE);
						service_line2.setVisibility(View.INVISIBLE);
						service_line3.setVisibility(View.INVISIBLE);
						mpage=1;
						mstyle="0";
						newListData.clear();
						MeiTuanData();
				}
			});
			//中差评点击
			tv_down_asswess.setOnClickListener(new OnClickListener() {
						@Override
				public void onClick(View v) {

								progress_bar.setVisibility(View.VISIBLE);
								mflag2=true;
								mflag1=false;
								mflag3=false;
								tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
								tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
								tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
								service_line1.setVisibility(View.INVISIBLE);
								service_line2.setVisibility(View.VISIBLE);
								service_line3.setVisibility(View.INVISIBLE);
								mpage=1;
								mstyle="1";
								newListData.clear();
								MeiTuanData();
							
						}
					});
			//未回复点击
			tv_down_noanswer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

						progress_bar.setVisibility(View.VISIBLE);
						mflag3=true;
						mflag1=false;
						mflag2=false;
						tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
						tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
						tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
						service_line1.setVisibility(View.INVISIBLE);
						service_line2.setVisibility(View.INVISIBLE);
						service_line3.setVisibility(View.VISIBLE);
						mpage=1;
						mstyle="2";
						newListData.clear();
						MeiTuanData();
					
				}
			});
		}
	}
	//微商城
	private void weishangcheng() {
		// Works like dingping for the tv_weishangcheng source. It uses the right-side selected
		// drawable and resets wpage, wstyle and the wflag triple.
		progress_bar.setVisibility(View.VISIBLE);
		flag1=false;
		flag2=false;
		flag3=true;
		tv_diangping.setBackgroundColor(Color.parseColor("#00000000"));
		tv_meituan.setBackgroundColor(Color.parseColor("#00000000"));
		tv_weishangcheng.setBackgroundResource(R.drawable.pingjia_right_selected);
		wflag1=true;
		wflag3=false;
		wflag2=false;
		tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
		tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
		tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
		service_line1.setVisibility(View.VISIBLE);
		service_line2.setVisibility(View.INVISIBLE);
		service_line3.setVisibility(View.INVISIBLE);
		wpage=1;
		wstyle="0";
		newListData.clear();
		wscData();
		// flag3 was just set, so the filter views are always rebound here to wscData.
		if (flag3) {
			//全部点击
			ll_click_total.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

						progress_bar.setVisibility(View.VISIBLE);
						wflag1=true;
						wflag3=false;
						wflag2=false;
						tv_down_numbers.setTextColor(Color.parseColor("#ff4646"));
						tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
						tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
						service_line1.setVisibility(View.VISIBLE);
						service_line2.setVisibility(View.INVISIBLE);
						service_line3.setVisibility(View.INVISIBLE);
						wpage=1;
						wstyle="0";
						newListData.clear();
						wscData();
					
				}
			});
			//中差评点击
			tv_down_asswess.setOnClickListener(new OnClickListener() {
						@Override
				public void onClick(View v) {

								progress_bar.setVisibility(View.VISIBLE);
								wflag2=true;
								wflag1=false;
								wflag3=false;
								tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
								tv_down_asswess.setTextColor(Color.parseColor("#ff4646"));
								tv_down_noanswer.setTextColor(Color.parseColor("#686a6c"));
								service_line1.setVisibility(View.INVISIBLE);
								service_line2.setVisibility(View.VISIBLE);
								service_line3.setVisibility(View.INVISIBLE);
								wpage=1;
								wstyle="1";
								newListData.clear();
								wscData();
						}
					});
			//未回复点击
			tv_down_noanswer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

						progress_bar.setVisibility(View.VISIBLE);
						wflag3=true;
						wflag1=false;
						wflag2=false;
						tv_down_numbers.setTextColor(Color.parseColor("#686a6c"));
						tv_down_asswess.setTextColor(Color.parseColor("#686a6c"));
						tv_down_noanswer.setTextColor(Color.parseColor("#ff4646"));
						service_line1.setVisibility(View.INVISIBLE);
						service_line2.setVisibility(View.INVISIBLE);
						service_line3.setVisibility(View.VISIBLE);
						wpage=1;
						wstyle="2";
						newListData.clear();
						wscData();
				}
			});
		}
	}
	//点评列表请求数据
	@SuppressWarnings("deprecation")
	private void dianPingData() {
		// Sends the user id, dpage as text and dstyle. The response is handled in onJsonRet, and
		// onSuccess is left empty. Because the callback reads dpage and the flags when it runs, a
		// click that changes them before the reply arrives changes how the reply is handled.
		HttpHelper.getInstance().BigAsswess(mUserId, dpage+"", dstyle, new MyHttpCallBack(){

			@Override
			public void onJsonRet(JsonObject obj) {
				super.onJsonRet(obj);
				// The JsonObject is turned back into text because each JsonParseHelper call below
				// parses the data object from a string.
				final String BODY = obj.toString();
				progress_bar.setVisibility(View.GONE);
				Log.d("LUOO", "mUserId"+mUserId+"-----dpage"+dpage+"-----dstyle"+dstyle);
				// Each of the four counts is cast to Integer and unboxed, so the data object must
				// carry all_comment_nums, bad_nums, good_nums and no_answer_nums as integers.
				Log.d("LUOO",BODY);
				//得到jsonobject
				@SuppressWarnings("unchecked")
				int all_comment_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("all_comment_nums");  //总条数
				@SuppressWarnings("unchecked")
				int bad_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("bad_nums"); //中差条数
				@SuppressWarnings("unchecked")
				int good_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("good_nums");//好评条数
				@SuppressWarnings("unchecked")
				int no_answer_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("no_answer_nums");//未回复条数
				//设置ProgressBar
				int n1=all_comment_nums;
				int n2=good_nums;
				int n3=no_answer_nums;
				// The good-review share is a whole percent, good*100/total with integer division.
				// For example, 37 good of 120 gives 3700/120 = 30. A total of 0 skips the division
				// and shows 0.
				if (n1!=0&&n2!=0) {
					int m1=n2*100/n1;
					my_progress1.setProgress(m1);
				}else{
					int m1=0;
					my_progress1.setProgress(m1);
				}
				// The unanswered share uses the same formula. For example, 5 of 120 gives 500/120
				// = 4, and a total of 0 again shows 0.
				if (n1!=0&&n3!=0) {
					int m2=n3*100/n1;
					my_progress2.setProgress(m2);
				}else{
					int m2=0;
					my_progress2.setProgress(m2);
				}
				// The counts are shown twice: in the summary block and inside each filter label.
				tv_total_asswess.setText(all_comment_nums+"");
				tv_good_asswess.setText(good_nums+"条");
				tv_error_asswess.setText(bad_nums+"条");
				tv_down_numbers.setText("全部（"+all_comment_nums+" )");
				tv_down_asswess.setText("中差评（"+bad_nums+" )");
				tv_down_noanswer.setText("未回复（"+no_answer_nums+" )");
				// Only page 1 triggers scrollToBottom. Later pages are appended without moving the
				// scroll view.
				if (dpage==1) {
					scrollToBottom(sv_scrollview,ll_inner);
				}
				//根据标志，给listv添加数据
				if (dflag1==true) {
					// There are three outcomes. An empty page after earlier pages stops paging and
					// shows a toast. An empty page with nothing loaded hides the list. Otherwise
					// the page is appended to newListData.
					lv_list.setVisibility(View.VISIBLE);
					mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "all_comment_list");
					if (mListData.isEmpty()&&!newListData.isEmpty()) {
						dpageboolean=false;
						Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty()&&newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
						// A new adapter is built over the whole accumulated list on every page,
						// with source tag "dp". The list height is then recomputed from its
						// children.
						newListData.addAll(mListData);
						myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"dp");
						//设置Adapter
						lv_list.setAdapter(myAdapter);
						//调用此方法计算listView的高度
						HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}else if (dflag2==true) {
					lv_list.setVisibility(View.VISIBLE);
					// Same handling as the "all" case, reading bad_comment_list instead.
					mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "bad_comment_list");
					if (mListData.isEmpty()&&!newListData.isEmpty()) {
						dpageboolean=false;
						Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty()&&newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
						newListData.addAll(mListData);
						myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"dp");
						//设置Adapter
						lv_list.setAdapter(myAdapter);
						//调用此方法计算listView的高度
						HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}else if (dflag3==true) {
					lv_list.setVisibility(View.VISIBLE);
					// Same handling again, reading no_answer_list for the unanswered filter.
					mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "no_answer_list");
					if (mListData.isEmpty()&&!newListData.isEmpty()) {
						dpageboolean=false;
						Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
					}else if (mListData.isEmpty()&&newListData.isEmpty()) {
						lv_list.setVisibility(View.INVISIBLE);
					}else{
						newListData.addAll(mListData);
						myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"dp");
						//设置Adapter
						lv_list.setAdapter(myAdapter);
						//调用此方法计算listView的高度
						HelperTools.setListViewHeightBasedOnChildren(lv_list);
					}
				}
			
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
			
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Hides the loading view and shows a toast. newListData and the page counters are
				// left as they are.
				progress_bar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				scrollToBottom(sv_scrollview, ll_inner);
			}
		});
		
	}
	//请求数据
		@SuppressWarnings("deprecation")
		private void MeiTuanData() {
			// Mirrors dianPingData for the tv_meituan source. It sends mpage and mstyle, reads the
			// mflag triple, clears mpageboolean on an empty later page and tags the adapter "mt".
			HttpHelper.getInstance().MeiAsswess(mUserId, mpage+"", mstyle, new MyHttpCallBack(){

				@Override
				public void onJsonRet(JsonObject obj) {
					super.onJsonRet(obj);
					final String BODY = obj.toString();
					progress_bar.setVisibility(View.GONE);
					Log.d("LUOO", "dpage"+mpage+"-----dstyle"+mstyle);
					Log.d("LUOO",BODY);
					//得到jsonobject
					@SuppressWarnings("unchecked")
					int all_comment_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("all_comment_nums");  //总条数
					@SuppressWarnings("unchecked")
					int bad_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("bad_nums"); //中差条数
					@SuppressWarnings("unchecked")
					int good_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("good_nums");//好评条数
					@SuppressWarnings("unchecked")
					int no_answer_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("no_answer_nums");//未回复条数
					//设置ProgressBar
					int n1=all_comment_nums;
					int n2=good_nums;
					int n3=no_answer_nums;
					// Same whole-percent ratio as the other callbacks. For example, 9 good of 40
					// gives 900/40 = 22, and a total of 0 shows 0.
					if (n1!=0&&n2!=0) {
						int m1=n2*100/n1;
						my_progress1.setProgress(m1);
					}else{
						int m1=0;
						my_progress1.setProgress(m1);
					}
					if (n1!=0&&n3!=0) {
						int m2=n3*100/n1;
						my_progress2.setProgress(m2);
					}else{
						int m2=0;
						my_progress2.setProgress(m2);
					}
					
					//设置中级部分的条数
					tv_total_asswess.setText(all_comment_nums+"");
					tv_good_asswess.setText(good_nums+"条");
					tv_error_asswess.setText(bad_nums+"条");
					//设置底部部分的条数
					tv_down_numbers.setText("全部（"+all_comment_nums+" )");
					tv_down_asswess.setText("中差评（"+bad_nums+" )");
					tv_down_noanswer.setText("未回复（"+no_answer_nums+" )");
					if (mpage==1) {
						scrollToBottom(sv_scrollview,ll_inner);
					}
					// mflag1 to mflag3 select the list key. Their order and the three empty/append
					// outcomes match the dianping callback.
					if (mflag1==true) {
						lv_list.setVisibility(View.VISIBLE);
						mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "all_comment_list");
						if (mListData.isEmpty()&&!newListData.isEmpty()) {
							mpageboolean=false;
							Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
						}else if (mListData.isEmpty()&&newListData.isEmpty()) {
							lv_list.setVisibility(View.INVISIBLE);
						}else{
							newListData.addAll(mListData);
							myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"mt");
							//设置Adapter
							lv_list.setAdapter(myAdapter);
							//调用此方法计算listView的高度
							HelperTools.setListViewHeightBasedOnChildren(lv_list);
						}
							
					}else if (mflag2==true) {
						lv_list.setVisibility(View.VISIBLE);
						mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "bad_comment_list");
						if (mListData.isEmpty()&&!newListData.isEmpty()) {
							mpageboolean=false;
							Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
						}else if (mListData.isEmpty()&&newListData.isEmpty()) {
							lv_list.setVisibility(View.INVISIBLE);
						}else{
							newListData.addAll(mListData);
							// Each page again rebuilds the adapter over every item loaded so far.
							myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"mt");
							//设置Adapter
							lv_list.setAdapter(myAdapter);
							//调用此方法计算listView的高度
							HelperTools.setListViewHeightBasedOnChildren(lv_list);
						}
					}else if (mflag3==true) {
						lv_list.setVisibility(View.VISIBLE);
						mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "no_answer_list");
						if (mListData.isEmpty()&&!newListData.isEmpty()) {
							mpageboolean=false;
							Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
						}else if (mListData.isEmpty()&&newListData.isEmpty()) {
							lv_list.setVisibility(View.INVISIBLE);
						}else{
							newListData.addAll(mListData);
							myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"mt");
							//设置Adapter
							lv_list.setAdapter(myAdapter);
							//调用此方法计算listView的高度
							HelperTools.setListViewHeightBasedOnChildren(lv_list);
						}
					}
				
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Failure handling matches the other sources: the loading view is hidden, a
					// toast appears and the loaded rows stay.
					progress_bar.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
					scrollToBottom(sv_scrollview, ll_inner);
				}
			});
			
		}
		//请求数据
				@SuppressWarnings("deprecation")
				private void wscData() {
					// Mirrors dianPingData for the tv_weishangcheng source, using wpage, wstyle,
					// the wflag triple, wpageboolean and adapter tag "wsc".
					HttpHelper.getInstance().WscAsswess(mUserId, wpage+"", wstyle, new MyHttpCallBack(){

						@Override
						public void onJsonRet(JsonObject obj) {
							super.onJsonRet(obj);
							final String BODY = obj.toString();
							progress_bar.setVisibility(View.GONE);
							Log.d("LUOO", "dpage"+wpage+"-----dstyle"+wstyle);
							Log.d("LUOO",BODY);
							//得到jsonobject
							@SuppressWarnings("unchecked")
							int all_comment_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("all_comment_nums");  //总条数
							@SuppressWarnings("unchecked")
							int bad_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("bad_nums"); //中差条数
							@SuppressWarnings("unchecked")
							int good_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("good_nums");//好评条数
							@SuppressWarnings("unchecked")
							int no_answer_nums = (Integer)JsonParseHelper.getJsonMap_JsonMap(BODY, "data").get("no_answer_nums");//未回复条数
							//设置ProgressBar
							int n1=all_comment_nums;
							int n2=good_nums;
							int n3=no_answer_nums;
							// The ratio is zero-guarded like the other callbacks. For example, 0
							// good of 15 gives 0 without dividing.
							if (n1!=0&&n2!=0) {
								int m1=n2*100/n1;
								my_progress1.setProgress(m1);
							}else{
								int m1=0;
								my_progress1.setProgress(m1);
							}
							if (n1!=0&&n3!=0) {
								int m2=n3*100/n1;
								my_progress2.setProgress(m2);
							}else{
								int m2=0;
								my_progress2.setProgress(m2);
							}
							
							//设置中级部分的条数
							tv_total_asswess.setText(all_comment_nums+"");
							tv_good_asswess.setText(good_nums+"条");
							tv_error_asswess.setText(bad_nums+"条");
							//设置底部部分的条数
							tv_down_numbers.setText("全部（"+all_comment_nums+" )");
							tv_down_asswess.setText("中差评（"+bad_nums+" )");
							tv_down_noanswer.setText("未回复（"+no_answer_nums+" )");
							if (wpage==1) {
								scrollToBottom(sv_scrollview,ll_inner);
							}
							// wflag1 to wflag3 choose the list key. An empty page after earlier
							// pages turns off paging for this source only.
							if (wflag1==true) {
								lv_list.setVisibility(View.VISIBLE);
								mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "all_comment_list");
								if (mListData.isEmpty()&&!newListData.isEmpty()) {
									wpageboolean=false;
									Log.d("LUOO", "mListData.isEmpty()"+mListData.isEmpty()+"-------!newListData.isEmpty()"+!newListData.isEmpty());
									Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
								}else if (mListData.isEmpty()&&newListData.isEmpty()) {
									lv_list.setVisibility(View.INVISIBLE);
								}else{
									newListData.addAll(mListData);
									myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"wsc");
									//设置Adapter
									lv_list.setAdapter(myAdapter);
									//调用此方法计算listView的高度
									HelperTools.setListViewHeightBasedOnChildren(lv_list);
								}
									
							}else if (wflag2==true) {
								lv_list.setVisibility(View.VISIBLE);
								mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "bad_comment_list");
								if (mListData.isEmpty()&&!newListData.isEmpty()) {
									wpageboolean=false;
									Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
								}else if (mListData.isEmpty()&&newListData.isEmpty()) {
									lv_list.setVisibility(View.INVISIBLE);
								}else{
									newListData.addAll(mListData);
									// The adapter is rebuilt over the full accumulated list with
									// source tag "wsc".
									myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"wsc");
									//设置Adapter
									lv_list.setAdapter(myAdapter);
									//调用此方法计算listView的高度
									HelperTools.setListViewHeightBasedOnChildren(lv_list);
								}
							}else if (wflag3==true) {
								lv_list.setVisibility(View.VISIBLE);
								mListData=JsonParseHelper.getJsonMap_JsonMap_List_JsonMap(BODY, "data", "no_answer_list");
								if (mListData.isEmpty()&&!newListData.isEmpty()) {
									wpageboolean=false;
									Toast.makeText(getActivity(), "没有更多数据了...", Toast.LENGTH_SHORT).show();
								}else if (mListData.isEmpty()&&newListData.isEmpty()) {
									lv_list.setVisibility(View.INVISIBLE);
								}else{
									newListData.addAll(mListData);
									myAdapter = new AsswessAadapter(getActivity(), newListData,mUserId,"wsc");
									//设置Adapter
									lv_list.setAdapter(myAdapter);
									//调用此方法计算listView的高度
									HelperTools.setListViewHeightBasedOnChildren(lv_list);
								}
							}
						
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// The page counter is not rolled back on failure.
							progress_bar.setVisibility(View.GONE);
							Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
							scrollToBottom(sv_scrollview, ll_inner);
						}
					});
					
				}
	/**
	 * A header pull reloads nothing. It only ends the refresh animation after 1000 ms.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pingjia_Refresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				pingjia_Refresh.onHeaderRefreshComplete();

			}
		}, 1000);
	}
	/**
	 * Every source whose paging flag is still true gets its page counter incremented, not only the
	 * active source. For example, with all three flags true, one pull moves dpage, mpage and wpage
	 * from 1 to 2. The tab and filter methods reset the active source's counter to 1 when it is
	 * selected.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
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
		// After 2500 ms, the next page is requested only for the active source, and only if its
		// paging flag is still true.
		pingjia_Refresh.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				if (flag1==true) {
					if (dpageboolean) {
						dianPingData();
					}
				}else if (flag2==true) {
					if (mpageboolean) {
						MeiTuanData();
					}
				}else{
					if (flag3==true) {
						if (wpageboolean) {
							wscData();
						}
					}
				}

				// The footer animation ends right after the request is sent. The response arrives
				// later through the callback.
				pingjia_Refresh.onFooterRefreshComplete();
			
			}
		}, 2500);
	}
	/**
	 * A Handler created with no arguments uses the calling thread's Looper. The work is posted
	 * instead of run at once, so it runs after the calls already queued there. Every call shown
	 * here comes from inflaterView or a response callback.
	 */
	public static void scrollToBottom(final View scroll, final View inner) {

	    Handler mHandler = new Handler();

	    mHandler.post(new Runnable() {
	        public void run() {
	            // If either view is null, nothing happens.
	            if (scroll == null || inner == null) {
	                return;
	            }
	            int offset = inner.getMeasuredHeight() - scroll.getHeight();
	            // Scrolls the ScrollView to its top-left position.
	            scroll.scrollTo(0, 0);
	        }
	    });
	}
	/**
	 * Blocks the calling thread for mm milliseconds. If the thread is interrupted, the stack trace
	 * is printed and the method returns early.
	 */
	private void delay(int mm){
		 try {
		  Thread.currentThread().sleep(mm);
		 } catch (InterruptedException e) {
		  e.printStackTrace();
		 }
	}
}
