/*
 * Grid adapter that shows the avatars of users who gave a like. Each avatar loads through xUtils
 * BitmapUtils from a URL that HttpHelper.genUrl builds from the trimmed head_ico. Tapping an
 * avatar pushes a ShowZoneFragment for that user through the hosting SuperFragment.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SuperFragment;
import com.cyvovan.meiyilv.fragment.mine.ShowZoneFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.lidroid.xutils.BitmapUtils;
import com.meg7.widget.CustomShapeImageView;

import java.util.List;

/**
 * 功   能: 点赞的适配器
 */
public class CilckLikeAdapter extends BaseAdapter {

    /**
     * Used as passed, with no copy; a null list yields an empty grid.
     */
    private List<JsonMap<String, Object>> mConfirmDataList;

	/**
	 * Host fragment that performs the push; it is also passed as the source of the navigation.
	 */
	private SuperFragment superFragment;
	private LayoutInflater mInflater;
    Context context;
    public CilckLikeAdapter(Context context, List<JsonMap<String, Object>> mConfirmDataList, SuperFragment superFragment) {
        this.context = context;
        this.mConfirmDataList = mConfirmDataList;
		this.superFragment = superFragment;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return mConfirmDataList == null ? 0 : mConfirmDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mConfirmDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The holder is created only for new views and is read back from the tag when a view is
        // recycled.
        if (convertView == null) {
			holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_click_like_gridview, null);
            holder.mInageView = (CustomShapeImageView) convertView.findViewById(R.id.header_imgview);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Rebound on every call, so recycled cells load the avatar of their current position.
		putHeadImageView(holder.mInageView, mConfirmDataList.get(position).getStringNoNull("head_ico"));
		holder.mInageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                //打开该用户的展示页
				ShowZoneFragment shopZoneFragment = new ShowZoneFragment();

				Bundle args = new Bundle();
				// The user_id of the tapped row goes to the new fragment under the key USER_ID.
				args.putString("USER_ID", mConfirmDataList.get(position).getStringNoNull("user_id"));
				shopZoneFragment.setArguments(args);
				superFragment.pushFragment(superFragment, shopZoneFragment);

			}
		});
        return convertView;
    }

	private void putHeadImageView(CustomShapeImageView customShapeImageView, String headUrl){
		// A new BitmapUtils is created for every avatar bound.
		BitmapUtils utils = new BitmapUtils(context);
		// trim removes surrounding whitespace from head_ico before genUrl turns it into the
		// request URL.
		utils.display(customShapeImageView, HttpHelper.genUrl(headUrl.trim()));
	}

	public class ViewHolder {
        public CustomShapeImageView mInageView;
	}
}
