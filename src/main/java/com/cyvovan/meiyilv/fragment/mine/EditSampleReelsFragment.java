/*
 * Builds the screen where a user edits their set of before-and-after works: it loads existing
 * pairs and a label catalogue from the server, lets the user capture or pick a before image and an
 * after image, crops and resizes each, then asks for at least three labels before adding the pair
 * to the list. Server pairs the user removes are queued as delete keys, and new pairs are queued
 * as file pairs with a label string. Pressing save sends the deletes, uploads each queued pair and
 * closes the fragment. mUrlList, mPostUrlList and mPostLabelJsonMapStringData must stay in step:
 * new pairs go to the head of mUrlList while their files and labels are appended to the two
 * queues, and mGetImageViewCount counts the server pairs left at the tail.
 */
package com.cyvovan.meiyilv.fragment.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.json.JsonMapOrListJsonMap2JsonUtil;
import aym.util.json.JsonParseHelper;

import com.baoyz.actionsheet.ActionSheet;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.adapter.EditSampleReelsAdapter;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.fragment.achievement.TestDialogAdapter;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.utils.RandomUtils;
import com.cyvovan.meiyilv.widget.RoundAngleImageView;
import com.google.gson.JsonObject;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.svenkapudija.imageresizer.operations.ImageResize;
import com.svenkapudija.imageresizer.operations.ResizeMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 新建作品
 */
@SuppressLint("InflateParams") public class EditSampleReelsFragment extends SubFragment implements ActionSheet.ActionSheetListener {

	private View mFragmentView;
	
	/**
	 * Container for the add-pair controls; it is hidden once the list holds ten pairs and shown
	 * again below ten.
	 */
	@ViewInject(R.id.edit_sample_reels_add_ll)   
	private RelativeLayout mAddImageRl;
	
	@ViewInject(R.id.edit_sample_reels_add_ll_info)   
	private RelativeLayout mAddImageRlInfo;
	
	/**
	 * Although the id names a grid, this is a ListView, sized by setListViewHeightBasedOnChildren
	 * to show every row at once.
	 */
	@ViewInject(R.id.edit_user_sample_reels_gridview)
	private ListView mListview;

	/**
	 * Rebuilt from scratch by mImageViewAdapterNotify on every change to mUrlList, never updated
	 * in place.
	 */
	private EditSampleReelsAdapter mAdapter;

	/**
	 * Tapping this view starts the before-image flow, and it shows the cropped before image until
	 * the pair is committed.
	 */
	@ViewInject(R.id.edit_user_sample_reels_oldview)
	private RoundAngleImageView mBeforeImageView;
	
	@ViewInject(R.id.edit_user_sample_reels_newview)
	private  RoundAngleImageView mAfterImageView;
	
	@ViewInject(R.id.new_sample_reels_baocun_text)   
	private TextView mSaveTextView;
	
	@ViewInject(R.id.new_sample_reels_title_text)   
	private TextView mTitleText;
	
	@ViewInject(R.id.new_sample_reels_quxiao_text)
	private TextView mQuXiaoText;
	
	

	/**
	 * Read from the "login" preferences in initData and sent with every server call.
	 */
	private String mUserId;
	/**
	 * Last resized before image, set in the before-crop branch and read by postImage.
	 */
	private File mBeforeFile;
		
	/**
	 * Kept so onOtherButtonClick can tell, by identity, which sheet a choice came from.
	 */
	private ActionSheet mBeforeActionSheet;
	private ActionSheet mAfterActionSheet;
	
    /**
     * Camera or gallery file for the pending before image; the crop writes back into the same Uri,
     * so after cropping it points at the cropped image.
     */
    private Uri fileUriBefore;
    private Uri fileUriAfter;
   
	private UserModel userM; 
	
	/**
	 * Screen width in pixels, used as the crop and resize width with a height of width*5/4, e.g.
	 * 1080 gives 1350.
	 */
	private int mWidth;
	
