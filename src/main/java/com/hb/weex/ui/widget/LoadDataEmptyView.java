/*
 * Stacks a spinner, an image and a text vertically and centered, with the image and text read from
 * the ListEmptyView styleable attributes. setEmptyState switches between showing the spinner and
 * showing the image. The text is left alone by the state and stays visible in both.
 */
package com.hb.weex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hb.common.android.R;

/**
 * 列表空白视图：0 加载中，3 无数据（显示图标和文字）
 */
public class LoadDataEmptyView extends LinearLayout {
	public static final int STATE_LOADING = 0;
	/**
	 * Any state other than STATE_LOADING shows the image, not only this value.
	 */
	public static final int STATE_EMPTY = 3;

	private ProgressBar progressBar;
	private ImageView logoView;
	private TextView textView;

	public LoadDataEmptyView(Context context) {
		this(context, null);
	}

	public LoadDataEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		logoView = new ImageView(context);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		addView(progressBar);
		addView(logoView);
		addView(textView);
		// With the one-argument constructor attrs is null, so the attributes fall back to defaults
		// and the text and image start empty.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListEmptyView);
		textView.setText(a.getText(R.styleable.ListEmptyView_android_text));
		logoView.setImageDrawable(a.getDrawable(R.styleable.ListEmptyView_commonlogo));
		// The TypedArray is released only after both values have been read from it.
		a.recycle();
		// Starts in the loading state until a caller switches it.
		setEmptyState(STATE_LOADING);
	}

	public void setEmptyState(int state) {
		boolean loading = state == STATE_LOADING;
		progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		logoView.setVisibility(loading ? View.GONE : View.VISIBLE);
	}

	public void setLogoDrawable(Drawable drawable) {
		logoView.setImageDrawable(drawable);
	}

	public void setText(String text) {
		textView.setText(text);
	}
}
