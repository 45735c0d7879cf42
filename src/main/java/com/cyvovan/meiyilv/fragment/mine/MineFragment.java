/*
 * Shows the signed-in user's profile summary and a menu of three entries. initData first refreshes
 * the header through reloadView. reloadView loads the user record from db by the stored user id,
 * fills in the avatar, name and username, and computes a profile-completion percentage. initData
 * then builds the menu models and binds them to the list through ListAdapter. Tapping the header
 * or a menu row pushes another fragment through pushFragment; rows are told apart by the string
 * tag each model carries, which getView copies into the row's ViewHolder.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.ListItemModel;
import com.cyvovan.meiyilv.model.UserModel;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CustomShapeImageView;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 我的详情fragment
 */
public class MineFragment extends SuperFragment {
	
	
	private View mFragmentView;

	@ViewInject(R.id.HeaderLayout)
	private RelativeLayout headerLayout;

	@ViewInject(R.id.header_imgview)
	private CustomShapeImageView mHeaderImgView;

	@ViewInject(R.id.name_textview)
	private TextView mNameTextView;

	@ViewInject(R.id.phone_textview)
	private TextView mPhoneTextView;

	@ViewInject(R.id.complete_textview)
	private TextView mCompleteTextView;

	@ViewInject(R.id.panel_listview)
	private ListView mListView;
	
	/**
	 * Cached user record, replaced on every reloadView call.
	 */
	private UserModel userM;

	/**
	 * Menu models in display order. The adapter reads this list on every getCount and getView
	 * call, so it must be filled before setAdapter is called in initData.
	 */
	private ArrayList<ListItemModel> mListItemModels;
	
	@OnClick(R.id.HeaderLayout)
	private void onClickHeader(View v){
		gotoEditUserInfo();
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		// Inflated with a null parent, so the root of fragment_mine is not measured against a
		// container's layout params; the lint warning about this is suppressed above.
		mFragmentView = inflater.inflate(R.layout.fragment_mine, null);
		title = getResources().getString(R.string.mine_label);
		return mFragmentView;
	}

	@Override
	protected void initWidget(View parentView) {
		
	}

	@Override
	protected void initData() {
		super.initData();
		// Only header widgets are touched by reloadView, so it does not depend on the menu list
		// that is built below.
		reloadView();
		
		mListItemModels = new ArrayList<ListItemModel>();
		ListItemModel listItemModel = new ListItemModel();
		// These tag strings must match the ones tested in onItemClick; a row whose tag matches
		// none of them does nothing when tapped.
		listItemModel.tag = "showzone";
		listItemModel.icon = R.drawable.show_zone_icon;
		listItemModel.title = "Show发空间";
		// An empty badge makes getView hide the badge view, so all three rows start without a
		// badge.
		listItemModel.badge = "";
		mListItemModels.add(listItemModel);
		
		listItemModel = new ListItemModel();
		listItemModel.tag = "share";
		listItemModel.icon = R.drawable.share_icon;
		listItemModel.title = "发展客户";
		listItemModel.badge = "";
		mListItemModels.add(listItemModel);
		
		listItemModel = new ListItemModel();
		listItemModel.tag = "setting";
		listItemModel.icon = R.drawable.setting_icon;
		listItemModel.title = "设置";
		listItemModel.badge = "";
		mListItemModels.add(listItemModel);
		
		mListView.setAdapter(new ListAdapter(getActivity()));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The tag comes from the row's ViewHolder, which getView rewrites on every bind,
				// so a recycled row reports the tag of the position it currently shows.
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				if(TextUtils.equals(viewHolder.tag, "showzone")){
					gotoShowZone();
				}else if(TextUtils.equals(viewHolder.tag, "setting")){
					gotoSetting();
				}else if(TextUtils.equals(viewHolder.tag, "share")){
					gotoShare();
				}
			}
		});
	}

	@Override
	protected void reloadView() {
		try {
			// Looks up the record by the user id held by ResHelper. A DbException is caught below
			// and only printed, which leaves the header as it was.
			userM = db.findById(UserModel.class, ResHelper.getInstance(getActivity()).getUserid());
			Picasso.with(getActivity()).load(HttpHelper.genUrl(userM.getHead_ico())).placeholder(R.drawable.default_header).into(mHeaderImgView);
			mNameTextView.setText(userM.getName());
			mPhoneTextView.setText(userM.getUsername());
			// Counts how many of the 11 profile fields are non-empty; TextUtils.isEmpty treats
			// null and "" alike.
			int index = 0;
			int completeTotal = 11;
			if(!TextUtils.isEmpty(userM.getHead_ico())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getName())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getSex())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getWorker())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getWork_long())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getWeichat())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getHobby())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getStyle())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getConstellation())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getSignature())){
				index++;
			}
			if(!TextUtils.isEmpty(userM.getQrcode())){
				index++;
			}
			// The division is done in float and then truncated. For example, 7 filled fields give
			// 7*100/11 = 63.6, shown as 63, and all 11 give 100. completeTotal must stay equal to
			// the number of checks above.
			int percent=(int)(index*100/(float)completeTotal);
			// %% prints a literal percent sign after the number.
			mCompleteTextView.setText(String.format("资料完成%d%%", percent));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void gotoEditUserInfo(){
		pushFragment(this, new EditUserInfoFragment());
	}
	
	private void gotoShowZone(){
		ShowZoneFragment fragment = new ShowZoneFragment();
		// Passes an empty Bundle, so the pushed fragment receives a non-null argument bundle.
		fragment.setArguments(new Bundle());
		pushFragment(this, fragment);
	}
	
	private void gotoSetting(){
		pushFragment(this, new SettingFragment());
	}
	
	protected void gotoShare() {
		Bundle bundle = new Bundle();
		// The share page URL is built from two parts and handed over under the key "URL".
		bundle.putString("URL", HttpHelper.genUrl("app_user", "extend"));
		ShareFragment fragment = new ShareFragment();
		fragment.setArguments(bundle);
		pushFragment(this, fragment);
	}

	/**
	 * Per-row cache of the inflated child views plus the menu tag. It is stored as the row view's
	 * tag, so recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		public String tag;
		public ImageView iconImgView;
		public TextView titleTextView;
		public BadgeView badgeView;
	}
	
	private class ListAdapter extends BaseAdapter {

		private LayoutInflater mLayoutInflater;
		public ListAdapter(Context context) {
			mLayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mListItemModels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a new row is inflated and its holder is created; otherwise
			// the holder saved on the reused row is taken back.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.fragment_mine_listitem, null);
				holder.iconImgView = (ImageView) convertView.findViewById(R.id.list_icon_imgview);
				holder.titleTextView = (TextView) convertView.findViewById(R.id.activity_title_textview);
				holder.badgeView = (BadgeView) convertView.findViewById(R.id.list_badge_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every field, including the tag, is rebound on each call, because a reused row may
			// still carry values from another position.
			holder.tag = mListItemModels.get(position).tag;
			holder.iconImgView.setImageResource(mListItemModels.get(position).icon);
			holder.titleTextView.setText(mListItemModels.get(position).title);
			
			if(TextUtils.isEmpty(mListItemModels.get(position).badge)){
				// INVISIBLE rather than GONE keeps the badge's space, so the row layout is the
				// same whether or not a badge shows.
				holder.badgeView.setVisibility(View.INVISIBLE);
			}else{
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.badgeView.setText(mListItemModels.get(position).badge);
			}
			return convertView;
		}

	}
}
