package com.talletra.sdk.user;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int Channel_ProgressBarView_progress_height = 0;
        public static final int Channel_ProgressBarView_progress_reach_color = 1;
        public static final int Channel_ProgressBarView_progress_text_color = 2;
        public static final int Channel_ProgressBarView_progress_text_offset = 3;
        public static final int Channel_ProgressBarView_progress_text_size = 4;
        public static final int Channel_ProgressBarView_progress_unreach_color = 5;
        public static final int[] Channel_ProgressBarView = { R.attr.progress_height, R.attr.progress_reach_color, R.attr.progress_text_color, R.attr.progress_text_offset, R.attr.progress_text_size, R.attr.progress_unreach_color };

        public static final int Channel_ProgressWheel_matProg_barColor = 0;
        public static final int Channel_ProgressWheel_matProg_barSpinCycleTime = 1;
        public static final int Channel_ProgressWheel_matProg_barWidth = 2;
        public static final int Channel_ProgressWheel_matProg_circleRadius = 3;
        public static final int Channel_ProgressWheel_matProg_fillRadius = 4;
        public static final int Channel_ProgressWheel_matProg_linearProgress = 5;
        public static final int Channel_ProgressWheel_matProg_progressIndeterminate = 6;
        public static final int Channel_ProgressWheel_matProg_rimColor = 7;
        public static final int Channel_ProgressWheel_matProg_rimWidth = 8;
        public static final int Channel_ProgressWheel_matProg_spinSpeed = 9;
        public static final int[] Channel_ProgressWheel = { R.attr.matProg_barColor, R.attr.matProg_barSpinCycleTime, R.attr.matProg_barWidth, R.attr.matProg_circleRadius, R.attr.matProg_fillRadius, R.attr.matProg_linearProgress, R.attr.matProg_progressIndeterminate, R.attr.matProg_rimColor, R.attr.matProg_rimWidth, R.attr.matProg_spinSpeed };

        public static final int Channel_RoundProgressBar_radius = 0;
        public static final int[] Channel_RoundProgressBar = { R.attr.radius };

    }

    public static final class style {
        private style() {
        }

        public static final int Channel_ActivityTranslucent = 2131493028;
        public static final int channel_alert_dialog = 2131493230;
        public static final int channel_dialog_anim = 2131493231;
        public static final int channel_dialog_blue_button = 2131493232;
        public static final int channel_full_screen_dialog = 2131493233;

    }

    public static final class string {
        private string() {
        }

        public static final int account_null = 2131427359;
        public static final int akey_play = 2131427360;
        public static final int btn_dialog_cancel = 2131427362;
        public static final int btn_dialog_sure = 2131427363;
        public static final int channel_permission_denied_forever_message = 2131427364;
        public static final int channel_permission_rationale_message = 2131427365;
        public static final int code_null = 2131427366;
        public static final int dialog_cancel = 2131427367;
        public static final int dialog_default_title = 2131427368;
        public static final int dialog_loading = 2131427369;
        public static final int dialog_ok = 2131427370;
        public static final int find_password_example_phone = 2131427371;
        public static final int find_password_input_bind_phone = 2131427372;
        public static final int find_password_input_verifycode = 2131427373;
        public static final int find_password_next_step = 2131427374;
        public static final int find_password_obtain_verifycode = 2131427375;
        public static final int find_password_remind = 2131427376;
        public static final int find_password_server = 2131427377;
        public static final int find_password_set_new_login_password = 2131427378;
        public static final int find_password_sure = 2131427379;
        public static final int gameuser_input_olduser_password = 2131427380;
        public static final int gameuser_input_password_subuser_name = 2131427381;
        public static final int gameuser_input_password_tv1 = 2131427382;
        public static final int gameuser_input_password_tv2 = 2131427383;
        public static final int gameuser_input_password_tv3 = 2131427384;
        public static final int gameuser_input_password_tv4 = 2131427385;
        public static final int gameuser_input_remember_password = 2131427386;
        public static final int init_announcement = 2131427387;
        public static final int link_network_timeout = 2131427388;
        public static final int login = 2131427389;
        public static final int login_auto_tv_1 = 2131427390;
        public static final int login_auto_tv_2 = 2131427391;
        public static final int login_auto_tv_3 = 2131427392;
        public static final int login_auto_tv_passname = 2131427393;
        public static final int login_auto_tv_subuser = 2131427394;
        public static final int login_auto_tv_subuser_name = 2131427395;
        public static final int login_auto_tv_switch_pass = 2131427396;
        public static final int login_auto_tv_time_show = 2131427397;
        public static final int login_game_forget = 2131427398;
        public static final int login_game_input_game_user = 2131427399;
        public static final int login_hand_7659 = 2131427400;
        public static final int login_hand_input_password = 2131427401;
        public static final int login_hand_input_user_or_phone = 2131427402;
        public static final int login_hand_login_now = 2131427403;
        public static final int login_hand_quick_register = 2131427404;
        public static final int login_hand_use_game_old_user = 2131427405;
        public static final int loginauto_params_null = 2131427406;
        public static final int no_network = 2131427407;
        public static final int pc_account = 2131427408;
        public static final int pc_account_little1 = 2131427409;
        public static final int pc_account_little2 = 2131427410;
        public static final int phone_not_effect = 2131427411;
        public static final int phone_null = 2131427412;
        public static final int phone_or_verifycode_error = 2131427413;
        public static final int phone_or_verifycode_null = 2131427414;
        public static final int please_receive_verifycode = 2131427415;
        public static final int progress_obtain_data = 2131427416;
        public static final int register_phone_input_newphone_number = 2131427417;
        public static final int register_phone_input_phone_number = 2131427418;
        public static final int register_phone_input_verifycode = 2131427419;
        public static final int register_phone_next_step = 2131427420;
        public static final int register_phone_obtain_verifycode = 2131427421;
        public static final int register_phone_recomond = 2131427422;
        public static final int register_phone_user_register = 2131427423;
        public static final int register_remind = 2131427424;
        public static final int register_set_login_password = 2131427425;
        public static final int register_sure_and_register = 2131427426;
        public static final int register_user_invitecode = 2131427427;
        public static final int register_user_password = 2131427428;
        public static final int register_user_phone_quick_register = 2131427429;
        public static final int register_user_save = 2131427430;
        public static final int register_user_user_register = 2131427431;
        public static final int register_user_username = 2131427432;
        public static final int send_your_phone = 2131427434;
        public static final int set_bind_phone = 2131427435;
        public static final int set_password_null = 2131427436;
        public static final int title_tv = 2131427440;
        public static final int title_tv1 = 2131427441;
        public static final int title_tv11 = 2131427442;
        public static final int tv_dialog_mess = 2131427443;
        public static final int tv_dialog_title = 2131427444;
        public static final int update_log = 2131427445;
        public static final int update_now = 2131427446;

    }

    public static final class layout {
        private layout() {
        }

        public static final int channel_alert_dialog_common = 2131296287;
        public static final int channel_alert_dialog_message_tip = 2131296288;
        public static final int channel_edittext_layout = 2131296289;
        public static final int channel_float_view = 2131296290;
        public static final int channel_layout_exit_popupwindow = 2131296291;
        public static final int channel_layout_message_popupwindow = 2131296292;
        public static final int channel_layout_quick_phone_reg_popupwindow = 2131296293;
        public static final int channel_layout_quick_popupwindow = 2131296294;
        public static final int channel_loading_layout = 2131296295;
        public static final int channel_temp_float = 2131296296;
        public static final int channel_temp_tourist_float = 2131296297;
        public static final int channel_title = 2131296298;
        public static final int zw_dialog_layout_privacy_tips = 2131296327;
        public static final int zw_host_dialog_layout_request_device_info = 2131296328;
        public static final int zw_host_dialog_layout_request_storage = 2131296329;

    }

    public static final class id {
        private id() {
        }

        public static final int cancel_button = 2131165227;
        public static final int channel_floatview_item = 2131165229;
        public static final int channel_flow_img_logo_view = 2131165230;
        public static final int channel_flow_logo = 2131165231;
        public static final int channel_imageview_accountIcon = 2131165232;
        public static final int channel_imageview_hideicon = 2131165233;
        public static final int channel_linear_item = 2131165234;
        public static final int channel_linear_quick_reg = 2131165235;
        public static final int channel_tv_loading = 2131165236;
        public static final int channel_tv_quick_popupwindow_cancel = 2131165237;
        public static final int channel_tv_quick_popupwindow_info = 2131165238;
        public static final int channel_tv_quick_popupwindow_ok = 2131165239;
        public static final int channel_tv_quick_popupwindow_title = 2131165240;
        public static final int channel_tv_quick_reg_backhome = 2131165241;
        public static final int channel_tv_quick_reg_info = 2131165242;
        public static final int channel_tv_quick_reg_loadtitle = 2131165243;
        public static final int channel_tv_quick_reg_otherPhone = 2131165244;
        public static final int confirm_button = 2131165248;
        public static final int content_text = 2131165250;
        public static final int et = 2131165259;
        public static final int etlayout = 2131165260;
        public static final int line = 2131165276;
        public static final int ll_menu = 2131165281;
        public static final int loading = 2131165283;
        public static final int nb_tv_message_popupwindow_info = 2131165291;
        public static final int nb_tv_message_popupwindow_ok = 2131165292;
        public static final int nb_tv_message_popupwindow_title = 2131165293;
        public static final int progressWheel = 2131165304;
        public static final int progress_dialog = 2131165306;
        public static final int re_floatview = 2131165309;
        public static final int roundprogressbar = 2131165312;
        public static final int roundprogressbar_dialog = 2131165313;
        public static final int title_close = 2131165361;
        public static final int title_goback = 2131165362;
        public static final int title_text = 2131165364;
        public static final int title_title = 2131165365;
        public static final int title_tv = 2131165366;
        public static final int title_tv_version = 2131165367;
        public static final int tv_agree = 2131165370;
        public static final int tv_disagree = 2131165371;
        public static final int tv_hideview = 2131165372;
        public static final int tv_identify = 2131165373;
        public static final int tv_kefu = 2131165374;
        public static final int tv_pcenter = 2131165375;
        public static final int tv_shequ = 2131165376;
        public static final int tv_tips1 = 2131165377;
        public static final int tv_user_agreement = 2131165378;
        public static final int tv_user_privacy = 2131165379;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int channel_accounticon = 2131099731;
        public static final int channel_back_1 = 2131099732;
        public static final int channel_back_2 = 2131099733;
        public static final int channel_blue_button_background = 2131099734;
        public static final int channel_button_cancel_bg = 2131099735;
        public static final int channel_button_sure_bg = 2131099736;
        public static final int channel_cancle_1 = 2131099737;
        public static final int channel_cancle_2 = 2131099738;
        public static final int channel_corners = 2131099739;
        public static final int channel_dialog_background = 2131099740;
        public static final int channel_dialog_common_bg = 2131099741;
        public static final int channel_float_hide = 2131099742;
        public static final int channel_float_identify = 2131099743;
        public static final int channel_float_image = 2131099744;
        public static final int channel_float_kefu = 2131099745;
        public static final int channel_float_person = 2131099746;
        public static final int channel_float_shequ = 2131099747;
        public static final int channel_gray_button_background = 2131099748;
        public static final int channel_hideicon = 2131099749;
        public static final int channel_left = 2131099750;
        public static final int channel_loading = 2131099751;
        public static final int channel_loading_dialog_background = 2131099752;
        public static final int channel_loading_shape = 2131099753;
        public static final int channel_menu_bg = 2131099754;
        public static final int channel_new_float = 2131099755;
        public static final int channel_right = 2131099756;
        public static final int channel_rotate_loading_360 = 2131099757;
        public static final int channel_shape_button_tourist_back = 2131099758;
        public static final int channel_shape_button_tourist_gamenow = 2131099759;
        public static final int channel_title_close = 2131099760;
        public static final int channel_title_goback = 2131099761;
        public static final int chennel_corners_white = 2131099762;
        public static final int zw_selector_color_btn = 2131099791;
        public static final int zw_selector_white_btn = 2131099792;
        public static final int zw_shape_corner_20 = 2131099793;

    }

    public static final class dimen {
        private dimen() {
        }

        public static final int alert_width = 2131034186;
        public static final int alert_width_280 = 2131034187;
        public static final int channel_10dp = 2131034188;
        public static final int channel_12dp = 2131034189;
        public static final int channel_16sp = 2131034190;
        public static final int channel_18sp = 2131034191;
        public static final int channel_504dp = 2131034192;
        public static final int common_circle_width = 2131034193;
        public static final int progress_circle_radius = 2131034223;

    }

    public static final class color {
        private color() {
        }

        public static final int blue_btn_bg_color = 2130968606;
        public static final int blue_btn_bg_pressed_color = 2130968607;
        public static final int button_text_color = 2130968616;
        public static final int color_baby_blue = 2130968620;
        public static final int color_bg = 2130968621;
        public static final int color_black = 2130968622;
        public static final int color_black_textview = 2130968623;
        public static final int color_blue = 2130968624;
        public static final int color_channel_green = 2130968625;
        public static final int color_click_textView = 2130968626;
        public static final int color_content = 2130968627;
        public static final int color_deep_blue = 2130968628;
        public static final int color_dotted_line = 2130968629;
        public static final int color_gray = 2130968630;
        public static final int color_gray_white = 2130968631;
        public static final int color_green = 2130968632;
        public static final int color_id = 2130968633;
        public static final int color_inner_remind = 2130968634;
        public static final int color_outter_remind = 2130968635;
        public static final int color_personal_center_blue = 2130968636;
        public static final int color_personal_center_gray = 2130968637;
        public static final int color_personal_center_red = 2130968638;
        public static final int color_recharge_money = 2130968639;
        public static final int color_red = 2130968640;
        public static final int color_red_packet_gray = 2130968641;
        public static final int color_red_packet_red = 2130968642;
        public static final int color_red_packet_yellow = 2130968643;
        public static final int color_stroke_bg_gray = 2130968644;
        public static final int color_title = 2130968645;
        public static final int color_title_line = 2130968646;
        public static final int color_white = 2130968647;
        public static final int cutting_line = 2130968648;
        public static final int error_stroke_color = 2130968654;
        public static final int float_transparent = 2130968656;
        public static final int gray_btn_bg_color = 2130968659;
        public static final int gray_btn_bg_pressed_color = 2130968660;
        public static final int material_blue_grey_80 = 2130968663;
        public static final int material_blue_grey_90 = 2130968665;
        public static final int material_blue_grey_95 = 2130968667;
        public static final int material_deep_teal_20 = 2130968669;
        public static final int material_deep_teal_50 = 2130968671;
        public static final int progressbar_color = 2130968691;
        public static final int red_btn_bg_color = 2130968692;
        public static final int red_btn_bg_pressed_color = 2130968693;
        public static final int success_stroke_color = 2130968700;
        public static final int sweet_dialog_bg_color = 2130968701;
        public static final int text_color = 2130968708;
        public static final int trans_success_stroke_color = 2130968711;
        public static final int warning_stroke_color = 2130968712;

    }

    public static final class attr {
        private attr() {
        }

        public static final int matProg_barColor = 2130837654;
        public static final int matProg_barSpinCycleTime = 2130837655;
        public static final int matProg_barWidth = 2130837656;
        public static final int matProg_circleRadius = 2130837657;
        public static final int matProg_fillRadius = 2130837658;
        public static final int matProg_linearProgress = 2130837659;
        public static final int matProg_progressIndeterminate = 2130837660;
    public static final int matProg_rimColor = 2130837661;
        public static final int matProg_rimWidth = 2130837662;
        public static final int matProg_spinSpeed = 2130837663;
        public static final int progress_height = 2130837685;
        public static final int progress_reach_color = 2130837686;
        public static final int progress_text_color = 2130837687;
        public static final int progress_text_offset = 2130837688;
        public static final int progress_text_size = 2130837689;
        public static final int progress_unreach_color = 2130837690;
        public static final int radius = 2130837694;

    }

    public static final class anim {
        private anim() {
        }

        public static final int channel_dialog_enter = 2130771978;
        public static final int channel_dialog_exit = 2130771979;
        public static final int channel_in = 2130771980;
        public static final int channel_modal_in = 2130771981;
        public static final int channel_modal_out = 2130771982;
        public static final int channel_out = 2130771983;

    }
}
