/*
 * Pages through full-size photos, one page per index of three parallel lists holding image URLs,
 * photo ids and date labels, which must stay the same length and aligned. Each page loads its
 * image with Glide, shows its date, and wires close, back, share and delete actions. Delete
 * records a local statistics row, asks for confirmation, then posts the photo id to the server;
 * only a status of "1" removes that index from all three lists. Because getItemPosition answers
 * POSITION_NONE, every page is rebuilt after such a change.
 */
package com.cyvovan.meiyilv.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.DeleteImgInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.Date;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/***
 *
 *@function 图片详情页面
 */
public class ImgDetailsAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<String> images = new ArrayList<String>();
	private ArrayList<String> photoIds = new ArrayList<String>();
	private ArrayList<String> dates = new ArrayList<String>();
	private SQLiteDatabase dataBase;

	/**
	 * Keeps the caller's list objects rather than copies, so a successful delete also shrinks the
	 * caller's lists.
	 */
	public ImgDetailsAdapter(Context mContext, ArrayList<String> images, ArrayList<String> photoIds, ArrayList<String> dates) {
		this.mContext = mContext;
		this.images = images;
		this.photoIds = photoIds;
		this.dates = dates;
	}
	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

	/**
	 * Builds a page fresh each time; the listeners below capture position, which stays valid only
	 * because every page is rebuilt once the lists change.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.img_detail_item, container, false);
		PhotoView imageView = (PhotoView) view.findViewById(R.id.pv1);
		TextView tvDelete = (TextView) view.findViewById(R.id.tv_delete);
		ImageView ivRetuenBack = (ImageView) view.findViewById(R.id.left_bar_item);
		TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
		TextView tvShare = (TextView) view.findViewById(R.id.tv_share);
		// Tapping the photo closes the screen by finishing mContext, so mContext must be an
		// Activity.
		PhotoViewAttacher mAttacher = new PhotoViewAttacher(imageView);
		mAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
			
			@Override
			public void onPhotoTap(View view, float x, float y) {
				Activity context = (Activity) mContext;
				context.finish();
			}
		});
		// thumbnail(0.2f) first shows a copy at a fifth of the full size while the full image
		// loads; a failed load shows the error drawable.
		Glide.with(mContext).load(images.get(position)).error(R.drawable.moren_error_img).thumbnail(0.2f).into(imageView);
		tvDate.setText(dates.get(position));
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				statistics("worksdetail","delete");
				isDelete(position);
			}
		});
		// The back and share listeners must be set before these buttons are used, as they are
		// called without a check.
		ivRetuenBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnBackClickListener.onItemClick(position);
			}
		});
		tvShare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnShareClickListener.onItemClick(position);
			}
		});
		container.addView(view);
		return view;
	}
	
	/**
	 * Both buttons dismiss the dialog; only the negative button, whose label confirms the
	 * deletion, goes on to call delete.
	 */
	protected void isDelete(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("确定要删除该作品吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("确定删除", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				delete(position);
			}
		});
		
		builder.create().show();
	}

	private void delete(final int position) {
		RequestParams params = new RequestParams();
		// position indexes all three lists, so they must still line up with the page that was
		// tapped.
		params.addBodyParameter("photo_id", photoIds.get(position));
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, "http://www.app-host.example/index.php?controller=app_circle&action=photo_del",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						
						Gson gson = new Gson();
						DeleteImgInfo deleteInfo = gson.fromJson(json, DeleteImgInfo.class);
						// Removes the same index from all three lists to keep them aligned; e.g.
						// deleting index 1 of 3 leaves 2 pages and the old index 2 becomes 1 after
						// the rebuild.
						if (deleteInfo.getStatus().equals("1")) {
							images.remove(position);
							photoIds.remove(position);
							dates.remove(position);
							notifyDataSetChanged();
						}
						// The server message is shown whether or not the status was "1".
						if (!TextUtils.isEmpty(deleteInfo.getMsg())) {
							Toast.makeText(mContext, deleteInfo.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException e, String arg1) {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
						ALog.i("请求失败");
					}
		});
		
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and reinstantiate every page on notifyDataSetChanged,
		// renewing the positions captured in each page's listeners.
		return POSITION_NONE;
	}

	// 返回接口
	private OnBackClickListener mOnBackClickListener;
	public interface OnBackClickListener {
		void onItemClick(int position);
	}
	public void setOnBackClickListener(OnBackClickListener listener) {
		this.mOnBackClickListener = listener;
	}

	// 分享接口
	private OnShareClickListener mOnShareClickListener;
	public interface OnShareClickListener {
		void onItemClick(int position);
	}
	public void setOnShareClickListener(OnShareClickListener listener) {
		this.mOnShareClickListener = listener;
	}
	/**
	 * Opens the database, inserts one event row and closes it again; the time column keeps the
	 * first ten digits of the millisecond clock, e.g. 1234567890123 becomes "1234567890", so the
	 * value needs at least ten digits.
	 */
	private void statistics(String page,String event) {
		Date date = new Date();
		long time = date.getTime();
		String timeString=time+"";
		dataBase = DataBaseUtils.getDataBase(mContext);
		String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
		dataBase.execSQL(sql, new Object[]{page,event,timeString.substring(0, 10),"type"});
		dataBase.close();
	}
}
