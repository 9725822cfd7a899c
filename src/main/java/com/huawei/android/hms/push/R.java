package com.huawei.android.hms.push;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int upsdk_black = 2131099965;
        public static final int upsdk_blue_text_007dff = 2131099966;
        public static final int upsdk_category_button_select_pressed = 2131099967;
        public static final int upsdk_category_button_select_stroke = 2131099968;
        public static final int upsdk_white = 2131099969;

        private color() {
        }
    }

    public static final class dimen {
        public static final int upsdk_dialog_content_size = 2131165607;
        public static final int upsdk_dialog_subtitle_size = 2131165608;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 2131231197;
        public static final int upsdk_cancel_normal = 2131231198;
        public static final int upsdk_cancel_pressed = 2131231199;
        public static final int upsdk_third_download_bg = 2131231200;
        public static final int upsdk_update_all_button = 2131231201;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 2131296325;
        public static final int appsize_textview = 2131296362;
        public static final int big_pic = 2131296380;
        public static final int cancel_imageview = 2131296466;
        public static final int content_layout = 2131296535;
        public static final int content_textview = 2131296537;
        public static final int divider = 2131296582;
        public static final int download_info_progress = 2131296584;
        public static final int hms_message_text = 2131296692;
        public static final int hms_progress_bar = 2131296693;
        public static final int hms_progress_text = 2131296694;
        public static final int icon = 2131296703;
        public static final int line1 = 2131296787;
        public static final int line3 = 2131296788;
        public static final int linear_buttons = 2131296790;
        public static final int linear_icons = 2131296791;
        public static final int name = 2131296884;
        public static final int name_layout = 2131296885;
        public static final int name_textview = 2131296886;
        public static final int right_btn = 2131296997;
        public static final int size = 2131297060;
        public static final int size_layout = 2131297061;
        public static final int small_btn = 2131297065;
        public static final int smallicon = 2131297066;
        public static final int status_bar_latest_event_content = 2131297091;
        public static final int text = 2131297114;
        public static final int third_app_dl_progress_text = 2131297132;
        public static final int third_app_dl_progressbar = 2131297133;
        public static final int third_app_warn_text = 2131297134;
        public static final int title = 2131297137;
        public static final int version = 2131297545;
        public static final int version_layout = 2131297546;
        public static final int version_textview = 2131297547;

        private id() {
        }
    }

    public static final class layout {
        public static final int hms_download_progress = 2131493100;
        public static final int hwpush_buttons_layout = 2131493101;
        public static final int hwpush_icons_layout = 2131493102;
        public static final int hwpush_layout2 = 2131493103;
        public static final int hwpush_layout4 = 2131493104;
        public static final int hwpush_layout7 = 2131493105;
        public static final int hwpush_layout8 = 2131493106;
        public static final int upsdk_app_dl_progress_dialog = 2131493324;
        public static final int upsdk_ota_update_view = 2131493325;

        private layout() {
        }
    }

    public static final class string {
        public static final int connect_server_fail_prompt_toast = 2131886239;
        public static final int getting_message_fail_prompt_toast = 2131886304;
        public static final int hms_abort = 2131886321;
        public static final int hms_abort_message = 2131886322;
        public static final int hms_bindfaildlg_message = 2131886323;
        public static final int hms_bindfaildlg_title = 2131886324;
        public static final int hms_cancel = 2131886325;
        public static final int hms_check_failure = 2131886326;
        public static final int hms_check_no_update = 2131886327;
        public static final int hms_checking = 2131886328;
        public static final int hms_confirm = 2131886329;
        public static final int hms_download_failure = 2131886330;
        public static final int hms_download_no_space = 2131886331;
        public static final int hms_download_retry = 2131886332;
        public static final int hms_downloading = 2131886333;
        public static final int hms_downloading_loading = 2131886334;
        public static final int hms_downloading_new = 2131886335;
        public static final int hms_gamebox_name = 2131886336;
        public static final int hms_install = 2131886337;
        public static final int hms_install_message = 2131886338;
        public static final int hms_push_channel = 2131886339;
        public static final int hms_retry = 2131886340;
        public static final int hms_update = 2131886341;
        public static final int hms_update_message = 2131886342;
        public static final int hms_update_message_new = 2131886343;
        public static final int hms_update_title = 2131886344;
        public static final int no_available_network_prompt_toast = 2131886508;
        public static final int third_app_dl_cancel_download_prompt_ex = 2131886723;
        public static final int third_app_dl_install_failed = 2131886724;
        public static final int third_app_dl_sure_cancel_download = 2131886725;
        public static final int upsdk_app_dl_installing = 2131886757;
        public static final int upsdk_app_download_info_new = 2131886758;
        public static final int upsdk_app_size = 2131886759;
        public static final int upsdk_app_version = 2131886760;
        public static final int upsdk_cancel = 2131886761;
        public static final int upsdk_checking_update_prompt = 2131886762;
        public static final int upsdk_choice_update = 2131886763;
        public static final int upsdk_detail = 2131886764;
        public static final int upsdk_install = 2131886765;
        public static final int upsdk_ota_app_name = 2131886766;
        public static final int upsdk_ota_cancel = 2131886767;
        public static final int upsdk_ota_force_cancel_new = 2131886768;
        public static final int upsdk_ota_notify_updatebtn = 2131886769;
        public static final int upsdk_ota_title = 2131886770;
        public static final int upsdk_update_check_no_new_version = 2131886771;
        public static final int upsdk_updating = 2131886772;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 2131952358;

        private style() {
        }
    }
}
