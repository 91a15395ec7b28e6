/*
 * Wraps an AlertDialog with a title, a message and two buttons. Presses reach one listener as
 * index 0 for the positive button or 1 for the negative one, and every dismissal is reported as
 * well. Each showDialog closes any dialog still showing and builds a fresh one. A content text
 * size above zero is applied after show, because the message view is looked up only then.
 */
package com.hb.weex.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容、两个按钮（索引0、1）
 */
public class PromptDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

	public interface OnPromptDialogClickListener {
		void onButtonClick(int index);

		void onDismiss();
	}

	private final Context context;
	private OnPromptDialogClickListener listener;
	/**
	 * 0 by default, which leaves the dialog's own message size unchanged.
	 */
	private float contentTextSize;
	private AlertDialog dialog;

	private PromptDialog(Context context, OnPromptDialogClickListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static PromptDialog newInstance(Context context, OnPromptDialogClickListener listener) {
		return new PromptDialog(context, listener);
	}

	public void SetOnPromptDialogClickListener(OnPromptDialogClickListener listener) {
		this.listener = listener;
	}

	public void setContentTextSize(float size) {
		this.contentTextSize = size;
	}

	public void showDialog(String title, String content, String button1, String button2) {
		// Closing the earlier dialog also fires its dismiss callback to the listener before the
		// new one appears.
		close();
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
				.setPositiveButton(button1, this).setNegativeButton(button2, this).create();
		dialog.setOnDismissListener(this);
		dialog.show();
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		if (message != null && contentTextSize > 0) {
			message.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
		}
	}

	public void close() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		if (listener != null) {
			// Any button other than positive maps to 1; a button press also dismisses the dialog,
			// so onDismiss follows onButtonClick.
			listener.onButtonClick(which == DialogInterface.BUTTON_POSITIVE ? 0 : 1);
		}
	}

	@Override
	public void onDismiss(DialogInterface d) {
		if (listener != null) {
			listener.onDismiss();
		}
	}
}
