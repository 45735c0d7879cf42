/*
 * Shows the logged-in user's QR code with their head image and nickname, and a long press saves
 * the rendered code to external storage. initData reads the uid stored under "uid" in the "login"
 * preferences and requests the QR info. The "hairstylist_info" object in the JSON reply supplies
 * the head image path, the nickname and the QR code URL that fill the three views. initWidget
 * enables the QR view's drawing cache, so saveImage can write whatever that view currently shows
 * as a PNG.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonParseHelper;
import aym.view.asyimgview.AsyImgView;

import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.model.UserPropertyModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.meg7.widget.CustomShapeImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@SuppressLint("ValidFragment")
public class EditUserQrcodeFragment extends SubFragment {


    private UserPropertyModel userPropertyM;

    private View mFragmentView;

    private String mUserId;

    @ViewInject(R.id.edit_qrcode_code_image)
    private AsyImgView mImageView;

    @ViewInject(R.id.edit_qrcode_head_imgview)   //头像
    private CustomShapeImageView mHeadImageView;

    @ViewInject(R.id.edit_qrcode_headname_textview)   //昵称
    private TextView mHeadNameTextView;

    private UserModel userM;

    public EditUserQrcodeFragment(UserPropertyModel userPropertyM){
        super();
        this.userPropertyM = userPropertyM;
    }

    /**
     * A public no-argument constructor lets Android recreate the fragment from saved state.
     */
    public EditUserQrcodeFragment(){
        super();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        mFragmentView =inflater.inflate(R.layout.fragment_mine_qrcode_property, container, false);
        return mFragmentView;
    }

    @Override
    public void initData() {
        // This is null when no uid has been stored, and it is passed to the request unchanged.
        mUserId = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE).getString("uid", null);
        title = "二维码";
        mQrcodeInfo();
        super.initData();
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);
        setTopBarHidden(false);
        setTopBarShow(true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    Bitmap bmImg ;
    String imageUrl = "http://content.52pk.com/files/100623/2230_102437_1_lit.jpg";

    @Override
    protected void initWidget(View parentView) {
        // Enabling the drawing cache is what lets getDrawingCache in the long-press handler return
        // a bitmap of the displayed code. If it returns null instead, saveImage reports failure.
        mImageView.setDrawingCacheEnabled(true);
        mImageView.setLongClickable(true);
        // 长按保存二维码图片
        mImageView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                if(saveImage(mImageView.getDrawingCache())){
                    CommonUtil.displayToast(EditUserQrcodeFragment.this.getActivity(), "保存成功");
                }else {
                    CommonUtil.displayToast(EditUserQrcodeFragment.this.getActivity(), "保存失败");
                }
                // Returning true consumes the long press, so no further long-click handling runs
                // for it.
                return true;
            }
        });

    }

    /**
     * Writes the bitmap as PNG to meiya/myimage.png under external storage, replacing any earlier
     * save. It returns false for a null bitmap or when any step throws. The result of mkdirs is
     * ignored because an existing directory is fine. The quality value 100 has no effect on PNG,
     * which is lossless.
     */
    private Boolean saveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        try{
            File filepath = Environment.getExternalStorageDirectory();
            File dir = new File(filepath.getAbsolutePath() + "/meiya/");
            dir.mkdirs();
            File file = new File(dir, "myimage.png");
            try {
                OutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 获取二维码
     */
    private void mQrcodeInfo(){
        HttpHelper.getInstance().NewQrcodeInfo(mUserId, new MyHttpCallBack() {

            @Override
            public void onJsonRet(JsonObject obj) {
                super.onJsonRet(obj);
                String sss = obj.toString();
                setHeadImage("http://" + JsonParseHelper.getJsonMap(sss).getJsonMap("hairstylist_info").getStringNoNull("head_ico"));
                mHeadNameTextView.setText(JsonParseHelper.getJsonMap(sss).getJsonMap("hairstylist_info").getStringNoNull("nick_name"));
                // The QR URL is used exactly as sent, unlike the head path, and AsyImgView loads
                // it into the code view.
                mImageView.setImgUrl(JsonParseHelper.getJsonMap(sss).getJsonMap("hairstylist_info").getStringNoNull("qrcode"));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Only a toast is shown, so the three views keep whatever the layout gave them.
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    private void setHeadImage(String ss){
        // A new BitmapUtils is created on each call and loads the given URL into the head view.
        BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.display(mHeadImageView, ss);
    }

}
