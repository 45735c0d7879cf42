package aym.view.toast;

import android.content.Context;

/**
 * 只用一个{@link android.widget.Toast}显示提示，新的提示替换正在显示的提示
 */
public final class Toast {

	private static android.widget.Toast toast;

	private Toast() {
	}

	public static android.widget.Toast makeText(Context context, String text, int duration) {
		if (toast == null) {
			toast = android.widget.Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		return toast;
	}
}
