/*
 * Shares one LoadingDataDialog among nested loading steps by counting show and dismiss calls in
 * index. The dialog appears on the first show and is hidden only when the count is back to one or
 * less. destroy dismisses it for good; after that, each call only logs a warning.
 */
package aym.view.adddata;

import android.content.Context;

import aym.util.R;
import aym.util.log.Log;

public class LoadingDataDialogManager {

	private final String TAG = LoadingDataDialogManager.class.getSimpleName();

	private int index = 0;
	private LoadingDataDialog progressDialog;

	private LoadingDataDialogManager(Context context,String loadingMsg){
		this.progressDialog = new LoadingDataDialog(context);
		if(loadingMsg==null){
			this.progressDialog.setMessage(context.getString(R.string.text_loadingdata));
		}else{
			this.progressDialog.setMessage(loadingMsg);
		}
		this.progressDialog.setCancelable(false);
	}

	public static LoadingDataDialogManager init(final Context context){
		LoadingDataDialogManager pd = new LoadingDataDialogManager(context,null);
		return pd;
	}

	public static LoadingDataDialogManager init(final Context context,String loadingMsg){
		LoadingDataDialogManager pd = new LoadingDataDialogManager(context,loadingMsg);
		return pd;
	}

	public static LoadingDataDialogManager init(final Context context,int resIdLoadingMsg){
		LoadingDataDialogManager pd = new LoadingDataDialogManager(context,context.getResources().getString(resIdLoadingMsg));
		return pd;
	}

	public void destroy(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void show(){
		if(index==0){
			if(progressDialog != null){
				progressDialog.show();
			}else{
				Log.w(TAG,"progressDialog not init");
			}
		}
		index++;
	}

	public void update(String msg){
		if(progressDialog != null){
			progressDialog.setMessage(msg);
		}else{
			Log.w(TAG,"progressDialog not init");
		}
	}

	public void dismiss(){
		// Example: show, show gives index 2 and one visible dialog. The first dismiss leaves 1 and
		// keeps it on screen; the second hides it and resets the count to 0. Extra calls at 0 just
		// hide again.
		if(index<=1){
			if(progressDialog != null){
				// hide keeps the dialog for the next show; only destroy dismisses it.
				progressDialog.hide();
			}else{
				Log.w(TAG,"progressDialog not init");
			}
			index = 0;
		}else{
			index--;
		}
	}

}