	/**
	 * The only type getOutputMediaFile accepts; any other value makes it return null.
	 */
	private static final int MEDIA_TYPE_IMAGE = 100;
	
	/**
	 * Camera and crop request codes are kept distinct so onActivityResult can route each result to
	 * the before or after branch.
	 */
	private static final int BEFORE_CAMERA_REQUEST_CODE = 200;
	private static final int AFTER_CAMERA_REQUEST_CODE = 201;
    
    private static final int BEFORE_IMAGE_CUT = 300;
	private static final int AFTER_IMAGE_CUT = 301;
	
	private String [] sss = {"http://content.52pk.com/files/100623/2230_102437_1_lit.jpg",
			"http://content.52pk.com/files/100623/2230_102437_1_lit.jpg",
			"http://content.52pk.com/files/100623/2230_102437_1_lit.jpg",
			"http://content.52pk.com/files/100623/2230_102437_1_lit.jpg"};
	
	private String [] ss = {"长发","中发","短发","男发","长发","中发","短发","男发","长发","中发","短发","男发","长发","中发","短发","男发"};
	
	/**
	 * Rows shown in the list: server pairs from "info_list" plus locally added pairs holding
	 * "img_before" and "img_after" file URLs.
	 */
	private List<JsonMap<String, Object>> mUrlList = new ArrayList<JsonMap<String,Object>>();
	/**
	 * After the first call to mImageViewAdapterNotify this refers to the same list object as
	 * mUrlList.
	 */
	private List<JsonMap<String, Object>> mUrlListRecover;
	
	/**
	 * One entry per new pair with "postBefore" and "postAfter" files, index-aligned with
	 * mPostLabelJsonMapStringData.
	 */
	private List<JsonMap<String, File>> mPostUrlList = new ArrayList<JsonMap<String,File>>();
	/**
	 * Each entry holds "delete_img" with the group_key of a removed server pair, sent as one JSON
	 * array on save.
	 */
	private List<JsonMap<String, Object>> mPostDeleteUrlList = new ArrayList<JsonMap<String,Object>>();
	
	AlertDialog dialog2 = null ;
	
	/**
	 * Pair under construction; each crop branch puts its resized file here, and the label dialog
	 * moves it into mPostUrlList and starts a fresh map.
	 */
	private JsonMap<String, File> postImageView = new JsonMap<String, File>();
	
	JsonMapOrListJsonMap2JsonUtil<String, Object> util = new JsonMapOrListJsonMap2JsonUtil<String, Object>();
	
	/**
	 * Number of server pairs still in mUrlList; they sit at its tail, so indices at or above size
	 * minus this count are server pairs.
	 */
	private int mGetImageViewCount = 0;
	
	/**
	 * Both flags must be true before the label dialog opens, so the user finishes both crops, in
	 * either order, before labelling.
	 */
	private boolean mClickBeforeImageFlag = false;
	private boolean mClickAfterImageFlag = false;
	
	/**
	 * Label names and label ids from "label_list", filled in parallel so the same index refers to
	 * one label.
	 */
	private List<String> mLableListData = new ArrayList<String>();
	private List<String> mLableListCountData = new ArrayList<String>();
	public List<Integer> mSelectLabelList = new ArrayList<Integer>();
	
	private List<String> mPostLabelStringData = new ArrayList<String>();
	/**
	 * One JsonMap per new pair holding its "label_info" string, read by index in mPostForeach.
	 */
	private List<JsonMap<String, Object>> mPostLabelJsonMapStringData = new ArrayList<JsonMap<String,Object>>();
	
	/**
	 * Makes the list reversal in mImageViewAdapterNotify happen only on the first call, when the
	 * server list arrives.
	 */
	private boolean mFirstInFlag = true;
	
