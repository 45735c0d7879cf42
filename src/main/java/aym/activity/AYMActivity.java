/*
 * Activity base that adds a ToastUtil, built in onCreate after the parent's loading-dialog manager
 * is set up.
 */
package aym.activity;

import android.os.Bundle;

import aym.view.toast.ToastUtil;

/**
 * 可以操作Toast的Activity
 */
public class AYMActivity extends LoadingDataActivity{

	protected ToastUtil toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		toast = ToastUtil.initToast(this);
	}
	
}
