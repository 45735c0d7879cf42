/*
 * A ListView that, on construction, binds to the download and upload services through the
 * application context and starts a timer that fires every 500 ms after a 100 ms delay. The two
 * service connections set or clear the binder fields as each service connects or disconnects, so
 * either binder may be null at any time. The owner must call destroy() when finished to stop the
 * timer and release both bindings.
 */
package aym.view.upanddownload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.AttributeSet;
import android.widget.ListView;

import aym.util.download.DownLoadQueue;
import aym.util.download.DownloadService;
import aym.util.log.Log;
import aym.util.upload.UploadQueue;
import aym.util.upload.UploadService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载上传信息列表视图
 */
public class UpAndDownLoadView extends ListView{
	private final String TAG = super.getClass().getSimpleName();
	
	private Context context;
	private DownloadService.DownLoadServiceBinder downLoadServiceBinder;
	private UploadService.UploadServiceBinder uploadServiceBinder;
	private Timer timer;
	private List<DownLoadQueue> downLoadQueues;
	private List<UploadQueue> uploadQueues;
	
	public UpAndDownLoadView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public UpAndDownLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * Runs after the field initializers, so conn_down, conn_up and timerTask already exist when
	 * they are passed here. A failed bind is only logged and leaves that binder null.
	 */
	private void init(){
		//绑定 下载控制服务
		try{
			Intent downloadService = new Intent(context.getApplicationContext(), DownloadService.class);
			// The binding is made on the application context, so destroy() must unbind through
			// that same context, as it does.
			context.getApplicationContext().bindService(downloadService, conn_down, Context.BIND_AUTO_CREATE);
		}catch(Exception e){Log.w(TAG, "绑定 downloadService 失败!");}
		//绑定 上传控制服务
		try{
			Intent uploadService = new Intent(context.getApplicationContext(), UploadService.class);
			context.getApplicationContext().bindService(uploadService, conn_up, Context.BIND_AUTO_CREATE);
		}catch(Exception e){Log.w(TAG, "绑定 uploadService 失败!");}
		
		//启动数据刷新
		timer = new Timer();
		timer.schedule(timerTask, 100, 500);//执行timerTask
	}
	
	/**
	 * 需要手动调用此方法来释放连接
	 */
	public void destroy(){
		// A cancelled Timer cannot be scheduled again, so refreshing cannot restart on this
		// instance after destroy().
		timer.cancel();
		//解绑 下载控制服务
		try{context.getApplicationContext().unbindService(conn_down);}catch(Exception e){Log.w(TAG, "解绑 downloadService 失败!");}
		//解绑 上传控制服务
		try{context.getApplicationContext().unbindService(conn_up);}catch(Exception e){Log.w(TAG, "解绑 uploadService 失败!");}
	}
	
	
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
		};
	};
	
	private ServiceConnection conn_down = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			downLoadServiceBinder = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the service to return a DownLoadServiceBinder; any other binder
			// type throws ClassCastException here.
			downLoadServiceBinder = (DownloadService.DownLoadServiceBinder) service;
		}
	};
	
	private ServiceConnection conn_up = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			uploadServiceBinder = null;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			uploadServiceBinder = (UploadService.UploadServiceBinder) service;
		}
	};
}
