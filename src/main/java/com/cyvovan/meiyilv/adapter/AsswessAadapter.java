/*
 * Renders one review per record in the shared list: reviewer name, time, text, three score texts,
 * optional price and project name, a five-star row driven by "point", a horizontal strip of
 * photos, and either the existing reply or a reply button. Rows reuse inflated views through a
 * ViewHolder kept in the view tag, so each bind has to set every field and visibility again.
 * Tapping the reply button opens a custom dialog whose send button posts the typed text through
 * HttpHelper, choosing the request by the style string given to the constructor. Tapping the phone
 * label asks for confirmation and then starts a call to the row's number.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;

import com.cyvovan.meiyilv.CommonUtils.HorizontalListView;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.meg7.widget.CustomShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * List adapter over review records; it never changes the list itself, so the row count follows the
 * caller's list.
 */
public class AsswessAadapter extends BaseAdapter {

    private final Context context;
    private final String mUserId;
    private final List<JsonMap<String, Object>> mListData;
    /**
     * Scratch fields rewritten on every getView call, so they hold values of whichever row was
     * bound last rather than of any particular row.
     */
    private String mobile;
    private String url;
    private String url1;
    private String answer;
    /**
     * The reply dialog and its input box are kept in fields so the send and cancel handlers can
     * reach the dialog that is currently open.
     */
    private AlertDialog ad;
    private EditText input_message;
    private String message;
    /**
     * Fixed per adapter; the send handler compares it against "dp" and "wsc" to pick which reply
     * request to issue.
     */
    private final String style;
    /**
     * Trimmed reply text read from the dialog when the send button is pressed.
     */
    private String contextText;

    public AsswessAadapter(Context context, List<JsonMap<String, Object>> mListData, String userId, String styl) {
        super();
        this.context = context;
        this.mListData = mListData;
        this.mUserId = userId;
        this.style = styl;
    }


    @Override
    public int getCount() {
        // One row per record in the list.
        return mListData.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not fetched through getItem or getItemId; getView reads mListData by position
        // directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the child views of item_asswess_list so findViewById runs once per inflated row
     * instead of on every bind.
     */
    public class ViewHolder {
        public TextView tv_pingjia_name;
        public TextView tv_pingjia_time;
        public TextView tv_pingjia_environment;
        public TextView tv_pingjia_taste;
        public TextView tv_pingjia_server;
        public TextView tv_pingjia_content;
        public CustomShapeImageView mInageView;
        public TextView tv_pingjia_money;
        public TextView tv_pingjia_style;
        public TextView tv_pingjia_reponse;
        public TextView tv_pingjia_phone;
        public TextView tv_pingjia_huifu;
        public LinearLayout ll_pingjia_huifu;
        public HorizontalListView lv_pingjia_list;

        // 星星图片
        public ImageView iv_pingjia_star1;
        public ImageView iv_pingjia_star2;
        public ImageView iv_pingjia_star3;
        public ImageView iv_pingjia_star4;
        public ImageView iv_pingjia_star5;

    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row view is inflated only when the list has no recycled view to hand back;
        // otherwise the cached holder is reused.
        if (view == null) {
            view = View.inflate(context, R.layout.item_asswess_list, null);
            viewHolder = new ViewHolder();

            viewHolder.tv_pingjia_name = (TextView) view.findViewById(R.id.tv_pingjia_name);
            viewHolder.tv_pingjia_time = (TextView) view.findViewById(R.id.tv_pingjia_time);
            viewHolder.tv_pingjia_environment = (TextView) view.findViewById(R.id.tv_pingjia_environment);
            viewHolder.tv_pingjia_taste = (TextView) view.findViewById(R.id.tv_pingjia_taste);
            viewHolder.tv_pingjia_server = (TextView) view.findViewById(R.id.tv_pingjia_server);
            viewHolder.tv_pingjia_content = (TextView) view.findViewById(R.id.tv_pingjia_content);
            viewHolder.tv_pingjia_money = (TextView) view.findViewById(R.id.tv_pingjia_money);
            viewHolder.tv_pingjia_style = (TextView) view.findViewById(R.id.tv_pingjia_style);
            viewHolder.tv_pingjia_reponse = (TextView) view.findViewById(R.id.tv_pingjia_reponse);
            viewHolder.tv_pingjia_phone = (TextView) view.findViewById(R.id.tv_pingjia_phone);
            viewHolder.tv_pingjia_huifu = (TextView) view.findViewById(R.id.tv_pingjia_huifu);
            viewHolder.ll_pingjia_huifu = (LinearLayout) view.findViewById(R.id.ll_pingjia_huifu);

            //星星图片
            viewHolder.iv_pingjia_star1 = (ImageView) view.findViewById(R.id.iv_pingjia_star1);
            viewHolder.iv_pingjia_star2 = (ImageView) view.findViewById(R.id.iv_pingjia_star2);
            viewHolder.iv_pingjia_star3 = (ImageView) view.findViewById(R.id.iv_pingjia_star3);
            viewHolder.iv_pingjia_star4 = (ImageView) view.findViewById(R.id.iv_pingjia_star4);
            viewHolder.iv_pingjia_star5 = (ImageView) view.findViewById(R.id.iv_pingjia_star5);

            viewHolder.lv_pingjia_list = (HorizontalListView) view.findViewById(R.id.lv_pingjia_list);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Captured as final so the reply dialog sends the id of the row that was tapped, even
        // after this view is recycled for another row.
        final String id = mListData.get(i).getStringNoNull("id");

        // The listener is replaced on every bind so a recycled view always acts on its current
        // row.
        viewHolder.tv_pingjia_reponse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An EditText placed in the dialog's view lets its window take soft-keyboard
                // input, which the custom layout set below needs once it replaces this
                // placeholder.
                ad = new AlertDialog.Builder(context).create();
                ad.setView(new EditText(context));
                ad.show();
                Timer m = new Timer();
                TimerTask task = new TimerTask() {
                    public void run() {
                    }
                };
                m.schedule(task, 200);
                // The content is replaced only after show(), once the dialog's window has been
                // built; the buttons and input are then looked up in that window.
                Window window = ad.getWindow();
                /* 设置内容页面 */
                window.setContentView(R.layout.my_dialog2);

                // Stored in a field so the send handler below can read the text typed into this
                // dialog.
                input_message = (EditText) window.findViewById(R.id.input_message);
                Button bt_fasong = (Button) window.findViewById(R.id.bt_fasong);
                Button bt_quxiao = (Button) window.findViewById(R.id.bt_quxiao);


                bt_quxiao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });

                bt_fasong.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Surrounding whitespace is dropped before the text is sent.
                        contextText = input_message.getText().toString().trim();

                        if (contextText.length() >= 15) {

                        }
                        // The request carries the logged-in user id, the review id captured for
                        // this row, and the reply text.
                        if (style == "dp") {

                            HttpHelper.getInstance().BigResponseAsswess(mUserId, id, contextText, new MyHttpCallBack() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {

                                }

                                @Override
                                public void onJsonRet(JsonObject obj) {
                                    super.onJsonRet(obj);
                                    obj.toString();
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {

                                }
                            });

                        } else if (style == "mt") {

                        } else if (style == "wsc") {

                            HttpHelper.getInstance().WscResponseAsswess(mUserId, id, contextText, new MyHttpCallBack() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {

                                }

                                @Override
                                public void onJsonRet(JsonObject obj) {
                                    super.onJsonRet(obj);
                                    obj.toString();
                                }

                                @Override
                                public void onFailure(HttpException error, String msg) {

                                }
                            });


                        }

