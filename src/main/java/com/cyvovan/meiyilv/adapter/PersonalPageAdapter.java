/*
 * Lists a user's personal-page posts in a RecyclerView. Each post gets one row with its time,
 * text, praise and comment counts, and a grid of up to four images. Each PersonalPageHolder reads
 * the logged-in uid from shared preferences and binds one post. It also wires a praise CheckBox
 * whose changes POST add or remove requests, and it updates the shown count when the server
 * answers with status 1. The nested OtherAdapter sizes each image cell from the screen width and
 * the image count, and opens a full-size preview when an image is tapped. Each praise toggle and
 * each image tap also inserts a row into the user_s table through statistics.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.score.production.LargeImgPreviewActivity;
import com.cyvovan.meiyilv.db.DataBaseUtils;
import com.cyvovan.meiyilv.model.NoPraiseInfo;
import com.cyvovan.meiyilv.model.PersonalPageInfo;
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

public class PersonalPageAdapter extends BaseRecyclerAdapter<PersonalPageInfo.DataEntity.BodyEntity> {


    /**
     * Set by the host through setOnCommentClickListener; the comment area of each row calls it
     * with that row's position.
     */
    private OnCommentClickListener mOnCommentClickListener;
    /**
     * Holds the database last opened by statistics, which reassigns and closes it on every call.
     */
    private SQLiteDatabase dataBase;

    @Override
    public CommonHolder<PersonalPageInfo.DataEntity.BodyEntity> setViewHolder(ViewGroup parent) {
        // Each row inflates personal_page_item through CommonHolder with the parent's context. The
        // holder keeps that context for preferences, the database and starting activities.
        return new PersonalPageHolder(parent.getContext(), parent);
    }

    /**
     * Returns the default display's width in pixels. OtherAdapter calls it again on every bind to
     * size the image cells.
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public interface OnCommentClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.mOnCommentClickListener = listener;
    }


    /**
     * Shows at most four images of one post. Cell size and margins depend on how many images the
     * list holds, not on how many cells are shown.
     */
    public static class OtherAdapter extends RecyclerView.Adapter<OtherAdapter.ViewHolder> {

        private Context mContext;
        /**
         * The constructor replaces this empty list with the caller's list, so the adapter reads
         * that list directly.
         */
        private List<String> mImages = new ArrayList<>();

        public OtherAdapter(Context context, List<String> datas) {
            this.mContext = context;
            this.mImages = datas;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.one_img_item, viewGroup, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


            // The image's own layout params are edited and then applied to the rl container, so
            // the container takes the computed size and margins.
            AutoRelativeLayout.LayoutParams layoutParams = ((AutoRelativeLayout.LayoutParams) viewHolder.iv_production.getLayoutParams());
            // On a 1080-pixel-wide screen, a single image gets a 648 by 648 cell (0.6 of the
            // width) with a 10-pixel bottom margin.
            if (mImages.size() == 1) {
                layoutParams.height = (int) (getScreenWidth(mContext) * 0.6f);
                layoutParams.width = (int) (getScreenWidth(mContext) * 0.6f);
                layoutParams.setMargins(0, 0, 0, 10);
                viewHolder.rl.setLayoutParams(layoutParams);
            } else if (mImages.size() == 2) {
                // Two images each get half the width, 540 pixels at 1080. Only the first image has
                // a 10-pixel right margin, which separates the pair.
                layoutParams.height = getScreenWidth(mContext) / 2;
                layoutParams.width = getScreenWidth(mContext) / 2;
                if (position == 0) {
                    layoutParams.setMargins(0, 0, 10, 10);
                } else {
                    layoutParams.setMargins(0, 0, 0, 10);
                }
                viewHolder.rl.setLayoutParams(layoutParams);
            } else if (mImages.size() == 3) {
                // For three images the height is a third of the width, 360 at 1080. The first two
                // cells get a right margin and the last one does not.
                layoutParams.height = getScreenWidth(mContext) / 3;
                layoutParams.height = getScreenWidth(mContext) / 3;
                if (position == 0) {
                    layoutParams.setMargins(0, 0, 10, 10);
                } else if (position == 1) {
                    layoutParams.setMargins(0, 0, 10, 10);


                } else {
                    layoutParams.setMargins(0, 0, 0, 10);
                }
                viewHolder.rl.setLayoutParams(layoutParams);
            } else {
                // Four or more images use half-width cells in two columns. Odd positions, which
                // fall in the right column, get a 10-pixel left margin.
                layoutParams.height = getScreenWidth(mContext) / 2;
                layoutParams.width = getScreenWidth(mContext) / 2;
                if (position % 2 == 0) {
                    layoutParams.setMargins(0, 0, 0, 10);

                } else {
                    layoutParams.setMargins(10, 0, 0, 10);
                }

                // The fourth cell is the last one shown and carries the total count. A post with 7
                // images shows 7 in this text, although only 4 cells appear.
                if (position == 3) {
                    viewHolder.tv_img_number.setVisibility(View.VISIBLE);
                    viewHolder.tv_img_number.setText("共" + mImages.size() + "张");
                }
                viewHolder.rl.setLayoutParams(layoutParams);

            }

            // Loads the URL at this position. The placeholder shows while loading and on error,
            // and a thumbnail at 10 percent size appears first.
            Glide.with(mContext)
                    .load(mImages.get(position))
                    .placeholder(R.drawable.moren_error_img)
                    .error(R.drawable.moren_error_img)
                    .thumbnail(0.1f)
                    .into(viewHolder.iv_production);


            // 如果设置了回调，则设置点击事件
            if (mOnItemClickListener != null) {
                // The listener receives the position captured at this bind as the image index.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list, otherwise the size capped at 4: 2 images give 2 and 9
            // images give 4.
            return mImages == null ? 0 : mImages.size() <= 4 ? mImages.size() : 4;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView iv_production;
            public RelativeLayout rl;
            public TextView tv_img_number;

            public ViewHolder(View v) {
                super(v);
                iv_production = (ImageView) v.findViewById(R.id.iv_production);
                rl = (RelativeLayout) v.findViewById(R.id.rl_production);
                tv_img_number = (TextView) v.findViewById(R.id.tv_img_number);

            }
        }

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        private OnItemClickListener mOnItemClickListener;

        /**
         * Set this before rows are bound, because onBindViewHolder attaches a click handler only
         * when a listener is already present.
         */
        public void setOnItemClickListener(OnItemClickListener OnItemClickLitener) {
            this.mOnItemClickListener = OnItemClickLitener;
        }
    }

    /**
     * Binds one post. The views are injected through the Bind annotations. hid, isEnjoy and
     * enjoyNumber hold the praise state that the request callbacks change.
     */
    class PersonalPageHolder extends CommonHolder<PersonalPageInfo.DataEntity.BodyEntity> {
        @Bind(R.id.tv_content)
        TextView tvContent;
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
        @Bind(R.id.tv_time)
        TextView tvTime;
        /**
         * User id sent with each praise request; it is read again from preferences on every bind.
         */
        private String hid;
        /**
         * Server flag for whether this user has praised the post, "1" for yes and "0" for no. It
         * decides whether a toggle sends a request, and it is updated after a successful request.
         */
        private String isEnjoy;
        /**
         * Local praise count shown in tvZanNumber. It is raised or lowered by one after each
         * successful request.
         */
        private int enjoyNumber = 0;
        private Context context;


        public PersonalPageHolder(Context context, ViewGroup root) {
            super(context, root, R.layout.personal_page_item);
            this.context = context;
        }

        @Override
        public void bindData(final PersonalPageInfo.DataEntity.BodyEntity body, final int position) {
            // Reads uid from the private login preferences, defaulting to an empty string when the
            // key is absent.
            SharedPreferences preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            hid = preferences.getString("uid", "");
            tvTime.setText(body.getApply_time());
            tvContent.setText(body.getContent());
            tvZanNumber.setText(body.getEnjoy_num());
            tvEvaluateNumber.setText(body.getComment_num());
            // Parses the count only when it is non-empty. A non-numeric count makes parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(body.getEnjoy_num())) {
                enjoyNumber = Integer.parseInt(body.getEnjoy_num());
            }
            isEnjoy = body.getIs_enjoy();
            ALog.i("是否点赞" + isEnjoy);
            // Sets the icon and the checked state from the server flag.
            if (isEnjoy.equals("1")) {
                cbPraise.setBackgroundResource(R.drawable.zan_selected);
                cbPraise.setChecked(true);
            } else {
                cbPraise.setBackgroundResource(R.drawable.zan_no);
                cbPraise.setChecked(false);
            }
            // Each toggle writes a statistics row and switches the icon. A request is sent only
            // when the new state differs from isEnjoy, so checking a post that is already praised
            // sends nothing.
            cbPraise.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                    statistics("personalhomepage", "praise");
                    if (isChecked) {

                        cbPraise.setBackgroundResource(R.drawable.zan_selected);
                        if (isEnjoy.equals("0")) {
                            praise(body.getCircle_id());
                        }

                    } else {
                        cbPraise.setBackgroundResource(R.drawable.zan_no);
                        // When an add request fails on the server, praise unchecks the box, which
                        // calls this listener again with isChecked false. isEnjoy is still "0" at
                        // that point, so no cancel request is sent and only the icon resets.
                        if (isEnjoy.equals("1")) {
                            cancelPraise(body.getCircle_id());
                        }
                    }
                }
            });
            // Passes comment taps to the adapter's listener, together with this row's bind
            // position.
            llEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnCommentClickListener.onItemClick(v, position);
                }
            });

            // Posts with one or three images use three grid columns; any other count, including
            // zero, uses two.
            final int size = body.getImg_list().size();
            if (size == 1 || size == 3) {
                rvImgList.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                rvImgList.setLayoutManager(new GridLayoutManager(context, 2));
            }


            // Copies the images into an ArrayList, which putStringArrayListExtra requires. The
            // preview therefore gets every image, not only the four that are shown.
            final ArrayList<String> img = new ArrayList<>();
            for (int i = 0; i < body.getImg_list().size(); i++) {
                img.add(body.getImg_list().get(i));
            }

            // The grid adapter gets the original list; its cap of four limits only the number of
            // cells.
            OtherAdapter mAdapter = new OtherAdapter(context, body.getImg_list());

            mAdapter.setOnItemClickListener(new OtherAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    statistics("personalhomepage", "worksclick");

                    // Opens LargeImgPreviewActivity at the tapped index with the full image list.
                    final Intent intent = new Intent(PersonalPageHolder.this.context, LargeImgPreviewActivity.class);
                    intent.putExtra("position", position);
                    intent.putStringArrayListExtra("img", img);

                    PersonalPageHolder.this.context.startActivity(intent);
                }
            });
            rvImgList.setAdapter(mAdapter);
        }

        /**
         * POSTs hid and circle_id to the enjoy_add action. The reply is parsed with Gson into
         * PraiseInfo, and its msg is toasted whatever the status.
         */
        private void praise(String circleId) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("hid", hid);
            params.addBodyParameter("circle_id", circleId);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://api.salon.example/index.php?controller=app_circle&action=enjoy_add",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String result = responseInfo.result;
                            Gson gson = new Gson();
                            PraiseInfo info = gson.fromJson(result, PraiseInfo.class);
                            Toast.makeText(context, info.getMsg(), Toast.LENGTH_SHORT).show();
                            // Status "1" confirms the praise: isEnjoy becomes "1" and the count
                            // goes up, for example from 5 to 6. Any other status unchecks the box,
                            // which undoes the toggle.
                            if (info.getStatus().equals("1")) {
                                isEnjoy = "1";
                                enjoyNumber = enjoyNumber + 1;
                                tvZanNumber.setText(enjoyNumber + "");
                            } else {
                                cbPraise.setChecked(false);
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {

                            // A network failure is only logged; the box stays checked and the
                            // count stays the same.
                            ALog.i("请求失败");
                        }
                    });
        }

        /**
         * Works the same way as praise but calls the enjoy_del action and parses the reply into
         * NoPraiseInfo.
         */
        private void cancelPraise(String circleId) {

            RequestParams params = new RequestParams();
            params.addBodyParameter("hid", hid);
            params.addBodyParameter("circle_id", circleId);
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST,
                    "http://api.salon.example/index.php?controller=app_circle&action=enjoy_del",
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String result = responseInfo.result;
                            Gson gson = new Gson();
                            NoPraiseInfo noPraiseInfo = gson.fromJson(result, NoPraiseInfo.class);
                            Toast.makeText(context, noPraiseInfo.getMsg(), Toast.LENGTH_SHORT).show();
                            // Status "1" records the removal and lowers the count, for example
                            // from 6 to 5. Any other status checks the box again; its listener
                            // then sees isEnjoy still "1" and sends no request.
                            if (noPraiseInfo.getStatus().equals("1")) {
                                isEnjoy = "0";
                                enjoyNumber = enjoyNumber - 1;
                                tvZanNumber.setText(enjoyNumber + "");
                                ALog.i("----" + enjoyNumber);
                            } else {
                                cbPraise.setChecked(true);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {

                            ALog.i("请求失败");
                        }
                    });
        }

        /**
         * Inserts one usage row into user_s with the page name, the tag, the time and the literal
         * "type". It opens and closes the database on each call.
         */
        private void statistics(String pageNumber, String tag) {

            // Milliseconds since the epoch as text. For a 13-digit value, the first 10 characters
            // are whole seconds: 1234567890123 becomes 1234567890.
            String s = new Date().getTime() + "";
            dataBase = DataBaseUtils.getDataBase(context);
            String sql3 = "insert into user_s(pagenumber,tag,time,type) values(?,?,?,?)";
            dataBase.execSQL(sql3, new Object[]{pageNumber, tag, s.substring(0, 10), "type"});
            dataBase.close();
        }
    }

}
