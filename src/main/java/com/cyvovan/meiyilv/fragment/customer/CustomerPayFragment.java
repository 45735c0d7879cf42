/*
 * Shows one customer's details on two pages, a sales-record list and a comment list, inside a
 * ViewPager whose pages are mirrored by a segmented radio control placed in the title bar.
 * initData inflates both page views into segs and wires the pager, and setNavigationBar builds the
 * segment control and shows the page at defaultSeg. A radio choice or a swipe updates defaultSeg
 * and calls setContentOfFragment, which fills that page's header, its call and message buttons,
 * and starts its network fetch. consumerList and replyList serve as "already loaded" markers, and
 * saving state clears them so the next display fetches again.
 */
package com.cyvovan.meiyilv.fragment.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.ConsumerAdapter;
import com.cyvovan.meiyilv.adapter.ReplyAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.ConsumerMainModel;
import com.cyvovan.meiyilv.model.ConsumerModel;
import com.cyvovan.meiyilv.model.ReplyMainModel;
import com.cyvovan.meiyilv.model.ReplyModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

@SuppressLint("ValidFragment")
public class CustomerPayFragment extends SubFragment {
	private static final String TAG = "CustomerPayFragment";
	@ViewInject(R.id.consume_listview)private ListView consume_listview;
	@ViewInject(R.id.pay_viewpager)private ViewPager viewPager;
	private List<ConsumerModel> consumerList;
	private List<ReplyModel> replyList;
	/**
	 * Holds the two page views, index 0 for sales records and index 1 for comments; the pager
	 * adapter and setContentOfFragment both rely on this order and on the identity of these
	 * objects.
	 */
	private View[] segs;
	private SegmentedGroup segment;
	private String name,phone,user_id;
	/**
	 * Index of the page on show, 0 or 1; it is saved under "idx" and read back in onRestoreState.
	 */
	private int defaultSeg = 0;
	
	/**
	 * With this constructor name, phone and user_id stay null until onRestoreState fills them from
	 * a saved bundle.
	 */
	public CustomerPayFragment(){

	}

