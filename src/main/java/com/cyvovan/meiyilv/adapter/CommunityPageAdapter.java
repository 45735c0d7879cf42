/*
 * Feeds the community feed list, where each row shows a post's author, time, text, praise and
 * comment counts, and a grid of up to four images. The row holder binds one
 * CommunityPageInfo.DataEntity and reads the logged-in user's id from the "login" preferences. It
 * sends praise or cancel requests as the praise checkbox toggles, and records taps into a local
 * statistics table. Image cells are laid out by the nested OtherAdapter, which sizes each cell
 * from the screen width and passes taps on to the large image preview. Comment taps are not
 * handled here but forwarded to the listener given to setOnCommentClickListener.
 */
package com.cyvovan.meiyilv.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.score.production.LargeImgPreviewActivity;
import com.cyvovan.meiyilv.activity.score.production.PersonalPageActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.CommunityPageInfo;
import com.cyvovan.meiyilv.model.NoPraiseInfo;
import com.cyvovan.meiyilv.model.PraiseInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 社区页面的适配器
 */
public class CommunityPageAdapter extends BaseRecyclerAdapter<CommunityPageInfo.DataEntity> {
    /**
     * Opened and closed again inside each statistics call; it holds a usable database only during
     * that call.
     */
    private SQLiteDatabase dataBase;
    //获取屏幕的宽度（像素）
    public static int getScreenWidth(Context context) {
        // Reads the default display's metrics, so on a 1080-pixel-wide screen this returns 1080;
        // OtherAdapter derives every cell size from it.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public CommonHolder<CommunityPageInfo.DataEntity> setViewHolder(ViewGroup parent) {
        // Every row uses the same holder type, built with the parent's context so that
        // preferences, Glide and the started activities all use it.
        return new CommunityPageHolder(parent.getContext(), parent);
    }

    /**
     * One holder per row; enjoyNumber and isEnjoy mirror the server's count and praised flag for
     * the bound post, and the request callbacks update them.
     */
    class CommunityPageHolder extends CommonHolder<CommunityPageInfo.DataEntity> {
        @Bind(R.id.tv_issue_time)
        TextView tvIssueTime;
        @Bind(R.id.tv_hair_name)
        TextView tvHairName;
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.iv_head)
        ImageView ivHead;
        @Bind(R.id.rv_img_list)
        RecyclerView rvImgList;
        @Bind(R.id.cb_zan)
        CheckBox cbPraise;
        @Bind(R.id.tv_zan_number)
        TextView tvZanNumber;
        @Bind(R.id.ll_evaluate)
        LinearLayout llEvaluate;
        @Bind(R.id.tv_evaluate_number)
        TextView tvEvaluateNumber;
        //点赞人数
        private  int enjoyNumber=0;
        //点赞状态
        private String isEnjoy;
        private Context context;
        //当前登录用户的ID
        private String hid;

        public CommunityPageHolder(Context context, ViewGroup root) {
            // Inflates commutity_page_item through CommonHolder and keeps the context for
            // preferences, Glide and starting activities.
            super(context, root, R.layout.commutity_page_item);
            this.context=context;
        }

