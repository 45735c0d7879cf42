/*
 * Shows a user's profile space in three tabs: circle messages, a grid of works, and a details
 * list. initData first loads the signed-in user from the local database and stops with a toast if
 * none is found. With a USER_ID argument, the header and all three tabs are filled from server
 * responses for that user and the right bar button is hidden. Otherwise the header and details
 * come from the local record, and messages and works are fetched by the signed-in user's id. In
 * the works grid, the right bar button switches a select mode tracked by tag and isChoose, and the
 * delete view sends the selected ids to the server. Network callbacks replace listM, listO and
 * mProperties and rebuild the adapters that read them.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.other.GalleryUrlActivity;
import com.cyvovan.meiyilv.adapter.MineTabOneAdapter;
import com.cyvovan.meiyilv.adapter.MineTabTwoAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.GroupInfoModel;
import com.cyvovan.meiyilv.model.OpusModel;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.model.UserPropertyModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShowZoneFragment extends SubFragment{
	private static final String TAG = "ShowZoneFragment";
	private View mFragmentView;
	/**
	 * Rebuilt from every image URL in listO on each normal grid tap and handed to
	 * GalleryUrlActivity.
	 */
	private String[] tabTwoUrl;
	/**
	 * Backs the messages list; a message tap reads it by position to find the circle to open.
	 */
	private List<GroupInfoModel> listM;
    private String head_ico;
	private String name;
	private String signature;
	/**
	 * Comma-joined ids from the last delete request, e.g. "3,7".
	 */
	private String opusIds;
	/**
	 * Works shown in the grid and handed to MineTabTwoAdapter; selection flags, deletion and the
	 * gallery URL array all read this same list.
	 */
	private List<OpusModel> listO;

	@ViewInject(R.id.content) private LinearLayout content;
	@ViewInject(android.R.id.tabhost) private TabHost tabhost;
	@ViewInject(R.id.list_msg) private ListView list_msg;
	@ViewInject(R.id.list_info) private ListView list_info;
	@ViewInject(R.id.tv_name) private TextView tv_name;
	@ViewInject(R.id.tv_remark) private TextView tv_remark;
	@ViewInject(R.id.head_img) private CustomShapeImageView head_img;
	@ViewInject(R.id.gv_mian_showzone_photos) private GridView gv_mian_showzone_photos;

    
    private UserModel userM;
    /**
     * Works grid adapter, null until the opus list response arrives, so the right bar handler
     * checks it before use.
     */
    private MineTabTwoAdapter adapter;
    private InfoAdapter infoAdapter;
    /**
     * The three labels are also the tab spec tags, so onTabChanged compares tabId with worksLabel
     * to find the works tab.
     */
    private String msgLabel = "消息";
    private String worksLabel = "作品库";
    private String detailsLabel = "详情";
    
	/**
	 * 1 means the next right bar tap enters select mode, and any other value makes it leave; set
	 * to -1 when viewing another user's space.
	 */
	private int tag = 1;
	/**
	 * True only while select mode is on, so grid taps toggle selection instead of opening the
	 * gallery.
	 */
	private Boolean isChoose = false;
    /**
     * Ten label/value rows for the details tab; InfoAdapter reads it directly and shows no rows
     * while it is null.
     */
    private ArrayList<UserPropertyModel> mProperties;
	
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// attachToRoot is false because the fragment's container attaches the returned view
		// itself.
		mFragmentView = inflater.inflate(R.layout.fragment_mine_showzone, container,false);
		title = "Show发空间";
		return mFragmentView;
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
	    setTopBarHidden(false);
	    setTopBarShow(true);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
	
	@Override
	protected void initData() {
		super.initData();
	    final DbUtils db = DbUtils.create(getActivity());

	     try {
	    	 // A DbException leaves userM null, which takes the toast branch below, so no
	    	 // listeners are attached and the tabs stay empty.
	    	 userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
	     } catch (DbException e) {
	        	e.printStackTrace();
	     }
	     if(userM == null){
	    	 CommonUtil.displayToast(getActivity(), "未获取到用户信息");
	     } else {
	    	// The presence of USER_ID decides between another user's space, loaded entirely from
	    	// the server, and the signed-in user's own space.
	    	final String uid = getArguments().getString("USER_ID");
		    if(uid != null){
		    	LoadTabOneInfo(uid);
		    	LoadTabTwoInfo(uid);
		    	LoadTabThreeInfoByUId(uid);
		    	// Visitors cannot select or delete works, so the right bar button is cleared and
		    	// hidden.
		    	setRightBarItem("");//隐藏右上角按钮
		    	setRightBarItemHidden(true);
		    	tag=-1;
			} else {
		    	// Own space: the header and details use the locally stored user without a network
		    	// call.
		    	LoadInfo(userM.getName(),userM.getSignature(),userM.getHead_ico());
		    	LoadTabOneInfo(userM.getUser_id());
		    	LoadTabTwoInfo(userM.getUser_id());
		    	LoadTabThreeInfo();
			 }
		     
		     list_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position maps straight into listM because the messages adapter is built from
					// that same list.
					String circle_id = listM.get(position).getCircle_id();
					gotoCircleDetailFragment(circle_id);
				}
		    	 
			});
		     
			// Only in the user's own space does switching tabs change the right bar: it is shown
			// on the works tab, and hidden and cleared on the others.
			tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tabId) {
					if(uid==null){
						if(tabId.equals(worksLabel))
					    	setRightBarItemHidden(false);
					    else {
					    	setRightBarItemHidden(true);
					    	setRightBarItem("");
						}
					}
				}
			});
			
			// Looked up once and captured by both the right bar handler and the delete handler,
			// which show and hide it.
			final TextView delete = (TextView)mFragmentView.findViewById(R.id.delete);
		    showRightBarItem(new View.OnClickListener() { 
		    	    @Override
		    	    public void onClick(View v) { 
	    	    	 MobclickAgent.onEvent(getActivity(), "mine_opus_select");
	    	    	 // Count is 0 while the adapter is null or the list is empty, so the tap
	    	    	 // changes nothing until works are loaded.
	    	    	 int count = adapter != null ? adapter.getCount() : 0;
	    	    	 Log.d("LUO","什么数值--"+count);
	    	    	 if(count>0){
	    	    	 // Entering select mode clears every selected flag first, so choices from an
	    	    	 // earlier round cannot leak into the next delete.
	    	    	 if(tag==1){
		    	    	 setRightBarItem("取消");
		    	    	 for(OpusModel tempO:listO){
		    	    		 tempO.setSelected(false);
	    	    		 }
		    	    	 adapter.setEdit(true);
		    	    	 adapter.notifyDataSetChanged();
		    	    	 tag = 0;
		    	    	 delete.setVisibility(View.VISIBLE);
		    	    	 isChoose=true;
	    	    	 } else {
	    	    		 setRightBarItem("选择");
	    	    		 adapter.setEdit(false);
	    	    		 adapter.notifyDataSetChanged();
	    	    		 tag = 1;
	    	    		 delete.setVisibility(View.GONE);
	    	    		 isChoose=false;
	    	    	 }
	    	    	 }
		    	    }
		    	});
		    
		    delete.setOnClickListener(new View.OnClickListener(){
			    	@Override
			    	public void onClick(View v) {
						// Collects selected ids with a trailing comma, e.g. ids 3 and 7 give
						// "3,7,", which the substring below trims to "3,7"; temp keeps the
						// matching models to remove later.
						String ids = "";
						final List<OpusModel> temp = new ArrayList<OpusModel>();
						for(OpusModel tempM:listO){
							if(tempM.isSelected()){
								ids += tempM.getOpus_id()+",";
								temp.add(tempM);
							}
						}
						// No request is sent when nothing is selected.
						if(ids.length()>0){
					     opusIds = ids.substring(0,ids.length()-1);
					     HttpHelper.getInstance().deleteOpus(opusIds,new MyHttpCallBack(){
						      @Override
						      public void onJsonRet(JsonObject ret) {
							     super.onJsonRet(ret);
							     boolean isSuc = ret.get("suc").getAsBoolean();
							     // Models leave listO only after the server reports success, so a
							     // failed delete leaves the grid unchanged.
							     if(isSuc){
							    	 int count = adapter.getCount();
							    	 if(count>0){
							    		 setRightBarItem("选择");
							    		 delete.setVisibility(View.GONE);
								    	 tag = 1;
								    	 isChoose = false;
								    	 adapter.setEdit(false);
								    	 // Removes from listO by iterating temp, so listO itself
								    	 // is not changed while being looped over.
								    	 for(OpusModel tempM:temp){
								    		 listO.remove(tempM);
							    		 }
								    	 adapter.notifyDataSetChanged();
							    	 }
							     }
						      }
					    });
					   }
			        }
			    });
		    
		    gv_mian_showzone_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Flips the model's flag and updates the check icon directly on the tapped
					// cell, using the holder that MineTabTwoAdapter stored in the view tag.
					if(isChoose==true){//处于选中状态，可以取消
						MineTabTwoAdapter.OpusViewHolder holder = (MineTabTwoAdapter.OpusViewHolder)view.getTag();
						holder.isselected.setVisibility(View.VISIBLE);//可见状态
						OpusModel model = listO.get(position);
						if(model.isSelected()){
							model.setSelected(false);
							holder.isselected.setImageResource(R.drawable.uncheck);
						} else {
							model.setSelected(true);
							holder.isselected.setImageResource(R.drawable.check);
						}
					} else {//正常查看图片，选择隐形状态
						((ImageView)view.findViewById(R.id.isselected)).setVisibility(View.GONE);
						// Passes every image URL plus the tapped index, e.g. tapping the third of
						// five works sends five URLs and CURRENT_ITEM 2.
						Intent intent = new Intent(getActivity(), GalleryUrlActivity.class);
						tabTwoUrl = new String[listO.size()];
						for (int i = 0; i < listO.size(); i++) {
							tabTwoUrl[i] = listO.get(i).getImg();
						}
						intent.putExtra("TABTWOURL", tabTwoUrl);
						intent.putExtra("CURRENT_ITEM", position);
						startActivity(intent);
					}
				}
		    	
		    });
	     }
	}

	/**
	 * 去圈子详情页
	 * @param circle_id
	 */
	protected void gotoCircleDetailFragment(String circle_id) {
		// Opens the circle detail screen with the circle_id as its argument.
		CircleDetailFragment circleDetailF = new CircleDetailFragment();		
		Bundle bnd = new Bundle();
		bnd.putString("circle_id",circle_id);
		circleDetailF.setArguments(bnd);
		pushFragment(ShowZoneFragment.this, circleDetailF);
	}
	
	private void LoadTabThreeInfoByUId(String uid){ 
		// Builds the same ten rows, in the same order and with the same keys, as LoadTabThreeInfo,
		// turning JSON nulls into null values.
		HttpHelper.getInstance().getUserDetail(uid, new MyHttpCallBack(){
			@Override
	        public void onJsonRet(JsonObject ret) {
		        super.onJsonRet(ret);
		        boolean isSuc = ret.get("suc").getAsBoolean();
		        if (isSuc) {
			        JsonObject data = ret.get("data").getAsJsonObject();
			        if (data != null ){
						JsonObject detail = data.get("detail").getAsJsonObject();
						if (detail != null ){
					    	mProperties = new ArrayList<UserPropertyModel>();
							mProperties.add(new UserPropertyModel("name","姓名:",( detail.get("name").isJsonNull() ) ? null : detail.get("name").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("sex", "性别:", ( detail.get("sex").isJsonNull() ) ? null : detail.get("sex").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("worker", "职务:", ( detail.get("worker").isJsonNull() ) ? null : detail.get("worker").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("work_long", "工作年限:", ( detail.get("work_long").isJsonNull() ) ? null : detail.get("work_long").getAsString(),null,null));       
			            	mProperties.add(new UserPropertyModel("weichat", "微信:", ( detail.get("weichat").isJsonNull() ) ? null : detail.get("weichat").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("hobby", "爱好:", ( detail.get("hobby").isJsonNull() ) ? null : detail.get("hobby").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("style", "擅长:", ( detail.get("style").isJsonNull() ) ? null : detail.get("style").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("constellation", "星座:", ( detail.get("constellation").isJsonNull() ) ? null : detail.get("constellation").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("signature", "个性签名:", ( detail.get("signature").isJsonNull() ) ? null : detail.get("signature").getAsString(),null,null));
							mProperties.add(new UserPropertyModel("qrcode", "二维码:", ( detail.get("qrcode").isJsonNull() ) ? null : detail.get("qrcode").getAsString(),null,null));
	
							// The header for another user comes from this response rather than
							// from the local record.
							head_ico = ( detail.get("head_ico").isJsonNull() ) ? null : detail.get("head_ico").getAsString();
							signature = ( detail.get("signature").isJsonNull() ) ? null : detail.get("signature").getAsString();
				           	name = ( detail.get("name").isJsonNull() ) ? null : detail.get("name").getAsString();
				           	tv_name.setText(name);
				           	tv_remark.setText(signature);
				           	// Text is set first; the image load and adapter creation need an
				           	// activity context, so they are skipped once the fragment is detached.
				           	if (getActivity() == null) return;
				           	Picasso.with(getActivity()).load(HttpHelper.genUrl(head_ico)).placeholder(R.drawable.default_header).into(head_img);
					    // The adapter is created only after mProperties has been replaced, so the
					    // list shows the new rows.
					    infoAdapter = new InfoAdapter(getActivity());
					 	list_info.setAdapter(infoAdapter);
					}
				}
			}
		}});
	}
	 
	private void LoadTabThreeInfo() { 
    	// The local keys match the server version, so InfoAdapter's "sex" and "qrcode" handling
    	// works for both sources.
    	mProperties = new ArrayList<UserPropertyModel>();
		mProperties.add(new UserPropertyModel("name","姓名:",userM.getName(),null,null));
		mProperties.add(new UserPropertyModel("sex", "性别:", userM.getSex(),null,null));
		mProperties.add(new UserPropertyModel("worker", "职务:", userM.getWorker(),null,null));
		mProperties.add(new UserPropertyModel("work_long", "工作年限:", userM.getWork_long(),null,null));       
    	mProperties.add(new UserPropertyModel("weichat", "微信:", userM.getWeichat(),null,null));
		mProperties.add(new UserPropertyModel("hobby", "爱好:", userM.getHobby(),null,null));
		mProperties.add(new UserPropertyModel("style", "擅长:", userM.getStyle(),null,null));
		mProperties.add(new UserPropertyModel("constellation", "星座:", userM.getConstellation(),null,null));
		mProperties.add(new UserPropertyModel("signature", "个性签名:", userM.getSignature(),null,null));
		mProperties.add(new UserPropertyModel("qrcode", "二维码:", userM.getQrcode(),null,null));
		
		infoAdapter = new InfoAdapter(getActivity());
		list_info.setAdapter(infoAdapter);
	}
	
	private void LoadTabTwoInfo(String uid) { 
		// The list is replaced before the request; the grid gets its adapter only when the
		// response arrives.
		listO = new ArrayList<OpusModel>();
		HttpHelper.getInstance().getOpusList(uid, new MyHttpCallBack(){
			@Override  
	        public void onJsonRet(JsonObject ret) {
		        super.onJsonRet(ret);
		        boolean isSuc = ret.get("suc").getAsBoolean();
		        if (isSuc) {
			        JsonObject data = ret.get("data").getAsJsonObject();
			        if (data != null ){
			        	JsonArray lists = data.get("opus_list").getAsJsonArray();  
		            	Log.d("LUO", "图片长度--" + lists.size());
		            	for (JsonElement e : lists) {
		            		JsonObject o = (JsonObject) e;
		            		// Entries whose img is JSON null are skipped and never become
		            		// OpusModel items.
		            		if(!o.get("img").isJsonNull()){
		            			String img = o.get("img").getAsString();
		            			int opus_id = o.get("opus_id").getAsInt();
		            			OpusModel model = new OpusModel();
		            			model.setImg(img);
		            			model.setOpus_id(opus_id);
		            			listO.add(model);
		            		}
		            	}
		            	adapter = new MineTabTwoAdapter(getActivity(),listO);
		            	gv_mian_showzone_photos.setAdapter(adapter);
			        }
		        }
		    }
        });
		
	}
	
	private void LoadTabOneInfo(String uid) { 
		listM = new ArrayList<GroupInfoModel>();
		HttpHelper.getInstance().getMyInfoList(uid, 0, 100, new MyHttpCallBack(){
			@Override  
		    public void onJsonRet(JsonObject ret) {
	        	super.onJsonRet(ret);
	        	boolean isSuc = ret.get("suc").getAsBoolean();
	        	if (isSuc) {
		        	JsonObject data = ret.get("data").getAsJsonObject();
		        	if (data != null ){
		        		JsonArray my_circle_list = data.get("my_circle_list").getAsJsonArray();   
		            	for (JsonElement e : my_circle_list) {
		            		JsonObject o = (JsonObject) e ;
		            		GroupInfoModel model = new GroupInfoModel();
		            		// optString turns missing or null fields into null instead of
		            		// throwing.
		            		model.setCircle_id(optString(o, "circle_id"));
		            		model.setContent(optString(o, "content"));
		            		model.setHead_ico(optString(o, "head_ico"));
		            		model.setImg(optString(o, "img"));
		            		model.setName(optString(o, "name"));
		            		model.setTime(optString(o, "time"));
		            		model.setUser_id(optString(o, "user_id"));
		            		listM.add(model);
		            	}
		            	// This local adapter shadows the adapter field, which stays bound to the
		            	// works grid.
		            	MineTabOneAdapter adapter = new MineTabOneAdapter(getActivity(),listM); 
		            	list_msg.setAdapter(adapter);
	                }   
		        }   
		    }});
	}
	
	/**
	 * Returns null when the key is absent or holds JSON null, and otherwise the element as a
	 * string.
	 */
	private static String optString(JsonObject o, String key) {
		JsonElement el = o.get(key);
		return (el == null || el.isJsonNull()) ? null : el.getAsString();
	}
	
	private void LoadInfo(String name, String remark, String url) {
		tv_name.setText(name);
		tv_remark.setText(remark);
		// Shows default_header until the avatar built by genUrl finishes loading.
		Picasso.with(getActivity()).load(HttpHelper.genUrl(url)).placeholder(R.drawable.default_header).into(head_img);
	}
	
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The tabs must exist before setCurrentTab(0) can select the first one.
		setupTaps();
		tabhost.setCurrentTab(0);
	}
	
	/** 点击每个tab改变背景图片 */
	@SuppressWarnings("deprecation")
	private void setupTaps() {
		// A TabHost that is not hosted by a TabActivity needs setup() before any addTab call.
		tabhost.setup();
		// Each indicator is only a selector drawable with a null label, and each tab's content is
		// an existing view found by id.
		tabhost.addTab(tabhost.newTabSpec(msgLabel).setIndicator(null,getResources().getDrawable(R.drawable.mine_tab_selector_1)).setContent(R.id.list_msg));//消息
		tabhost.addTab(tabhost.newTabSpec(worksLabel).setIndicator(null,getResources().getDrawable(R.drawable.mine_tab_selector_2)).setContent(R.id.tab_works));//作品库
		tabhost.addTab(tabhost.newTabSpec(detailsLabel).setIndicator(null,getResources().getDrawable(R.drawable.mine_tab_selector_3)).setContent(R.id.list_info));//详情
		TabWidget tabWidget = tabhost.getTabWidget();
		//设置tab间的分割线
		for(int i=0;i<tabWidget.getChildCount();i++){
			tabWidget.getChildAt(i).setBackgroundResource(R.color.divider);
		}
	}
	
	public void onResume() {
	    super.onResume();
	    // Paired with onPageEnd in onPause so the analytics library can time how long the page is
	    // shown.
	    MobclickAgent.onPageStart("ShowZoneFragment"); //统计页面
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("ShowZoneFragment"); 		 
	}
	class ViewHolder {
        /**
         * Filled from the list item layout by ViewUtils.inject in getView.
         */
        @ViewInject(R.id.tv_info)
        TextView tv_info;
        @ViewInject(R.id.tv_class)
        TextView tv_class;
        @ViewInject(R.id.tv_qrcode)
        TextView tv_qrcode;
        @ViewInject(R.id.img_qrcode)
        ImageView img_qrcode;
        @ViewInject(R.id.rel_qrcode)
        RelativeLayout rel_qrcode;
        @ViewInject(R.id.rel_info)
        RelativeLayout rel_info;
    }
	
	@SuppressLint("InflateParams")
    private class InfoAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public InfoAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

		@Override
		public int getCount() {
			// Returns 0 while mProperties is still null.
			return mProperties != null ? mProperties.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for positions past the end instead of throwing.
			return mProperties != null && mProperties.size() > position ? mProperties.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates the row only when no recycled view is given, caching the holder in the view
			// tag for reuse.
			if (convertView==null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.fragment_showzone_listitem, null);
				ViewUtils.inject(holder,convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final String property = mProperties.get(position).getProperty();
			final String content = mProperties.get(position).getContent();
			holder.tv_class.setText(mProperties.get(position).getName());
			// Sex "1" shows 男; every other value, including null, shows 女.
			if(property.equals("sex")){
				if("1".equals(content)){
					holder.tv_info.setText("男");
				} else {
					holder.tv_info.setText("女");
				}
			} else {
				holder.tv_info.setText(content);
			}
			// The qrcode row shows the image panel and hides the text panel, loading the image
			// from genUrl(content); other rows set both panels back, since a recycled view may
			// have been the qrcode row.
			if(property.equals("qrcode")){
				holder.rel_qrcode.setVisibility(View.VISIBLE);
				holder.rel_info.setVisibility(View.GONE);
				Picasso.with(getActivity()).load(HttpHelper.genUrl(content)).into(holder.img_qrcode);
			} else {
				holder.rel_qrcode.setVisibility(View.GONE);
				holder.rel_info.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}
