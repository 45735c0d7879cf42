/*
 * Plain Activity base that builds a ToastUtil in onCreate for subclasses, with no loading-dialog
 * manager, unlike AYMActivity.
 */
package aym.activity;

import android.app.Activity;
import android.os.Bundle;

import aym.view.toast.ToastUtil;

/**
 * 可以操作Toast的Activity
 */
public class ToastActivity extends Activity{
	
	protected ToastUtil toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		toast = ToastUtil.initToast(this);
	}
	
	
}