        @Override
        public void bindData(final CommunityPageInfo.DataEntity body, final int position) {
            // Reads the login uid again on every bind, with an empty string when no uid is stored;
            // praise requests and the own-avatar jump send this value.
            SharedPreferences sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            hid = sp.getString("uid", "");
            tvIssueTime.setText(body.getApply_time());
            tvContent.setText(body.getContent());
            tvHairName.setText(body.getHair_name());
            tvZanNumber.setText(body.getEnjoy_num());
            tvEvaluateNumber.setText(body.getComment_num());
            //点赞数量不能为空
            if(!TextUtils.isEmpty(body.getEnjoy_num())){
                // For example "12" gives 12; this copy is what the success callbacks later
                // increment or decrement and display.
                enjoyNumber  = Integer.parseInt(body.getEnjoy_num());
            }
            //为1时表示已点赞，为0为未点赞
            isEnjoy=body.getIs_enjoy();
            ALog.i("是否点赞"+isEnjoy);
            // Only "1" shows the praised state; any other value, including "0", shows the
            // unpraised one.
            if(isEnjoy.equals("1")){
                cbPraise.setBackgroundResource(R.drawable.zan_selected);
                cbPraise.setChecked(true);
            }else {
                cbPraise.setBackgroundResource(R.drawable.zan_no);
                cbPraise.setChecked(false);
            }
            //点赞事件
            cbPraise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Requests go out only when the new checked state differs from isEnjoy. A
                    // rejected praise calls setChecked(false), which re-enters here with isChecked
                    // false while isEnjoy is still "0", so only the background is reset and no
                    // cancel is sent; the cancel path mirrors this.
                    statistics("workscommunity","praise");
                    if(isChecked){
                        cbPraise.setBackgroundResource(R.drawable.zan_selected);
                        if (isEnjoy.equals("0")) {
                            praise(body.getCircle_id());
                        }
                    }else {
                        cbPraise.setBackgroundResource(R.drawable.zan_no);
                        if (isEnjoy.equals("1")) {
                            cancelPraise(body.getCircle_id());
                        }
                    }
                }
            });

            // Tapping the comment area reports this row's position to the outer adapter's
            // listener; nothing happens while none is set.
            llEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCommentClickListener != null) {
                        mOnCommentClickListener.onItemClick(v,position);
                    }
                }
            });

            //设置头像
            if(!TextUtils.isEmpty(body.getHead_ico())){
                // thumbnail(0.1f) first shows a copy at a tenth of the size while the full image
                // loads; the default head icon covers both loading and errors.
                Glide.with(context)
                        .load(body.getHead_ico())
                        .placeholder(R.drawable.default_head_icon)
                        .error(R.drawable.default_head_icon)
                        .thumbnail(0.1f)
                        .into(ivHead);
            }else {
                ivHead.setImageResource(R.drawable.default_head_icon);
            }

            ivHead.setOnClickListener(new View.OnClickListener() {
                    //头像点击事件
                    @Override
                    public void onClick(View v) {
                        statistics("workscommunity","headportrait");
                        // is_owner "1" opens the personal page with the logged-in uid, otherwise
                        // with the post's hairstylist_id; both cases go to PersonalPageActivity.
                        if(body.getIs_owner().equals("1")){
                            //是自己的创作，跳到自己的个人页面
                            Intent intent = new Intent(CommunityPageHolder.this.context, PersonalPageActivity.class);
                            intent.putExtra("hid", hid);
                            context.startActivity(intent);
                        }else {
                            //是他人的创作，则跳转到其主页面
                            Intent intent = new Intent(CommunityPageHolder.this.context, PersonalPageActivity.class);
                            intent.putExtra("hid", body.getHairstylist_id());
                            context.startActivity(intent);
                        }

                    }
                });
            
            //当图片为一张或三张时将其设置为3列
            int size = body.getImg_list().size();
            // One image or three use three columns, anything else two; OtherAdapter shows at most
            // four cells, so five or more images fill a 2x2 grid.
            if (size ==1 ||size ==3) {
                rvImgList.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                rvImgList.setLayoutManager(new GridLayoutManager(context, 2));
            }
            // Copied into an ArrayList because putStringArrayListExtra takes that type; the
            // preview receives the full list, not just the four cells shown.
            final ArrayList<String> img = new ArrayList<>();
            //返回的数据，添加到ArraysList中
            for (int index=0;index<body.getImg_list().size();index++){
                   img.add(body.getImg_list().get(index));
            }
            // The click listener is set before setAdapter so it is already present when the cells
            // are first bound, since OtherAdapter only attaches it during binding.
            OtherAdapter mAdapter = new OtherAdapter(context, body.getImg_list());
            mAdapter.setOnItemClickListener(new OtherAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    statistics("workscommunity","worksclick");
                    //将点击的那张图和图片列表传到预览大图的页面去
                    Intent intent = new Intent(CommunityPageHolder.this.context, LargeImgPreviewActivity.class);
                    // The tapped cell's index in the image list, which lines up with img because
                    // both hold the images in the same order.
                    intent.putExtra("position",position );
                    intent.putStringArrayListExtra("img", img);
                    context.startActivity(intent);
                }
            });
            rvImgList.setAdapter(mAdapter);
        }

        /**
         * 点赞
         *
         * @param circleId 动态的ID
         */

        private void praise(String circleId) {
            // Posts the logged-in hid and the post's circle_id to the enjoy_add action; the
            // message in the response is toasted whatever the status.
            RequestParams params = new RequestParams();
            params.addBodyParameter("hid", hid);
            params.addBodyParameter("circle_id", circleId);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://www.api.example/index.php?controller=app_circle&action=enjoy_add", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    //JSON解析数据
                    String result = responseInfo.result;
                    Gson gson = new Gson();
                    PraiseInfo info = gson.fromJson(result, PraiseInfo.class);
                    Toast.makeText(context, info.getMsg(), Toast.LENGTH_SHORT).show();
                    // Status "1" marks success: isEnjoy becomes "1" and the shown count goes up by
                    // one, e.g. 12 to 13. Any other status unchecks the box, which reverts the
                    // background through the checkbox listener without sending a cancel.
                    if (info.getStatus().equals("1")) {
                        //点赞成功
                        isEnjoy="1";
                        //点赞成功，数量加1
                        enjoyNumber++;
                        //刷新UI
                        tvZanNumber.setText(""+enjoyNumber);
                    }else {
                        //点赞失败，恢复为未点赞的状态
                        cbPraise.setChecked(false);
                    }
                }

                // A network or server failure only logs; the checkbox keeps its toggled look and
                // isEnjoy is left unchanged.
                @Override
                public void onFailure(HttpException e, String s) {
                    //服务器或网络异常
                    ALog.i("请求失败");
                }
            });
        }
        /**
         * 取消点赞
         */

        private void cancelPraise(String circleId) {
            // Same request shape as praise but sent to the enjoy_del action, with the response
            // parsed as NoPraiseInfo.
            RequestParams params = new RequestParams();
            params.addBodyParameter("hid", hid);
            params.addBodyParameter("circle_id", circleId);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, "http://www.api.example/index.php?controller=app_circle&action=enjoy_del", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    //JSON解析数据
                    String result = responseInfo.result;
                    Gson gson = new Gson();
                    NoPraiseInfo info = gson.fromJson(result, NoPraiseInfo.class);
                    Toast.makeText(context, info.getMsg(), Toast.LENGTH_SHORT).show();
                    // On status "1" isEnjoy becomes "0" and the count drops by one, e.g. 13 to 12;
                    // otherwise setChecked(true) restores the praised look, and since isEnjoy is
                    // still "1" no new praise request follows.
                    if (info.getStatus().equals("1")) {
                        //取消点赞成功
                        isEnjoy="0";
                        //取消点赞成功，数量减1
                        enjoyNumber--;
                        //刷新UI
                        tvZanNumber.setText(""+enjoyNumber);
                        ALog.i("----"+enjoyNumber);
                    } else {

                        cbPraise.setChecked(true);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    //服务器或网络异常
                    ALog.i("请求失败");
                }
            });
        }

        /**
         * Appends one row to user_s for each tracked tap, with pageNumber in the pagenumber column
         * and type in the tag column.
         */
        private void statistics(String pageNumber, String type) {
            Date date = new Date();
            long time = date.getTime();
            //取毫秒时间戳的前10位（秒）
            String dateStr = time+"";
            // A current millisecond timestamp has 13 digits, so its first 10 are whole seconds:
            // 1234567890123 becomes "1234567890".
            String yearMouthDay = dateStr.substring(0,10);
            // The database is opened and closed on every call, so nothing stays open between taps.
            dataBase = DataBaseUtils.getDataBase(context);
            String sql = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
            dataBase.execSQL(sql, new Object[]{pageNumber, type, yearMouthDay, "type"});
            dataBase.close();
        }
    }

    /**
     * 动态图片列表的适配器，点击图片跳转到大图预览页面
     */
    public static class OtherAdapter extends RecyclerView.Adapter<OtherAdapter.ViewHolder> {

        /**
         * Static, so it has no link to the outer adapter and keeps its own context for the screen
         * width and Glide.
         */
        private Context mContext;
        private List<String> mImages = new ArrayList<String>();
        private OnItemClickListener mOnItemClickListener;
        public OtherAdapter(Context context, List<String> images){
            this.mContext = context;
            // Replaces the empty default list with the caller's list as given; a null list is
            // allowed, and getItemCount then reports zero.
            this.mImages = images;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.one_img_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // The image view's layout params are resized and then assigned to the rl container.
            // Sizes follow the image count: one image is a square of 0.6 of the screen width (648
            // pixels on a 1080 screen), two are half width (540), three a third (360), and four or
            // more half width.
            AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) viewHolder.iv_production.getLayoutParams();

            if (mImages.size() == 1) {
                layoutParams.height = (int) (0.6f * getScreenWidth(mContext));
                layoutParams.width = (int) (0.6f * getScreenWidth(mContext));
                layoutParams.setMargins(0, 0, 0, 10);
                viewHolder.rl.setLayoutParams(layoutParams);
            } else if (mImages.size() == 2) {
                layoutParams.height = getScreenWidth(mContext) / 2;
                layoutParams.width = getScreenWidth(mContext) / 2;

                // A 10-pixel right margin separates a cell from its neighbour; the last cell in
                // the row gets none.
                if (position == 0) {
                    layoutParams.setMargins(0, 0, 10, 10);
                } else {
                    layoutParams.setMargins(0, 0, 0, 10);
                }
                viewHolder.rl.setLayoutParams(layoutParams);
            } else if (mImages.size() == 3) {
                layoutParams.height = getScreenWidth(mContext) / 3;
                layoutParams.width = getScreenWidth(mContext) / 3;
                if (position == 0) {
                    layoutParams.setMargins(0, 0, 10, 10);
                } else if (position == 1) {
                    layoutParams.setMargins(0, 0, 10, 10);
                } else {
                    layoutParams.setMargins(0, 0, 0, 10);
                }
                viewHolder.rl.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = getScreenWidth(mContext) / 2;
                layoutParams.width = getScreenWidth(mContext) / 2;
                // With four or more images in two columns, even positions sit on the left with no
                // side margin and odd positions get a 10-pixel left margin.
                if (position % 2 == 0) {
                    layoutParams.setMargins(0, 0, 0, 10);
                } else {
                    layoutParams.setMargins(10, 0, 0, 10);
                }
                // Position 3 is the last visible cell, so it carries the total count: seven images
                // show four cells, the fourth reading 共7张.
                if (position == 3){
                    viewHolder.tv_img_number.setVisibility(View.VISIBLE);
                    viewHolder.tv_img_number.setText("共"+mImages.size()+"张");
                }
                viewHolder.rl.setLayoutParams(layoutParams);
            }
            //加载图片
            Glide.with(mContext)
                    .load(mImages.get(position))
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .thumbnail(0.1f)
                    .into(viewHolder.iv_production);

            //如果设置了回调，则设置点击事件
            if (mOnItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes on the position captured at bind time.
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // Shows at most four cells: null gives 0, up to four images gives their count, and
            // five or more gives 4.
            int count = 4;
            if (mImages == null) {
                count = 0;
            } else if (mImages.size() <= 4) {
                count = mImages.size();
            }
            return count;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView iv_production;
            public RelativeLayout rl;
            public TextView tv_img_number;

            public ViewHolder(View v) {
                super(v);
                // The image, its container and the count label are looked up once here, so binding
                // needs no further view searches.
                iv_production = (ImageView) v.findViewById(R.id.iv_production);
                rl= (RelativeLayout) v.findViewById(R.id.rl_production);
                tv_img_number = (TextView)v.findViewById(R.id.tv_img_number);
            }
        }


        /**
         * 创建一个回调接口
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);

        }

        /**
         * 设置回调监听
         *
         * @param myItemClickListener
         */
        public void setOnItemClickListener(OnItemClickListener myItemClickListener) {
            // Must be called before the cells are bound; cells that are already bound keep
            // whatever listener state they had.
            this.mOnItemClickListener = myItemClickListener;
        }
    }

    //接口的回调
    private OnCommentClickListener mOnCommentClickListener;

    /**
     * Receives the tapped comment area and the row's position; rows ignore comment taps while no
     * listener is set.
     */
    public interface OnCommentClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnCommentClickListener(OnCommentClickListener mOnCommentListener) {
        this.mOnCommentClickListener = mOnCommentListener;
    }
}
