/*
 * Draws only a light gray rounded bar filling the whole view, with no progress value or fill.
 */
package com.hb.weex.ui.widget.cornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：调用方不设进度，只画底条
 */
public class RoundCornerProgressBar extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A radius of half the height makes the ends fully round; for example, a 20px-tall view
		// gets radius 10.
		float radius = getHeight() / 2f;
		// The rectangle is reused on every draw instead of being allocated each time.
		rect.set(0, 0, getWidth(), getHeight());
		paint.setColor(Color.LTGRAY);
		canvas.drawRoundRect(rect, radius, radius, paint);
	}
}
