/*
 * Deprecated counterpart of LoadingDataDialogManager, built on the platform ProgressDialog and
 * counting calls in index the same way. The first show displays it, dismiss hides it once the
 * count reaches one or less, and destroy releases it. The message falls back to text_loadingdata
 * when none is given.
 */
package aym.view.adddata.old;

import android.app.ProgressDialog;
import android.content.Context;

import aym.util.R;

/**
 * 简单进度对话框
 * 
 */
@Deprecated
public class AddDataProgressDialog {
	
	private int index = 0;
	private ProgressDialog progressDialog;
	
	
	private AddDataProgressDialog(final Context context,String loadingMsg){
		this.progressDialog = new ProgressDialog(context);
		if(loadingMsg==null){
			loadingMsg = context.getString(R.string.text_loadingdata);
		}
		this.progressDialog.setMessage(loadingMsg);
		this.progressDialog.setCancelable(false);
	}
	
	public static AddDataProgressDialog init(final Context context){
		AddDataProgressDialog pd = new AddDataProgressDialog(context,null);
		return pd;
	}
	
	public static AddDataProgressDialog init(final Context context,String loadingMsg){
		AddDataProgressDialog pd = new AddDataProgressDialog(context,loadingMsg);
		return pd;
	}
	
	public static AddDataProgressDialog init(final Context context,int resIdLoadingMsg){
		AddDataProgressDialog pd = new AddDataProgressDialog(context,context.getResources().getString(resIdLoadingMsg));
		return pd;
	}

	/**
	 * After destroy the dialog is null, so show, update and dismiss must not be called again.
	 */
	public void destroy(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void show(){
		if(index==0){
			progressDialog.show();
		}
		index++;
	}
	
	public void update(String msg){
		this.progressDialog.setMessage(msg);
	}
	
	public void dismiss(){
		if(index<=1){
			progressDialog.hide();
			index = 0;
		}else{
			index--;
		}
	}
	
}
