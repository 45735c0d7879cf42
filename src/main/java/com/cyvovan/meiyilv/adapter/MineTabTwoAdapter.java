/*
 * Shows OpusModel images in grid_image_select cells, each resized to 320 by 320 through Picasso
 * with a placeholder. When edit mode is on, every cell shows a check or uncheck icon taken from
 * the model's selected flag; otherwise the icon is cleared and hidden. The list and the edit flag
 * are set from outside and are read on the next getView.
 */
package com.cyvovan.meiyilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.model.OpusModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
 * 我的发型中操作异形图片的adapter
 */
@SuppressLint("InflateParams")
public class MineTabTwoAdapter extends BaseAdapter {
	private Context context;
	private List<OpusModel> opus_list;
	/**
	 * Read in getView for each cell; the setter only stores the value and does not refresh the
	 * views itself.
	 */
	private boolean isEdit;

	public List<OpusModel> getOpus_list() {
		return opus_list;
	}

	public void setOpus_list(List<OpusModel> opus_list) {
		this.opus_list = opus_list;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public MineTabTwoAdapter(Context context, List<OpusModel> opus_list) {
		super();
		this.context = context;
		this.opus_list = opus_list;
	}

	@Override
	public int getCount() {
		return opus_list != null ? opus_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (opus_list != null && opus_list.size() > position)
			return opus_list.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the opus id, or -1 for a position outside the list.
		if (opus_list != null && opus_list.size() > position)
			return opus_list.get(position).getOpus_id();
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpusViewHolder holder;
		// Cells are recycled: the layout is inflated and injected only when no view is passed in,
		// and later calls reuse the holder stored in the tag.
		if (convertView == null) {
			holder = new OpusViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_image_select, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (OpusViewHolder) convertView.getTag();
		}
		OpusModel om = opus_list.get(position);
		// 不需要修改时隐藏选择图标
		if(isEdit){
			holder.isselected.setVisibility(View.VISIBLE);
			if (om.isSelected()) {
				holder.isselected.setImageResource(R.drawable.check);
			} else {
				holder.isselected.setImageResource(R.drawable.uncheck);
			}
		}else{
			// Clearing the image as well as hiding the view keeps a recycled cell from carrying an
			// old check icon.
			holder.isselected.setImageResource(0);
			holder.isselected.setVisibility(View.GONE);
		}
		String imgUrl = om.getImg();
		Picasso.with(context).load(HttpHelper.genUrl(imgUrl)).placeholder(R.drawable.pic_default_small)
		.resize(320, 320).into(holder.image);
		return convertView;
	}

	public final class OpusViewHolder {
		@ViewInject(R.id.image)
		public ImageView image;
		@ViewInject(R.id.isselected)
		public ImageView isselected;
	}
}
