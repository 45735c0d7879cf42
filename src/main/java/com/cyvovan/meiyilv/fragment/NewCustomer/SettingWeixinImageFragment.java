/*
 * Lets the user view and replace a customer's WeChat profile screenshot. initData reads userId
 * from the host activity's intent and hid from the "login" preferences, then init fetches the
 * current image with type "2" and shows it in show1. Tapping the picture area opens the gallery
 * (PHOTO1), and the chosen image goes to the system crop activity (CURRT1). The crop result is
 * written as a JPEG under the app's external files directory and kept in bmpA and fileNameA. The
 * Save button reads those two fields to upload the file with the same hid, user_id and type, then
 * closes the screen.
 */
package com.cyvovan.meiyilv.fragment.NewCustomer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonParseHelper;

import com.cyvovan.meiyilv.CommonUtils.BitmapDrawableUtils;
import com.cyvovan.meiyilv.MYLApplication;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.LastNewCustomer.WeixinHelpeActivity;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.model.UserModel;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.Locale;

public class SettingWeixinImageFragment extends SubFragment {

    private ImageView show1;
    private LinearLayout tv_picture;
    private MYLApplication mApplication;
    private UserModel userM;
    private Bitmap bitmap2;
    private TextView tv_query;
    private Context context;
    /**
     * Same value as Activity.RESULT_OK; it is only compared in the CAMERA1 branch.
     */
    public final static int RESULT_OK = -1;
    private Bitmap bmpA;
    /**
     * Name of the last stored JPEG; it stays null until a capture or crop result is written.
     */
    String fileNameA;
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Request codes matched in onActivityResult: PHOTO1 for the gallery pick, CURRT1 for the crop
     * result.
     */
    public static final int CAMERA1 = 1;
    public static final int PHOTO1 = 3;
    public static final int CURRT1 = 5;
    private Bitmap bitmap1;
    /**
     * Created once with the fragment and never advanced, so every image stored by one instance
     * gets the same timestamp name and overwrites the previous file; hh is 12-hour, so 3:05:09 PM
     * gives a name ending _030509.jpg.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private String userId;
    /**
     * Comes from the "uid" preference, or an empty string when it is missing.
     */
    private String hid;
    private Bitmap bmpB;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        View v = inflater.inflate(R.layout.fragment_setting_weixin_image,null);
        show1 = (ImageView) v.findViewById(R.id.show1);
        tv_picture = (LinearLayout) v.findViewById(R.id.tv_picture1);
        title="微信详细资料截图";
        // The application context lets the upload callbacks still show toasts after popFragment
        // has removed this fragment.
        context = getActivity().getApplicationContext();
        return v;
    }

    @Override
        protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The same listener class checks the view id, so only tv_picture1 starts the picker.
        tv_picture.setOnClickListener(new photoClick());
    }

    @Override
    public void setNavigationBar() {
        super.setNavigationBar();
        setTabBarHidden(true);//tabbar
        setTopBarHidden(false);//topbar
        setTopBarShow(false);//是否显示标题
        setRightBarItemHidden(false);
        setHelpBarItemHidden(false);
        setRightBarItem("保存");
        showBackItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回事件
                popFragment();
            }
        });
        showHelpItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WeixinHelpeActivity.class);
                startActivity(intent);
            }
        });
        showRightBarItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bmpA is cleared whenever the picker opens and set only after an image is stored,
                // so a cancelled pick or crop stops the save here.
                if(bmpA==null||bmpA.equals("")){
                    Toast.makeText(context,"请提交照片！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rebuilds the path from the same directory and fileNameA that onActivityResult
                // used when writing the bitmap.
                File file = new File(getActivity().getExternalFilesDir(null).getAbsolutePath() + fileNameA);
                if (!file.exists()) {
                    Toast.makeText(context,"图片不存在，请重试！",Toast.LENGTH_SHORT).show();
                } else {
                    //保存微信截图
                    String saveHttp = "https://app.salon-service.example/index.php?controller=app_custom&action=saveCustomheadImg";
                    RequestParams params = new RequestParams();
                    params.put("hid",hid);
                    params.put("user_id",userId);
                    // Type "2" matches the fetch in init, so the upload replaces the image that
                    // init displays.
                    params.put("type","2");
                    try {
                        // The existence check above makes a FileNotFoundException here unlikely,
                        // and if one occurs it is only logged and the request goes out without
                        // img_info.
                        params.put("img_info", new File(getExternalFilesDir(null).getAbsolutePath()+fileNameA),"image/jpeg");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    client.post(saveHttp, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                Toast.makeText(context,"微信截图上传成功",Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                            }
                        }
                        @Override
                        public void onFailure(int statusCode ,Header[] headers, byte[] responseBody, Throwable error){
                            Toast.makeText(context,"微信截图上传失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Runs as soon as the request is queued, without waiting for a response; the
                    // user learns the outcome only from the toasts.
                    popFragment();
                }
            }
        });
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
    /**
     * Delegates to the host activity, so it needs the fragment to be attached.
     */
    public File getExternalFilesDir(String type){
        return getActivity().getExternalFilesDir(type);
    }
    @Override
    protected void initData() {
        super.initData();
        mApplication=new MYLApplication();
        // Passed to the server as is, even if the intent has no such extra.
        userId = getActivity().getIntent().getStringExtra("userId");
        hid = getActivity().getSharedPreferences("login",Context.MODE_PRIVATE).getString("uid", "");
        init();
    }
    /**
     * Loads the stored screenshot URL for this hid, user and type.
     */
    private void init() {
        //微信截图
        String weixinhttp = "https://app.salon-service.example/index.php?controller=app_custom&action=getImg";
        RequestParams params = new RequestParams();
        params.put("hid",hid);
        params.put("user_id",userId);
        params.put("type","2");
        client.post(weixinhttp, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Log.d("LUO",str);
                String data =JsonParseHelper.getJsonMap(str).getStringNoNull("data");
                // Only a non-empty "data" value is used as an image URL; ImageLoader loads it
                // asynchronously into show1, and a failed request leaves the layout's default
                // image.
                if(data!=""&&!data.equals("")){
                    ImageLoader.getInstance().displayImage(data,show1);
                }
            }
            @Override
            public void onFailure(int i ,Header[] headers, byte[] bytes, Throwable throwable){
            }
        });
    }
    private class photoClick  implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch(view.getId()){
                case R.id.tv_picture1:
                    Intent picture = new Intent(Intent.ACTION_PICK,null);
                    // Restricts the picker to images from external media storage.
                    picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(picture, PHOTO1);
                    // Clears the previous selection so Save cannot upload a stale image while the
                    // picker is open.
                    bmpA=null;
                    break;
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 如果从相机获取
            case CAMERA1:
                // Takes the small bitmap from the "data" extra and stores it like a crop result; a
                // null intent leaves the earlier state unchanged.
                if (resultCode == RESULT_OK ) {
                    if (data != null) {
                        if (!hasSdcard()) {
                            Toast.makeText(getActivity(), "没有检测到SD卡!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        bitmap1 = null;
                        bitmap1 = (Bitmap) data.getExtras().get("data");
                        DateFormat df = new DateFormat();
                        fileNameA = df.format("yyyyMMdd_hhmmss",
                                calendar)
                                + ".jpg";
                        BitmapDrawableUtils.writeBitmapToLocal(bitmap1,getActivity().getExternalFilesDir(null).getAbsolutePath(),fileNameA);
                        show1.setImageBitmap(bitmap1);
                        bmpA = bitmap1;
                    }else{
                        return;
                    }
                }
                break;
            // 如果直接从相册获取
            case PHOTO1:
                // Does not check resultCode; a cancelled pick returns null data and is skipped.
                if (data != null){
                    Uri uri = data.getData();
                    // The chosen image is cropped before it is stored, and the result comes back
                    // under CURRT1.
                    crop(uri);
                }
                break;
            case CURRT1:
                try {
                    // A cancelled crop gives null data, and the exception is caught and logged, so
                    // bmpA stays null.
                    bitmap1 = data.getParcelableExtra("data");
                    fileNameA = DateFormat.format("yyyyMMdd_hhmmss",
                            calendar)
                            + ".jpg";
                    // Overwrites any earlier file of the same name, then previews the bitmap and
                    // marks it ready for Save.
                    BitmapDrawableUtils.writeBitmapToLocal(bitmap1,getActivity().getExternalFilesDir(null).getAbsolutePath(),fileNameA);
                    show1.setImageBitmap(bitmap1);
                    bmpA = bitmap1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
    /**
     * Asks the system crop activity for a 250x250 JPEG with no fixed aspect ratio; return-data
     * puts the bitmap in the result's "data" extra, which the CURRT1 branch reads.
     */
    private void crop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CURRT1);
    }

    /**
     * True only for MEDIA_MOUNTED, so storage mounted read-only counts as absent.
     */
    private boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


}
