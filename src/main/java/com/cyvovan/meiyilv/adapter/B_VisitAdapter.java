/*
 * Lists customers due for a follow-up visit, showing name, birthday, constellation, zodiac animal
 * and a head image, which falls back to a male or female drawable chosen by the "sex" field. Two
 * of the buttons open SendMessageActivity for the row's user id, and the phone button confirms
 * before starting a call. The function button opens a confirm dialog; confirming posts the row's
 * visit fields to the check_visit endpoint through AsyncHttpClient. On success the record is
 * removed from the shared list, the adapter refreshes and a FirstEvent("B") is posted on the
 * EventBus.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.client.info.SendMessageActivity;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.FirstEvent;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class B_VisitAdapter extends BaseAdapter {

    private final List<JsonMap<String, Object>> mListData;
    private final Context context;
    private final String mUserId;
    /**
     * A single HTTP client is shared by every row's visit request.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Holds the confirm dialog opened most recently; its confirm and cancel handlers both dismiss
     * it through this field.
     */
    private AlertDialog ad;
    private IWXAPI api;
    /**
     * Rewritten on every bind, so these hold the values of the row bound last.
     */
    private String sex;
    private String head_ico;

    public B_VisitAdapter(Context context, List<JsonMap<String, Object>> mListData, String userid) {
        super();
        this.context = context;
        this.mListData = mListData;
        this.mUserId = userid;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the record itself, and the position serves as the row id.
        return mListData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view.
     */
    class ViewHolder {
        CustomShapeImageView head_image;
        TextView tv_name;
        TextView tv_bir;
        TextView tv_xz;
        TextView tv_sx;

        RelativeLayout rl_function;
        RelativeLayout rl_visit_phone;
        RelativeLayout rl_visit_msg;
        RelativeLayout rl_visit_weixin;

    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewholder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_visit_b, null);
            viewholder = new ViewHolder();
            viewholder.head_image = (CustomShapeImageView) view.findViewById(R.id.head_image);
            viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewholder.tv_bir = (TextView) view.findViewById(R.id.tv_bir);
            viewholder.tv_xz = (TextView) view.findViewById(R.id.tv_xz);
            viewholder.tv_sx = (TextView) view.findViewById(R.id.tv_sx);
            viewholder.rl_function = (RelativeLayout) view.findViewById(R.id.rl_function);
            viewholder.rl_visit_phone = (RelativeLayout) view.findViewById(R.id.rl_visit_phone);
            viewholder.rl_visit_msg = (RelativeLayout) view.findViewById(R.id.rl_visit_msg);
            viewholder.rl_visit_weixin = (RelativeLayout) view.findViewById(R.id.rl_visit_weixin);
            view.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) view.getTag();
        }
        //性别

        sex = mListData.get(i).getStringNoNull("sex");

        // Row fields are copied into final locals so each button's handler keeps this row's values
        // after the view is recycled.
        final String user_id = mListData.get(i).getStringNoNull("user_id");
        final String time_distance = mListData.get(i).getStringNoNull("time_distance");
        final String mobile = mListData.get(i).getStringNoNull("mobile");
        final String ucid = mListData.get(i).getStringNoNull("ucid");
        final String ogid = mListData.get(i).getStringNoNull("ogid");
        final String flag_type = mListData.get(i).getStringNoNull("flag_type");
        final String callback_type = mListData.get(i).getStringNoNull("callback_type");
        // The record object is kept so the success handler removes this exact entry even if
        // positions shift before the response arrives.
        final JsonMap<String, Object> item = mListData.get(i);
        head_ico = mListData.get(i).getStringNoNull("head_ico");

        viewholder.tv_name.setText(mListData.get(i).getStringNoNull("name"));
        viewholder.tv_bir.setText(mListData.get(i).getStringNoNull("birthday"));
        viewholder.tv_xz.setText(mListData.get(i).getStringNoNull("constellation"));
        viewholder.tv_sx.setText(mListData.get(i).getStringNoNull("animal"));

        viewholder.rl_visit_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendMessageActivity.class);
                intent.putExtra("userId", user_id);
                context.startActivity(intent);
            }
        });
        // Opens the same message screen as the message button, with the same user id.
        viewholder.rl_visit_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SendMessageActivity.class);
                intent.putExtra("userId", user_id);
                context.startActivity(intent);
            }
        });
        viewholder.rl_visit_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setMessage("是否电话回访该客户？");
                builder.setPositiveButton("立即回访", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                        context.startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        viewholder.rl_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown first and its content then replaced by my_dialog3, whose two
                // text views act as confirm and cancel.
                ad = new AlertDialog.Builder(context).create();
                ad.show();
                Timer m = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                    }
                };
                m.schedule(task, 200);
                Window window = ad.getWindow();
                /* 设置内容页面 */
                window.setContentView(R.layout.my_dialog3);
                TextView tv_huifang = (TextView) window.findViewById(R.id.tv_huifang);
                TextView tv_quxiao = (TextView) window.findViewById(R.id.tv_quxiao);

                tv_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("LUO", "取消");
                        ad.dismiss();
                    }
                });

                tv_huifang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("LUO", "确定回访");
                        // 走回访的接口
                        String url = "http://www.app.example/index.php?controller=app_callback&action=check_visit";
                        // uid is the customer's id and hid is the user id passed to this adapter;
                        // the other fields come straight from the row's record.
                        RequestParams params = new RequestParams();
                        params.put("uid", user_id);
                        params.put("hid", mUserId);
                        params.put("ucid", ucid);
                        params.put("ogid", ogid);
                        params.put("flag_type", flag_type);
                        params.put("time_distance", time_distance);
                        params.put("callback_type", callback_type);
                        // AsyncHttpClient delivers callbacks on the thread that issued the
                        // request, here the UI thread, so the list and adapter are changed
                        // directly in the callback.
                        client.post(url, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                                String s = new String(bytes);
                                // Removing the record and calling notifyDataSetChanged drops the
                                // visited customer from the list at once.
                                mListData.remove(item);
                                notifyDataSetChanged();
                                Log.d("LUO", "回访成功" + s);
                                // Tells EventBus subscribers, with the tag "B", that a visit was
                                // recorded.
                                EventBus.getDefault().post(new FirstEvent("B"));

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

                            }
                        });
                        // The dialog closes immediately, and on failure the row stays in the list.
                        ad.dismiss();
                    }
                });

            }
        });


        // 头像
        if (head_ico == "" || head_ico.equals("")) {
            if (sex == "1" || sex.equals("1")) {
                viewholder.head_image.setImageResource(R.drawable.touxiang_male);
            } else {
                viewholder.head_image.setImageResource(R.drawable.touxiang_female);
            }
        }else{
            ImageLoader.getInstance().displayImage(head_ico.replace("\\", ""), viewholder.head_image);
        }
        return view;
    }
}
