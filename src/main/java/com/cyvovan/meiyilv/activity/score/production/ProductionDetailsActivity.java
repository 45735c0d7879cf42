/*
 * Shows one work's details for the logged-in user and lets them comment, reply to comments, delete
 * their own comments and, when they own the work, delete the work. initData reads the uid from the
 * "login" preferences and the hair_id and cid extras, then getDetail posts them and passes the
 * parsed data to setView. setView fills the header, image grid, praise row and comment list and
 * wires their click handlers. The commendId field links a tap on a comment to the next comment()
 * call. A successful comment or comment deletion runs getDetail again to rebuild every list, while
 * deleting the work closes the screen.
 */
package com.cyvovan.meiyilv.activity.score.production;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.activity.NavigationActivity;
import com.cyvovan.meiyilv.adapter.ProductionDetailCommentAdapter;
import com.cyvovan.meiyilv.adapter.ProductionDetailImgAdapter;
import com.cyvovan.meiyilv.adapter.ProductionDetailPraiseAdapter;
import com.cyvovan.meiyilv.model.ProductionDetailInfo;
import com.cyvovan.meiyilv.utils.ALog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
 * 类名：ProductionDetailsActivity
 * 类描述：作品详情：图片、点赞的人和评论，可评论或回复评论，长按删除自己的评论；自己的作品可删除
 */
public class ProductionDetailsActivity extends NavigationActivity {
    private ImageView mIvHead;
    private TextView mTvHairName;
    private TextView mTvIssueTime;
    private TextView mTvContent;
    private RecyclerView mRvImg;
    private TextView mTvZanNumber;
    private RecyclerView mRvPraise;
    private TextView mTvEvaluateNumber;
    private RecyclerView mRvComment;
    private EditText mEtComment;
    /**
     * Current user's uid from the "login" preferences, empty when absent; sent with every request
     * and compared with comment authors to allow deletion.
     */
    private String hid;
    private String hairId;
    /**
     * Sent as circle_id for the detail, reply and work-deletion requests.
     */
    private String circleId;
    //回复的评论ID，为空时评论作品
    private String commendId = "";

    @Override
    public void setContent() {
        super.setContent();
        setTitleName("作品详情");
        // Inflated without a parent and added to navigationContent, the content area supplied by
        // NavigationActivity.
        View view = inFlater.inflate(R.layout.activity_production_details, null);
        navigationContent.addView(view);
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mTvHairName = (TextView) view.findViewById(R.id.tv_hair_name);
        mTvIssueTime = (TextView) view.findViewById(R.id.tv_issue_time);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mRvImg = (RecyclerView) view.findViewById(R.id.rv_img_list);
        mTvZanNumber = (TextView) view.findViewById(R.id.tv_zan_number);
        mRvPraise = (RecyclerView) view.findViewById(R.id.rv_praise);
        mTvEvaluateNumber = (TextView) view.findViewById(R.id.tv_evaluate_number);
        mRvComment = (RecyclerView) view.findViewById(R.id.rv_comment);
        mEtComment = (EditText) view.findViewById(R.id.et_comment);
        Button btSend = (Button) view.findViewById(R.id.bt_send);
        // The button always calls comment(), which does its own empty-input check.
        btSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The ids must be read before getDetail, which posts them.
        hid = getSharedPreferences("login", MODE_PRIVATE).getString("uid", "");
        hairId = getIntent().getStringExtra("hair_id");
        circleId = getIntent().getStringExtra("cid");
        // Data is fetched after the views exist, since setView writes into them.
        getDetail();
    }

