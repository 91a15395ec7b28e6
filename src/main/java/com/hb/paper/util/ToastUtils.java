package com.hb.paper.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * One shared Toast, reused so each new message replaces the one on screen instead of queuing
	 * behind it. Made with the application context, so it keeps no screen alive.
	 */
	private static Toast toast = null;

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, int resourceId) {
		// Resolved before the null check on context below, so a null context fails here first.
		String msg = context.getResources().getString(resourceId);
		if (msg != null && !msg.trim().equals("")) {
			if (toast == null) {
				// The context is checked only when the Toast is first created; afterwards the
				// stored Toast keeps the application context.
				if (context != null
						&& ((context instanceof Activity)
								&& !((Activity) context).isFinishing() || !(context instanceof Activity))) {
					toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				} else {
					return;
				}
			} else {
				// Reuse path: only the text and duration change on the shared Toast.
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, String msg) {
		// A null, empty or all-blank message shows nothing.
		if (msg != null && !msg.trim().equals("")) {
			if (toast == null) {
				if (context != null
						&& ((context instanceof Activity)
								&& !((Activity) context).isFinishing() || !(context instanceof Activity))) {
					toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
				} else {
					return;
				}
			} else {
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, String msg, int duration) {
		if (msg != null && !msg.trim().equals("")) {
			if (toast == null) {
				if (context != null
						&& ((context instanceof Activity)
								&& !((Activity) context).isFinishing() || !(context instanceof Activity))) {
					toast = Toast.makeText(context.getApplicationContext(), msg, duration);
				} else {
					return;
				}
			} else {
				toast.setText(msg);
				toast.setDuration(duration);
			}
			toast.show();
		}
	}
}
