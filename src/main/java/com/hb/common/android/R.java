package com.hb.common.android;

/**
 * 共通资源文件
 */
public final class R {
	/**
	* styleable列表视图空白布局
	*/
	public static final class styleable {
		public static final int[] ListEmptyView = {
			android.R.attr.text,
			com.hb.common.android.R.attr.commonlogo
		};
		public static final int ListEmptyView_android_text = 0;
		public static final int ListEmptyView_commonlogo = 1;
	};
	/**
	* attr
	*/
	public static final class attr {
		public static final int commonlogo = 0x7f0100f5;
	};
	/**
	* layout类型
	*/
	public static final class layout {
		public static final int list_footer = 0x7f030054;
		public static final int list_header = 0x7f030055;
	};
	public static final class id {
		public static final int footer_progressBar = 0x7f0e0128;
		public static final int footer_tipsTextView = 0x7f0e0127;
		public static final int head_arrowImageView = 0x7f0e012b;
		public static final int head_contentLayout = 0x7f0e0129;
		public static final int head_lastUpdatedTextView = 0x7f0e012e;
		public static final int head_progressBar = 0x7f0e012c;
		public static final int head_progressBar_Old = 0x7f0e012f;
		public static final int head_tipsTextView = 0x7f0e012d;
	/**
	* 头部图标布局
	*/
		public static final int head_layout_image = 0x7f0e012a;
	};
	/**
	* 绘制文件
	*/
	public static final class drawable {
		public static final int arrow = 0x7f02005a;
		public static final int point_normal = 0x7f020131;
		public static final int point_selected = 0x7f020132;
		public static final int questionview_default = 0x7f020178;
	};

}
