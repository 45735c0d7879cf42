/*
 * Shows before-and-after image pairs in a list. Each map's img_before and img_after URLs are
 * loaded into two ImageViews of a recycled row through xUtils BitmapUtils.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class EditSampleReelsAdapter extends BaseAdapter {

	private List<JsonMap<String, Object>> mUrlList = new ArrayList<JsonMap<String, Object>>();
	Context context;
	private LayoutInflater mInflater;
	private String[] ss;

	public EditSampleReelsAdapter(Context context,
			List<JsonMap<String, Object>> mUrlList) {
		this.context = context;
		this.mUrlList = mUrlList;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (mUrlList == null ? 0 : mUrlList.size());
	}

	@Override
	public Object getItem(int position) {
		return mUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_edit_samplereels,
					null);
			holder = new ViewHolder();
			holder.mBefore = (ImageView) convertView
					.findViewById(R.id.edit_user_sample_reels_oldview);
			holder.mAfter = (ImageView) convertView
					.findViewById(R.id.edit_user_sample_reels_newview);
			holder.mDelete = (ImageView) convertView
					.findViewById(R.id.edit_user_sample_reels_deleteview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the two photos are bound here; the delete view is looked up but gets no image or
		// listener.
		setImage(holder.mBefore,
				mUrlList.get(position).getStringNoNull("img_before"));
		setImage(holder.mAfter,
				mUrlList.get(position).getStringNoNull("img_after"));
		return convertView;
	}

	/**
	 * Creates a new BitmapUtils for each image and has it display the URL in the given view.
	 */
	private void setImage(ImageView image, String url) {
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(image, url);

	}

	public class ViewHolder {
		public ImageView mBefore, mAfter, mDelete;
	}

}
