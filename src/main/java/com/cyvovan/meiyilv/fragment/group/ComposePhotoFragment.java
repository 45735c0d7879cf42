/*
 * Lets the user pick up to nine photos, add a caption, post them, and then share the post. Chosen
 * images are kept as file paths in the static filePaths list and as decoded bitmaps in the static
 * paths list, which the grid shows through the static adapter. ComposePhotoSubActivity shares
 * those statics: it appends gallery picks and rebuilds the same list. Camera shots come back
 * through onActivityResult, gallery picks through that activity, and both end in the same rebuild.
 * The send item uploads the paths, then shows the share panel filled from the server's reply.
 */
package com.cyvovan.meiyilv.fragment.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import aym.util.json.JsonParseHelper;

import com.baoyz.actionsheet.ActionSheet;
import com.cyvovan.meiyilv.R;
import com.cyvovan.meiyilv.fragment.SubFragment;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.model.GroupInfoModel;
import com.cyvovan.meiyilv.model.UserModel;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.utils.RandomUtils;
import com.cyvovan.meiyilv.utils.lib.photo.BitmapCache;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.svenkapudija.imageresizer.operations.ImageResize;
import com.svenkapudija.imageresizer.operations.ResizeMode;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 编辑群组内容
 * */
@SuppressLint("ValidFragment")
public class ComposePhotoFragment extends SubFragment implements
		ActionSheet.ActionSheetListener {

	private final static String TAG = "ComposePhotoFragment";

	@ViewInject(R.id.gv_choose)
	private GridView gv_choose;

	// 相机GridView数据源
	public static List<String> filePaths;
	/**
	 * Grid contents: one bitmap for each entry of filePaths at the same index, then the add icon
	 * while fewer than nine items are present. Item clicks and both reloadDatas methods rely on
	 * this order.
	 */
	public static List<Bitmap> paths = new ArrayList<Bitmap>();

	private ActionSheet sheet;
	/**
	 * Target file of the latest camera request. It is kept so onActivityResult can find the
	 * picture, because with EXTRA_OUTPUT the camera writes the image to this Uri instead of
	 * returning it in the result Intent.
	 */
	private Uri fileUri;

	@ViewInject(R.id.edt_idea)
	private EditText edt_idea;

	/**
	 * Static so ComposePhotoSubActivity can call notifyDataSetChanged after it changes paths.
	 */
	public static ChooseAdapter adapter;

	int height = 70;
	int width = 70;

	/**
	 * Display width in pixels, read in inflaterView. It picks the resize target for camera shots.
	 */
	private int mScreenWidth;

	@ViewInject(R.id.share_rl)
	private RelativeLayout mShareRl;// 分享界面
	@ViewInject(R.id.s_share_Button)
	private Button mShareButton;// 分享按钮
	@ViewInject(R.id.quxiaoButton)
	private Button mQuXiaoButton;// 取消按钮

	private UserModel userM;

	/**
	 * Both share fields are set from data.share_link and data.img_link in a successful compose
	 * reply and are read only by initUMengShare.
	 */
	private String mShareUrl;// 分享的链接
	private String mShareImageUrl;// 分享的图片

	/**
	 * 默认无参构造函数
	 */
	@SuppressLint("ValidFragment")
	public ComposePhotoFragment() {
	}

	/**
	 * 图片上传构造函数
	 * 
	 * @param paths
	 */
	@SuppressLint("ValidFragment")
	public ComposePhotoFragment(List<String> paths) {
		// The list goes into the static field, so it outlives this instance and is also what later
		// default-constructed instances see. A null argument becomes an empty list.
		filePaths = paths;
		if (paths == null) {
			filePaths = new ArrayList<String>();
		}
	}

	/**
	 * Share controller configured by initUMent and initUMengShare and opened by initUMengCount.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		title = "分享内容";
		View v = inflater.inflate(R.layout.fragment_group_compose, null);

		WindowManager wm = (WindowManager) getActivity().getBaseContext()
				.getSystemService(Context.WINDOW_SERVICE);
		mScreenWidth = wm.getDefaultDisplay().getWidth();

		return v;
	}

	protected void initData() {
		super.initData();

		try {
			// Loads the current user's row by the stored user id. On DbException userM stays null
			// and the error is only printed. initUMengShare reads its name later.
			userM = db.findById(UserModel.class, ResHelper.getInstance(
					getActivity()).getUserid());
		} catch (DbException e2) {
			e2.printStackTrace();
		}
		// Platform handlers are registered here so they exist before any share is opened.
		initUMent();

		// A default-constructed instance can reach this point while filePaths has never been set.
		if (filePaths == null) {
			filePaths = new ArrayList<String>();
		}
		// A placeholder is added first because reloadDatas always starts by removing the last
		// item. With paths emptied this way, the rebuild decodes every entry of filePaths from
		// index 0.
		paths.clear();
		paths.add(BitmapFactory.decodeResource(getResources(),
				R.drawable.add_img_icon));

		adapter = new ChooseAdapter(paths, getActivity());
		gv_choose.setAdapter(adapter);

		gv_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The last cell is the add icon, and tapping it opens the source sheet. Any other
				// cell removes the bitmap and the file path at the same index, so the two lists
				// stay aligned.
				if (paths.size() == position + 1) {
					gotoAddPhoto();
				} else {
					paths.remove(position);
					filePaths.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		reloadDatas();
	}

	// 刷新列表
	private void reloadDatas() {
		// Drops the trailing add icon, then decodes only the filePaths entries that have no bitmap
		// yet. Example: filePaths grows from 2 to 5 while paths is [b0, b1, add]; removing the
		// icon leaves size 2, the loop decodes indices 2 to 4, and the icon comes back at size 5.
		// A file that fails to decode is only logged.
		paths.remove(paths.size() - 1);
		for (int i = paths.size(); i < filePaths.size(); i++) {
			String p = filePaths.get(i);
			try {
				paths.add(BitmapCache.revitionImageBigSize(p));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The add icon is offered only below nine images, which caps the selection at nine.
		if (paths.size() < 9) {
			paths.add(BitmapFactory.decodeResource(getResources(),
					R.drawable.add_img_icon));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setNavigationBar() {
		super.setNavigationBar();
		setRightBarItem("发送");
		showRightBarItem(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GroupInfoModel infoM = new GroupInfoModel();
				// An empty caption is replaced by a fixed default text.
				if (edt_idea.getText().toString().length() != 0) {
					infoM.setContent(edt_idea.getText().toString());
				} else {
					infoM.setContent("我发布了图片状态~(≧▽≦)/~，快来围观哦~");
				}
				// With no image chosen, the listener does nothing and no request is made.
				if (filePaths.size() > 0) {
					infoM.setImg_list(filePaths);
					// The dialog is dismissed in onFinish, whichever branch onJsonRet took.
					final ProgressDialog dialog = CommonUtil.getprogress(activity, "提交中...", true);
					HttpHelper.getInstance().compose(infoM, new MyHttpCallBack() {
							@Override
							public void onJsonRet(JsonObject jsonObject) {
								// A true suc flag means the post was accepted. The reply's data
								// object then supplies the share link and image link, the share
								// panel is revealed, and the share content is built from those
								// links.
								final String jsonStr = jsonObject.toString();
								// 返回成功则是正常的请求列表
								if ((jsonObject.get("suc")).getAsBoolean()) {

									mShareUrl = JsonParseHelper
											.getJsonMap(jsonStr)
											.getJsonMap("data")
											.getStringNoNull("share_link");

									mShareImageUrl = JsonParseHelper
											.getJsonMap(jsonStr)
											.getJsonMap("data")
											.getStringNoNull("img_link");

									mShareRl.setVisibility(View.VISIBLE);
									initUMengShare();

								} else {
									CommonUtil.displayToast(activity, "发布失败");
								}
							}
							@Override
							public void onFinish() {
								if (null != dialog) dialog.dismiss();
							}
						}
					);

			        // Counts one compose event for each send that has images.
			        MobclickAgent.onEvent(getActivity(), "compose");
				}
			}
		});
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	/**
	 * 按钮点击
	 * 
	 * @param v
	 */

	@OnClick({ R.id.quxiaoButton, R.id.s_share_Button })
	private void mBack(View v) {

		// Share hides the panel and opens the share board. Cancel treats the post as finished,
		// shows the success toast and closes the host activity.
		switch (v.getId()) {
		case R.id.s_share_Button:// 分享
			mShareRl.setVisibility(View.INVISIBLE);
			initUMengCount();
			break;
		case R.id.quxiaoButton:// 取消
			CommonUtil.displayToast(activity, "发布成功");
			activity.finish();
			break;

		default:
			break;
		}

	}

	// 添加图片资源
	protected void gotoPhotoFragment() {

		PhotoFragment frag = new PhotoFragment();
		pushFragment(this, frag);
	}

	protected void gotoAddPhoto() {

		// Option index 0 is the camera and 1 is the album, matching onOtherButtonClick. The sheet
		// is kept in a field so that callback can tell which sheet fired.
		sheet = ActionSheet
				.createBuilder(getActivity(),
						getActivity().getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "手机相册").setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// Only the sheet created by gotoAddPhoto is handled.
		if (actionSheet == sheet) {
			if (index == 0) {
				Intent camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 1 表示图片
				fileUri = getOutputMediaFileUri(1);
				// Request code 100 is the one onActivityResult checks for the camera.
				camera.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(camera, 100);
				MobclickAgent.onEvent(getActivity(), "compose_camera");
			} else if (index == 1) {
				// For the album, ComposePhotoSubActivity appends to filePaths and rebuilds the
				// grid itself, so nothing comes back here.
				activity.showActivity(activity,
						ComposePhotoSubActivity.class);
				MobclickAgent.onEvent(getActivity(), "compose_photolib");
			}
		}
	}

	/** Create a file Uri for saving an image **/
	private Uri getOutputMediaFileUri(int type) {
		return Uri.fromFile(getOutputMediaFile(type));
	}

	/** Create a File for saving an image **/
	private File getOutputMediaFile(int type) {

		// 选择保存路径
		File mediaStorageDir = activity.getExternalCacheDir();

		File mediaFile = null;

		// The cache directory is created if it is missing; if that fails, no file is returned.
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("TAG",
						"failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
				return null;
			}
		}

		// Names are unique only down to the second.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());

		// Only type 1 yields a file, named IMG_<timestamp>.png in the cache directory. Any other
		// type returns null.
		if (type == 1) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".png");
		}
		return mediaFile;
	}

	/** 相机取景 **/
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result except cancelled counts, and request code 100 is the camera.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 100) {
				if (fileUri != null) {
					// 原相机拍摄图像名
					String sourceImageName = fileUri.getPath();
					// 相机拍摄图像
					File file = new File(sourceImageName);
					// 重编压缩图像保存地址
					File f = new File(activity.getExternalCacheDir() + "/"
							+ RandomUtils.getRandomLetters(16));
					// 上传图片压缩调整
					Bitmap map;
					// 按屏幕宽度选择压缩尺寸
					if (mScreenWidth > 750) {
						// Screens wider than 750 pixels get a 1920x1080 target, others 1280x720. A
						// 720-pixel-wide screen therefore saves the shot at 1280x720.
						map = ImageResize.resize(file, 1920, 1080,
								ResizeMode.AUTOMATIC);
					} else {
						map = ImageResize.resize(file, 1280, 720,
								ResizeMode.AUTOMATIC);
					}
					// The resized copy is written at quality 90 to a random 16-letter name in the
					// cache directory. The camera's own file is left in place, and the upload uses
					// the copy.
					CommonUtil.saveBitMap(map, f, 90);

					// Appending before the rebuild means reloadDatas decodes just this new entry.
					filePaths.add(f.getPath());

					reloadDatas();
				}
			}
		}
	}

	/**
	 * pg统计
	 */
	public void onResume() {
		super.onResume();
		// Page timing starts here and is closed by the matching call in onPause.
		MobclickAgent.onPageStart("ComposePhotoFragment");
	}

	/**
	 * pg统计
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ComposePhotoFragment");
	}

	/**
	 * 第三方账号之友盟分享
	 */

	private void initUMent() {
		// 微信好友
		UMWXHandler wxHandler = new UMWXHandler(getActivity(),
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.showCompressToast(false);
		// Two handlers are added with the same arguments; setToCircle(true) turns the second into
		// the circle target, so both choices appear on the share board.
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(),
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        wxCircleHandler.setToCircle(true);
		wxCircleHandler.showCompressToast(false);
		wxCircleHandler.addToSocialSDK();

		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		// The QQ and QZone handlers are each added to the SDK separately.
		qqSsoHandler.addToSocialSDK();

		// 添加qzone支持
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		mController.getConfig().setSsoHandler(new SinaSsoHandler());

	}

	/**
	 * 初始化友盟分享
	 */
	private void initUMengShare() {
		// 设置分享内容
		QQShareContent qqShareContent = new QQShareContent();
		// Runs only after a successful post, when both share fields are set. Each platform gets
		// its own content object with the user's name in the text.
		qqShareContent.setShareContent("我是" + userM.getName() + "，快来欣赏我的作品吧！");
		qqShareContent.setTargetUrl(mShareUrl);
		qqShareContent.setTitle("最新美发作品欣赏");
		qqShareContent.setShareImage(new UMImage(getActivity(), mShareImageUrl));
		mController.setShareMedia(qqShareContent);

		// 微信朋友
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("我是" + userM.getName() + "，快来欣赏我的作品吧！");
		weixinContent.setTitle("最新美发作品欣赏");
		weixinContent.setTargetUrl(mShareUrl);
		weixinContent.setShareImage(new UMImage(getActivity(), mShareImageUrl));
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("我是" + userM.getName() + "，快来欣赏我的作品吧！");
		// Circle content uses the greeting as its title instead of the fixed title used elsewhere.
		circleMedia.setTitle("我是" + userM.getName() + "，快来欣赏我的作品吧！");
		circleMedia.setShareImage(new UMImage(getActivity(), mShareImageUrl));
		circleMedia.setTargetUrl(mShareUrl);
		mController.setShareMedia(circleMedia);

		// 微博
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent("我是" + userM.getName() + "，快来欣赏我的作品吧！");
		sinaContent.setTargetUrl(mShareUrl);
		sinaContent.setTitle("最新美发作品欣赏");
		// Sina content gets a link and text but no image.
		mController.setShareMedia(sinaContent);

		// 移除所有不必要的第三方
		Map<String, SnsPlatform> map = mController.getConfig()
				.getPlatformMap();
		// Removing these two entries from the platform map keeps them off the share board.
		map.remove("collected");
		map.remove("delete");

	}

	/**
	 * 第三方数据统计
	 */
	private void initUMengCount() {

		// 分享完成后按平台统计
		mController.openShare(getActivity(), new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			// Logs one analytics event named for the platform the share went to. Platforms not
			// listed here log nothing.
			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				// 微博统计
				if (platform == SHARE_MEDIA.SINA) {
					MobclickAgent.onEvent(getActivity(), "forward_weibo");

				}
				// QQ统计
				if (platform == SHARE_MEDIA.QQ) {
			        MobclickAgent.onEvent(getActivity(), "forward_QQ");
				}

				// Q空间统计
				if (platform == SHARE_MEDIA.QZONE) {
					 MobclickAgent.onEvent(getActivity(), "forward_QQZone");
				}

				// 微信好友统计
				if (platform == SHARE_MEDIA.WEIXIN) {
					 MobclickAgent.onEvent(getActivity(), "forward_weichat_fri");
				}
				// 微信朋友圈统计
				if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
					 MobclickAgent.onEvent(getActivity(), "forward_weichat");
				}
			}
		});
	}

	/**
	 * 照片Adapter
	 */
	class ChooseAdapter extends BaseAdapter {

		/**
		 * Holds the same list object passed in by initData, the static paths, so changes made
		 * there show after notifyDataSetChanged.
		 */
		List<Bitmap> paths;

		private Context context;

		public ChooseAdapter(List<Bitmap> mPaths, Context context) {
			this.paths = mPaths;
			this.context = context;
		}

		// 返回GV的项数
		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not exposed: getItem returns null and getItemId returns 0, so click
			// handling works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled cell is reused, and a new one is inflated only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.tab_mine_showzone_imgitem, null);
			}

			ImageView img_mine_showzone_photos = (ImageView) convertView
					.findViewById(R.id.img_mine_showzone_photos);
			img_mine_showzone_photos.setImageBitmap(paths.get(position));

			return convertView;
		}
	}
}
