/*
 * Activity base that creates a LoadingDataDialogManager in onCreate for subclasses and destroys it
 * in onDestroy before the framework's own teardown runs.
 */
package aym.activity;

import android.app.Activity;
import android.os.Bundle;

import aym.view.adddata.LoadingDataDialogManager;

/**
 * 可以操作等待框的Activity
 */
public class LoadingDataActivity extends Activity{

	protected LoadingDataDialogManager loadingToast ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingToast = LoadingDataDialogManager.init(this);
	}
	
	@Override
	protected void onDestroy() {
		if(loadingToast!=null)
			loadingToast.destroy();
		super.onDestroy();
	}
	
}
