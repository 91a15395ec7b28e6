/*
 * Builds and shows a two-button confirm dialog. The title is hidden when empty. Taps on the
 * cancel-side and ok-side buttons are reported to one listener as index 0 and 1.
 */
package com.hb.paper.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hb.paper.R;

/**
 * 确认对话框：两个按钮，按传入顺序回调下标 0、1
 */
public class DialogUtil {

	public interface ConfirmClickListener {
		void onClick(Dialog dialog, int index);
	}

	/**
	 * 退出考试的确认对话框（与确认对话框相同）
	 */
	public static Dialog showPaperBackDialog(Context context, String title, String content,
			String first, String second, ConfirmClickListener listener) {
		// Delegates directly, so it behaves exactly like showConfirmDialog.
		return showConfirmDialog(context, title, content, first, second, listener);
	}

	public static Dialog showConfirmDialog(Context context, String title, String content,
			String first, String second, final ConfirmClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.dlg_custom_confirm, null);
		TextView titleView = (TextView) view.findViewById(R.id.custom_header_msg);
		// A null or empty title removes the header line.
		if (TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(title);
		}
		((TextView) view.findViewById(R.id.tv_content)).setText(content);
		final Dialog dialog = new Dialog(context, R.style.style_progress_dialog);
		// The first text goes on the cancel button (index 0), the second on the ok button (index
		// 1).
		Button[] buttons = { (Button) view.findViewById(R.id.btn_cancel), (Button) view.findViewById(R.id.btn_ok) };
		String[] texts = { first, second };
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i].setText(texts[i]);
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener must not be null. The dialog is not dismissed here, so the
					// listener has to close it.
					listener.onClick(dialog, index);
				}
			});
		}
		dialog.setContentView(view);
		dialog.show();
		// The dialog is returned already showing, so the caller can dismiss it later.
		return dialog;
	}
}
