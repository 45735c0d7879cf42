/*
 * Deprecated base activity that gives subclasses a counted progress dialog. The dialog is created
 * in onCreate and dismissed in onDestroy before the superclass runs.
 */
package aym.view.adddata.old;

import android.app.Activity;
import android.os.Bundle;

/**
 * 进入AddData界面的显示简单进度对话框
 * 
 */
@Deprecated
public class AddDataActivity extends Activity {

	protected AddDataProgressDialog dialog;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialog = AddDataProgressDialog.init(this);
	}
	
	@Override
	protected void onDestroy() {
		if(dialog != null){
			dialog.destroy();
		}
		super.onDestroy();
	}
	
}
