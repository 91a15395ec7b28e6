/*
 * Builds a catalog panel, a title over an ExpandableListView on a translucent black background,
 * and shows the whole panel as the content of a CatalogPopupWindow anchored to a separate bind
 * view. Callers set the bind view and the adapter first. showDropDownView opens the panel under
 * the anchor, while showDropUpView first expands groups and shifts the popup up by the anchor's
 * height plus an offset. A successful open calls the listener's onOpen, and any dismissal reaches
 * onClose through the popup's dismiss listener.
 */
package com.hb.studycontrol.ui.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hb.common.android.util.DensityUtils;
import com.hb.studycontrol.ui.widget.CatalogPopupWindow;
import com.hb.weex.R;

/**
 * 播放器课件目录下拉控件
 * 
 */
public class VideoPlayerCourseCatalogComboBox extends RelativeLayout {
	/**
	 * Callbacks for popup visibility: onOpen after a successful show, onClose on each dismissal.
	 */
	public static interface PopupWindowListener {
		void onClose(VideoPlayerCourseCatalogComboBox v);

		void onOpen(VideoPlayerCourseCatalogComboBox v);
	}

	private static final String className = VideoPlayerCourseCatalogComboBox.class
			.getName();
	protected ExpandableListAdapter adapter;
	private View bindView;
	protected LayoutInflater inflater;
	protected ExpandableListView listView;
	private View contentView;
	private int gravity = Gravity.CENTER;
	private PopupWindowListener popupListener;
	protected CatalogPopupWindow popupWindow;

	public VideoPlayerCourseCatalogComboBox(Context context) {
		super(context);
		init(context);
	}

	public VideoPlayerCourseCatalogComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoPlayerCourseCatalogComboBox(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs from the popup's dismiss listener, so it fires for closeDropDownView and for any other
	 * dismissal.
	 */
	protected void dispatchClose() {
		if (popupListener != null) {
			popupListener.onClose(this);
		}
	}

	public void closeDropDownView() {
		// Only a showing popup is dismissed; that dismissal then reaches onClose through
		// dispatchClose.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public ExpandableListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 获取绑定控件
	 * 
	 * @return
	 */
	public View getBindView() {
		return bindView;
	}

	/**
	 * 是否显示下拉列表
	 * 
	 * @return true已打开 false 未打开
	 */
	public boolean isShowingDropDownView() {

		return (popupWindow != null) ? popupWindow.isShowing() : false;
	}

	protected void showDropDown() {
		if (listView != null) {
			// This is the list's row adapter, not the adapter field, so its count includes a
			// header added by setContentView; with no rows nothing is shown and onOpen is not
			// called.
			ListAdapter adapter = listView.getAdapter();

			if (adapter != null && adapter.getCount() > 0) {

				Rect rect = new Rect();
				// The rectangle covers only the visible part of bindView in its own coordinates,
				// so a partly hidden anchor gives a smaller width.
				bindView.getLocalVisibleRect(rect);
				int x = 0;
				// This is the width given to the popup: WRAP_CONTENT from init until
				// setDropDownViewWidth sets a pixel value.
				int popUpWidth = popupWindow.getWidth();
				// Centres the popup under the anchor. Example: a visible width of 400 and a popup
				// width of 200 give x = 100; LEFT gives 0 and RIGHT gives 200.
				x = rect.width() / 2 - popUpWidth / 2;

				if (gravity == Gravity.LEFT) {
					x = 0;

				} else if (gravity == Gravity.RIGHT) {

					// Lines up the popup's right edge with the right edge of the view, as in
					// showDropDownWithOffset.
					x = rect.width() - popUpWidth;

				}

				popupWindow.showAsDropDown(bindView, x, 0);

				if (this.popupListener != null) {
					this.popupListener.onOpen(this);
				}

			}
		}
	}

	protected void showDropDownWithOffset(int yOffset) {
		if (listView != null) {
			ListAdapter adapter = listView.getAdapter();

			if (adapter != null && adapter.getCount() > 0) {

				Rect rect = new Rect();
				bindView.getLocalVisibleRect(rect);
				int bindViewHeight = rect.height();
				int popUpWidth = popupWindow.getWidth();
				int x = (int) (rect.width() / 2.0f - popUpWidth / 2.0f);

				if (gravity == Gravity.LEFT) {
					x = 0;

				} else if (gravity == Gravity.RIGHT) {

					x = rect.width() - popUpWidth;

				}

				// showAsDropDown measures from the anchor's bottom, so subtracting the anchor
				// height plus yOffset lifts the popup's top above the anchor's top by yOffset.
				// Example: height 100 and yOffset 20 give -120.
				yOffset = (bindViewHeight + yOffset) * -1;

				popupWindow.showAsDropDown(bindView, x, yOffset);

				if (this.popupListener != null) {
					this.popupListener.onOpen(this);
				}

			}
		}
	}

	/**
	 * 设置下拉列表绑定的Adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(ExpandableListAdapter adapter) {
		this.adapter = adapter;
		listView.setAdapter(adapter);
	}

	/**
	 * 下拉列表绑定控件
	 * 
	 * @param bindView
	 */
	public void setBindView(View bindView) {
		if (bindView != null) {
			this.bindView = bindView;
			// A null view is ignored and leaves gravity unchanged; a non-null view resets gravity
			// to CENTER.
			this.gravity = Gravity.CENTER;

		}
	}

	/**
	 * 下拉列表绑定控件
	 * 
	 * @param bindView
	 */
	public void setBindView(View bindView, int gravity) {
		setBindView(bindView);
		// Must follow setBindView, which resets gravity to CENTER; in the other order the given
		// gravity would be lost.
		this.gravity = gravity;

	}

	/**
	 * 下拉列表绑定控件
	 * 
	 * @param bindView
	 * @param listSelector
	 */
	public void setBindView(View bindView, int gravity, int listSelector) {
		setBindView(bindView);
		this.gravity = gravity;
		// The listSelector argument is applied as the list's background resource.
		listView.setBackgroundResource(listSelector);

	}

	/**
	 * 设置下拉列表其它默认显示内容
	 * 
	 * @param contentView
	 */
	public void setContentView(View contentView) {
		if (contentView != null && listView != null) {

			// Removes the earlier content header, so this method leaves only the newest one on the
			// list.
			if (this.contentView != null) {

				listView.removeHeaderView(this.contentView);
			}

			this.contentView = contentView;
			listView.addHeaderView(this.contentView);
			if (adapter == null) {// 未设置adapter时使用空的ArrayAdapter

				listView.setAdapter(new ArrayAdapter<String>(getContext(),
						android.R.layout.simple_expandable_list_item_1,
						new String[] {}));

			}
		}

	}

	/**
	 * 设置下拉列表宽度
	 * 
	 * @param width
	 */
	public void setDropDownViewWidth(int width) {
		if (popupWindow != null) {
			popupWindow.setWidth(width);
		}

	}

	public void setOnPopupWindowListener(PopupWindowListener l) {

		this.popupListener = l;
	}

	/**
	 * 打开下拉列表
	 */
	public void showDropDownView() {
		if (bindView != null) {
			showDropDown();

		}

	}

	/**
	 * 展开目录分组并向上弹出列表
	 */
	public void showDropUpView(int yOffset) {
		if (bindView != null) {
			if (adapter != null) {
				// 只展开选中的分组，其余收起
				if (adapter instanceof SelectableGroupAdapter) {
					// Example: with four groups and group 2 selected, group 2 is expanded and
					// groups 0, 1 and 3 are collapsed; a selected position outside 0..3 collapses
					// all of them.
					int selectedGroup = ((SelectableGroupAdapter) adapter)
							.getSelectGroupPosition();

					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (selectedGroup == i) {

							listView.expandGroup(i);

						} else {
							listView.collapseGroup(i);

						}

					}

				} else {

					// 默认行为：展开所有树形结构
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						listView.expandGroup(i);
					}

				}

			}

			// Groups are expanded or collapsed before the popup is shown, so it opens on the list
			// as set here.
			showDropDownWithOffset(yOffset);

		}

	}

	protected void init(Context context) {
		inflater = LayoutInflater.from(context);
		// 默认下拉列表的底色为半透明黑色
		this.setBackgroundColor(0xb2000000);

		TextView tv = new TextView(context);
		// The list's BELOW rule refers to this id, so the title needs one; the value used is a
		// style resource id.
		tv.setId(R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tv.setTextColor(Color.WHITE);
		tv.setText(com.hb.studycontrol.R.string.player_catalog);

		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layoutParams.topMargin = DensityUtils.dip2px(context, 20);
		layoutParams.bottomMargin = DensityUtils.dip2px(context, 10);
		tv.setLayoutParams(layoutParams);

		addView(tv);
		listView = new ExpandableListView(getContext());
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(0);
		listView.setFocusable(true);
		listView.setPadding(0, 0, 0, 0);
		listView.setVerticalScrollBarEnabled(false);
		listView.setGroupIndicator(null);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, tv.getId());
		listView.setLayoutParams(params);
		addView(listView);

		// The whole combo box is the popup's content, and the popup is focusable.
		popupWindow = new CatalogPopupWindow(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				dispatchClose();
			}
		});
	}

}
