/*
 * Base activity that gives subclasses a loadingToast, built in onCreate and torn down in
 * onDestroy.
 */
package aym.view.adddata;

import android.app.Activity;
import android.os.Bundle;

public class LoadingDataActivity extends Activity {

	protected LoadingDataDialogManager loadingToast;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingToast = LoadingDataDialogManager.init(this);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed while the activity is still alive, before super.onDestroy runs.
		loadingToast.destroy();
		super.onDestroy();
	}
	
}
