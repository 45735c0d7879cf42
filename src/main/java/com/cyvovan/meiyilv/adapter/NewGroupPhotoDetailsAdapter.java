/*
 * Lists the replies under a post, one JSON map per reply, taken from the caller's list. Each row
 * shows the author's avatar and name, an optional replied-to name, and the reply text with
 * emoticon keys turned into inline images. Tapping the avatar pushes a ShowZoneFragment for that
 * author through the SuperFragment given to the constructor.
 */
package com.cyvovan.meiyilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.fragment.mine.ShowZoneFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.utils.EmoticonsUtils;
import com.lidroid.xutils.BitmapUtils;
import com.meg7.widget.CustomShapeImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 梅圈回复列表 ListView 的Adapter
 */
public class NewGroupPhotoDetailsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private SuperFragment superFragment;
	private List<JsonMap<String, Object>> mGetDataList = new ArrayList<JsonMap<String, Object>>();
	private List<JsonMap<String, Object>> mGetDataReplyList = new ArrayList<JsonMap<String, Object>>();
	private Context context;

	public NewGroupPhotoDetailsAdapter(Context mContext,
			List<JsonMap<String, Object>> getDataList,
			SuperFragment superFragment) {
		this.context = mContext;
		// The caller's list is kept by reference, so the caller's changes show up after
		// notifyDataSetChanged.
		this.mGetDataReplyList = getDataList;
		this.superFragment = superFragment;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mGetDataReplyList != null ? mGetDataReplyList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mGetDataReplyList != null
				&& mGetDataReplyList.size() > position ? Integer.valueOf(mGetDataReplyList
				.size()) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_new_meiquan_reply_list, null);
			holder = new ViewHolder();
			holder.mHeadView = (CustomShapeImageView) convertView
					.findViewById(R.id.item_image_head);
			holder.mHeadName = (TextView) convertView
					.findViewById(R.id.item_head_name);
			holder.mReplyContentText = (TextView) convertView
					.findViewById(R.id.item_reply_content);
			holder.mReplyNameText = (TextView) convertView
					.findViewById(R.id.item_reple_name_text);
			holder.mHuiFuText = (TextView) convertView
					.findViewById(R.id.huifu);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// USER_ID carries the tapped reply's user_id to ShowZoneFragment, using the position
		// captured when this row was bound.
		holder.mHeadView
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ShowZoneFragment showZoneFragment = new ShowZoneFragment();
						Bundle bundle = new Bundle();
						// 调转前，需向bundle中，put一个 值，用来传递参数
						bundle.putString("USER_ID",
								mGetDataReplyList.get(position).getStringNoNull(
										"user_id"));
						showZoneFragment.setArguments(bundle);
						superFragment
								.pushFragment(superFragment, showZoneFragment);
					}
				});

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(holder.mHeadView, HttpHelper
				.genUrl(mGetDataReplyList.get(position).getStringNoNull(
						"head_ico")));
		holder.mHeadName.setText(mGetDataReplyList.get(position).getStringNoNull("name"));
		// An empty c_name hides both the replied-to name and the reply label; the other branch
		// shows both again because rows are recycled.
		if(mGetDataReplyList.get(position).getStringNoNull("c_name").length() == 0){
			holder.mReplyNameText.setVisibility(View.GONE);
			holder.mHuiFuText.setVisibility(View.GONE);
		}else {
			holder.mReplyNameText.setText(mGetDataReplyList.get(position).getStringNoNull("c_name"));
			holder.mReplyNameText.setVisibility(View.VISIBLE);
			holder.mHuiFuText.setVisibility(View.VISIBLE);

		}
			
		String content = mGetDataReplyList.get(position).getStringNoNull("content");

		// Resolves the img sources written below: the source must be a decimal index into the
		// emoticons bitmap array, and a non-numeric or out-of-range value, such as "-1" or one
		// equal to the array length, returns null.
		Html.ImageGetter imageGetter = new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				int id;
				try {
					id = Integer.parseInt(source);
				} catch (NumberFormatException e) {
					return null;
				}
				EmoticonsUtils emoticonsUtils = EmoticonsUtils.getInstance(context);
				if (id < 0 || emoticonsUtils.emoticons == null
						|| id >= emoticonsUtils.emoticons.length) {
					return null;
				}
				Drawable drawable = new BitmapDrawable(
						context.getResources(),
						emoticonsUtils.emoticons[id]);
				// Html's image spans draw with the drawable's bounds, so these are set to the
				// bitmap's own size.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				return drawable;
			}
		};
		// 把表情文字替换成对应序号的图片标签
		int i = 0;
		// Each key in emoticonsText becomes an img tag holding its index, e.g. the key at index 5
		// becomes <img src ='5'/>, which the getter maps to emoticons[5]. i advances for every key
		// so indexes stay aligned, and a replacement only runs while the text still contains "[".
		for (String key : EmoticonsUtils.emoticonsText) {
			if(content.indexOf("[") >=0 ){
				
				// Pattern.quote makes any regex characters in the key match literally.
				content = content.replaceAll(Pattern.quote(key),
					"<img src ='" + i + "'/>");
			}
			i++;
		}
		// fromHtml interprets any other markup in the reply text too, not just the emoticon tags.
		holder.mReplyContentText.setText(Html.fromHtml(content, imageGetter,
				null));
		return convertView;
	}

	/**
	 * Caches one inflated row's child views so the lookups run once per row view.
	 */
	private final class ViewHolder {

		private CustomShapeImageView mHeadView;
		private TextView mHeadName,mReplyNameText;
		private TextView mHuiFuText;
		private TextView mReplyContentText;

	}
}
