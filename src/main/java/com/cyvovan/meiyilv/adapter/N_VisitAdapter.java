/*
 * Lists clients due for a follow-up visit, binding each JSON row to a recycled item view and
 * wiring four actions on it. The message and WeChat areas both open SendMessageActivity for the
 * row's user_id. The phone area asks for confirmation and then dials the row's mobile number. The
 * function area opens a confirm dialog that posts the visit to the server. On a successful post
 * the row is removed from the caller's list, the view refreshes, and a FirstEvent tagged "N" is
 * posted on the default EventBus.
 */
package com.cyvovan.meiyilv.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.info.SendMessageActivity;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.FirstEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class N_VisitAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, not copied, so removing a row after a successful visit post also changes
	 * the list the caller passed in.
	 */
	private final List<JsonMap<String, Object>> mListData;
	/**
	 * Holds the most recently opened confirm dialog; the cancel and confirm handlers dismiss
	 * whatever this field holds when they run.
	 */
	private AlertDialog ad;
	private AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * sex and head_ico are overwritten on every getView call and read at its end to choose the
	 * avatar, so they only hold the values of the row bound last.
	 */
	private String sex;
	private String head_ico;
	private final String mUserId;
	private IWXAPI api;

	public N_VisitAdapter(Context context,
			List<JsonMap<String, Object>> mListData, String userId) {
		this.context = context;
		this.mListData = mListData;
		mUserId = userId;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so no rows are shown.
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a freshly inflated row; recycled rows reuse the
		// ViewHolder kept in the view's tag, so every view below must be reset for each position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_visit_n, null);
			holder = new ViewHolder();
			holder.head_image = (ImageView) convertView
					.findViewById(R.id.head_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_set_time = (TextView) convertView
					.findViewById(R.id.tv_set_time);
			holder.tv_type_money = (TextView) convertView
					.findViewById(R.id.tv_type_money);
			holder.tv_need = (TextView) convertView.findViewById(R.id.tv_need);
			holder.rl_function = (RelativeLayout) convertView
					.findViewById(R.id.rl_function);
			holder.rl_visit_phone = (RelativeLayout) convertView
					.findViewById(R.id.rl_visit_phone);
			holder.rl_visit_msg = (RelativeLayout) convertView
					.findViewById(R.id.rl_visit_msg);
			holder.rl_visit_weixin = (RelativeLayout) convertView
					.findViewById(R.id.rl_visit_weixin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These values are final so the click handlers below capture this row's data as it was at
		// bind time.
		final JsonMap<String, Object> item = mListData.get(position);
		final String user_id = mListData.get(position).getStringNoNull(
				"user_id");
		final String mobile = mListData.get(position).getStringNoNull("mobile");
		final String time_distance = mListData.get(position)
				.getStringNoNull("time_distance");
		final String ucid = mListData.get(position).getStringNoNull("ucid");
		final String ogid = mListData.get(position).getStringNoNull("ogid");
		final String flag_type = mListData.get(position).getStringNoNull(
				"flag_type");
		final String callback_type = mListData.get(position).getStringNoNull(
				"callback_type");
		sex = mListData.get(position).getStringNoNull("sex");
		head_ico = mListData.get(position).getStringNoNull("head_ico");
		holder.tv_name.setText(mListData.get(position).getStringNoNull("name"));
		holder.tv_need.setText(mListData.get(position).getStringNoNull(
				"clock_content"));
		String project_info = mListData.get(position).getStringNoNull(
				"project_info");
		// An empty project_info hides the line; the other branch must set VISIBLE again because a
		// recycled view may have been hidden by an earlier row.
		if (project_info == "" || project_info.equals("")) {
			holder.tv_type_money.setVisibility(View.GONE);
		} else {
			holder.tv_type_money.setText(project_info);
			holder.tv_type_money.setVisibility(View.VISIBLE);
		}
		// A time_distance of "0" shows the today label; any other value, e.g. "3", is shown as
		// that number followed by the days-ago suffix.
		if (time_distance == "0" || time_distance.equals("0")) {
			holder.tv_set_time.setText("闹钟设置  " + "今天");
		} else {
			holder.tv_set_time.setText("闹钟设置  "
					+ mListData.get(position).getStringNoNull("time_distance")
					+ "天前");
		}
		// The message and WeChat areas run the same action, opening SendMessageActivity with the
		// row's user_id as the userId extra.
		holder.rl_visit_msg.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SendMessageActivity.class);
				intent.putExtra("userId", user_id);
				context.startActivity(intent);

			}
		});

		holder.rl_visit_weixin
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								SendMessageActivity.class);
						intent.putExtra("userId", user_id);
						context.startActivity(intent);

					}
				});
		holder.rl_visit_phone
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage("是否电话回访该客户？");
						builder.setPositiveButton("立即回访",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialognew, int which) {
										// ACTION_CALL places the call directly instead of opening
										// the dialer, so it depends on the CALL_PHONE permission.
										Intent i = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:" + mobile));
										context.startActivity(i);

									}
								});
						// 取消则可以关闭对话狂
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialognew, int which) {
										dialognew.dismiss();
									}
								});
						builder.create().show();

					}
				});
		holder.rl_function
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is shown first and its window content is then replaced with
						// my_dialog3, so the custom layout, not the EditText, is what ends up on
						// screen.
						ad = new AlertDialog.Builder(context).create();
						EditText et1 = new EditText(context);
						ad.setView(et1);
						ad.show();

						Timer timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
							}
						}, 200);

						Window window = ad.getWindow();
						window.setContentView(R.layout.my_dialog3);
						TextView tv_huifang = (TextView) window
								.findViewById(R.id.tv_huifang);
						TextView tv_quxiao = (TextView) window
								.findViewById(R.id.tv_quxiao);
						tv_quxiao
								.setOnClickListener(new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.d("LUO", "取消");

										ad.dismiss();
									}
								});
						tv_huifang
								.setOnClickListener(new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Log.d("LUO", "确定回访");

										// The post carries the row's identifiers plus this
										// adapter's user id as the visiting doctor, all taken from
										// values captured when the row was bound.
										String url = "http://www.clinic-service.example/index.php?"
												+ "controller=app_callback&action=check_visit";
										RequestParams params = new RequestParams();
										params.put("uid", user_id);// 被回访门诊id
										params.put("hid", mUserId);// 回访的医生userId
										params.put("ucid", ucid);
										params.put("ogid", ogid);
										params.put("flag_type", flag_type);
										params.put("time_distance",
												time_distance);
										params.put("callback_type",
												callback_type);

										// The post is asynchronous and the dialog is dismissed
										// right after it starts, so the row stays visible until
										// onSuccess runs; on failure nothing changes.
										client.post(url, params,
												new AsyncHttpResponseHandler() {

													@Override
													public void onFailure(
															int statusCode,
															Header[] headers,
															byte[] responseBody,
															Throwable error) {

													}

													@Override
													public void onSuccess(
															int statusCode,
															Header[] headers,
															byte[] responseBody) {
														String mID = new String(
																responseBody);

														// Removes the captured map object (matched by
														// equals), not an index, so the intended row is
														// removed even if the rows above it have changed
														// since binding.
														mListData
																.remove(item);
														notifyDataSetChanged();
														Log.d("LUO", "回访成功"
																+ mID);
														// Posted after the removal and refresh, so
														// subscribers see the list already updated.
														EventBus.getDefault()
																.post(new FirstEvent(
																		"N"));
													}
												});

										ad.dismiss();
									}
								});
					}
				});

		// A non-empty head_ico is loaded after stripping backslashes; otherwise a sex of "1" picks
		// the male drawable, and any other value, including empty, picks the female one.
		if (head_ico != "" && !head_ico.equals("")) {
			ImageLoader.getInstance().displayImage(
					head_ico.replace("\\", ""), holder.head_image);
		} else if (sex != "1" && !sex.equals("1")) {
			holder.head_image.setImageResource(R.drawable.touxiang_female);
		} else {
			holder.head_image.setImageResource(R.drawable.touxiang_male);
		}

		return convertView;
	}

	/**
	 * Caches one inflated row's child views so findViewById runs once per row view, not once per
	 * bind.
	 */
	class ViewHolder {
		ImageView head_image;
		TextView tv_name;
		TextView tv_set_time;
		TextView tv_type_money;
		TextView tv_need;
		RelativeLayout rl_function;
		RelativeLayout rl_visit_phone;
		RelativeLayout rl_visit_msg;
		RelativeLayout rl_visit_weixin;
	}
}
