package com.hb.studycontrol;

public final class R {
    public static final class animator {
        public static final int pdfsdk_linfo = 0x7f050000;
    }
    public static final class attr {
        /**  自定义图片
         */
        public static final int commonlogo = 0x7f0100f5;
        /**  默认图片
         */
        public static final int src_lib = 0x7f0100f7;
    }
    public static final class color {
        /**  界面背景
         */
        public static final int back = 0x7f0d000c;
        public static final int blue = 0x7f0d001d;
        public static final int blueviolet = 0x7f0d0020;
        /**  Color used for the busy indicator. 
 */
        public static final int busy_indicator = 0x7f0d0029;
        /**  Color of background of non-selected buttons. 
 */
        public static final int button_normal = 0x7f0d002c;
        /**  Color of background of pressed buttons. 
 */
        public static final int button_pressed = 0x7f0d002d;
        public static final int canvas = 0x7f0d002f;
        /**  Color of letters of content button. 
 */
        public static final int font_btn_gray = 0x7f0d0074;
        /**  Color of letters of content button. 
 */
        public static final int font_content = 0x7f0d0076;
        /**  Color used for the page number indicator. 
 */
        public static final int page_indicator = 0x7f0d00d9;
        /**  Color of background of bar 
 */
        public static final int pdf_bar_bg = 0x7f0d00df;
        /**  Color of background of top view
 */
        public static final int pdf_top_bg = 0x7f0d00e0;
        /**  Color of line below top view
 */
        public static final int pdf_top_line_color = 0x7f0d00e1;
        /**  Color of pdf view background 
 */
        public static final int pdfview_bg = 0x7f0d00e2;
        /**  Color of background of bar 
 */
        public static final int player_bar_bg = 0x7f0d00ed;
        /**  Color of letters of wife button. 
 */
        public static final int player_font_blue = 0x7f0d00ee;
        /**  Color used for the progress bar. 
 */
        public static final int seek_progress = 0x7f0d0110;
        /**  Color used for the progress bar thumb. 
 */
        public static final int seek_thumb = 0x7f0d0111;
        /**  Text border color for border when focused. 
 */
        public static final int text_border_focused = 0x7f0d0121;
        /**  Text border color for border when normal. 
 */
        public static final int text_border_normal = 0x7f0d0122;
        /**  Text border color for border when pressed. 
 */
        public static final int text_border_pressed = 0x7f0d0123;
        /**  Color of letters of button. 
 */
        public static final int text_normal = 0x7f0d0124;
        /**  Color of background of pressed button. 
 */
        public static final int text_pressed = 0x7f0d0125;
        public static final int toolbar = 0x7f0d012b;
        public static final int trains_panel_bg = 0x7f0d012d;
        public static final int transparent = 0x7f0d012e;
        /**  白色
         */
        public static final int view_light_trans = 0x7f0d0134;
        public static final int white = 0x7f0d0137;
        public static final int yahei = 0x7f0d013a;
    }
    public static final class dimen {
        public static final int h0 = 0x7f090072;
        public static final int h1 = 0x7f090073;
        public static final int h2 = 0x7f090074;
        public static final int h3 = 0x7f090075;
        public static final int h4 = 0x7f090076;
        public static final int h5 = 0x7f090077;
        public static final int h6 = 0x7f090078;
        public static final int pdf_control_bottom_height = 0x7f090089;
        public static final int pdf_small_control_bottom_height = 0x7f09008a;
        public static final int player_button_height = 0x7f09008b;
        public static final int player_button_margin = 0x7f09008c;
        public static final int player_button_padding = 0x7f09008d;
        public static final int player_button_width = 0x7f09008e;
    }
    public static final class drawable {
        public static final int antifake_dialog_close = 0x7f020057;
        public static final int antifake_img_right = 0x7f020058;
        public static final int antifake_img_wrong = 0x7f020059;
        public static final int arrow = 0x7f02005a;
        public static final int combobox_bg_center = 0x7f020061;
        public static final int combobox_bg_right = 0x7f020062;
        public static final int course_list_default_logo = 0x7f020063;
        public static final int course_right_direction = 0x7f020065;
        public static final int drop_down_selected_icon = 0x7f02006e;
        public static final int drop_down_unselected_icon = 0x7f02006f;
        public static final int ic_brightness = 0x7f02007d;
        public static final int ic_check_normal = 0x7f02008c;
        public static final int ic_check_selected = 0x7f02008d;
        public static final int ic_loading = 0x7f0200a7;
        public static final int ic_loading_progress = 0x7f0200a8;
        public static final int ic_login = 0x7f0200a9;
        public static final int ic_login_press = 0x7f0200aa;
        public static final int ic_login_unpress = 0x7f0200ab;
        public static final int ic_next_crude = 0x7f0200ae;
        public static final int ic_radio_checked = 0x7f0200b0;
        public static final int ic_radio_normal = 0x7f0200b1;
        public static final int ic_volume = 0x7f0200b8;
        public static final int ic_volume_mute = 0x7f0200b9;
        public static final int pdf_btn_praise = 0x7f0200c8;
        public static final int pdf_img_biglight = 0x7f0200c9;
        public static final int pdf_img_day = 0x7f0200ca;
        public static final int pdf_img_night = 0x7f0200cb;
        public static final int pdf_img_praise_normal = 0x7f0200cc;
        public static final int pdf_img_praise_pressed = 0x7f0200cd;
        public static final int pdf_img_progress = 0x7f0200ce;
        public static final int pdf_img_smalllight = 0x7f0200cf;
        public static final int pdfsdk_busy = 0x7f0200d0;
        public static final int pdfsdk_button = 0x7f0200d1;
        public static final int pdfsdk_darkdenim3 = 0x7f0200d2;
        public static final int pdfsdk_ex_doc = 0x7f0200d3;
        public static final int pdfsdk_ex_folder = 0x7f0200d4;
        public static final int pdfsdk_gotopage = 0x7f0200d5;
        public static final int pdfsdk_ic_action_about = 0x7f0200d6;
        public static final int pdfsdk_ic_annot = 0x7f0200d7;
        public static final int pdfsdk_ic_annotation = 0x7f0200d8;
        public static final int pdfsdk_ic_arrow_left = 0x7f0200d9;
        public static final int pdfsdk_ic_arrow_right = 0x7f0200da;
        public static final int pdfsdk_ic_arrow_up = 0x7f0200db;
        public static final int pdfsdk_ic_cancel = 0x7f0200dc;
        public static final int pdfsdk_ic_check = 0x7f0200dd;
        public static final int pdfsdk_ic_clipboard = 0x7f0200de;
        public static final int pdfsdk_ic_dir = 0x7f0200df;
        public static final int pdfsdk_ic_doc = 0x7f0200e0;
        public static final int pdfsdk_ic_highlight = 0x7f0200e1;
        public static final int pdfsdk_ic_img = 0x7f0200e2;
        public static final int pdfsdk_ic_link = 0x7f0200e3;
        public static final int pdfsdk_ic_list = 0x7f0200e4;
        public static final int pdfsdk_ic_magnifying_glass = 0x7f0200e5;
        public static final int pdfsdk_ic_more = 0x7f0200e6;
        public static final int pdfsdk_ic_other = 0x7f0200e7;
        public static final int pdfsdk_ic_pen = 0x7f0200e8;
        public static final int pdfsdk_ic_print = 0x7f0200e9;
        public static final int pdfsdk_ic_reflow = 0x7f0200ea;
        public static final int pdfsdk_ic_select = 0x7f0200eb;
        public static final int pdfsdk_ic_strike = 0x7f0200ec;
        public static final int pdfsdk_ic_trash = 0x7f0200ed;
        public static final int pdfsdk_ic_underline = 0x7f0200ee;
        public static final int pdfsdk_ic_updir = 0x7f0200ef;
        public static final int pdfsdk_icon = 0x7f0200f0;
        public static final int pdfsdk_open = 0x7f0200f1;
        public static final int pdfsdk_page_num = 0x7f0200f2;
        public static final int pdfsdk_search = 0x7f0200f3;
        public static final int pdfsdk_seek_progress = 0x7f0200f4;
        public static final int pdfsdk_seek_thumb = 0x7f0200f5;
        public static final int pdfsdk_tiled_background = 0x7f0200f6;
        public static final int pdfviewer_btn_back = 0x7f0200f7;
        public static final int pdfviewer_line = 0x7f0200f8;
        public static final int pdfviewer_progressbar = 0x7f0200f9;
        public static final int pdfviewer_seekbar_thumb = 0x7f0200fa;
        public static final int pdfviewer_seekbar_thumb_disable = 0x7f0200fb;
        public static final int pdfviewer_seekbar_thumb_pressed = 0x7f0200fc;
        public static final int player_brightness_high = 0x7f0200fd;
        public static final int player_brightness_low = 0x7f0200fe;
        public static final int player_btn_back = 0x7f0200ff;
        public static final int player_btn_back_normal = 0x7f020100;
        public static final int player_btn_back_pressed = 0x7f020101;
        public static final int player_btn_lock = 0x7f020102;
        public static final int player_btn_lock_normal = 0x7f020103;
        public static final int player_btn_lock_pressed = 0x7f020104;
        public static final int player_btn_next = 0x7f020105;
        public static final int player_btn_next_dissable = 0x7f020106;
        public static final int player_btn_next_normal = 0x7f020107;
        public static final int player_btn_next_pressed = 0x7f020108;
        public static final int player_btn_pause = 0x7f020109;
        public static final int player_btn_pause_normal = 0x7f02010a;
        public static final int player_btn_pause_pressed = 0x7f02010b;
        public static final int player_btn_play = 0x7f02010c;
        public static final int player_btn_play_normal = 0x7f02010d;
        public static final int player_btn_play_pressed = 0x7f02010e;
        public static final int player_btn_pre = 0x7f02010f;
        public static final int player_btn_pre_dissable = 0x7f020110;
        public static final int player_btn_pre_normal = 0x7f020111;
        public static final int player_btn_pre_pressed = 0x7f020112;
        public static final int player_btn_setting = 0x7f020113;
        public static final int player_btn_setting_normal = 0x7f020114;
        public static final int player_btn_setting_pressed = 0x7f020115;
        public static final int player_btn_share = 0x7f020116;
        public static final int player_btn_share_normal = 0x7f020117;
        public static final int player_btn_share_pressed = 0x7f020118;
        public static final int player_btn_zoomin = 0x7f020119;
        public static final int player_btn_zoomin_normal = 0x7f02011a;
        public static final int player_btn_zoomin_pressed = 0x7f02011b;
        public static final int player_btn_zoomout = 0x7f02011c;
        public static final int player_btn_zoomout_normal = 0x7f02011d;
        public static final int player_btn_zoomout_pressed = 0x7f02011e;
        public static final int player_combox_flag = 0x7f02011f;
        public static final int player_combox_flag_checked = 0x7f020120;
        public static final int player_combox_flag_nocheck = 0x7f020121;
        public static final int player_combox_textcolor = 0x7f020122;
        public static final int player_fastforward = 0x7f020123;
        public static final int player_fastreverse = 0x7f020124;
        public static final int player_help = 0x7f020125;
        public static final int player_ic_error = 0x7f020126;
        public static final int player_progressbar = 0x7f020127;
        public static final int player_progressbar_bg = 0x7f020128;
        public static final int player_seekbar_thumb = 0x7f020129;
        public static final int player_seekbar_thumb_normal = 0x7f02012a;
        public static final int player_seekbar_thumb_pressed = 0x7f02012b;
        public static final int player_setting_progressbar = 0x7f02012c;
        public static final int player_setting_seekbar_thumb = 0x7f02012d;
        public static final int player_setting_seekbar_thumb_normal = 0x7f02012e;
        public static final int player_volume = 0x7f02012f;
        public static final int player_volume_mute = 0x7f020130;
        public static final int point_normal = 0x7f020131;
        public static final int point_selected = 0x7f020132;
        public static final int questionview_default = 0x7f020178;
        public static final int style_check = 0x7f02017b;
        public static final int style_radio = 0x7f02017c;
    }
    public static final class id {
        public static final int action_about = 0x7f0e01d1;
        public static final int adview = 0x7f0e016f;
        public static final int btn_ok = 0x7f0e00f1;
        public static final int btn_player_back = 0x7f0e01b4;
        public static final int btn_player_next = 0x7f0e01be;
        public static final int btn_player_play = 0x7f0e01bc;
        public static final int btn_player_pre = 0x7f0e01bd;
        public static final int btn_player_setting = 0x7f0e01b8;
        public static final int btn_player_share = 0x7f0e01b7;
        public static final int btn_player_zoomin = 0x7f0e0151;
        public static final int btn_player_zoomout = 0x7f0e01c2;
        public static final int chkContent = 0x7f0e0179;
        /** 离线讲义父目录章节
         */
        public static final int ctv_player_course_handout_dir = 0x7f0e01b9;
        /** 离线讲义章节详细
         */
        public static final int ctv_player_course_handout_file = 0x7f0e01ba;
        public static final int docNameText = 0x7f0e0169;
        public static final int drawview = 0x7f0e016e;
        public static final int filemanager = 0x7f0e0170;
        public static final int filepath = 0x7f0e0175;
        /**  防盗版播放片头框架
         */
        public static final int fl_antifake_content = 0x7f0e01a1;
        public static final int fl_error_player = 0x7f0e0117;
        /**  离线pdf
         */
        public static final int fl_handout_core = 0x7f0e011e;
        /**  讲义控件
         */
        public static final int fl_handout_player = 0x7f0e0138;
        /**  离线讲义状态
         */
        public static final int fl_handout_status = 0x7f0e011f;
        /**  播放器
         */
        public static final int fl_video_player = 0x7f0e0137;
        /**  附件列表的尾部
         */
        public static final int footer_progressBar = 0x7f0e0128;
        /**  提示
         */
        public static final int footer_tipsTextView = 0x7f0e0127;
        /**  图片
         */
        public static final int head_arrowImageView = 0x7f0e012b;
        /**  下拉刷新
         */
        public static final int head_contentLayout = 0x7f0e0129;
        /**  下拉刷新总
         */
        public static final int head_layout_image = 0x7f0e012a;
        /**  圈圈
         */
        public static final int head_progressBar = 0x7f0e012c;
        /**  日期
         */
        public static final int head_lastUpdatedTextView = 0x7f0e012e;
        /**  提示
         */
        public static final int head_tipsTextView = 0x7f0e012d;
        /**  默认圈圈
         */
        public static final int head_progressBar_Old = 0x7f0e012f;
        public static final int icon = 0x7f0e0054;
        public static final int img = 0x7f0e016d;
        /**  图片
         */
        public static final int img_logo = 0x7f0e019f;
        public static final int img_pdf_back = 0x7f0e0166;
        public static final int img_picview_core = 0x7f0e0176;
        public static final int img_result_content = 0x7f0e00f3;
        public static final int img_volume = 0x7f0e0177;
        public static final int imgv_flag = 0x7f0e01b1;
        public static final int info = 0x7f0e0144;
        public static final int iv_dialog_close = 0x7f0e00ef;
        public static final int iv_player_lock = 0x7f0e01b6;
        public static final int layout_antifake_question = 0x7f0e00f0;
        public static final int layout_control = 0x7f0e019d;
        public static final int layout_core = 0x7f0e019a;
        public static final int layout_error = 0x7f0e0115;
        public static final int layout_fgcontent = 0x7f0e01a0;
        public static final int layout_help = 0x7f0e019e;
        /**  加载文档的view
         */
        public static final int layout_loadview = 0x7f0e0158;
        public static final int layout_pdf_img_light = 0x7f0e015f;
        public static final int layout_pdf_img_night = 0x7f0e0161;
        public static final int layout_pdf_img_progress = 0x7f0e015d;
        public static final int layout_player_bottom = 0x7f0e01bb;
        public static final int layout_player_bottom_control = 0x7f0e01c6;
        public static final int layout_player_container = 0x7f0e0114;
        public static final int layout_player_control = 0x7f0e01b2;
        public static final int layout_player_top = 0x7f0e01b3;
        public static final int layout_result_content = 0x7f0e00f2;
        public static final int layout_status = 0x7f0e019c;
        public static final int layout_top_view = 0x7f0e0150;
        public static final int layout_touch = 0x7f0e019b;
        public static final int layout_pdf_bottom = 0x7f0e0153;
        public static final int layout_pdf_control = 0x7f0e014b;
        public static final int layout_pdf_flipbottom = 0x7f0e0156;
        public static final int loadview = 0x7f0e0159;
        public static final int lowerButtons = 0x7f0e016a;
        public static final int name = 0x7f0e0172;
        public static final int page = 0x7f0e0171;
        public static final int pageNumber = 0x7f0e016c;
        public static final int pageSlider = 0x7f0e016b;
        public static final int pageno = 0x7f0e0174;
        public static final int pdf_bottom = 0x7f0e0154;
        public static final int pdf_bottom_default = 0x7f0e015a;
        public static final int pdf_bottom_flip = 0x7f0e015b;
        public static final int pdf_bottom_light = 0x7f0e015c;
        public static final int pdf_flip_seekbar = 0x7f0e014e;
        /**  缓动中白色背景（浮出）
         */
        public static final int pdf_img_progeress = 0x7f0e015e;
        public static final int pdf_img_light = 0x7f0e0160;
        public static final int pdf_img_night = 0x7f0e0162;
        public static final int pdf_light_seekbar = 0x7f0e0165;
        public static final int pdf_read_progress = 0x7f0e014c;
        public static final int pdf_read_progress_left = 0x7f0e014d;
        public static final int pdf_read_progress_right = 0x7f0e014f;
        public static final int pdf_seekbar_light = 0x7f0e0164;
        public static final int pdf_seekbar_pageno = 0x7f0e0157;
        public static final int pdf_top = 0x7f0e0155;
        public static final int pdf_tv_night = 0x7f0e0163;
        public static final int rg_judgment_question_items = 0x7f0e0193;
        public static final int rg_multiple_question_items = 0x7f0e0196;
        public static final int rg_single_question_items = 0x7f0e0199;
        public static final int skb_player_brightness = 0x7f0e01c5;
        public static final int skb_player_progress = 0x7f0e01bf;
        public static final int skb_player_volume = 0x7f0e01c4;
        public static final int switcher = 0x7f0e0168;
        public static final int title = 0x7f0e0055;
        public static final int tv_dialog_message = 0x7f0e00f5;
        public static final int tv_error_lable = 0x7f0e0116;
        /** 判断题目内容文本
         */
        public static final int tv_judgment_question_content = 0x7f0e0192;
        /** 判断题目标题文本
         */
        public static final int tv_judgment_question_title = 0x7f0e0191;
        /**  加载数据提示文本
         */
        public static final int tv_loading_info = 0x7f0e0136;
        /** 多选题目内容文本
         */
        public static final int tv_multiple_question_content = 0x7f0e0195;
        /** 多选题目标题文本
         */
        public static final int tv_multiple_question_title = 0x7f0e0194;
        public static final int tv_result_content = 0x7f0e00f4;
        /** 单选题目内容文本
         */
        public static final int tv_single_question_content = 0x7f0e0198;
        /** 单选题目标题文本
         */
        public static final int tv_single_question_title = 0x7f0e0197;
        /**  讲义课件名称
         */
        public static final int tv_handout_disc = 0x7f0e017b;
        /**  讲义课件时长
         */
        public static final int tv_handout_time = 0x7f0e017a;
        /**  PDF名称
         */
        public static final int tv_pdf_course_ware = 0x7f0e0167;
        public static final int tv_pdf_title = 0x7f0e0152;
        public static final int tv_player_course_ware = 0x7f0e01c3;
        /**  播放器的总时间   
        */
        public static final int tv_player_duration = 0x7f0e01c7;
        public static final int tv_player_name = 0x7f0e01b5;
        public static final int tv_player_time = 0x7f0e01c0;
        public static final int tv_player_video_level = 0x7f0e01c1;
        public static final int tv_volume = 0x7f0e0178;
        public static final int view_touch = 0x7f0e01c8;
        public static final int webview = 0x7f0e0173;
        public static final int webview_core = 0x7f0e01c9;
        public static final int tv_coursewareName = 0x7f0e01ae;
        public static final int tv_coursewareTime = 0x7f0e01af;
        public static final int tv_chapterName = 0x7f0e01b0;
        public static final int tv_handout_icon = 0x7f0e017c;
    }
    public static final class layout {
        public static final int dialog_antifake = 0x7f03003a;
        public static final int dialog_message = 0x7f03003b;
        public static final int error_status_view = 0x7f030049;
        public static final int error_view_fg = 0x7f03004a;
        public static final int fg_antifake = 0x7f03004c;
        public static final int handout_fg_viewbase = 0x7f030050;
        public static final int list_footer = 0x7f030054;
        public static final int list_header = 0x7f030055;
        public static final int loading_progress = 0x7f030057;
        public static final int multi_view_fg = 0x7f030058;
        public static final int pdf_control_view = 0x7f030064;
        public static final int pdf_help_view = 0x7f030065;
        public static final int pdf_small_control_view = 0x7f030066;
        public static final int pdf_small_flipbottom_view = 0x7f030067;
        public static final int pdf_status_view = 0x7f030068;
        public static final int pdf_touch_view = 0x7f030069;
        public static final int pdf_view_bottom = 0x7f03006a;
        public static final int pdf_view_defaultbottom = 0x7f03006b;
        public static final int pdf_view_flipbottom = 0x7f03006c;
        public static final int pdf_view_lightbottom = 0x7f03006d;
        public static final int pdf_view_top = 0x7f03006e;
        public static final int pdfsdk_buttons = 0x7f03006f;
        public static final int pdfsdk_listview = 0x7f030070;
        public static final int pdfsdk_main = 0x7f030071;
        public static final int pdfsdk_outline_entry = 0x7f030072;
        public static final int pdfsdk_picker_entry = 0x7f030073;
        public static final int pdfsdk_print_dialog = 0x7f030074;
        public static final int pdfsdk_textentry = 0x7f030075;
        public static final int pdfsdk_topview = 0x7f030076;
        public static final int picture_view_core = 0x7f030077;
        public static final int player_brightness = 0x7f030078;
        public static final int player_combobox_item = 0x7f030079;
        public static final int player_handout_combobox_item = 0x7f03007a;
        public static final int player_volume = 0x7f03007b;
        public static final int study_judgment_question = 0x7f0300a1;
        public static final int study_multiple_select_question = 0x7f0300a2;
        public static final int study_single_select_question = 0x7f0300a3;
        public static final int study_viewbase_fg = 0x7f0300a4;
        public static final int study_viewfactory_fg = 0x7f0300a5;
        public static final int videoplayer_catalog_childitem = 0x7f0300aa;
        public static final int videoplayer_catalog_groupitem = 0x7f0300ab;
        public static final int videoplayer_control_view = 0x7f0300ac;
        public static final int videoplayer_help_view = 0x7f0300ad;
        public static final int videoplayer_setting = 0x7f0300ae;
        public static final int videoplayer_small_control_view = 0x7f0300af;
        public static final int videoplayer_status_view = 0x7f0300b0;
        public static final int videoplayer_touch_view = 0x7f0300b1;
        public static final int webview_view_core = 0x7f0300b2;
    }
    public static final class menu {
        public static final int pdfsdk_main = 0x7f0f0002;
    }
    public static final class string {
        public static final int about_res = 0x7f080052;
        public static final int accept = 0x7f080053;
        public static final int action_about = 0x7f080055;
        public static final int answer_false = 0x7f08005e;
        public static final int answer_true = 0x7f080060;
        public static final int antifake_dialog_ok = 0x7f080061;
        public static final int app_name = 0x7f080062;
        public static final int cancel = 0x7f08001c;
        public static final int cannot_open_buffer = 0x7f080066;
        public static final int cannot_open_document = 0x7f080067;
        public static final int cannot_open_document_Reason = 0x7f080068;
        public static final int cannot_open_file_Path = 0x7f080069;
        public static final int choose_value = 0x7f080071;
        public static final int copied_to_clipboard = 0x7f080077;
        public static final int copy = 0x7f080078;
        public static final int copy_text = 0x7f080079;
        public static final int copy_text_to_the_clipboard = 0x7f08007a;
        public static final int course_ware_finish = 0x7f080081;
        public static final int data_error = 0x7f080083;
        public static final int delete = 0x7f080020;
        public static final int dialog_read_from_dir = 0x7f080085;
        public static final int dismiss = 0x7f080086;
        public static final int document_has_changes_save_them_ = 0x7f080089;
        public static final int draw_annotation = 0x7f08008a;
        public static final int edit_annotations = 0x7f08008d;
        public static final int enter_password = 0x7f08008f;
        public static final int entering_reflow_mode = 0x7f080090;
        /** 双击或者点击屏幕的提示信息
         */
        public static final int fast_forward_remind = 0x7f08009c;
        public static final int fill_out_text_field = 0x7f08009d;
        public static final int format_currently_not_supported = 0x7f0800a0;
        public static final int highlight = 0x7f0800a7;
        public static final int ink = 0x7f0800aa;
        public static final int leaving_reflow_mode = 0x7f0800ac;
        public static final int load_data_empty = 0x7f0800ae;
        public static final int load_data_failed = 0x7f0800af;
        /** 加载本地pdf的文本提示
 */
        public static final int load_file = 0x7f0800b0;
        public static final int loading = 0x7f0800b1;
        /** 加载失败的提示
         */
        public static final int loading_failed = 0x7f0800b2;
        public static final int more = 0x7f0800bd;
        public static final int no = 0x7f0800c1;
        public static final int no_further_occurrences_found = 0x7f0800c2;
        public static final int no_media_hint = 0x7f0800c3;
        public static final int no_media_warning = 0x7f0800c4;
        public static final int no_text_selected = 0x7f0800c5;
        public static final int not_supported = 0x7f0800c6;
        public static final int nothing_to_save = 0x7f0800c7;
        public static final int okay = 0x7f0800ca;
        public static final int outline_title = 0x7f0800cb;
        public static final int parent_directory = 0x7f0800d4;
        public static final int pdf_day_mode = 0x7f0800d5;
        public static final int pdf_light = 0x7f0800d6;
        public static final int pdf_night_mode = 0x7f0800d7;
        public static final int pdf_progress = 0x7f0800d8;
        public static final int picker_title_App_Ver_Dir = 0x7f0800db;
        public static final int play_url_empty_message = 0x7f0800e4;
        public static final int player_catalog = 0x7f0800e5;
        /**  给讲义指定存储文件夹
         */
        public static final int player_course_handout_dir = 0x7f0800e6;
        /**  离线讲义文件查找
         */
        public static final int player_course_handout_file = 0x7f0800e7;
        /**  视频播放器左上角
         */
        public static final int player_course_ware = 0x7f0800e8;
        public static final int player_dataerror = 0x7f0800e9;
        public static final int player_error = 0x7f0800ea;
        public static final int player_hide_handout = 0x7f0800eb;
        public static final int player_mobile_notice = 0x7f0800ec;
        public static final int player_nonsupport = 0x7f0800ed;
        public static final int player_setting = 0x7f0800ee;
        public static final int player_setting_label1 = 0x7f0800ef;
        public static final int player_setting_label2 = 0x7f0800f0;
        public static final int player_setting_label3 = 0x7f0800f1;
        public static final int player_setting_label4 = 0x7f0800f2;
        /**  视频播放器-文本-分享
         */
        public static final int player_share = 0x7f0800f3;
        public static final int player_show_handout = 0x7f0800f4;
        public static final int player_video_level = 0x7f0800f5;
        public static final int print = 0x7f0800fe;
        public static final int print_failed = 0x7f0800ff;
        public static final int question_false = 0x7f080103;
        public static final int question_true = 0x7f080104;
        public static final int save = 0x7f080032;
        public static final int search = 0x7f080107;
        public static final int search_backwards = 0x7f080108;
        public static final int search_document = 0x7f080109;
        public static final int search_forwards = 0x7f08010a;
        public static final int searching_ = 0x7f08010b;
        public static final int select = 0x7f08010c;
        public static final int select_text = 0x7f08010f;
        public static final int strike_out = 0x7f080110;
        public static final int text_not_found = 0x7f080117;
        public static final int toggle_links = 0x7f080119;
        public static final int toggle_reflow_mode = 0x7f08011a;
        public static final int top_txt = 0x7f08011b;
        public static final int underline = 0x7f080129;
        public static final int version = 0x7f080140;
        public static final int yes = 0x7f080144;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0a0093;
        public static final int default_text_view = 0x7f0a0171;
        public static final int player_imagebutton = 0x7f0a017a;
        public static final int style_player_progress_dialog = 0x7f0a0183;
    }
    public static final class styleable {
        /** 自定义图片属性
         */
        public static final int[] ListEmptyView = { 0x101014f, 0x7f0100f5 };
        public static final int ListEmptyView_android_text = 0;
        public static final int ListEmptyView_commonlogo = 1;
        /** 默认图片属性

         */
        public static final int[] LoadingView = { 0x10100d4, 0x7f0100f6, 0x7f0100f7 };
        public static final int LoadingView_src_lib = 2;
    }
}
