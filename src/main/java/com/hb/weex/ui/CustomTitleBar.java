/*
 * Builds a title bar in code from two white text children, a left button and a centered title,
 * both created by one helper. The left button starts hidden and gets its fixed text and visibility
 * from setLeftButtonStyle. Its clicks reach this view's onClick, which passes them to the caller's
 * listener, always tagged as the left button.
 */
package com.hb.weex.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回按钮、中间文字
 */
public class CustomTitleBar extends RelativeLayout implements View.OnClickListener {

	public enum STYLES_LEFT_BUTTON {
		TYPE_BACK
	}

	public enum TITLE_CHILDVIEW_FLAG {
		CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
	}

	public interface OnTitleClickListener {
		void onClick(View v, TITLE_CHILDVIEW_FLAG flag);
	}

	private final TextView leftButton;
	private final TextView centerText;
	private OnTitleClickListener listener;

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		leftButton = addChild(context, ALIGN_PARENT_LEFT);
		// Hidden until setLeftButtonStyle is called, so a bar used only for a title shows no back
		// control.
		leftButton.setVisibility(GONE);
		leftButton.setOnClickListener(this);
		centerText = addChild(context, CENTER_IN_PARENT);
		centerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	}

	private TextView addChild(Context context, int rule) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		// Converts 12dp to pixels for the current screen; for example, at density 2.0 the padding
		// is 24px on each side.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		view.setPadding(padding, 0, padding, 0);
		// Wrap width with full height lets the centered gravity put the text in the vertical
		// middle of the bar.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(rule);
		addView(view, params);
		return view;
	}

	public void setCenterText(String text) {
		centerText.setText(text);
	}

	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style) {
		leftButton.setText("< 返回");
		leftButton.setVisibility(VISIBLE);
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Clicks that arrive before a listener is set are dropped.
		if (listener != null) {
			listener.onClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
		}
	}
}