	/**
	 * Handles a broadcast carrying a file path and a key of "before" or "after", storing the Uri
	 * and starting the matching crop at 320 by 320; the crop still asks for a 4:5 aspect.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String url =  intent.getStringExtra("file");
			String key =  intent.getStringExtra("key");
			// A broadcast without a "key" extra would make key null here, so senders must always
			// set it.
			if(key.equals("before")){
				fileUriBefore = Uri.fromFile(new File(url));
				cropBeforeImageUri(fileUriBefore, 320, 320);
			}else if(key.equals("after")){
				fileUriAfter = Uri.fromFile(new File(url));
				cropAfterImageUri(fileUriAfter, 320, 320);
			}

			
		}
	};
    
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		mFragmentView = inflater.inflate(R.layout.fragment_edit_sample_reels, container,false);
		return mFragmentView;
	}
	
	@Override
	public void initData() {
		super.initData();
		
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		mWidth = metric.widthPixels;
		
		// Registered on each initData call; onDestroy unregisters it.
		activity.registerReceiver(mMessageReceiver, new IntentFilter("change_sample_reels_before"));
		
		mUserId = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE).getString("uid", null);
		// Requires the fragment to have been created with arguments holding a "Title" string.
		mTitleText.setText(getArguments().getString("Title"));
		
		// Starts the server fetch last, after mUserId is set, because the request sends it.
		mGetBaseInfo();
				
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		mListview.setFocusable(false);
		// On an item tap, a delete listener is attached to that row's delete icon; the adapter in
		// mImageViewAdapterNotify also attaches one when it builds each row.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int i,
					long id) {
				
				ImageView mDeleteImageView = (ImageView) view.findViewById(R.id.edit_user_sample_reels_deleteview);

				mDeleteImageView.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						dialog(i);
					}
				});
				
			}
		});
		
		
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setTabBarHidden(true);
		setTopBarHidden(true);
		setTopBarShow(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	@OnClick({R.id.new_sample_reels_baocun_text,R.id.new_sample_reels_quxiao_text,
		R.id.edit_user_sample_reels_oldview,R.id.edit_user_sample_reels_newview})
	private void ConfirmPass(View v) {

		switch (v.getId()) {
		case R.id.new_sample_reels_quxiao_text:
			popFragment();
			break;
		case R.id.new_sample_reels_baocun_text:
			// Saving needs at least three pairs in the list, server and new combined; with fewer
			// only a toast is shown.
			if(mUrlList.size() < 3){
				Toast.makeText(getActivity(), "不能少于三组作品", 0).show();
			}else{
				// Deletes are sent first, then every queued pair is uploaded; both calls return at
				// once and the responses arrive later.
				postDeleteImage();
				mPostForeach();
			}
			
			break;
			
		case R.id.edit_user_sample_reels_oldview:
			
			gotoSelectBeforeImg();
			
			break;
			
		case R.id.edit_user_sample_reels_newview:
			
			gotoSelectAfterImg();
			
			break;


		}
	}
	
	/**
	 * 选择前置图片
	 */
	private void gotoSelectBeforeImg() {
		// The sheet offers camera at index 0 and gallery at index 1, which onOtherButtonClick maps
		// to the two flows.
		mBeforeActionSheet = ActionSheet
				.createBuilder(getActivity(),
						getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从手机相册选择")
				.setCancelableOnTouchOutside(true).setListener(this).show();
		
	}

	/**
	 * 选择后置图片
	 */
	private void gotoSelectAfterImg() {
		mAfterActionSheet = ActionSheet.createBuilder(getActivity(), getActivity()
				.getSupportFragmentManager()).setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "从手机相册选择")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}
	/** Create a file Uri for saving an image */
    private Uri getOutputMediaFileUri(int type){
          return Uri.fromFile(getOutputMediaFile(type));
    }
    /** Create a File for saving an image */
    private File getOutputMediaFile(int type){
          // To be safe, you should check that the SDCard is mounted
          // using Environment.getExternalStorageState() before doing this.

          File mediaPhotoStorageDir = activity.getExternalCacheDir();
          
          // Create the storage directory if it does not exist
          if (! mediaPhotoStorageDir.exists()){
              if (! mediaPhotoStorageDir.mkdirs()){
                  Log.d("TAG", "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
                  return null;
              }
          }
          // Create a media file name
          String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",Locale.CHINA).format(new Date());
          File mediaFile;
          if (type == MEDIA_TYPE_IMAGE){
              mediaFile = new File(mediaPhotoStorageDir.getPath() + File.separator
                  + "IMG_"+ timeStamp + ".png");
          } else {
              return null;
          }

          return mediaFile;
    }
    
    
	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		
	}




	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Sheets are compared by reference, so the fields must still hold the sheet that produced
		// this callback.
		if (actionSheet == mBeforeActionSheet) {
			if (index == 0) {
				
				  Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        // create a file to save the image
				  fileUriBefore = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); 
			        // set the image file name
				  cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUriBefore);
			        // start the image capture Intent
				  startActivityForResult(cameraIntent, BEFORE_CAMERA_REQUEST_CODE);
				   
				   
			} else if (index == 1) {
				// The gallery path does not come back through onActivityResult; its result arrives
				// through the broadcast receiver.
				activity.showActivity(activity, ChangeSampleReelsBeforeActivity.class);
				
			}
		} else if (actionSheet == mAfterActionSheet) {
			if (index == 0) {
				
				  Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        // create a file to save the image
				  fileUriAfter  = getOutputMediaFileUri(MEDIA_TYPE_IMAGE); 
			        // set the image file name
				  cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUriAfter);
			        // start the image capture Intent
			   startActivityForResult(cameraIntent, AFTER_CAMERA_REQUEST_CODE);
				   
				   
			} else if (index == 1) {
				activity.showActivity(activity, ChangeSampleReelsAfterActivity.class);
				
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// A result code of 0 is a cancelled camera or crop, so nothing changes and any pending
		// flag stays as it was.
		if(resultCode == 0){
			return;
		}
		if(BEFORE_CAMERA_REQUEST_CODE == requestCode){
			// A new camera shot goes straight into the crop, sized to the screen width at a 4:5
			// ratio.
			cropBeforeImageUri(fileUriBefore, mWidth, mWidth*5/4);

		}else if(BEFORE_IMAGE_CUT == requestCode){

			// The crop wrote its output back into fileUriBefore, so this reads the cropped image.
			File mIamgeFileBefore =  new File(fileUriBefore.getPath());
			// The resized copy gets 16 random letters as its name so repeated pairs do not
			// overwrite each other's upload file.
			File mNewIamgeFileBefore = new File(activity.getExternalCacheDir() + "/" + RandomUtils.getRandomLetters(16));
			
			postImageView.put("postBefore", mNewIamgeFileBefore);
			
			mBeforeFile  = mNewIamgeFileBefore;
			
			Bitmap mBitmap;
			
			// The resized copy is what gets uploaded; the preview below shows the cropped file
			// itself.
			mBitmap = ImageResize.resize(mIamgeFileBefore, mWidth, mWidth*5/4, ResizeMode.AUTOMATIC);
		
			CommonUtil.saveBitMap(mBitmap,mNewIamgeFileBefore,90);
			
			setImage(mBeforeImageView, "file://" + fileUriBefore.getPath());

			mClickBeforeImageFlag = true;
			
			// If the after image is already done, the label dialog opens now and both flags reset
			// for the next pair.
			if(mClickBeforeImageFlag == true && mClickAfterImageFlag == true ){
				createCustomDialog();
				mClickBeforeImageFlag = false ;
				mClickAfterImageFlag = false ;
				
			}
		
			
		}
		// A separate if-chain from the before branch; since request codes differ, at most one
		// branch of the two chains runs per result.
		if(AFTER_CAMERA_REQUEST_CODE == requestCode){
			cropAfterImageUri(fileUriAfter, mWidth, mWidth*5/4);
		}else if(AFTER_IMAGE_CUT == requestCode){
			File mIamgeFileAfter =  new File(fileUriAfter.getPath());
			File mNewIamgeFileAfter = new File(activity.getExternalCacheDir() + "/" + RandomUtils.getRandomLetters(16));
			
			postImageView.put("postAfter", mNewIamgeFileAfter);
			
			Bitmap mBitmap;
			
			mBitmap = ImageResize.resize(mIamgeFileAfter, mWidth, mWidth*5/4, ResizeMode.AUTOMATIC);
		
			CommonUtil.saveBitMap(mBitmap,mNewIamgeFileAfter,90);
			
			setImage(mAfterImageView, "file://" + fileUriAfter.getPath());
			
			mClickAfterImageFlag = true;
			
			if(mClickBeforeImageFlag == true && mClickAfterImageFlag == true ){
				createCustomDialog();
				mClickBeforeImageFlag = false ;
				mClickAfterImageFlag = false ;
				
			}
        
		}
		
	
		
		
	}
	
	/**
	 * 获得基本信息
	 */
	private void mGetBaseInfo() {

		// Fills the label lists and mUrlList from the server; labels are appended, so this is
		// expected to run once, from initData.
		HttpHelper.getInstance().NewProductBaseInfo(mUserId,
				new MyHttpCallBack() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onJsonRet(JsonObject obj) {
						super.onJsonRet(obj);
						String ss = obj.toString();
					

						List<JsonMap<String, Object>> mGetLableListData = new ArrayList<JsonMap<String,Object>>();
						 mGetLableListData = JsonParseHelper.getJsonMap_List_JsonMap(ss,
								"label_list");
						
						for(int i = 0 ; i < mGetLableListData.size(); i++){
							
							mLableListData.add(mGetLableListData.get(i).getStringNoNull("label_name"));
							
							mLableListCountData.add(mGetLableListData.get(i).getStringNoNull("id"));
						}
						
						// Replaces the whole list with the server's pairs; mImageViewAdapterNotify
						// then reverses it on this first call.
						mUrlList = JsonParseHelper.getJsonMap_List_JsonMap(ss,
								"info_list");
						
						if(mUrlList.size()>=10){
							showPostImageViewLayout(false);
						}else{
							showPostImageViewLayout(true);
						}
						
						if(mUrlList.size() < 3){
							setSaveButtonColor(false);
						}else{
							setSaveButtonColor(true);
						}
						
						// All rows are server pairs at this point, so the server count equals the
						// list size.
						mGetImageViewCount = mUrlList.size() ;
						
						mImageViewAdapterNotify();
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT)
						.show();

					}

				});
	}
    
    /**
     * Asks a crop activity for a 4:5 crop written back to the same Uri; return-data is false so
     * the image comes back as a file rather than in the intent.
     */
    private void cropBeforeImageUri(Uri uri, int outputX, int outputY) {  
    	
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 4);  
        intent.putExtra("aspectY", 5);  
        intent.putExtra("outputX", outputX);  
        intent.putExtra("outputY", outputY);  
        intent.putExtra("scale", true);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  

       
        intent.putExtra("return-data", false);  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true); // no face detection  
        // Its result comes back to onActivityResult under BEFORE_IMAGE_CUT.
        startActivityForResult(intent, BEFORE_IMAGE_CUT);  
    } 
    
    private void cropAfterImageUri(Uri uri, int outputX, int outputY) {  
    	
        Intent intent = new Intent("com.android.camera.action.CROP");  
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 4);  
        intent.putExtra("aspectY", 5);  
        intent.putExtra("outputX", outputX);  
        intent.putExtra("outputY", outputY);  
        intent.putExtra("scale", true);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  

       
        intent.putExtra("return-data", false);  
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
        intent.putExtra("noFaceDetection", true); // no face detection  
        // Mirrors cropBeforeImageUri and differs only in the request code it reports under.
        startActivityForResult(intent, AFTER_IMAGE_CUT);  
    }
    
    
    
    
    /**
     * 动态设置listview的高度
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView ) {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = listView.getAdapter();   
        if (listAdapter == null) {  
            return;  
        }  
  
        int totalHeight = 0;  
        // Each row is built and measured unconstrained; e.g. three rows of 200 pixels with a 2
        // pixel divider give 3*200 + 2*2 = 604.
        for (int i = 0; i < listAdapter.getCount(); i++) {  
            // listAdapter.getCount()返回数据项的数目  
            View listItem = listAdapter.getView(i, null, listView);  
            listItem.measure(0, 0); // 计算子项View 的宽高  
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
        }  
  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        params.height = totalHeight  
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));  
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(params);  
    } 
    private void setImage(ImageView image,String url){
    	BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
    	bitmapUtils.display(image, url);
    }
    
    
    
    public void createCustomDialog(){
        //------------使用自定义布局做对话框----------
    	
        //获得自定义的布局视图
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tab_select_gridview, null);
        GridView mGridView = (GridView) view.findViewById(R.id.dialog_tab_gridview);
        TextView mSubmitTextView = (TextView) view.findViewById(R.id.dialog_submit_text);
        
        
        
        // The grid lists every label name; the adapter's list is read as the chosen positions into
        // mLableListData.
        final TestDialogAdapter mAdapter = new TestDialogAdapter(getActivity(), mLableListData);
        
        mGridView.setAdapter(mAdapter);
         
        //创建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        builder.setView(view);
        
        // The dialog cannot be dismissed by back or outside touch, so the pair is only committed
        // through the submit button.
        builder.setCancelable(false);

        dialog2 = builder.create();
        dialog2.show();
        
        mSubmitTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mSelectLabelList.clear();
				// Copies the chosen positions so later changes in the adapter do not alter this
				// list.
				mSelectLabelList = new ArrayList<Integer>(mAdapter.list);
				
				// Fewer than three chosen labels keeps the dialog open with a toast; three or more
				// are accepted.
				if(mSelectLabelList.size() < 3){
					CommonUtil.displayToast(activity, "请选择三项标签");
				}else{
					
					JsonMap<String,Object> mLabelJsonMap = new JsonMap<String, Object>();
					
					mLabelJsonMap.clear();
					// Labels are stored as their ids joined with commas, e.g. "5,9,12," from
					// getPostLabelString.
					mLabelJsonMap.put("label_info", getPostLabelString(mSelectLabelList));
					
					mPostLabelJsonMapStringData.add(mLabelJsonMap);
					
					mPostLabelStringData.add(getPostLabelString(mSelectLabelList));
					
					// Label entry and file pair are appended together so index i in both queues
					// describes the same pair.
					mPostUrlList.add(postImageView);
					
					// A new map is needed because the committed map is now referenced from
					// mPostUrlList.
					postImageView = new JsonMap<String, File>();
					
					postImageView.clear();
					
					
					JsonMap<String,Object> mJsonMap = new JsonMap<String, Object>();
					mJsonMap.clear();
					mJsonMap.put("img_before", "file://" + fileUriBefore.getPath());
					mJsonMap.put("img_after", "file://" + fileUriAfter.getPath());
					
					// New pairs go to the head, so the newest is shown first and is the last entry
					// in the upload queues.
					mUrlList.add(0,mJsonMap);
					
					mImageViewAdapterNotify();
					
					// Resets both pickers to their placeholder images for the next pair.
					mSetImageAddBack();  //重置图片显示
					
					// Same thresholds as the initial load: ten pairs hide the add controls, three
					// pairs enable save.
					if(mUrlList.size()>=10){
						showPostImageViewLayout(false);
					}else{
						showPostImageViewLayout(true);
					}
					
					if(mUrlList.size()>=3){
						setSaveButtonColor(true);
					}else{
						setSaveButtonColor(false);
					}
					dialog2.dismiss();
				}
				
				
			}
		});
        
    }
    
	private void postImage(File file){
		
		final ProgressDialog dialog = CommonUtil.getprogress(activity,"提交中...", true);
		
		// Uploads mBeforeFile with the given after file and an empty label string.
		HttpHelper.getInstance().NewProductInfo(mUserId, mBeforeFile,file,"",new MyHttpCallBack(){
			
			@Override
			public void onJsonRet(JsonObject obj) {
					if(obj.get("suc").getAsBoolean()){
						CommonUtil.displayToast(activity, "上传成功");
					}else{
						CommonUtil.displayToast(activity, "上传失败");
					}
				
			}
			
			@Override
            public void onFinish() {
				if(dialog != null){
					dialog.dismiss();
				};
            }
			
			
		});
	}
	
	private void  postDeleteImage(){
		
	
		// Sends all queued group_keys in one request; with no deletions the list converts to an
		// empty array.
		HttpHelper.getInstance().NewProductDelete(mUserId, util.listJsonMap2Json(mPostDeleteUrlList),new MyHttpCallBack(){
			
			@Override
			public void onJsonRet(JsonObject obj) {
					if(obj.get("suc").getAsBoolean()){
					}else{
						CommonUtil.displayToast(activity, "删除图片失败");
					}
				
			}
			
			@Override
            public void onFinish() {
            }
			
			
		});
	}
	
	private void mImageViewAdapterNotify(){
		 
		// The recover list ends up as the same object as mUrlList, so the first call's reverse
		// reorders mUrlList itself.
		mUrlListRecover = new ArrayList<JsonMap<String,Object>>();
		mUrlListRecover.clear();
		mUrlListRecover = mUrlList;
		
		if(mFirstInFlag == true){
			Collections.reverse(mUrlListRecover);
		}
		mFirstInFlag = false;
		
		
		
		// The anonymous adapter wraps each row so its delete icon opens the confirm dialog for
		// that row's position.
		mAdapter = new EditSampleReelsAdapter(getActivity(),mUrlListRecover){
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				View itemView = super.getView(position, convertView, parent);
				itemView.findViewById(R.id.edit_user_sample_reels_deleteview).setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog(position);
					}
				});
				return itemView;
			}
		};
		
		mListview.setAdapter(mAdapter);
		
		// Called after setAdapter because the height is measured from the adapter's rows.
		setListViewHeightBasedOnChildren(mListview);
		
		
	}
	
	private void mSetImageAddBack(){
		mBeforeImageView.setImageResource(R.drawable.new_edit_sample_reels_before);
		mAfterImageView.setImageResource(R.drawable.new_edit_sample_reels_after);
	}
	
	private void mPostForeach(){
		// Reads both queues by the same index, so they must hold the same number of entries.
		for(int i = 0 ; i < mPostUrlList.size(); i++){
			// Each upload gets its own progress dialog, dismissed when that request finishes.
			final ProgressDialog dialog = CommonUtil.getprogress(activity,"提交中...", true);
			
				HttpHelper.getInstance().NewProductInfo(mUserId, mPostUrlList.get(i).get("postBefore"),mPostUrlList.get(i).get("postAfter"),mPostLabelJsonMapStringData.get(i).getStringNoNull("label_info"),new MyHttpCallBack(){
					
					@Override
					public void onJsonRet(JsonObject obj) {
							if(obj.get("suc").getAsBoolean()){
								
							}else{
								CommonUtil.displayToast(activity, "上传失败");
							}
						
					}
					
					@Override
		            public void onFinish() {
						if(dialog != null){
							dialog.dismiss();
						}
		            }
					
					
				});
		}
		
		// Runs right after the requests are queued, so the fragment closes before any upload
		// reports back.
		popFragment();
	}
	
	 @Override
		public void onDestroy() {
		 	// unregisterReceiver throws IllegalArgumentException if the receiver was never
		 	// registered, so the call is guarded.
		 	try {  
			      
		        activity.unregisterReceiver(mMessageReceiver);  
		          
		          
		    } catch (Exception e) {  
		          
		        e.printStackTrace();  
		    } 
		 	
		 	
			super.onDestroy(); // 必须调用父类方法
		}
	 
	 /**
	  * Confirms deletion of row i; the positive button only dismisses, and the negative button
	  * performs the delete.
	  */
	 protected void dialog(final int i) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage("确认要删除该作品吗？");

			builder.setPositiveButton("不删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("确认删除",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// Example: five rows with three server pairs gives 5 - 3 = 2, so rows
							// 0 and 1 are new pairs and rows 2 to 4 are server pairs queued for
							// deletion.
							if(i >= (mUrlList.size() - mGetImageViewCount)){
								  Log.e("in", mUrlList.size()+"    "+i);
								  
								// Only the server key is queued; the row is removed from mUrlList
								// below in both cases.
								JsonMap<String, Object> mPostDeleteJsonMap = new JsonMap<String, Object>();
								
								mPostDeleteJsonMap.put("delete_img", mUrlList.get(i).getStringNoNull("group_key"));
								
								mPostDeleteUrlList.add(mPostDeleteJsonMap);
								
							    mGetImageViewCount--;
							
							}else{
								// newly added works sit at the head of mUrlList in reverse order of mPostUrlList
								mPostUrlList.remove(mPostUrlList.size()-1-i);
								// Continuing the example, deleting row 0 removes index 2 - 1 - 0 =
								// 1, the newest entry in each upload queue.
								mPostLabelJsonMapStringData.remove(mPostLabelJsonMapStringData.size()-1-i);
							 
							}
							
							// Removal comes after the branch, since the branch reads
							// mUrlList.get(i) and its size.
							mUrlList.remove(i);
							
							
							// Rebuilding the adapter refreshes every row's position so later
							// deletions use the new indices.
							mImageViewAdapterNotify();
							
							if(mUrlList.size()>=10){
								showPostImageViewLayout(false);
							}else{
								showPostImageViewLayout(true);
							}
							
							if(mUrlList.size()>=3){
								setSaveButtonColor(true);
							}else{
								setSaveButtonColor(false);
							}
							
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	 
	 /**
	  * Maps chosen positions to label ids, each followed by a comma; e.g. positions [0, 2] with
	  * ids ["5","7","9"] give "5,9,", and an empty selection gives an empty string.
	  */
	 private String getPostLabelString(List<Integer> mSelectLabelList){
		 String postData = "";
		 for(int i= 0; i < mSelectLabelList.size(); i++){
			 postData =  postData + mLableListCountData.get(mSelectLabelList.get(i)) + ",";
		 }
		 
		 return postData;
	 }
	 
	
	/**
	 * Shows or hides both add-pair containers together.
	 */
	private void showPostImageViewLayout(boolean show){
		
		if(show == true){
			mAddImageRl.setVisibility(View.VISIBLE);
			mAddImageRlInfo.setVisibility(View.VISIBLE);
		}else{
			mAddImageRl.setVisibility(View.GONE);
			mAddImageRlInfo.setVisibility(View.GONE);
		}
	}
	
	private void  remove(int i){
		for(Iterator<String> iter = mPostLabelStringData.iterator();iter.hasNext();){
	        String s = iter.next();
	    if(s.equals(mPostLabelStringData.get(i))){
	        iter.remove();
	    
	    }
		}
	}
    /**
     * Full white when saving is allowed, and white at alpha 80 of 255 otherwise; only the colour
     * changes, as the click handler checks the count itself.
     */
    private void setSaveButtonColor(boolean save){
    	if(save == true){
    		mSaveTextView.setTextColor(Color.rgb(255,255,255));
    	}else{
    		mSaveTextView.setTextColor(Color.argb(80,255,255,255));
    	}
    }
}