    /**
     * Posts hid, hair_id and circle_id to the detail endpoint; a network failure is only logged
     * and leaves the screen empty.
     */
    private void getDetail() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("hair_id", hairId);
        params.addBodyParameter("circle_id", circleId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.salon.example/index.php?controller=app_circle&action=opus_detail", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (isFinishing()) {// 用户已离开页面
                    return;
                }
                // Gson maps the body onto ProductionDetailInfo; a status of "1" means success, and
                // anything else shows the server's msg.
                ProductionDetailInfo info = new Gson().fromJson(responseInfo.result, ProductionDetailInfo.class);
                if (info.getStatus().equals("1")) {
                    setView(info.getData());
                } else {
                    Toast.makeText(ProductionDetailsActivity.this, info.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("请求失败");
            }
        });
    }

    private void setView(ProductionDetailInfo.DataEntity data) {
        // is_owner "1" shows a 删除 action on the right bar, which leads to onRightClick; otherwise
        // the action is hidden. This is re-evaluated on every refresh.
        if ("1".equals(data.getIs_owner())) {
            setRightName("删除");
        } else {
            setRightBarItemHidden(true);
        }
        mTvHairName.setText(data.getHair_name());
        mTvIssueTime.setText(data.getApply_time());
        mTvContent.setText(data.getContent());
        // Prefixing with "" passes a String to setText, so a numeric count is not taken as a
        // string resource id by the setText(int) overload.
        mTvZanNumber.setText("" + data.getEnjoy_num());
        mTvEvaluateNumber.setText("" + data.getComment_num());
        // Glide loads the avatar asynchronously and falls back to default_head_icon on error.
        Glide.with(this).load(data.getHead_ico()).error(R.drawable.default_head_icon).into(mIvHead);

        // The list is copied into an ArrayList because putStringArrayListExtra needs one; a null
        // list becomes empty.
        final ArrayList<String> img = new ArrayList<>();
        if (data.getImg_list() != null) {
            img.addAll(data.getImg_list());
        }
        int size = img.size();
        // One or three images get three columns, any other count gets two: four images form a 2×2
        // grid, and three fill one row.
        mRvImg.setLayoutManager(new GridLayoutManager(this, size == 1 || size == 3 ? 3 : 2));
        ProductionDetailImgAdapter imgAdapter = new ProductionDetailImgAdapter(this, img);
        imgAdapter.setOnItemClickListener(new ProductionDetailImgAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ProductionDetailsActivity.this, LargeImgPreviewActivity.class);
                intent.putExtra("position", position);
                // The preview receives the whole list and the tapped index.
                intent.putStringArrayListExtra("img", img);
                startActivity(intent);
            }
        });
        mRvImg.setAdapter(imgAdapter);

        // The praise adapter and its click handler share this list, so the position indexes the
        // same entry.
        final List<ProductionDetailInfo.DataEntity.EnjoyListEntity> enjoys = data.getEnjoy_list();
        mRvPraise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ProductionDetailPraiseAdapter praiseAdapter = new ProductionDetailPraiseAdapter(this, enjoys);
        praiseAdapter.setOnItemClickLitener(new ProductionDetailPraiseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openPersonalPage(enjoys.get(position).getHairstylist_id());
            }
        });
        mRvPraise.setAdapter(praiseAdapter);

        // A fresh adapter is built for each detail response, so after getDetail reruns the
        // handlers below see the new list.
        final List<ProductionDetailInfo.DataEntity.CommentListEntity> comments = data.getComment_list();
        mRvComment.setLayoutManager(new LinearLayoutManager(this));
        ProductionDetailCommentAdapter commentAdapter = new ProductionDetailCommentAdapter(this, comments);
        commentAdapter.setOnItemClickLitener(new ProductionDetailCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //回复该评论
                commendId = comments.get(position).getCommend_id();
                // The hint shows whose comment is being replied to; comment() resets it to 评论
                // after a successful send.
                mEtComment.setHint("回复 " + comments.get(position).getHair_name());
            }
        });
        // A long press on another user's comment does nothing.
        commentAdapter.setOnItemLongClickLitener(new ProductionDetailCommentAdapter.OnItemLongClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //只能删除自己的评论
                if (hid.equals(comments.get(position).getHairstylist_id())) {
                    // A comment is deleted by its commend_id through the comment_del action.
                    confirm("确定删除这条评论吗？", "comment_del", "commend_id", comments.get(position).getCommend_id());
                }
            }
        });
        // Tapping a commenter's avatar opens that user's page.
        commentAdapter.setOnItemImgClickLitener(new ProductionDetailCommentAdapter.OnItemImgClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openPersonalPage(comments.get(position).getHairstylist_id());
            }
        });
        mRvComment.setAdapter(commentAdapter);
    }

    /**
     * Reached from the 删除 action that setView shows only for the owner; the work is deleted by
     * circle_id.
     */
    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        confirm("确定删除该作品吗？", "opus_del", "circle_id", circleId);
    }

    /** 确认后删除评论(comment_del)或作品(opus_del)，删除作品后返回 */
    private void confirm(String message, final String action, final String key, final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends the request.
                delete(action, key, id);
            }
        });
        // A null listener makes 取消 just dismiss the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Posts hid plus the one key/id pair to the given action; on status "1" a deleted work closes
     * the screen, while a deleted comment reloads the details.
     */
    private void delete(final String action, String key, String id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        // key is circle_id for opus_del and commend_id for comment_del, matching the two callers.
        params.addBodyParameter(key, id);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.salon.example/index.php?controller=app_circle&action=" + action, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // The server's msg is shown before the status check, so a refused deletion
                    // also shows its reason.
                    Toast.makeText(ProductionDetailsActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    // A body that is not JSON, or that lacks msg or status, ends in the catch and
                    // is only logged.
                    if (json.getString("status").equals("1")) {
                        if (action.equals("opus_del")) {
                            finish();
                        } else {
                            getDetail();
                        }
                    }
                } catch (Exception e) {
                    ALog.i("解析失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("请求失败");
            }
        });
    }

    /**
     * The selected user's id is passed under the same "hid" key this screen uses for the current
     * user.
     */
    private void openPersonalPage(String id) {
        Intent intent = new Intent(this, PersonalPageActivity.class);
        intent.putExtra("hid", id);
        startActivity(intent);
    }

    /**
     * Sends the trimmed text as a comment on the work, or as a reply when commendId holds a
     * comment id.
     */
    private void comment() {
        String content = mEtComment.getText().toString().trim();
        // Whitespace-only input is trimmed to empty and rejected with a toast before any request
        // is made.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("hid", hid);
        params.addBodyParameter("circle_id", circleId);
        // An empty commendId makes this a comment on the work rather than a reply.
        params.addBodyParameter("commend_id", commendId);
        params.addBodyParameter("content", content);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, "http://api.salon.example/index.php?controller=app_circle&action=opus_reply", params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    Toast.makeText(ProductionDetailsActivity.this, json.getString("msg"), Toast.LENGTH_SHORT).show();
                    // On success the input, hint and reply target are reset before reloading, so
                    // the next send is a plain comment again.
                    if (json.getString("status").equals("1")) {
                        mEtComment.setText("");
                        mEtComment.setHint("评论");
                        commendId = "";
                        getDetail();
                    }
                } catch (Exception e) {
                    ALog.i("解析失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ALog.i("请求失败");
            }
        });
    }

    /**
     * The left bar item closes the screen.
     */
    @Override
    protected void onLeftClick(View view) {
        super.onLeftClick(view);
        finish();
    }
}
