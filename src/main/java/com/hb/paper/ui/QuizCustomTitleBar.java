/*
 * Title bar with a left button, a right button and a centre area. The centre holds either the
 * built-in text view or a view supplied by the caller. Button clicks go to one listener, along
 * with a flag that says which side was pressed. The buttons stay as the layout defines them until
 * a style setter makes them visible and sets their icon.
 */
package com.hb.paper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.paper.R;

/**
 * 试卷界面标题栏：左按钮、中间标题（文字或自定义控件）、右按钮
 */
public class QuizCustomTitleBar extends RelativeLayout implements View.OnClickListener {

	public enum STYLES_LEFT_BUTTON {
		TYPE_BACK
	}

	public enum STYLES_RIGHT_BUTTON {
		TYPE_CARD
	}

	public enum TITLE_CHILDVIEW_FLAG {
		CHILD_LEFT_BUTTON, CHILD_RIGHT_BUTTON
	}

	public interface OnTitleClickListener {
		void onClick(View view, TITLE_CHILDVIEW_FLAG childFlag);
	}

	private TextView leftButton;
	private TextView rightButton;
	private FrameLayout centerArea;
	private TextView centerText;
	private OnTitleClickListener listener;

	/**
	 * Uses the same setup as the two-argument constructor, with no XML attributes.
	 */
	public QuizCustomTitleBar(Context context) {
		this(context, null);
	}

	public QuizCustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this view, so the found ids below belong to titlebar's children.
		LayoutInflater.from(context).inflate(R.layout.titlebar, this);
		leftButton = (TextView) findViewById(R.id.btn_header_left);
		rightButton = (TextView) findViewById(R.id.btn_header_right);
		centerArea = (FrameLayout) findViewById(R.id.area_header_center);
		centerText = (TextView) findViewById(R.id.tv_header_center);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	public void setCenterText(String text) {
		// The area is cleared first. setCenterView may have removed centerText, and adding it
		// again while it still has a parent would throw.
		centerArea.removeAllViews();
		centerArea.addView(centerText);
		centerText.setText(text);
	}

	public void setCenterView(View view) {
		centerArea.removeAllViews();
		// A custom view is centred at its own wrap-content size and replaces whatever was there
		// before.
		centerArea.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
	}

	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style) {
		// Uses the back icon as the default.
		setLeftButtonStyle(style, R.drawable.ic_header_back);
	}

	public void setLeftButtonStyle(STYLES_LEFT_BUTTON style, int iconRes) {
		setButton(leftButton, iconRes);
	}

	public void setRightButtonStyle(STYLES_RIGHT_BUTTON style, int iconRes) {
		setButton(rightButton, iconRes);
	}

	/**
	 * The icon is drawn at the left. Text is changed only for the close icon; any other icon keeps
	 * the button's existing text.
	 */
	private void setButton(TextView button, int iconRes) {
		button.setVisibility(View.VISIBLE);
		button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
		if (iconRes == R.drawable.ic_header_close_bg) {
			button.setText(com.hb.weex.R.string.pop_close);
		}
	}

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored.
		if (listener == null) {
			return;
		}
		// Only the two buttons use this class as their click handler, so any view that is not
		// leftButton is reported as the right button.
		if (v == leftButton) {
			listener.onClick(v, TITLE_CHILDVIEW_FLAG.CHILD_LEFT_BUTTON);
		} else {
			listener.onClick(v, TITLE_CHILDVIEW_FLAG.CHILD_RIGHT_BUTTON);
		}
	}
}
