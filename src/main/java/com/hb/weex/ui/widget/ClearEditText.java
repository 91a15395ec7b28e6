/*
 * Adds a clear icon in the right compound-drawable slot of an EditText, shown only while the field
 * has focus and holds text. Focus changes and text changes both recompute visibility through one
 * helper. Lifting a touch inside the icon's area empties the text, and that change then hides the
 * icon through onTextChanged.
 */
package com.hb.weex.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.hb.weex.R;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空内容
 */
public class ClearEditText extends EditText implements TextWatcher, android.view.View.OnFocusChangeListener {
	private Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(R.drawable.course_edit_clear);
		// setCompoundDrawables draws using the drawable's own bounds, so without this the icon
		// would have zero size.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables set elsewhere and changes only the right slot.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The icon sits between the width minus the total right padding and the width minus
			// the plain right padding. For example, with width 300, total right padding 60 and
			// padding 12, x must fall between 240 and 288.
			if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
				setText("");
			}
		}
		// The event is still passed on, so normal cursor and focus handling runs even after a
		// clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(android.view.View v, boolean hasFocus) {
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		setClearIconVisible(hasFocus() && s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
