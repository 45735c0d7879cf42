/*
 * Loads one circle post by its circle_id argument through HttpHelper and fills the page from the
 * reply: author, time, text and avatar, a row of picture thumbnails, a line of liker names and one
 * text line per comment. All views are filled in the callback, so nothing shows until the reply
 * arrives.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeImageView;
import com.squareup.picasso.Picasso;

/**
 * 圈子详情：一条动态（参数circle_id）的发布人、时间、内容、图片、点赞和评论
 */
public class CircleDetailFragment extends SubFragment {

	@ViewInject(R.id.circle_detail_head)
	private CustomShapeImageView mHeadImageView;
	@ViewInject(R.id.circle_detail_name)
	private TextView mNameTextView;
	@ViewInject(R.id.circle_detail_time)
	private TextView mTimeTextView;
	@ViewInject(R.id.circle_detail_content)
	private TextView mContentTextView;
	@ViewInject(R.id.circle_detail_images)
	private LinearLayout mImagesLayout;
	@ViewInject(R.id.circle_detail_enjoy)
	private TextView mEnjoyTextView;
	@ViewInject(R.id.circle_detail_commends)
	private LinearLayout mCommendsLayout;

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		title = "详情";
		return inflater.inflate(R.layout.fragment_circle_detail, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// The fragment must be given arguments that hold circle_id.
		HttpHelper.getInstance().circleDetail(getArguments().getString("circle_id"), new MyHttpCallBack() {
			@Override
			public void onJsonRet(JsonObject obj) {
				// The reply can arrive after the fragment is detached; returning then avoids
				// touching views and a Context that are gone.
				if (getActivity() == null) {
					return;
				}
				// A suc of false means the server refused; its msg is shown and nothing is filled.
				if (!obj.get("suc").getAsBoolean()) {
					CommonUtil.displayToast(getActivity(), obj.get("msg").getAsString());
					return;
				}
				JsonObject data = obj.get("data").getAsJsonObject();
				mNameTextView.setText(data.get("name").getAsString());
				mTimeTextView.setText(data.get("time").getAsString());
				mContentTextView.setText(data.get("content").getAsString());
				// Image paths go through HttpHelper.genUrl before loading, and the default header
				// shows while the avatar loads.
				Picasso.with(getActivity()).load(HttpHelper.genUrl(data.get("head_ico").getAsString())).placeholder(R.drawable.default_header).into(mHeadImageView);
				// Cleared first so a repeated load does not append a second set of pictures.
				mImagesLayout.removeAllViews();
				for (JsonElement e : data.get("img_list").getAsJsonArray()) {
					ImageView image = new ImageView(getActivity());
					// Each thumbnail is a fixed 200 by 200 pixels.
					image.setLayoutParams(new LinearLayout.LayoutParams(200, 200));
					Picasso.with(getActivity()).load(HttpHelper.genUrl(e.getAsJsonObject().get("img").getAsString())).placeholder(R.drawable.pic_default_small).into(image);
					mImagesLayout.addView(image);
				}
				String enjoys = "";
				for (JsonElement e : data.get("enjoy_list").getAsJsonArray()) {
					// Names are joined with a full-width comma and no leading separator: two
					// likers A and B give A，B.
					enjoys += (enjoys.length() == 0 ? "" : "，") + e.getAsJsonObject().get("name").getAsString();
				}
				mEnjoyTextView.setText(enjoys);
				mCommendsLayout.removeAllViews();
				for (JsonElement e : data.get("commend_list").getAsJsonArray()) {
					JsonObject commend = e.getAsJsonObject();
					String replyTo = commend.get("c_name").getAsString();
					TextView text = new TextView(getActivity());
					// A reply reads name回复c_name：content, e.g. A回复B：hi; when c_name is empty it is
					// a plain comment such as A：hi.
					text.setText(commend.get("name").getAsString() + (replyTo.length() == 0 ? "" : "回复" + replyTo) + "：" + commend.get("content").getAsString());
					mCommendsLayout.addView(text);
				}
			}
		});
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(false);
		setTopBarShow(true);
		showBackItem();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}
}
