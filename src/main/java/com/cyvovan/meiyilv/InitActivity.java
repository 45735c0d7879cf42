/*
 * Splash screen that starts analytics and push services, makes sure a download folder exists on
 * external storage, then asks a remote server for the latest app version. If the server's version
 * name differs from the installed one, an update dialog shows up to four release notes and can
 * download and install a new APK. Otherwise, or when the request fails, the push device token is
 * registered and the user is routed to login or main after a delay. The download loop, the
 * dialog's back button and the install step share the cancelUpdate and isDownLoadState flags,
 * while isMustUpdate decides whether the update can be skipped.
 */
package com.cyvovan.meiyilv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import aym.util.getservicesdata.GetServicesDataQueue;
import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;
import aym.util.sdcard.SdcardHelper;
import aym.view.toast.Toast;

import com.cyvovan.meiyilv.AppInfo.AppInfo;
import com.cyvovan.meiyilv.helper.HttpHelper;
import com.cyvovan.meiyilv.helper.MyHttpCallBack;
import com.cyvovan.meiyilv.helper.ResHelper;
import com.cyvovan.meiyilv.utils.CommonUtil;
import com.cyvovan.meiyilv.utils.GetDataQueue;
import com.cyvovan.meiyilv.utils.Utils;
import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class InitActivity extends IFragmentActivity {
	
	private static final String TAG = "InitActivity";
	
	/**
	 * Folder on the external storage root, created by next() only when an SD card is present; the
	 * trailing separator lets callers append file names directly.
	 */
	public static final String productPath = Environment
			.getExternalStorageDirectory().getPath() + File.separator
			+ "meiyilv" + File.separator;
	/**
	 * Set in initData; both the download task and installApk read it, so initData must run before
	 * any download starts.
	 */
	private static String apkPath;
	private SdcardHelper sdHelper;
	private PushAgent mPushAgent;
	AppInfo info = new AppInfo();
	/**
	 * Set by the dialog's back button during a download; the download loop checks it after each
	 * chunk, and onPostExecute checks it to skip installing.
	 */
	private boolean cancelUpdate = false;
	private ProgressBar progressBar;
	/**
	 * Becomes true once the user taps OK, so a later back tap means "cancel the download" rather
	 * than just "skip".
	 */
	private boolean isDownLoadState = false;

	private TextView dialog_title;
	private TextView dialog_version_info;
	private TextView dialog_text;
	private TextView dialog_back;
	private Dialog dialog;
	private TextView dialog_ok;
	private TextView dialog_text_1;
	private TextView dialog_text_2;
	private TextView dialog_text_3;
	private TextView dialog_text_4;
	private String serviceApkVersin;
	private String mUpdateInfo;
	private String isMustUpdate;
	protected GetServicesDataUtil getDataUtil;
	
	/**
	 * Tag stored on the version request and compared in the callback, so only that response fills
	 * the update dialog.
	 */
	private final int what_GetRecommendShop = 100;
	
	/**
	 * JSON keys under appInfo; index i is shown in mUpdateTextView.get(i), so both lists must keep
	 * the same order and length.
	 */
	private String[] mUpdateInfoString = { "updateInfo1", "updateInfo2",
			"updateInfo3", "updateInfo4" };
	private List<TextView> mUpdateTextView = new ArrayList<TextView>();
	
	@Override
	public void setRootView() {
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_init);
	}
	
	public void gotoMain() {
		skipActivity(InitActivity.this, MainActivity.class);
	}
	
	public void gotoLogin() {
		skipActivity(InitActivity.this, LoginActivity.class);
	}
	
	public void gotoGuide() {
		skipActivity(InitActivity.this, GuideActivity.class);
	}

	@Override
	public void initData() {
		super.initData();
		// The update dialog is built once here and its views are kept in fields, because the
		// network callback fills and shows it later.
		dialog = new Dialog(InitActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.update_dialog);
		dialog_version_info = (TextView) dialog.getWindow().findViewById(
				R.id.dialog_title);
		dialog_ok = (TextView) dialog.getWindow().findViewById(
				R.id.version_dialog_ok);
		dialog_back = (TextView) dialog.getWindow().findViewById(
				R.id.version_dialog_back);
		dialog_text_1 = (TextView) dialog.getWindow().findViewById(
				R.id.versionDialogTv_1);
		dialog_text_2 = (TextView) dialog.getWindow().findViewById(
				R.id.versionDialogTv_2);
		dialog_text_3 = (TextView) dialog.getWindow().findViewById(
				R.id.versionDialogTv_3);
		dialog_text_4 = (TextView) dialog.getWindow().findViewById(
				R.id.versionDialogTv_4);
		dialog_title = (TextView) dialog.getWindow().findViewById(
				R.id.dialog_title);
		progressBar = (ProgressBar) dialog.getWindow().findViewById(
				R.id.update_progress);
		// A maximum of 100 matches the percentage that DownLoadApkTask publishes.
		progressBar.setMax(100);
		
		// The list is cleared first so it always holds exactly these four views, matching the
		// indexes of mUpdateInfoString.
		mUpdateTextView.clear();
		mUpdateTextView.add(dialog_text_1);
		mUpdateTextView.add(dialog_text_2);
		mUpdateTextView.add(dialog_text_3);
		mUpdateTextView.add(dialog_text_4);

		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		Intent intent = new Intent(this,HttpHelper.class);
		startService(intent);
		
		// 推送统计
		mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		mPushAgent.enable(GzApp.mRegisterCallback);
		sdHelper = new SdcardHelper();
		// A missing card only shows a toast; startup continues, and next() skips creating the
		// folder.
		if (!sdHelper.ExistSDCard()) {
			Toast.makeText(this, "没有内存卡", 0).show();
		}
		apkPath = Environment.getExternalStorageDirectory()+File.separator+"美发帮发型师"+".apk";
		
		getDataUtil = GetServicesDataUtil.init();
		// Starts the version check, which ends either in the update dialog or in PullData.
		next();
	}
	
	
	/**
	 * Waits 1.5 s on the main thread, then reads the push registration id. If the id is non-empty,
	 * it is stored with its MD5 alias, the alias is registered in the background, and the device
	 * is reported to the backend. Routing then depends only on the stored token and user id.
	 */
	private void PullData() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String deviceToken = mPushAgent.getRegistrationId();    
				Log.e(TAG,"device token: " + deviceToken);
				ResHelper resHelper = ResHelper
						.getInstance(getApplicationContext());
				if (!TextUtils.isEmpty(deviceToken)) {
					resHelper.setValueForKey(deviceToken,"devicetoken");
					final String alis = CommonUtil.getMD5String(deviceToken);
					Log.e(TAG, "alis: " + alis);
					resHelper.setValueForKey(alis,"alias");
					AddAliasTask addAliasTask = new AddAliasTask(alis);
					addAliasTask.execute();
					HttpHelper.getInstance().addDevice(deviceToken,alis,"KONGQUEYUN-ANDROID","android",new MyHttpCallBack() {
						
						@Override
						public void onJsonRet(JsonObject obj) {
							Log.e(TAG, obj.toString());
						}
					});
				}
				
				// A missing token or user id leads to login whatever showGuide returns; only when
				// both are present does the user go to main.
				if (TextUtils.isEmpty(resHelper.getToken())||TextUtils.isEmpty(resHelper.getUserid())) {
					if (resHelper.showGuide()) {
						gotoLogin();
					} else {
						gotoLogin();
					}
				} else {
					gotoMain();
				}
			}
		}, 1500);
	}

	/**
	 * mkdir creates only the last folder level, which is enough because the parent is the storage
	 * root. The 500 ms sleep blocks the calling thread, and an interrupt skips the version
	 * request.
	 */
	private void next(){
		if (sdHelper.ExistSDCard()) {
			// 如果已经存在product目录则不再创建
			File downLoadDir = new File(productPath);
			if(!downLoadDir.exists()){
				downLoadDir.mkdir();
			}
		}			
		try {
			Thread.sleep(500);
			getDataAppInfo();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Routes the version response. If the request failed, or the status is not "1", it goes to
	 * PullData (the latter after a "no network" toast). With status "1" and a matching what code,
	 * it fills AppInfo and compares versions. Any other what code does nothing.
	 */
	private GetServicesDataUtil.IGetServicesDataCallBack callback	= new GetServicesDataUtil.IGetServicesDataCallBack() {
		
		@Override
		public void onLoaded(GetServicesDataQueue entity) {
			if (entity.isOk()) {
				Log.i("info", entity.getInfo());
				JsonMap<String, Object> data = JsonParseHelper.getJsonMap(entity.getInfo());
				if(data.getString("status").equals("1")){
					if (what_GetRecommendShop == entity.what) {
						JsonMap<String, Object> data_app = (JsonMap<String, Object>) data.getJsonMap("appInfo");
						info.setAppName(data_app.getString("appName"));
						info.setAppPackageName(data_app.getString("appPackageName"));
						info.setAppVersion(data_app.getString("appVersion"));
						info.setAppVersionCode(data_app.getString("appVersionCode"));
						info.setIsMustUpdate(data_app.getString("isMustUpdate"));
						info.setUrl(data_app.getString("url"));
						serviceApkVersin = info.getAppVersion();
						isMustUpdate = info.getIsMustUpdate();
						
						dialog_version_info.setText("美发帮发型师" + data_app.getString("appVersion") + "上线啦");
						String currentVersion = getCurrentApkVerson();
						// The check is exact string inequality of version names. For example,
						// installed "1.2" against server "1.2.0" counts as different and shows the
						// dialog, even though no ordering is checked.
						if(!currentVersion.equals(serviceApkVersin)){
							for(int i = 0;i < 4;i ++){
								// Empty notes hide their row; getStringNoNull keeps a missing key
								// from producing null here.
								if(!data_app.getStringNoNull(mUpdateInfoString[i]).equals("")){
									mUpdateTextView.get(i).setText(data_app.getStringNoNull(mUpdateInfoString[i]));
									mUpdateTextView.get(i).setVisibility(View.VISIBLE);
								}else{
									mUpdateTextView.get(i).setVisibility(View.GONE);
								}
							}
							// 如果当前版本名与服务器版本名不一致则更新
							dialog_ok.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Integer division happens before the multiply, so a 1080 px
									// wide screen gives 1080 / 3 * 2 = 720 px.
									progressBar.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 3 * 2;
									progressBar.setVisibility(View.VISIBLE);
									dialog_back.setText("取消下载");
									dialog_back.setVisibility(View.VISIBLE);
									dialog_ok.setVisibility(View.GONE);									
									dialog_title.setText("正在更新");
									downloadApk();
									isDownLoadState = true;
								}
							});
							// A value of "0" lets back skip the update, or cancel a running
							// download, and continue startup. A value of "1" turns back into an
							// exit button and blocks the back key. Any other number leaves the
							// back button without a click handler.
							if(Integer.valueOf(isMustUpdate) == 0){
								dialog_back.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										if(isDownLoadState){
											cancelUpdate = true;
										}
										
										PullData();
										dialog.dismiss();
									}
								});
							}else if(Integer.valueOf(isMustUpdate) == 1){
								dialog_back.setText("立即退出");
								dialog_back.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										System.exit(0);
									}
								});
								dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
									
									@Override
									public boolean onKey(DialogInterface dialog, int keyCode,
											KeyEvent event) {
										// Consuming the first back press (repeat count 0) keeps a
										// forced-update dialog from closing; all other key events
										// pass through.
										if (keyCode == KeyEvent.KEYCODE_BACK
												&& event.getRepeatCount() == 0) {
											return true;
										} else {
											return false;
										}
									}
								});
							}
							// Together with the key listener, this stops the dialog from being
							// closed in any way other than its two buttons.
							dialog.setCanceledOnTouchOutside(false);
							dialog.show();
						}else{
							PullData();
						}
					}
				}else{
					Toast.makeText(getApplicationContext(), "当前无网络", 0).show();
					PullData();
				}
				
			} else {
				PullData();
			}
		}
	};
	
	public void getDataAppInfo() {
		// The request has an empty action name and no parameters; the response comes back through
		// callback, tagged with what_GetRecommendShop.
		GetDataQueue item = new GetDataQueue("https://www.update-server.example/version_info.html");
		item.setActionName("");
		item.setParams(null);
		item.setWhat(what_GetRecommendShop);
		item.setCallBack(callback);
		getDataUtil.getData(item);
	}
	
	
	
	// 获取当前版本号
	public String getCurrentApkVerson() {
		// Returns the installed versionName, or null if the lookup of this app's own package
		// fails.
		String currentVersion = null;
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			currentVersion = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return currentVersion;
	}
	
	private void downloadApk(){
		// With no network, nothing starts, and the dialog stays in its "updating" state.
		if (Utils.isNetConnected(this)) {
			DownLoadApkTask downLoadApkTask = new DownLoadApkTask();
			downLoadApkTask.execute();
		}
	}

	private void installApk() {
		File apkfile = new File(apkPath);
		// Returns silently when no APK was written, for example after a failed or refused
		// download.
		if (!apkfile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		this.startActivity(intent);
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();
	}
	
	private void pullUpdateInfo(String updateInfo) {
		// Each list entry's "Info" text goes to the view at the same index; views beyond the list
		// size keep their current text.
		for(int i = 0;i < JsonParseHelper.getList_JsonMap(updateInfo).size();i ++){
			mUpdateTextView.get(i).setText(JsonParseHelper.getList_JsonMap(updateInfo).get(i).getStringNoNull("Info"));
		}
	}
	
	class DownLoadApkTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			// Reads the storage state directly, not through sdHelper; when storage is not mounted,
			// nothing is downloaded and onPostExecute still runs.
			boolean sdcardExist = Environment.getExternalStorageState().equals(	android.os.Environment.MEDIA_MOUNTED);
			// 获取SDCard状态
			try {
				if (sdcardExist) {
					URL url = new URL(info.getUrl());
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// Content-Length from the server, which HttpURLConnection reports as -1 when
					// unknown. With a known length, 512000 of 1024000 bytes gives progress 50.
					int length = conn.getContentLength();

					InputStream is = conn.getInputStream();
					int count = 0, numread;
					byte[] buff = new byte[2048];
					File file = new File(apkPath);
					FileOutputStream fos = new FileOutputStream(file);
					do {
						// read returns -1 at end of stream, which breaks before writing. A cancel
						// stops after the current chunk and leaves a partial file at apkPath.
						numread = is.read(buff);
						count += numread;
						int progress = (int) (((float) count / length) * 100);
						publishProgress(progress);
						if (numread <= 0) {
							break;
						}
						fos.write(buff, 0, numread);

					} while (!cancelUpdate);
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// After an I/O failure, the partial APK is deleted, so installApk finds no file
				// and does nothing.
				new File(apkPath).delete();
			}
			// The result is not used; onPostExecute only looks at cancelUpdate.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressBar.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Integer progress) {
			// Runs on the UI thread after any outcome. A cancel has already called PullData
			// through the back button, so only an uncancelled run installs.
			dialog.dismiss();
			if (!cancelUpdate) {
				installApk();
			}
		}
	}
	
	/**
	 * Calls addAlias off the UI thread. Every exception is logged and swallowed, so a failed alias
	 * registration never interrupts startup, and the empty onPostExecute ignores the returned
	 * alias.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, String>{
		private String alis;

		public AddAliasTask(String alis) {
			super();
			this.alis = alis;
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				mPushAgent.addAlias(alis, "KONGQUEYUN-ANDROID");
			} catch (k.e e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				return alis;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		@Override
		protected void onPostExecute(String result) {
			
		}
		
	}
	
}
