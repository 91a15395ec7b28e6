/*
 * A PopupWindow subclass that only passes the content view, size and focusability to the base
 * constructor.
 */
package com.hb.studycontrol.ui.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 课件目录弹出窗口
 */
public class CatalogPopupWindow extends PopupWindow {

	public CatalogPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
