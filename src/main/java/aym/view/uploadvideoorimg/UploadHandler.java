/*
 * A single shared Handler that turns upload messages into progress-dialog updates and a final
 * result broadcast. Callers get the instance from getHandler(), attach a dialog with init(), and
 * send what_state messages carrying a percentage string and a what_result message carrying the
 * result text. Calling reslt() then dismisses the dialog and drops the instance.
 */
package aym.view.uploadvideoorimg;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import aym.util.log.Log;

public class UploadHandler extends Handler {
	private final String TAG = super.getClass().getSimpleName();
	
	/**
	 * 用于结果消息事件的action参数
	 */
	public final String ACTION_NAME = "UploadedBR";
	
	private static UploadHandler handler;
	
	private UploadHandler(){};
	
	/**
	 * The no-argument Handler constructor uses the calling thread's Looper, so the first call
	 * after each reslt() decides which thread handles the messages.
	 */
	public static UploadHandler getHandler(){
		if(handler == null)
			handler = new UploadHandler();
		return handler;
	}
	
	public final int what_result = 3;
	public final int what_state = 4;
	/**状态进度对话框*/
	private ProgressDialog pd;
	/**状态框是否显示*/
	private boolean pdIsShow;
	/**结果描述信息*/
	private String msg = "Error:取消上传";
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case what_result://结果
			if(pd != null)
				pd.dismiss();
			pdIsShow = false;
			String m = (String) msg.obj;
			Log.i(TAG, "上传结果 > "+m);
			this.msg = (String) msg.obj;
			//广播出去
			Intent intent = new Intent(ACTION_NAME);
			if(pd != null)
				pd.getContext().sendBroadcast(intent);
			break;
		case what_state://状态
			if(pd != null){
				String msgInfo = msg.obj.toString();
				// At 99.99% or 100.00% the dialog shows a please-wait message instead of the
				// percentage.
				if("99.99%".equals(msgInfo) || "100.00%".equals(msgInfo))
					pd.setMessage("已上传结束，正在处理中，请稍候...");
				else
					pd.setMessage("已上传 "+msgInfo);
				pd.show();
			}
			pdIsShow = true;
			break;
		default:
			break;
		}
	};
	
	public synchronized void init(ProgressDialog pd){
		this.pd = pd;
	}

	public boolean isPdIsShow() {
		return pdIsShow;
	}

	public String getMsg() {
		// While the dialog is still showing, callers get an in-progress error instead of the
		// stored result.
		return pd != null && pd.isShowing() ? "Error:正在上传中" : msg;
	}
	
	public void reslt(){
		msg = "Error:取消上传";
		pdIsShow = false;
		if(pd != null)
			pd.dismiss();
		pd = null;
		handler = null;
	}
}
