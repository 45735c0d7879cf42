/*
 * Small untitled dialog that shows a spinner beside a line of text on a custom background. The
 * view is built in code in onCreate, which the platform runs when the dialog is first shown or
 * created. tv_msg exists only from then on.
 */
package aym.view.adddata;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import aym.util.R;

public class LoadingDataDialog extends Dialog {
	
	private TextView tv_msg;
	private Context context;
	
	public LoadingDataDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public LoadingDataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init();
	}

	public LoadingDataDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}
	
	private void init(){
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call stays ahead of the
		// layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.adddata_toast_bg);
		super.onCreate(savedInstanceState);
		setContentView(creatLayout());
	}
	
	private LinearLayout creatLayout(){
		// LinearLayout defaults to horizontal, so the spinner sits to the left of the text and
		// both are centred vertically.
		LinearLayout layout = new LinearLayout(this.context);
		layout.setPadding(10, 10, 10, 10);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// 动画
		ProgressBar pb = new ProgressBar(this.context, null,android.R.attr.progressBarStyleSmall);
		layout.addView(pb);
		// 文字
		tv_msg = new TextView(this.context);
		tv_msg.setText(R.string.text_loadingdata);
		tv_msg.setTextColor(Color.parseColor("#cccccc"));
		layout.addView(tv_msg);
		return layout;
	}

	public void setMessage(String msg){
		// Before onCreate has built the layout, tv_msg is null and the text is dropped; the
		// default loading string set in creatLayout is shown instead.
		if(tv_msg != null){
			tv_msg.setText(msg);
		}
	}
	
	public void setMessage(int resId){
		setMessage(this.context.getString(resId));
	}
	
}