                        // The dialog closes as soon as the request is issued, without waiting for
                        // the response.
                        ad.dismiss();
                    }
                });
            }
        });


        mobile = mListData.get(i).getStringNoNull("mobile");
        answer = mListData.get(i).getStringNoNull("answer");
        Log.d("sssss", answer);
        // The score arrives as a string and is matched against "0" to "5" below; any other value
        // leaves the star images from the row's previous bind.
        final String mumber = mListData.get(i).getStringNoNull("point");
        // Raw text of a JSON-style array of image URLs, unpacked into separate URLs further down.
        final String photo_list = mListData.get(i).getStringNoNull("photo_list");
        //设置数据
        // 姓名
        viewHolder.tv_pingjia_name.setText(mListData.get(i).getStringNoNull("username"));
        // 时间
        viewHolder.tv_pingjia_time.setText(mListData.get(i).getStringNoNull("comment_time"));

        // 评价
        viewHolder.tv_pingjia_content.setText(mListData.get(i).getStringNoNull("contents"));
        //  环境
        viewHolder.tv_pingjia_environment.setText(mListData.get(i).getStringNoNull("scores_environment"));
        // 口味
        viewHolder.tv_pingjia_taste.setText(mListData.get(i).getStringNoNull("scores_taste"));
        // 服务
        viewHolder.tv_pingjia_server.setText(mListData.get(i).getStringNoNull("scores_service"));

        // With no reply yet the reply block is hidden and the reply button shown; otherwise the
        // reverse, so both views are set on each bind because the row may be recycled.
        if (answer == null || answer.equals("")) {
            viewHolder.ll_pingjia_huifu.setVisibility(View.GONE);
            viewHolder.tv_pingjia_reponse.setVisibility(View.VISIBLE);
        } else {
            // 回复
            viewHolder.ll_pingjia_huifu.setVisibility(View.VISIBLE);
            viewHolder.tv_pingjia_huifu.setText(answer);
            viewHolder.tv_pingjia_reponse.setVisibility(View.GONE);
        }


        // 电话回访
        if (mobile == null || mobile.equals("")) {
            // Hidden when the record has no number, so no call can be started for it.
            viewHolder.tv_pingjia_phone.setVisibility(View.GONE);
        } else {
            viewHolder.tv_pingjia_phone.setVisibility(View.VISIBLE);
            // 记住本行的号码，字段会被后面的行覆盖
            final String rowMobile = mobile;
            viewHolder.tv_pingjia_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //使用手机给用户打电话
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                    builder.setMessage("是否电话回访该客户？");
                    builder.setPositiveButton("立即回访", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL dials straight away rather than opening the dialer,
                            // which needs the CALL_PHONE permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + rowMobile));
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
        }
        // Strips the array brackets, e.g. ["a.jpg","b.jpg"] becomes "a.jpg","b.jpg", which the
        // split below turns into two quoted entries.
        String strPhone = photo_list.replace("[", "").replace("]", "");
        if (strPhone == null || strPhone.equals("")) {
            viewHolder.lv_pingjia_list.setVisibility(View.GONE);
        } else {
            viewHolder.lv_pingjia_list.setVisibility(View.VISIBLE);
        }

        // An empty photo string splits into one empty entry, so the strip still reports one cell;
        // that cell is skipped below and the strip is hidden above.
        final String[] arr = strPhone.split(",");

        //  横向listview 图片
        viewHolder.lv_pingjia_list.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return arr.length;
            }


            @Override
            public Object getItem(int i) {
                return null;
            }


            @Override
            public long getItemId(int i) {
                return 0;
            }


            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                Holder holder;

                if (view == null) {
                    view = View.inflate(context, R.layout.item_hengxiang_icon, null);
                    holder = new Holder();
                    holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                    view.setTag(holder);
                } else {
                    holder = (Holder) view.getTag();
                }

                // Empty entries produce no image request.
                if (arr[i] != null && !arr[i].equals("")) {
                    try {
                        url = arr[i].replace("\\", "");
                        url1 = url.replace("\"", "");
                        // Loading failures inside this block are caught and ignored, leaving the
                        // cell as it is.
                        ImageLoader.getInstance().displayImage(url1, holder.iv_icon);
                    } catch (Exception e) {

                    }
                }

                return view;
            }
        });
        //  金额
        if (mListData.get(i).getStringNoNull("price").isEmpty()) {
            viewHolder.tv_pingjia_money.setVisibility(View.GONE);
        } else {
            viewHolder.tv_pingjia_money.setVisibility(View.VISIBLE);
            viewHolder.tv_pingjia_money.setText("￥" + mListData.get(i).getStringNoNull("price"));
        }
        //  项目
        if (mListData.get(i).getStringNoNull("project_name").isEmpty()) {
            viewHolder.tv_pingjia_style.setVisibility(View.GONE);
        } else {
            viewHolder.tv_pingjia_style.setVisibility(View.VISIBLE);
            viewHolder.tv_pingjia_style.setText(mListData.get(i).getStringNoNull("project_name"));
        }
        //	  星星图片
        if (mumber.equals("0") || mumber == "0") {
            viewHolder.iv_pingjia_star1.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star2.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star3.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star4.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star5.setImageResource(R.drawable.pingjia_star_gray);

        } else if (mumber.equals("1") || mumber == "1") {
            viewHolder.iv_pingjia_star1.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star2.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star3.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star4.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star5.setImageResource(R.drawable.pingjia_star_gray);

        } else if (mumber.equals("2") || mumber == "2") {
            viewHolder.iv_pingjia_star1.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star2.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star3.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star4.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star5.setImageResource(R.drawable.pingjia_star_gray);

        } else if (mumber.equals("3") || mumber == "3") {
            viewHolder.iv_pingjia_star1.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star2.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star3.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star4.setImageResource(R.drawable.pingjia_star_gray);
            viewHolder.iv_pingjia_star5.setImageResource(R.drawable.pingjia_star_gray);

        } else if (mumber.equals("4") || mumber == "4") {
            viewHolder.iv_pingjia_star1.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star2.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star3.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star4.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star5.setImageResource(R.drawable.pingjia_star_gray);

        } else if (mumber.equals("5") || mumber == "5") {
            viewHolder.iv_pingjia_star1.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star2.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star3.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star4.setImageResource(R.drawable.pingjia_star_red);
            viewHolder.iv_pingjia_star5.setImageResource(R.drawable.pingjia_star_red);
        }


        return view;
    }

    /**
     * Caches the image view of one photo cell in the horizontal strip.
     */
    public class Holder {

        public ImageView iv_icon;
    }
}
