package com.hb.update;

public final class R {

    public static final class drawable {
        public static final int grant_dialog_bg = 2130837624;
        public static final int ic_launcher = 2130837670;
        public static final int umeng_update_button_cancel_bg_focused = 2130837888;
        public static final int umeng_update_button_cancel_bg_normal = 2130837889;
        public static final int umeng_update_button_cancel_bg_selector = 2130837890;
        public static final int umeng_update_button_cancel_bg_tap = 2130837891;
        public static final int umeng_update_button_ok_bg_focused = 2130837892;
        public static final int umeng_update_button_ok_bg_normal = 2130837893;
        public static final int umeng_update_button_ok_bg_selector = 2130837894;
        public static final int umeng_update_button_ok_bg_tap = 2130837895;
        public static final int update_dialog_bg = 2130837896;
    }

    public static final class color {
        public static final int grant_btn_textcolor = 2131558532;
        public static final int grant_line = 2131558533;
        public static final int grant_txt_black = 2131558534;
        public static final int white = 2131558711;
        public static final int update_button = 2131558704;
        public static final int update_line = 2131558705;
        public static final int update_title = 2131558706;
    }

    public static final class style {
        public static final int grant_activity_style = 2131362168;
        public static final int grant_dialog_style = 2131362169;
        public static final int update_dialog_style = 2131362184;
    }

    public static final class string {
        public static final int UMAppUpdate = 2131230777;
        public static final int UMBreak_Network = 2131230778;
        public static final int UMDialog_InstallAPK = 2131230779;
        public static final int UMGprsCondition = 2131230780;
        public static final int UMIgnore = 2131230781;
        public static final int UMNewVersion = 2131230782;
        public static final int UMNotNow = 2131230783;
        public static final int UMTargetSize = 2131230784;
        public static final int UMToast_IsUpdating = 2131230785;
        public static final int UMUpdateContent = 2131230786;
        public static final int UMUpdateNow = 2131230787;
        public static final int UMUpdateSize = 2131230788;
        public static final int UMUpdateTitle = 2131230789;
        public static final int app_name = 2131230818;
        public static final int grant_dlg_cancel = 2131230883;
        public static final int grant_dlg_content = 2131230884;
        public static final int grant_dlg_sure = 2131230885;
        public static final int grant_dlg_title = 2131230886;
        public static final int update_common_action_cancel = 2131231018;
        public static final int update_common_action_continue = 2131231019;
        public static final int update_common_action_pause = 2131231021;
        public static final int update_common_download_failed = 2131231022;
        public static final int update_common_download_finish = 2131231023;
        public static final int update_common_download_notification_prefix = 2131231024;
        public static final int update_common_action_info_exist = 2131231020;
        public static final int update_common_info_interrupt = 2131231025;
        public static final int update_common_network_break_alert = 2131231026;
        public static final int update_common_patch_finish = 2131231027;
        public static final int update_common_pause_notification_prefix = 2131231028;
        public static final int update_common_silent_download_finish = 2131231029;
        public static final int update_common_start_download_notification = 2131231030;
        public static final int update_common_start_patch_notification = 2131231031;
        public static final int update_dialog_changelog = 2131231032;
        public static final int update_dialog_newversion = 2131231033;
        public static final int update_dialog_status = 2131231034;
        public static final int update_dialog_title = 2131231035;
        public static final int update_network_timeout = 2131231036;
        public static final int update_notnow = 2131231037;
        public static final int update_now = 2131231038;
        public static final int update_now_new_app = 2131231039;
    }

    public static final class layout {
        public static final int grant_dlg_prompt = 2130903118;
        public static final int grant_permission_activity = 2130903119;
        public static final int update_dialog = 2130903208;
        public static final int update_download_notification = 2130903209;
    }

    public static final class id {
        public static final int btn_ok = 2131624177;
        public static final int btn_cancel = 2131624193;
        public static final int btn_sure = 2131624076;
        public static final int img_icon = 2131624199;
        public static final int tv_title = 2131624225;
        public static final int tv_first_text = 2131624198;
        public static final int tv_second_text = 2131624200;
        public static final int view_line_1 = 2131624201;
        public static final int view_line_2 = 2131624202;
        public static final int update_common_notification = 2131624359;
        public static final int update_common_rich_notification_continue = 2131624364;
        public static final int update_common_rich_notification_cancel = 2131624365;
        public static final int update_icon = 2131624358;
        public static final int layout_newVersion = 2131624354;
        public static final int tv_newVersion = 2131624355;
        public static final int tv_status = 2131624356;
        public static final int tv_changeLog = 2131624357;
        public static final int update_common_title = 2131624360;
        public static final int update_common_progress_bar = 2131624362;
        public static final int update_common_progress_text = 2131624361;
        public static final int update_common_notification_controller = 2131624363;
    }

    public static final class dimen {
        public static final int base_pad = 2131296338;
        public static final int h0 = 2131296370;
        public static final int h1 = 2131296371;
        public static final int h2 = 2131296372;
        public static final int h3 = 2131296373;
        public static final int h4 = 2131296374;
        public static final int h5 = 2131296375;
        public static final int h6 = 2131296376;
    }
}
