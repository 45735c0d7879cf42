/*
 * Binds a list of reply models into rows showing the reviewer name, creation time, text, a
 * five-star rating and a grid of images. The first call for a row inflates the layout and caches
 * its children in a ViewHolder stored as the view's tag. Later calls for a recycled view read that
 * holder back and only rebind data. The model's point string drives both the stars and an icon
 * shown only for low scores.
 */
package com.cyvovan.meiyilv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.model.ReplyModel;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {

	private Context context;
	private List<ReplyModel> reply_list;
	
	public ReplyAdapter(Context context, List<ReplyModel> reply_list){
		this.context = context;
		this.reply_list = reply_list;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return reply_list != null ? reply_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return reply_list != null && reply_list.size() > position ? reply_list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.fragment_customer_pay_comment_listitem, null);
			holder = new ViewHolder();
			holder.reply_title_textview = (TextView) convertView.findViewById(R.id.reply_title_textview);
			holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
			holder.reply_content_textview = (TextView) convertView.findViewById(R.id.reply_content_textview);
			holder.star1_imgview = (ImageView) convertView.findViewById(R.id.star1_imgview);
			holder.star2_imgview = (ImageView) convertView.findViewById(R.id.star2_imgview);
			holder.star3_imgview = (ImageView) convertView.findViewById(R.id.star3_imgview);
			holder.star4_imgview = (ImageView) convertView.findViewById(R.id.star4_imgview);
			holder.star5_imgview = (ImageView) convertView.findViewById(R.id.star5_imgview);
			holder.cry_imgview = (ImageView) convertView.findViewById(R.id.cry_imgview);
			holder.reply_img_gridview = (GridView) convertView.findViewById(R.id.reply_img_gridview);
			// Storing the holder on the view lets a recycled view skip the findViewById lookups
			// below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The index is taken modulo the list size; for any position below getCount this is just
		// the position itself.
		ReplyModel model = reply_list.get(position % reply_list.size());
		holder.reply_title_textview.setText(model.getName());
		holder.reply_date.setText(model.getCreate_time());
		holder.reply_content_textview.setText(model.getContent());
		// The point string is parsed and rounded to the nearest whole number, e.g. "3.6" gives 4
		// and "2.5" gives 3; a string that is not a number makes parseFloat throw.
		int number = Math.round(Float.parseFloat(model.getPoint()));
		// Rounded scores of 1 or less show the cry icon; INVISIBLE rather than GONE keeps its
		// space, so the row layout does not shift.
		if (number <= 1) {
			holder.cry_imgview.setVisibility(View.VISIBLE);
		} else {
			holder.cry_imgview.setVisibility(View.INVISIBLE);
		}
		ImageView[] stars = {holder.star1_imgview, holder.star2_imgview,
				holder.star3_imgview, holder.star4_imgview, holder.star5_imgview};
		// The first number stars get the filled image and the rest the other one, e.g. 4 fills
		// stars one to four. Every star is reset each time because a recycled row still holds the
		// previous row's images.
		for (int i = 0; i < 5; i++) {
			if (i < number) {
				stars[i].setImageResource(R.drawable.star);
			} else {
				stars[i].setImageResource(R.drawable.star2);
			}
		}
		
		// A fresh image adapter is set on each bind so a recycled row shows this model's images,
		// not the previous row's.
		holder.reply_img_gridview.setAdapter(new GridImageAdapter(this.context, model.getImg_list()));
		holder.reply_img_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
		
		return convertView;
	}

	private final class ViewHolder {
		TextView reply_title_textview;
		TextView reply_date;
		TextView reply_content_textview;
		ImageView star1_imgview;
		ImageView star2_imgview;
		ImageView star3_imgview;
		ImageView star4_imgview;
		ImageView star5_imgview;
		ImageView cry_imgview;
		GridView reply_img_gridview;
	}
}
