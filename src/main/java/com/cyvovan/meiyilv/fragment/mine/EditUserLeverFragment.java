/*
 * Lets the user choose one of six grade levels and saves the choice to the server. initData
 * collects the six check images in layout order, reads the Content and Title arguments, and marks
 * the current grade if Content names a level. It also reads the user id from the login
 * preferences. Tapping a level row calls pushImageView, which stores that level's name, shows only
 * that row's image and sends the change after its first call. The save text sends explicitly and
 * the cancel text pops. Any JSON reply pops the fragment, and a failure shows a toast.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.UserModel;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class EditUserLeverFragment extends SubFragment {


    @ViewInject(R.id.new_lever_title_text)
    private  TextView mTitleTextView;

    @ViewInject(R.id.new_lever_quxiao_text)
    private TextView mQuXiaoTextView;

    @ViewInject(R.id.new_lever_baocun_text)
    private  TextView mSaveTextView;

    private View mFragmentView;

    @ViewInject(R.id.edit_user_lever_faxingshi)
    private RelativeLayout mFaXingShiRl;

    @ViewInject(R.id.edit_user_lever_gaojifaxingshi)
    private RelativeLayout mGaoJiFaXingShiRl;

    @ViewInject(R.id.edit_user_lever_zishenfaxingshi)
    private RelativeLayout mZiShenFaXingShiRl;

    @ViewInject(R.id.edit_user_lever_zongjian)
    private RelativeLayout mZongJianRl;

    @ViewInject(R.id.edit_user_lever_shouxi)
    private RelativeLayout mShouXiRl;

    @ViewInject(R.id.edit_user_lever_dianzhang)
    private RelativeLayout mDianZhangRl;

    @ViewInject(R.id.edit_user_lever_iamge_1)
    private ImageView mImageView1;

    @ViewInject(R.id.edit_user_lever_iamge_2)
    private ImageView mImageView2;

    @ViewInject(R.id.edit_user_lever_iamge_3)
    private ImageView mImageView3;

    @ViewInject(R.id.edit_user_lever_iamge_4)
    private ImageView mImageView4;

    @ViewInject(R.id.edit_user_lever_iamge_5)
    private ImageView mImageView5;

    @ViewInject(R.id.edit_user_lever_iamge_6)
    private ImageView mImageView6;

    private UserModel userM;

    private List<ImageView> mImageView = new ArrayList<ImageView>();

    /**
     * These are the names sent as the grade; index i matches the i-th image and the i-th row in
     * the click handler.
     */
    private String levers[] = {"发型师", "高级发型师","资深发型师","总监","首席","店长"};

    private String mGetContentInfo;

    /**
     * Starts empty, so tapping save before any level is marked sends an empty grade.
     */
    private String mGradeInfo = "";

    private String mUserId;

    /**
     * Stays true until pushImageView has run once, and decides whether that call sends anything.
     */
    private boolean mFirstInFlag = true;

    @Override
    @SuppressLint("InflateParams")
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        mFragmentView = inflater.inflate(R.layout.fragment_edit_user_lever,container,false);
        return mFragmentView;
    }

    @Override
    public void initData() {

        super.initData();

        // The order must match levers, because pushImageView uses one index for both the name and
        // the image.
        mImageView.add(mImageView1);
        mImageView.add(mImageView2);
        mImageView.add(mImageView3);
        mImageView.add(mImageView4);
        mImageView.add(mImageView5);
        mImageView.add(mImageView6);
        // This requires an arguments bundle holding a Content string, which is either a level name
        // or empty when there is nothing to mark.
        mGetContentInfo = getArguments().getString("Content");
        mTitleTextView.setText(getArguments().getString("Title"));
        if(mGetContentInfo.length() == 0){
            //Nothing to do now
        }else {
            mFirstInPullData(mGetContentInfo);
        }
        // The user id is read after the initial marking, which works because that first
        // pushImageView call sends nothing.
        FragmentActivity activity = getActivity();
        mUserId = activity.getSharedPreferences("login", FragmentActivity.MODE_PRIVATE).getString("uid", null);


    }

    @Override
    public void setNavigationBar() {

        super.setNavigationBar();

        setTabBarHidden(true);

        // Both bars are hidden because this layout carries its own title, cancel and save texts.
        setTopBarHidden(true);
        setTopBarShow(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @OnClick({R.id.new_lever_quxiao_text,R.id.new_lever_baocun_text,R.id.edit_user_lever_faxingshi,R.id.edit_user_lever_gaojifaxingshi,R.id.edit_user_lever_zishenfaxingshi,R.id.edit_user_lever_zongjian,R.id.edit_user_lever_shouxi,R.id.edit_user_lever_dianzhang})
    private void ConfirmPass(View v) {

        // All eight clicks share this handler, and the rows map to level indexes 0 through 5 in
        // the order of levers.
        switch (v.getId()){
            case R.id.new_lever_quxiao_text:{
                popFragment();
                break;
            }
            case R.id.new_lever_baocun_text:{
                mChangeGrade();
                break;
            }
            case R.id.edit_user_lever_faxingshi:{
                pushImageView(0);
                break;
            }
            case R.id.edit_user_lever_gaojifaxingshi:{
                pushImageView(1);
                break;
            }
            case R.id.edit_user_lever_zishenfaxingshi:{
                pushImageView(2);
                break;
            }
            case R.id.edit_user_lever_zongjian:{
                pushImageView(3);
                break;
            }
            case R.id.edit_user_lever_shouxi:{
                pushImageView(4);
                break;
            }
            case R.id.edit_user_lever_dianzhang:{
                pushImageView(5);
                break;
            }
            default:{
                break;
            }
        }

    }

    private void mFirstInPullData(String ss){

        // The match is exact, so Content that names no level marks nothing and leaves mFirstInFlag
        // true.
        for(int i = 0 ;i<levers.length;i++){
            if(levers[i].equals(ss)){
                pushImageView(i);
            }
        }

    }

    private void pushImageView(int i){

        mGradeInfo = levers[i];

        for(int m = 0 ;m<mImageView.size();m++){
            if(i == m ){
                // 0 is View.VISIBLE, so only the chosen image shows and the other five are hidden.
                mImageView.get(m).setVisibility(0);
            }else {
                mImageView.get(m).setVisibility(View.INVISIBLE);
            }
        }

        // the first call only shows the current grade and sends nothing
        if(!mFirstInFlag){
            // If Content was empty or matched no level, the user's first tap is that first call,
            // so it only marks the row and save must be tapped to send it.
            mChangeGrade();
        }
        mFirstInFlag = false;
    }

    /**
     * This sends mUserId with mGradeInfo; for example, tapping the 总监 row stores levers[3] and,
     * after the first call, sends 总监.
     */
    private void mChangeGrade(){

        HttpHelper.getInstance().NewEditGradeLeverInfo(mUserId,
                mGradeInfo, new MyHttpCallBack() {
            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);

                obj.toString();
                // The reply's contents are not checked before popping.
                popFragment();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the fragment stays open with the new mark still shown.
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
                        .show();

            }
        });

    }
}
