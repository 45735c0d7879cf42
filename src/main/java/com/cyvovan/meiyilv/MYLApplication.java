/*
 * Application subclass that, when the process starts, sets up push messaging (JPush and Umeng), a
 * customer-service SDK, the WeChat API and the universal image loader, and holds process-wide
 * static state: the selected combo and the logged-in customer's profile strings. Its onCreate must
 * run before any static accessor returns non-null for applicationContext, instance or mWxApi.
 * Umeng notification and custom messages both go to doPushMessage, which reads the custom JSON
 * payload's notify_type and turns it into a local broadcast that other components can listen for.
 * The combo and customer fields are static, so one copy is shared by all callers until the process
 * dies.
 */
package com.cyvovan.meiyilv;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.cyvovan.meiyilv.nim.SystemUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnicornImageLoader;
import com.qiyukf.unicorn.api.YSFOptions;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class MYLApplication extends MultiDexApplication {

	private final String TAG = MYLApplication.class.getSimpleName();

	/**
	 * Static handle to this application, assigned at the start of onCreate; it stays null until
	 * then.
	 */
	public static Context applicationContext;
	/**
	 * Backs getInstance; set in onCreate alongside applicationContext.
	 */
	private static MYLApplication instance;

	/**
	 * 所选套餐
	 */
	private static String mComboNameInfo = "";
	/**
	 * Like the name above, the pool and goods ids start as empty strings, so reading one before a
	 * combo is chosen yields "" rather than null.
	 */
	private static String mComboPoolIdInfo = "";
	private static String mComboGoodIdInfo = "";
	/**
	 * 存储登录用户信息
	 */
	private static String mCustomerSexInfo;
	/**
	 * Unlike the combo fields, these customer fields have no initializer and stay null until their
	 * static setters are called.
	 */
	private static String mCustomerAgeInfo;
	private static String mCustomerHeadImageInfo;
	private static String mCustomerNickNameInfo;
	private static String mCustomerWeixinInfo;
	private static String mCustomerPhoneInfo;

	/**
	 * Created and registered with the app id in onCreate; null before that.
	 */
	public static IWXAPI mWxApi;
	public final String PREF_USERNAME = "username";
	//	application内的一些配置和变量定义
	private PushAgent mPushAgent;
	/**
	 * Both callbacks are built in onCreate, registered with the push agent and also kept here in
	 * static fields.
	 */
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;
	private String alias;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any SDK setup, so the static accessors are already non-null for
		// everything that runs later in this method.
		applicationContext = this;
		instance = this;

		JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);            // 初始化 JPush
		// The returned registration id is not stored here.
		JPushInterface.getRegistrationID(this);//极光推送的id

		initQiYuKeFu();

		// Third argument false turns off signature checking; the same app id is then passed to
		// registerApp.
		mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		mWxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Singleton agent for this context; the click handler, message handler and register
		// callbacks below are all attached to it.
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);

		// ImageLoader.getInstance() must be initialised before it can display images, so this runs
		// during startup.
		initImageLoader(getApplicationContext());

		/**
		 * 点击通知栏回调，应用处于运行状态时接收到通知后选择通知
		 */
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			public void dealWithCustomAction(Context context, final UMessage msg) {
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		// Both message paths first call super for the default handling, then post a click-tracking
		// call to the main thread, then hand msg.custom to doPushMessage.
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			public void dealWithNotificationMessage(Context context, UMessage msg) {
				super.dealWithNotificationMessage(context, msg);

				// Only the tracking call is posted to the main looper; doPushMessage below runs at
				// once on the calling thread without waiting for it.
				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {

						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg, false);

					}
				});

				doPushMessage(msg.custom);
			}

			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				super.dealWithCustomMessage(context, msg);

				new Handler(getMainLooper()).post(new Runnable() {
					@Override
					public void run() {

						UTrack.getInstance(getApplicationContext()).trackMsgClick(msg, false);

					}
				});

				doPushMessage(msg.custom);
			}

			public Notification getNotification(Context context, UMessage msg) {
				return super.getNotification(context, msg);
			}
		};
		mPushAgent.setMessageHandler(messageHandler);


		//注册推送服务的回调
		mRegisterCallback = new IUmengRegisterCallback() {

			@Override
			public void onRegistered(String registrationId) {

			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);

		//注销推送服务后，回调
		mUnregisterCallback = new IUmengUnregisterCallback() {

			@Override
			public void onUnregistered(String registrationId) {

			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);

	}

	public static MYLApplication getInstance() {
		return instance;
	}

	/**
	 * Maps a push payload to a broadcast: for {"notify_type":"money_checkin"} it sends
	 * "refresh_score"; for "new_comment", "new_like" or "new_reply" it sends
	 * "get_new_message_cnt"; "new_register", "no_contact" and any other type send nothing.
	 */
	private void doPushMessage(String msg) {

		Log.e("MYLApplication", msg);
		// Malformed JSON, a payload that is not an object, or a missing or non-string notify_type
		// all throw inside this block and end up in the catch, so no broadcast is sent.
		try {
			JsonElement je = new JsonParser().parse(msg);
			JsonObject json = je.getAsJsonObject();
			// When the key is absent, get returns null and this call throws, which the catch below
			// absorbs.
			String notifyType = json.get("notify_type").getAsString();

			if (TextUtils.equals(notifyType, "money_checkin")) {

				/**
				 * 用户充值成功
				 */
				sendBroadcast(new Intent("refresh_score"));

			} else if (TextUtils.equals(notifyType, "new_register")) {

				/**
				 * 用户注册成功
				 */

			} else if (TextUtils.equals(notifyType, "no_contact")) {

			} else if (TextUtils.equals(notifyType, "new_comment")) {

				/**
				 * 获取消息的总数，左侧红点和动态部分的消息条数
				 */
				sendBroadcast(new Intent("get_new_message_cnt"));

			} else if (TextUtils.equals(notifyType, "new_like")) {

				/**
				 * 获取消息的总数，左侧红点和动态部分的消息条数
				 */
				sendBroadcast(new Intent("get_new_message_cnt"));

			} else if (TextUtils.equals(notifyType, "new_reply")) {

				/**
				 * 获取消息的总数，左侧红点和动态部分的消息条数
				 */
				sendBroadcast(new Intent("get_new_message_cnt"));

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Instance getters and setters over static fields: a value set through any reference is seen
	 * by every other caller, and the setters write the static field through this.
	 */
	public String getmComboNameInfo() {
		return mComboNameInfo;
	}

	public void setmComboNameInfo(String mComboNameInfo) {
		this.mComboNameInfo = mComboNameInfo;
	}

	public String getmComboPoolIdInfo() {
		return mComboPoolIdInfo;
	}

	public void setmComboPoolIdInfo(String mComboPoolIdInfo) {
		this.mComboPoolIdInfo = mComboPoolIdInfo;
	}

	public String getmComboGoodIdInfo() {
		return mComboGoodIdInfo;
	}

	public void setmComboGoodIdInfo(String mComboGoodIdInfo) {
		this.mComboGoodIdInfo = mComboGoodIdInfo;
	}

	/**
	 * The customer accessors are static, so callers need no application instance.
	 */
	public static String getmCustomerSexInfo() {
		return mCustomerSexInfo;
	}

	public static void setmCustomerSexInfo(String mCustomerSexInfo) {
		MYLApplication.mCustomerSexInfo = mCustomerSexInfo;
	}

	public static String getmCustomerAgeInfo() {
		return mCustomerAgeInfo;
	}

	public static void setmCustomerAgeInfo(String mCustomerAgeInfo) {
		MYLApplication.mCustomerAgeInfo = mCustomerAgeInfo;
	}

	public static void setmCustomerHeadImageInfo(String mCustomerHeadImageInfo) {
		MYLApplication.mCustomerHeadImageInfo = mCustomerHeadImageInfo;
	}

	public static String getmCustomerNickNameInfo() {
		return mCustomerNickNameInfo;
	}

	public static void setmCustomerNickNameInfo(String mCustomerNickNameInfo) {
		MYLApplication.mCustomerNickNameInfo = mCustomerNickNameInfo;
	}

	public static void setmCustomerWeixinInfo(String mCustomerWeixinInfo) {
		MYLApplication.mCustomerWeixinInfo = mCustomerWeixinInfo;
	}

	public static String getmCustomerPhoneInfo() {

		return mCustomerPhoneInfo;

	}

	public static void setmCustomerPhoneInfo(String mCustomerPhoneInfo) {

		MYLApplication.mCustomerPhoneInfo = mCustomerPhoneInfo;

	}

	/**
	 * Loader threads run at priority NORM_PRIORITY - 2 = 3, one decoded size per image is kept in
	 * memory, disk files get MD5 names, the disk cache is capped at 50 * 1024 * 1024 = 52,428,800
	 * bytes, and LIFO order loads the newest request first.
	 */
	public void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you may tune some of them,
		// or you can create default configuration by
		//  ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * True only in the default process, whose name equals the package name; a process declared
	 * with a suffix (such as "package:remote") or a null process name gives false.
	 */
	public boolean inMainProcess() {

		String packageName = getPackageName();
		String processName = SystemUtil.getProcessName(this);
		return packageName.equals(processName);

	}

	/**
	 * Starts the customer-service SDK with its app key, the options built by QIYUoptions and an
	 * image loader callback.
	 */
	private void initQiYuKeFu() {

		Unicorn.init(getApplicationContext(), "YOUR_QIYU_APP_KEY", QIYUoptions(), new UnicornImageLoader() {
			@Override
			@Nullable
			public Bitmap loadImageSync(String uri, int width, int height) {
				return null;
			}

			@Override
			public void loadImage(String uri, int width, int height, ImageLoaderListener listener) {

			}

		});

	}

	/**
	 * Builds the SDK options with default-constructed status-bar notification and power-saving
	 * configs.
	 */
	private YSFOptions QIYUoptions() {

		YSFOptions options = new YSFOptions();
		options.statusBarNotificationConfig = new StatusBarNotificationConfig();
		options.savePowerConfig = new SavePowerConfig();
		return options;

	}

	/**
	 * 内存告急
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// System.gc only requests a collection; the runtime may ignore it.
		System.gc();
	}

	/**
	 * 将要杀掉程序
	 */
	@Override
	public void onTerminate() {
		// Android calls onTerminate only in emulated processes, so real devices never reach this
		// on shutdown.
		super.onTerminate();

	}

}
