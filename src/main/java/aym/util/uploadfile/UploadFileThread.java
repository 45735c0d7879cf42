/*
 * Uploads one file as a form post on the thread that runs it and reports back through a Handler.
 * During the upload, the request code pushes progress into change, which stores it in two shared
 * fields. A Timer thread reads those fields every 300 ms and posts them under what_state. When the
 * post returns or fails, the timer is cancelled and one final message under what carries the reply
 * or an error text.
 */
package aym.util.uploadfile;

import android.os.Handler;
import android.os.Message;

import aym.util.log.Log;
import aym.util.progress.ProgressGet100Util;

import java.io.File;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UploadFileThread implements Runnable  {

	// -- 属性
	
	// 日志标签
	private final String TAG = super.getClass().getSimpleName();
	
	// 上传文件
	private File file;
	// 上传URL
	private String actionUrl;
	// 服务需要的参数
	private Map<String, String> params;
	// 提交参数
	private String fileParam;
	// 回调
	private Handler handler;
	// 标签
	private int what;
	private int what_state;
	// 进度
	private int totalPosition;
	/**
	 * Written by the upload thread through change and read by the timer thread; both stay 0 until
	 * the first progress callback.
	 */
	private int currentPosition;
	private Timer timer;
	
	// --
	
	private OnUploadProgressChange change = new OnUploadProgressChange() {
		@Override
		public void onProgressChange(int currentPosition,int totalPosition) {
			UploadFileThread.this.totalPosition = totalPosition;
			UploadFileThread.this.currentPosition = currentPosition;
		}
	};
	
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {

			Log.d(TAG, "发送状态:"+
					"  已发送 > "+currentPosition+
					"  总长度 > "+totalPosition+
					"  已完成百分百比 > "+ProgressGet100Util.get100_00Progress(currentPosition, totalPosition));
			
			// arg1 and arg2 carry the raw positions and obj carries the value from
			// get100_00Progress, so a receiver need not compute the percentage itself.
			Message msg = handler.obtainMessage(what_state);
			msg.arg1 = currentPosition;
			msg.arg2 = totalPosition;
			msg.obj = ProgressGet100Util.get100_00Progress(currentPosition, totalPosition);
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * 上传文件线程构造
	 * @param handler 回调
	 * @param file 上传文件
	 * @param fileParam 提交参数
	 * @param actionUrl 上传URL
	 * @param params 服务需要的参数
	 * @param what 完成Handler标签
	 * @param what_state 状态监听Handler标签
	 */
	public UploadFileThread(Handler handler,File file,String fileParam,String actionUrl,Map<String, String> params,int what,int what_state) {
		super();
		this.handler = handler;
		this.file = file;
		this.fileParam = fileParam;
		this.actionUrl = actionUrl;
		this.params = params;
		this.what = what;
		this.what_state = what_state;
		this.timer = new Timer();
	}
	
	@Override
	public void run() {
		// The first tick comes 300 ms after start and then every 300 ms. A Timer and its task can
		// each be scheduled only once, so an instance can be run a single time.
		timer.schedule(task, 300, 300);
		this.uploadFile(this.file);
	}
	
	/**
	 * 执行上传任务
	 * @param file 上传文件
	 */
	public void uploadFile(File file) {
		Log.d(TAG, "upload start");
		String ret = "";
		try {
			FormFile formfile = new FormFile(file.getName(), file, this.fileParam, "application/octet-stream");
			ret = SocketHttpRequester.post(this.actionUrl, this.params,formfile, this.change);
			Log.d(TAG, "upload state \n" + ret);
		} catch (Exception e) {
			Log.e(TAG, "upload error \n"+e.getClass().getName() +":" + e.getMessage());
			// A failure is reported through the same what message, with obj prefixed by Error:
			// instead of holding the server reply.
			ret = "Error:"+e.getMessage();
		}
		
		Log.d(TAG, "upload end");
		
		// Cancelling before the final message stops further what_state ticks from being scheduled.
		if(this.timer != null){
			this.timer.cancel();
		}
		
		Message msg = this.handler.obtainMessage(what);
		msg.obj = ret;
		this.handler.sendMessage(msg);
	}

}