	public CustomerPayFragment(String name,String phone,String user_id){
		this.name=name;
		this.phone = phone;
		this.user_id = user_id;
		defaultSeg = 0;
	}
	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		// Missing keys fall back to empty strings and page 0, so a bundle without these entries
		// still yields usable values.
		name = savedInstanceState.getString("name", "");
		phone = savedInstanceState.getString("phone","");
		user_id = savedInstanceState.getString("user_id","");
		defaultSeg = savedInstanceState.getInt("idx", 0);
	}
	@Override
	protected void onSaveState(Bundle outState) {
		super.onSaveState(outState);
		outState.putString("name", name);
		outState.putString("phone", phone);
		outState.putString("user_id", user_id);
		outState.putInt("idx", defaultSeg);
		// Clearing the lists makes setConsumeFragment and setCommentFragment treat both pages as
		// not loaded, so each fetches again when shown next.
		consumerList = null;
		replyList = null;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		title = "";
		View v = inflater.inflate(R.layout.fragment_customer_pay, null);
		return v;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		segment =(SegmentedGroup) LayoutInflater.from(getActivity())
				.inflate(R.layout.pay_fragment_segment_title_view, null);
		segment.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		segment.setPadding(0, 15, 0, 15);
		segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Besides moving the pager, the radio choice records the page so it is saved with
				// the state; only the comments tab logs an analytics event.
				if (checkedId == R.id.radBtn_consume) { 
					defaultSeg = 0;
					viewPager.setCurrentItem(0);
				} else if (checkedId == R.id.radBtn_comment) {
					defaultSeg = 1;
					viewPager.setCurrentItem(1);
					MobclickAgent.onEvent(getActivity(), "check_comments");
				}
			}
		});
		setFragmentTitle(segment);
		segment.check(R.id.radBtn_consume);
		// Needs segs, which initData builds, and only 0 or 1 are valid indexes here.
		setContentOfFragment(segs[defaultSeg]);
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void initData() {
		LayoutInflater inflater= LayoutInflater.from(getActivity());
		View seg1 = inflater.inflate(R.layout.fragment_customer_pay_consumer, null);
		View seg2 = inflater.inflate(R.layout.fragment_customer_pay_comment, null);
		segs = new View[]{seg1,seg2};
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The count is fixed at 2, so the modulo below leaves positions unchanged, e.g.
				// position 1 gives 1 % 2 = 1.
				return segs.length;
			}
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager)container).removeView(segs[position%segs.length]);
			}
	
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the page view itself as the key, so an identity
				// comparison is enough to match a view to its key.
				return arg0==arg1;
			}
	
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager)container).addView(segs[position%segs.length], 0);
				return segs[position%segs.length];
			}
			
		});
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int index) {
				// Keeps the radio group in step with swipes; the null check covers a swipe before
				// setNavigationBar has created the segment.
				defaultSeg = index%segs.length;
				if (segment != null) {
					segment.check(defaultSeg == 0 ? R.id.radBtn_consume : R.id.radBtn_comment);
				}
				setContentOfFragment(segs[index%segs.length]);
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
		});
		super.initData();
	}
	
	private void setContentOfFragment(View view){
		// Pages are matched by reference, so any view other than the two in segs is ignored.
		if (view == segs[0]) {
			setConsumeFragment(view);
		}else if (view == segs[1]) {
			setCommentFragment(view);
		}
	}
	
	private void setConsumeFragment(View view){
		// The list stays null until a successful response arrives, so showing this page again
		// before then repeats the header setup and the request.
		if(consumerList==null){
			((TextView) view.findViewById(R.id.name_textview2)).setText(name);
			((TextView) view.findViewById(R.id.phone_textview2)).setText(phone);
			view.findViewById(R.id.telphone_imgview).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setMessage(phone);
					// The negative button has no listener and only closes the dialog; the positive
					// one dials the number directly with ACTION_CALL on a tel: URI.
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
							startActivity(intent);
						}
					});
					dialog.show();
					MobclickAgent.onEvent(getActivity(), "telphone");
				}
			});
			view.findViewById(R.id.sendmsg_imgview).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoSendMessageFragment(name,phone);
					MobclickAgent.onEvent(getActivity(), "pay_return");
				}
			});
			final ListView listS = (ListView) view.findViewById(R.id.consume_listview);
			HttpHelper.getInstance().getSalesRecords(user_id, 0, 20, new MyHttpCallBack(){
				@Override
				public void onJsonRet(JsonObject obj) {
					// Only a response that has data and a true suc flag replaces the list; any
					// other reply leaves consumerList null, so the next display retries.
					if(obj.get("data")!=null && obj.get("suc").getAsBoolean()){
						JsonObject data = obj.get("data").getAsJsonObject();
						Gson gson = new Gson();
						ConsumerMainModel listC = gson.fromJson(data, ConsumerMainModel.class);
						consumerList = listC.getList();			
						listS.setAdapter(new ConsumerAdapter(getActivity(), consumerList));
					}
				}
			});
			
		}
	}
	
	private void setCommentFragment(View view){
		// Mirrors setConsumeFragment using the comment page's own view ids and the comment-records
		// request.
		if(replyList==null){
			((TextView) view.findViewById(R.id.name_textview3)).setText(name);
			((TextView) view.findViewById(R.id.phone_textview3)).setText(phone);
			view.findViewById(R.id.telphone_imgview1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
					dialog.setMessage(phone);
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent =new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
							startActivity(intent);
						}
					});
					dialog.show();
					MobclickAgent.onEvent(getActivity(), "telphone");
				}
			});
			view.findViewById(R.id.sendmsg_imgview1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					gotoSendMessageFragment(name,phone);
					MobclickAgent.onEvent(getActivity(), "pay_return");
				}
			});
			final ListView list = (ListView) view.findViewById(R.id.comment_listview);
			HttpHelper.getInstance().getCommentRecords(user_id, 1, 20, new MyHttpCallBack() {
				
				@Override
				public void onJsonRet(JsonObject obj) {
					// Same guard as the sales reply, except that suc is read before data is
					// checked.
					if(obj.get("suc").getAsBoolean()&& obj.get("data")!=null){
						JsonObject data = obj.get("data").getAsJsonObject();
						Gson gson = new Gson();
						ReplyMainModel reply = gson.fromJson(data, ReplyMainModel.class);
						replyList = reply.getList();
						list.setAdapter(new ReplyAdapter(getActivity(),replyList));
					}
				}
			});

		}
	}
	
	/**
	 * The customer id comes from the field rather than a parameter, so the message screen always
	 * gets this fragment's user_id.
	 */
	private void gotoSendMessageFragment(String name, String phone){
		pushFragment(this,new SendMessageFragment(name, phone, user_id));
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking is paired, and onPause ends the page under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
