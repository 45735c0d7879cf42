/*
 * Binds a list of customer maps to revisit rows that show avatar, name, project info and days
 * since the last visit, and wires four actions on each row. The message and WeChat buttons each
 * log a row into the local user_s table and open SendMessageActivity for the customer's user_id.
 * The phone button asks for confirmation, then logs and starts a call to the row's mobile number.
 * The function button opens a custom dialog whose confirm action logs, posts the customer's
 * identifiers with mUserId to the server, and on success removes that row from the shared list,
 * refreshes, and posts FirstEvent("C") on EventBus.
 */
package com.cyvovan.meiyilv.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.info.SendMessageActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.FirstEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class C_VisitAdapter extends BaseAdapter {
	/**
	 * The caller's own list object, not a copy, so a removal made after a successful revisit post
	 * also shows in the caller's list.
	 */
	private final List<JsonMap<String, Object>> mListData;

	/**
	 * Points at the function dialog opened most recently; its cancel and confirm handlers dismiss
	 * whatever this field holds when they are clicked.
	 */
	private AlertDialog ad;
	private IWXAPI api;
	private final Context context;
	private int counter;
	/**
	 * One client shared by every row's revisit post.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * Overwritten on each getView call, so it only holds the sex of the row bound last.
	 */
	private String sex;
	private SQLiteDatabase dataBase;
	/**
	 * Sent as the "hid" parameter of each revisit post.
	 */
	private final String mUserId;
	/**
	 * Like sex, this holds only the value of the row bound last.
	 */
	private String head_ico;

	public C_VisitAdapter(Context context, List<JsonMap<String, Object>> data, String userId) {
		this.context = context;
		mListData = data;
		mUserId = userId;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and view lookups run only for new rows; recycled rows reuse the holder stored
		// in the view's tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_visit_c, null);
			holder = new ViewHolder();

			holder.head_image = (CustomShapeImageView) convertView.findViewById(R.id.head_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_tyle = (TextView) convertView.findViewById(R.id.tv_tyle);

			holder.rl_function = (RelativeLayout) convertView.findViewById(R.id.rl_function);
			holder.rl_visit_phone = (RelativeLayout) convertView.findViewById(R.id.rl_visit_phone);
			holder.rl_visit_msg = (RelativeLayout) convertView.findViewById(R.id.rl_visit_msg);
			holder.rl_visit_weixin = (RelativeLayout) convertView.findViewById(R.id.rl_visit_weixin);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		sex = mListData.get(position).getStringNoNull("sex");

		// These row values are captured as finals so that the listeners created below for this
		// binding act on this row, even after the view is recycled for another position.
		final String user_id = mListData.get(position).getStringNoNull("user_id");
		final String time_distance = mListData.get(position).getStringNoNull("time_distance");
		final String mobile = mListData.get(position).getStringNoNull("mobile");
		final String ucid = mListData.get(position).getStringNoNull("ucid");
		final String ogid = mListData.get(position).getStringNoNull("ogid");
		final String flag_type = mListData.get(position).getStringNoNull("flag_type");
		final String callback_type = mListData.get(position).getStringNoNull("callback_type");
		final JsonMap<String, Object> item = mListData.get(position);
		head_ico = mListData.get(position).getStringNoNull("head_ico");

		ImageLoader.getInstance().displayImage(head_ico.replace("\\", ""), holder.head_image);
		holder.tv_name.setText(mListData.get(position).getStringNoNull("name"));
		holder.tv_tyle.setText(mListData.get(position).getStringNoNull("project_info"));
		// A distance of "0" shows "今天" (today); any other value is shown as a day count, so "3"
		// gives "上次来店  3天前".
		if (time_distance == "0" || time_distance.equals("0")) {
			holder.tv_time.setText("上次来店  " + "今天");
		} else {
			holder.tv_time.setText("上次来店  " + mListData.get(position).getStringNoNull("time_distance") + "天前");
		}
		// With no head_ico, the avatar falls back to the male drawable when sex is "1", and to the
		// female drawable for any other value, including an empty one.
		if (head_ico != "" && !head_ico.equals("")) {
			ImageLoader.getInstance().displayImage(head_ico.replace("\\", ""), holder.head_image);

		} else {
			if (sex == "1" || sex.equals("1")) {
				holder.head_image.setImageResource(R.drawable.touxiang_male);
			} else {
				holder.head_image.setImageResource(R.drawable.touxiang_female);
			}
		}
		// Listeners are set again on every bind, so a recycled view never keeps the click actions
		// of its previous row.
		holder.rl_visit_msg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = new Date().getTime() + "";
				dataBase = DataBaseUtils.getDataBase(context);
				String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
				// Logs pagenumber "cyclerevisit" and tag "message". The timestamp keeps the first
				// 10 of the 13 millisecond digits, which gives whole seconds. The database is
				// opened and closed on every click.
				dataBase.execSQL(sql, new Object[]{"cyclerevisit", "message", time.substring(0, 10), "type"});
				dataBase.close();

				Intent intent = new Intent(context, SendMessageActivity.class);
				intent.putExtra("userId", user_id);
				context.startActivity(intent);
			}
		});
		holder.rl_visit_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String time = new Date().getTime() + "";
				dataBase = DataBaseUtils.getDataBase(context);
				String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
				// Same log as the message button except for the tag "wechat"; both buttons open
				// the same activity.
				dataBase.execSQL(sql, new Object[]{"cyclerevisit", "wechat", time.substring(0, 10), "type"});
				dataBase.close();

				Intent intent = new Intent(context, SendMessageActivity.class);
				intent.putExtra("userId", user_id);
				context.startActivity(intent);
			}
		});

		// Only the positive button of the confirmation logs and dials; cancel just closes the
		// dialog.
		holder.rl_visit_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(context);
				alert.setMessage("是否电话回访该客户？");
				alert.setPositiveButton("立即回访", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String time = new Date().getTime() + "";
						dataBase = DataBaseUtils.getDataBase(context);
						String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
						dataBase.execSQL(sql, new Object[]{"cyclerevisit", "phone", time.substring(0, 10), "type"});
						dataBase.close();
						// ACTION_CALL starts the call directly instead of showing the dialer. An
						// empty mobile gives the bare URI "tel:".
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
						context.startActivity(intent);
					}
				});

				alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.create().show();

			}
		});

		holder.rl_function.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The custom layout is set only after show(), because an AlertDialog builds its
				// own content when it is first shown and would otherwise replace this layout.
				ad = new AlertDialog.Builder(context).create();
				ad.show();
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
					}
				}, 200);
				Window window = ad.getWindow();
				window.setContentView(R.layout.my_dialog3);
				final TextView tv_huifang = (TextView) window.findViewById(R.id.tv_huifang);

				final TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);
				tv_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();

					}
				});
				tv_huifang.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String time = new Date().getTime() + "";
						dataBase = DataBaseUtils.getDataBase(context);
						String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
						// Logged with the tag "visitedremark" before the network request is made.
						dataBase.execSQL(sql, new Object[]{"cyclerevisit", "visitedremark", time.substring(0, 10), "type"});
						dataBase.close();

						// 提交回访记录，成功后从列表中移除该客户
						String url = "http://www.salon-service.example/index.php?controller=app_callback&action=check_visit";
						RequestParams params = new RequestParams();
						// uid is the customer of this row and hid is the adapter's mUserId; the
						// other fields are passed on unchanged from the row.
						params.put("uid", user_id);
						params.put("hid", mUserId);
						params.put("ucid", ucid);
						params.put("ogid", ogid);
						params.put("flag_type", flag_type);
						params.put("time_distance", time_distance);
						params.put("callback_type", callback_type);

						// The post is asynchronous, so the code below runs before any response
						// arrives.
						client.post(url, params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								String result = new String(responseBody);
								// The row is removed by its map object rather than by position,
								// because the captured position can be stale after earlier
								// removals have shifted the list.
								mListData.remove(item);
								notifyDataSetChanged();
								Log.d("LUO", "回访成功" + result);
								// Tells EventBus subscribers that a C-list revisit finished.
								EventBus.getDefault().post(new FirstEvent("C"));

							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

							}
						});

						// The dialog closes as soon as the request is queued, without waiting for
						// the result.
						ad.dismiss();
					}
				});

			}
		});

		return convertView;
	}


	/**
	 * Caches the row's views so that rebinding skips the findViewById lookups.
	 */
	class ViewHolder {
		CustomShapeImageView head_image;
		TextView tv_name;
		TextView tv_time;
		TextView tv_tyle;
		RelativeLayout rl_function;
		RelativeLayout rl_visit_phone;
		RelativeLayout rl_visit_msg;
		RelativeLayout rl_visit_weixin;
	}

}
