/*
 * Runs an Activity, themed as a dialog, that lets the user pick or capture one video or image,
 * preview it and upload it to the server named in the launching Intent. getIntentData reads the
 * Intent extras and adds either four text Buttons or four ImageButtons to a horizontal
 * LinearLayout, and one shared click listener serves all of them. A picked or captured item
 * returns through onActivityResult, which resolves its file path through MediaStore and checks it
 * against the size limit. upload fills params, starts an UploadFileThread that reports to handler2
 * and shows pd. A broadcast with action "UploadedBR" then calls finish, which turns handler2's
 * message into the result for the caller.
 */
package aym.view.uploadvideoorimg;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import aym.util.log.Log;
import aym.util.uploadfile.UploadFileThread;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UploadVideoOrImgView extends Activity {
	private final String TAG = super.getClass().getSimpleName();

	private LinearLayout contentView;

	/**
	 * 依次为 选择按钮，拍摄按钮，预览按钮，上传按钮
	 */
	private Button btn_xz, btn_ps, btn_yl, btn_sc;

	private ImageButton ib_xz, ib_ps, ib_yl, ib_sc;

	/**
	 * Each branch matches either the text button or the image button, because only one set is
	 * created and the other set's fields stay null; v.equals(null) is false, so a null field never
	 * matches.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.equals(btn_xz) || v.equals(ib_xz)) {
				try {
					Intent intent = new Intent();
					if (isVideo) {
						intent.setType("video/*"); // 选择视频 （mp4 3gp是android支持的视频格式）
					} else {
						intent.setType("image/*"); // 选择图片 （png jpg jpeg gif 是android支持图片格式）
					}
					// The MIME type set above limits the picker, and its answer arrives in
					// onActivityResult under V_Select. If no activity can handle the Intent,
					// startActivityForResult throws and the catch shows a toast instead.
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, V_Select);
				} catch (Exception e) {
					Toast.makeText(UploadVideoOrImgView.this,
							"未在系统中找到" + (isVideo ? "视频" : "图片") + "选择器！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(btn_ps) || v.equals(ib_ps)) {
				try {
					Intent intent = new Intent();
					if (isVideo) {
						// No output Uri is supplied, so onActivityResult reads the path from the
						// data Uri of the returned Intent.
						intent.setAction("android.media.action.VIDEO_CAPTURE");
					} else {
						intent.setAction("android.media.action.IMAGE_CAPTURE");
					}
					startActivityForResult(intent, V_Creat);
				} catch (Exception e) {
					Toast.makeText(UploadVideoOrImgView.this,
							"未在系统中找到" + (isVideo ? "视频" : "图片") + "录制器！",
							Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(btn_yl) || v.equals(ib_yl)) {
				// filePath is set only by onActivityResult or onRestoreInstanceState, and it is
				// set back to null when the size check fails.
				if (filePath == null) {
					Toast.makeText(
							UploadVideoOrImgView.this,
							"请先选择" + (isVideo ? "视频" : "图片") + "频或者录制"
									+ (isVideo ? "视频" : "图片") + "！",
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						if (isVideo) {
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
							startActivity(it);
						} else {
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							it.setDataAndType(Uri.parse("file://" + filePath),
									"image/*");
							startActivity(it);
						}
					} catch (Exception e) {
						Toast.makeText(UploadVideoOrImgView.this,
								"未在系统中找到" + (isVideo ? "视频播放器" : "图片展示器")
										+ "！", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (v.equals(btn_sc) || v.equals(ib_sc)) {
				if (filePath == null) {
					Toast.makeText(
							UploadVideoOrImgView.this,
							"请先选择" + (isVideo ? "视频" : "图片") + "或者录制"
									+ (isVideo ? "视频" : "图片") + "！",
							Toast.LENGTH_SHORT).show();
				} else {
					// The receiver is registered before the upload starts, so the finishing
					// broadcast reaches this activity and calls finish.
					registerBoradcastReceiver();
					upload();
				}

			}

		}

	};

	/**
	 * These request codes tell the two kinds of result apart in onActivityResult.
	 */
	private final int V_Creat = 0;// 采集视频或图片
	private final int V_Select = 2;// 选择视频或图片

	/** 采取视频或图片是否是视频 */
	private boolean isVideo;
	/** 采取视频或图片的路径 */
	private String filePath;

	/**
	 * The limit is in kilobytes, and 0 or less means no limit, which is also the default when the
	 * extra is absent.
	 */
	private int fileMaxSize;

	/** 上传的项目路径，相对或者绝对，取决于以后的项目参数传人哪个 */
	private String actionUrl;
	/** 上传图片文件的参数名 */
	private String fileParam;
	/** 文件的名字的参数名，值为文件的名字，可以不加后缀 */
	private String fileNameParam;
	/** 如果没有传入值那么就是用文件的本名，如果传入的值是"" 也使用文件本名 */
	private String fileNameParamValue;
	/** 如果为null，则值靠用户自己选择，原理是传入前无论上传什么文件，且不修改文件后缀；但项目服务器上的一些列表展示可能出现无法播放视频 */
	private String fileTypeParam;
	/**
	 * Sets whether the file name value sent to the server keeps the extension; it defaults to
	 * true.
	 */
	private boolean fileNameValueIsAddFileType;
	private ProgressDialog pd;
	/**
	 * Holds the status message that finish reads, and reports whether pd should be visible again
	 * after a restart.
	 */
	private UploadHandler handler2;
	/** 传递过来的参数 */
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the dialog style applies to the window.
		setTheme(android.R.style.Theme_Holo_Dialog_MinWidth);
		super.onCreate(savedInstanceState);
		contentView = new LinearLayout(this);
		// getIntentData adds buttons to contentView and sets title, so contentView must exist
		// before the call and setTitle must come after it.
		getIntentData();
		setTitle(title);
		ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(contentView, clp);

		// pd cannot be cancelled by the user. upload shows it, and onRestart or
		// onRestoreInstanceState shows it again.
		pd = new ProgressDialog(UploadVideoOrImgView.this,
				android.R.style.Theme_Holo_Dialog_MinWidth);
		pd.setTitle("正在上传");
		pd.setMessage("正在准备上传，请稍候");
		pd.setCancelable(false);

		handler2 = UploadHandler.getHandler();
		handler2.init(pd);
	}

	/**
	 * 获取显示的图标控件 参数未传入则使用默认值
	 * */
	private String title;
	/**
	 * These are drawable resource ids for the image buttons; 0 means the extra was not given.
	 */
	private int r_xz, r_ps, r_yl, r_sc;

	private void getIntentData() {
		Intent intent = getIntent();
		isVideo = intent.getBooleanExtra("isVideo", true);

		actionUrl = intent.getStringExtra("actionUrl");
		fileParam = intent.getStringExtra("fileParam");
		fileNameParam = intent.getStringExtra("fileNameParam");
		fileNameParamValue = intent.getStringExtra("fileNameParamValue");
		fileTypeParam = intent.getStringExtra("fileTypeParam");
		fileNameValueIsAddFileType = intent.getBooleanExtra(
				"fileNameValueIsAddFileType", true);
		fileMaxSize = intent.getIntExtra("fileMaxSize", 0);
		// ====input info print========
		Log.d(TAG, "服务器地址 > " + actionUrl);
		Log.d(TAG, "服务器接收文件的参数名 > " + fileParam);
		Log.d(TAG, "服务器接收文件名字的参数名 > " + fileNameParam);
		Log.d(TAG, "服务器接收文件名字的参数值 > " + fileNameParamValue);
		Log.d(TAG, "服务器接收文件类型的参数名 > " + fileTypeParam);
		Log.d(TAG, "服务器接收文件名字的参数值中是否加入文件类型后缀 > " + fileNameValueIsAddFileType);
		Log.d(TAG, "服务器接收文件文件的最大值 > "
				+ (fileMaxSize <= 0 ? "无限制" : (fileMaxSize + "kb")));

		// finish() only schedules the close, so the rest of getIntentData and onCreate still runs.
		// handler2 is still null at this point, so finish returns "未知错误" with RESULT_CANCELED.
		if (actionUrl == null || fileParam == null) {
			Toast.makeText(UploadVideoOrImgView.this,
					"请传入服务器地址 和  服务器接收文件的参数！", Toast.LENGTH_SHORT).show();
			Log.d(TAG, "请传入服务器地址 和  服务器接收文件的参数！");
			finish();
		}
		try {
			// A missing extra makes get return null and size() throw, and a non-HashMap extra
			// throws ClassCastException. Both cases fall to the catch, which uses an empty map, so
			// params is never null afterwards.
			params = (HashMap<String, String>) intent.getExtras().get("params");
			if (params.size() > 0) {
				StringBuffer infoSB = new StringBuffer("常规参数如下:");
				Set<String> key = params.keySet();
				for (Iterator<String> it = key.iterator(); it.hasNext();) {
					String k = (String) it.next();
					infoSB.append("\n" + k + " : " + params.get(k));
				}
				Log.d(TAG, infoSB.toString());
			}
		} catch (Exception e) {
			params = new HashMap<String, String>();
			Log.d(TAG, "获取常规参数失败，请确定传人的是否为HashMap<String, String> 回归默认 没有常规参数");
		}
		r_xz = intent.getIntExtra("R_xz", 0);
		r_ps = intent.getIntExtra("R_ps", 0);
		r_yl = intent.getIntExtra("R_yl", 0);
		r_sc = intent.getIntExtra("R_sc", 0);
		// Image buttons are used only when all four ids are non-zero. For example, if R_xz and
		// R_ps are given but R_yl is missing, text buttons are used.
		if (r_xz == 0 || r_ps == 0 || r_yl == 0 || r_sc == 0) {
			initBtn();
		} else {
			initImgBtn();
		}

		title = intent.getStringExtra("title");
		if (title == null)
			if (isVideo) {
				title = "视频上传";
			} else {
				title = "图片上传";
			}

	}

	private void initBtn() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One LayoutParams object with 2-pixel margins is shared by all four buttons.
		lp.setMargins(2, 2, 2, 2);
		btn_xz = new Button(UploadVideoOrImgView.this);
		btn_xz.setText("选择");
		btn_xz.setOnClickListener(onClickListener);
		contentView.addView(btn_xz, lp);

		btn_ps = new Button(UploadVideoOrImgView.this);
		btn_ps.setText("拍摄");
		btn_ps.setOnClickListener(onClickListener);
		contentView.addView(btn_ps, lp);

		btn_yl = new Button(UploadVideoOrImgView.this);
		btn_yl.setText("预览");
		btn_yl.setOnClickListener(onClickListener);
		contentView.addView(btn_yl, lp);

		btn_sc = new Button(UploadVideoOrImgView.this);
		btn_sc.setText("上传");
		btn_sc.setOnClickListener(onClickListener);
		contentView.addView(btn_sc, lp);
	}

	private void initImgBtn() {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(2, 2, 2, 2);
		ib_xz = new ImageButton(UploadVideoOrImgView.this);
		ib_xz.setBackgroundColor(Color.TRANSPARENT);
		ib_xz.setImageResource(r_xz);
		ib_xz.setOnClickListener(onClickListener);
		contentView.addView(ib_xz, lp);

		ib_ps = new ImageButton(UploadVideoOrImgView.this);
		ib_ps.setBackgroundColor(Color.TRANSPARENT);
		ib_ps.setImageResource(r_ps);
		ib_ps.setOnClickListener(onClickListener);
		contentView.addView(ib_ps, lp);

		ib_yl = new ImageButton(UploadVideoOrImgView.this);
		ib_yl.setBackgroundColor(Color.TRANSPARENT);
		ib_yl.setImageResource(r_yl);
		ib_yl.setOnClickListener(onClickListener);
		contentView.addView(ib_yl, lp);

		ib_sc = new ImageButton(UploadVideoOrImgView.this);
		ib_sc.setBackgroundColor(Color.TRANSPARENT);
		ib_sc.setImageResource(r_sc);
		ib_sc.setOnClickListener(onClickListener);
		contentView.addView(ib_sc, lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == V_Creat && resultCode == RESULT_OK) {
			// 获取Video 路径
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {

					// The DATA column holds the file-system path of the media row the returned Uri
					// points to.
					String[] proj = new String[1];
					if (isVideo) {
						proj[0] = MediaStore.Video.Media.DATA;
					} else {
						proj[0] = MediaStore.Images.Media.DATA;
					}
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					if (null != cursor) {
						int index;
						if (isVideo) {
							index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
						} else {
							index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						}
						// An empty cursor leaves filePath unchanged, so an earlier selection stays
						// in place.
						if (cursor.moveToFirst()) {
							String strRingPath = cursor.getString(index);
							filePath = strRingPath;
						}
						cursor.close();
					}
				}

			}
		} else if (requestCode == V_Select && resultCode == RESULT_OK) {
			// 获取Video 路径

			Uri uri = data.getData();
			if (uri != null) {

				String[] proj = new String[1];
				if (isVideo) {
					proj[0] = MediaStore.Video.Media.DATA;
				} else {
					proj[0] = MediaStore.Images.Media.DATA;
				}
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, null);
				if (null != cursor) {
					int index;
					if (isVideo) {
						index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
					} else {
						index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					}
					if (cursor.moveToFirst()) {
						String strRingPath = cursor.getString(index);
						filePath = strRingPath;
					}
					cursor.close();
				}
			}
		}
		// This check runs after every result, including cancelled ones, so filePath may still hold
		// an earlier selection that this result did not replace.
		if (filePath != null) {
			if (fileMaxSize > 0) {
				File file = new File(filePath);
				long s = 0;
				try {
					if (file.exists()) {
						FileInputStream fis = null;
						fis = new FileInputStream(file);
						// available() is taken as the file size. If the file is missing or opening
						// it fails, s stays 0 and the size check passes.
						s = fis.available();
					}
				} catch (Exception e) {
				}
				// The limit in bytes is reduced by 100. For example, fileMaxSize 500 gives
				// 500*1024-100 = 511900, so a 512000-byte file is rejected and filePath is
				// cleared.
				long ms = fileMaxSize * 1024 - 100;
				if (s > ms) {
					Toast.makeText(
							UploadVideoOrImgView.this,
							"获取到的" + (isVideo ? "视频" : "图片") + "过大，请不要超过"
									+ fileMaxSize + "kb", Toast.LENGTH_SHORT)
							.show();
					Log.w(TAG,
							"获取到的" + (isVideo ? "视频" : "图片") + "过大，请不要超过"
									+ fileMaxSize + "kb");
					filePath = null;
					return;
				}
			}
			Toast.makeText(UploadVideoOrImgView.this,
					"已成功获取到" + (isVideo ? "视频" : "图片") + "源！",
					Toast.LENGTH_SHORT).show();
			Log.d(TAG, "已成功获取到" + (isVideo ? "视频" : "图片") + "源 > " + filePath);
		} else {
			Toast.makeText(UploadVideoOrImgView.this,
					"未成功获取到" + (isVideo ? "视频" : "图片") + "源！", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The path is saved here for onRestoreInstanceState. pd is dismissed and the receiver
		// unregistered, and unregisterReceiver's exception when nothing is registered is ignored.
		if (filePath != null)
			outState.putString("filePath", filePath);
		pd.dismiss();
		try {
			unregisterReceiver(UploadedBR);
		} catch (Exception e) {

		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			String strUriPath = savedInstanceState.getString("filePath");
			if (strUriPath != null) {
				filePath = strUriPath;
			}
		}
		// When handler2 reports the dialog as shown, pd and the receiver are restored so the
		// finishing broadcast is still received.
		if (handler2.isPdIsShow()) {
			pd.show();
			registerBoradcastReceiver();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (handler2 != null && handler2.isPdIsShow()) {
			pd.show();
			registerBoradcastReceiver();
		}
	}

	/**
	 * A message starting with "Error:" (6 characters) or "Exception:" (10 characters) loses that
	 * prefix and is returned with RESULT_CANCELED, and any other message gives RESULT_OK. For
	 * example, "Error:timeout" returns msg "timeout". reslt runs only after the message has been
	 * read.
	 */
	@Override
	public void finish() {
		if (handler2 != null) {
			if (handler2.getMsg().indexOf("Error:") == 0) {
				setResult(RESULT_CANCELED,
						getIntent().putExtra("msg",
								handler2.getMsg().substring(6)));
			} else if (handler2.getMsg().indexOf("Exception:") == 0) {
				setResult(RESULT_CANCELED,
						getIntent().putExtra("msg",
								handler2.getMsg().substring(10)));
			} else {
				setResult(RESULT_OK,
						getIntent().putExtra("msg", handler2.getMsg()));
			}
			handler2.reslt();
		} else {
			setResult(RESULT_CANCELED, getIntent().putExtra("msg", "未知错误"));
		}
		super.finish();
		// Unregistering happens after super.finish, and the exception thrown when no receiver is
		// registered is ignored.
		try {
			unregisterReceiver(UploadedBR);
		} catch (Exception e) {

		}
	}

	private void upload() {
		File file = new File(filePath);
		// The type value is the text after the last dot, so "clip.mp4" gives "mp4". A name with no
		// dot gives lastIndexOf -1, and the whole name is used.
		if (fileTypeParam != null && !"".equals(fileTypeParam)) {
			String ffName = file.getName();
			String ffHouZhui = ffName.substring(ffName.lastIndexOf(".") + 1,
					ffName.length());
			params.put(fileTypeParam, ffHouZhui);
			Log.d(TAG, "fileTypeParam > " + fileTypeParam+"   fileTypeParamValue > "+ffHouZhui);
		}
		if (fileNameParam != null && !"".equals(fileNameParam)) {
			// A null value and "" are handled the same way, using the file's own name. With the
			// flag false the last extension is removed, so "a.b.jpg" becomes "a.b".
			if (fileNameParamValue == null) {
				if (fileNameValueIsAddFileType) {
					params.put(fileNameParam, file.getName());
				} else {
					String ffName = file.getName();
					String fNoHouZhui = ffName.lastIndexOf(".") < 0 ? ffName : ffName.substring(0,
							ffName.lastIndexOf("."));
					params.put(fileNameParam, fNoHouZhui);
				}
			} else if ("".equals(fileNameParamValue)) {
				if (fileNameValueIsAddFileType) {
					params.put(fileNameParam, file.getName());
				} else {
					String ffName = file.getName();
					String fNoHouZhui = ffName.lastIndexOf(".") < 0 ? ffName : ffName.substring(0,
							ffName.lastIndexOf("."));
					params.put(fileNameParam, fNoHouZhui);
				}
			} else {
				// A custom value gets the original extension, dot included, appended: "photo" with
				// "clip.mp4" gives "photo.mp4".
				if (fileNameValueIsAddFileType) {
					String ffName = file.getName();
					params.put(
							fileNameParam,
							fileNameParamValue
									+ ffName.substring(ffName.lastIndexOf("."),
											ffName.length()));
				} else {
					params.put(fileNameParam, fileNameParamValue);
				}
			}
			Log.d(TAG, "fileNameParam > " + fileNameParam+"   fileNameParamValue > "+fileNameParamValue);
		}

		// 3 和 4 为上传中、上传结束的对话框标志
		Thread thread = new Thread(new UploadFileThread(handler2, file,
				fileParam, actionUrl, params, 3, 4));
		// The upload runs on a separate thread, and handler2 receives its progress and final
		// message.
		thread.start();
		pd.show();
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();

		// Only broadcasts with the action "UploadedBR" reach UploadedBR.
		myIntentFilter.addAction("UploadedBR");
		// 注册广播
		registerReceiver(UploadedBR, myIntentFilter);
	}

	/** 自定义广播 一对一 */
	private BroadcastReceiver UploadedBR = new BroadcastReceiver() {
		// Closing from the broadcast runs finish, which sets the result from handler2's message.
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

}
