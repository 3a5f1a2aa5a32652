/*
 * Holds the application's string resource identifiers as 323 int constants on one non-instantiable
 * class, with no methods and no shared mutable state. Callers only read the fields, so there is no
 * call order to respect. The names appear in alphabetical order. The values start at 0x7f0e0000
 * and rise by exactly one from each field to the next, ending at 0x7f0e0142, so every value is
 * distinct. A reader can find any identifier by its position: the field at zero-based position n
 * holds 0x7f0e0000 + n.
 */
package com.ss.booster;

/**
 * The class is final and has only static members, so it serves purely as a namespace: it cannot be
 * subclassed, and no instance is ever needed to read a field. Every field is a public static final
 * int set from a constant expression, which makes it a compile-time constant. Java copies such
 * constants into each class that reads them. Changing a value here therefore has no effect on
 * already-compiled callers until they are rebuilt.
 */
public final class R$string {
  /**
   * This is the first identifier and holds the lowest value in the run, 0x7f0e0000. The abc_
   * prefixed names that follow run up to 0x7f0e001a, which is 27 constants in all.
   */
  public static final int abc_action_bar_home_description = 0x7f0e0000;

  public static final int abc_action_bar_up_description = 0x7f0e0001;

  public static final int abc_action_menu_overflow_description = 0x7f0e0002;

  public static final int abc_action_mode_done = 0x7f0e0003;

  public static final int abc_activity_chooser_view_see_all = 0x7f0e0004;

  public static final int abc_activitychooserview_choose_application = 0x7f0e0005;

  public static final int abc_capital_off = 0x7f0e0006;

  public static final int abc_capital_on = 0x7f0e0007;

  public static final int abc_menu_alt_shortcut_label = 0x7f0e0008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f0e0009;

  public static final int abc_menu_delete_shortcut_label = 0x7f0e000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f0e000b;

  public static final int abc_menu_function_shortcut_label = 0x7f0e000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f0e000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f0e000e;

  public static final int abc_menu_space_shortcut_label = 0x7f0e000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f0e0010;

  public static final int abc_prepend_shortcut_label = 0x7f0e0011;

  public static final int abc_search_hint = 0x7f0e0012;

  public static final int abc_searchview_description_clear = 0x7f0e0013;

  public static final int abc_searchview_description_query = 0x7f0e0014;

  public static final int abc_searchview_description_search = 0x7f0e0015;

  public static final int abc_searchview_description_submit = 0x7f0e0016;

  public static final int abc_searchview_description_voice = 0x7f0e0017;

  public static final int abc_shareactionprovider_share_with = 0x7f0e0018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0e0019;

  public static final int abc_toolbar_collapse_description = 0x7f0e001a;

  /**
   * The about_ group picks up directly after the last abc_ value, at 0x7f0e001b, and continues to
   * 0x7f0e0022 with no gap.
   */
  public static final int about_tv_app_desc = 0x7f0e001b;

  public static final int about_tv_app_mark = 0x7f0e001c;

  public static final int about_tv_app_privacy = 0x7f0e001d;

  public static final int about_tv_app_service = 0x7f0e001e;

  public static final int about_tv_app_update = 0x7f0e001f;

  public static final int about_tv_contact_us = 0x7f0e0020;

  public static final int about_tv_version = 0x7f0e0021;

  public static final int about_us_title = 0x7f0e0022;

  /**
   * The agentweb_ group is 19 consecutive constants, from 0x7f0e0023 through 0x7f0e0035. The count
   * is 0x35 - 0x23 + 1 = 19.
   */
  public static final int agentweb_camera = 0x7f0e0023;

  public static final int agentweb_cancel = 0x7f0e0024;

  public static final int agentweb_click_open = 0x7f0e0025;

  public static final int agentweb_coming_soon_download = 0x7f0e0026;

  public static final int agentweb_current_downloaded_length = 0x7f0e0027;

  public static final int agentweb_current_downloading_progress = 0x7f0e0028;

  public static final int agentweb_default_page_error = 0x7f0e0029;

  public static final int agentweb_download = 0x7f0e002a;

  public static final int agentweb_download_fail = 0x7f0e002b;

  public static final int agentweb_download_task_has_been_exist = 0x7f0e002c;

  public static final int agentweb_file_chooser = 0x7f0e002d;

  public static final int agentweb_file_download = 0x7f0e002e;

  public static final int agentweb_honeycomblow = 0x7f0e002f;

  public static final int agentweb_leave = 0x7f0e0030;

  public static final int agentweb_leave_app_and_go_other_page = 0x7f0e0031;

  public static final int agentweb_loading = 0x7f0e0032;

  public static final int agentweb_max_file_length_limit = 0x7f0e0033;

  public static final int agentweb_tips = 0x7f0e0034;

  public static final int agentweb_trickter = 0x7f0e0035;

  /**
   * This single field sits between two prefixed groups at 0x7f0e0036, one past the last agentweb_
   * value.
   */
  public static final int app_name = 0x7f0e0036;

  public static final int appbar_scrolling_view_behavior = 0x7f0e0037;

  public static final int banner_adapter_null_error = 0x7f0e0038;

  public static final int banner_adapter_use_error = 0x7f0e0039;

  /**
   * The basepopup_ group covers nine values, 0x7f0e003a through 0x7f0e0042, and they follow the
   * two banner_ fields without a gap.
   */
  public static final int basepopup_error_decorview = 0x7f0e003a;

  public static final int basepopup_error_destroyed = 0x7f0e003b;

  public static final int basepopup_error_non_act_context = 0x7f0e003c;

  public static final int basepopup_error_thread = 0x7f0e003d;

  public static final int basepopup_has_been_shown = 0x7f0e003e;

  public static final int basepopup_host = 0x7f0e003f;

  public static final int basepopup_shown_successful = 0x7f0e0040;

  public static final int basepopup_window_not_prepare = 0x7f0e0041;

  public static final int basepopup_window_prepared = 0x7f0e0042;

  public static final int bottom_sheet_behavior = 0x7f0e0043;

  public static final int bottomsheet_action_expand_halfway = 0x7f0e0044;

  /**
   * The four brvah_ fields take 0x7f0e0045 through 0x7f0e0048. The five channel_ fields that
   * follow continue at 0x7f0e0049.
   */
  public static final int brvah_load_complete = 0x7f0e0045;

  public static final int brvah_load_end = 0x7f0e0046;

  public static final int brvah_load_failed = 0x7f0e0047;

  public static final int brvah_loading = 0x7f0e0048;

  /**
   * Because these are compile-time constants, they can be used directly as case labels in a switch
   * over an int. No two fields share a value, so such a switch never has duplicate labels.
   */
  public static final int channel_critical = 0x7f0e0049;

  public static final int channel_default = 0x7f0e004a;

  public static final int channel_importance = 0x7f0e004b;

  public static final int channel_low = 0x7f0e004c;

  public static final int channel_media = 0x7f0e004d;

  public static final int character_counter_content_description = 0x7f0e004e;

  public static final int character_counter_overflowed_content_description = 0x7f0e004f;

  public static final int character_counter_pattern = 0x7f0e0050;

  public static final int chip_text = 0x7f0e0051;

  public static final int clear_text_end_icon_content_description = 0x7f0e0052;

  public static final int common_str_cancel = 0x7f0e0053;

  public static final int common_str_confirm = 0x7f0e0054;

  public static final int common_update_confirm = 0x7f0e0055;

  public static final int dialog_share_title = 0x7f0e0056;

  public static final int dialog_tv_dissatisfied = 0x7f0e0057;

  public static final int dialog_tv_not_bad = 0x7f0e0058;

  public static final int dialog_tv_ok = 0x7f0e0059;

  public static final int dialog_tv_satisfied = 0x7f0e005a;

  public static final int dialog_tv_score_hint = 0x7f0e005b;

  public static final int edt_input_empty = 0x7f0e005c;

  public static final int email_bind_title = 0x7f0e005d;

  public static final int email_confirm_password = 0x7f0e005e;

  public static final int email_confirm_password_error = 0x7f0e005f;

  public static final int email_edt_password = 0x7f0e0060;

  public static final int email_edt_verify_code = 0x7f0e0061;

  public static final int email_input_empty = 0x7f0e0062;

  public static final int email_input_style_error = 0x7f0e0063;

  public static final int email_password_length_error = 0x7f0e0064;

  public static final int email_tv_bind_tip = 0x7f0e0065;

  public static final int email_tv_password_tip = 0x7f0e0066;

  public static final int email_tv_verify_send = 0x7f0e0067;

  public static final int error_icon_content_description = 0x7f0e0068;

  public static final int exposed_dropdown_menu_content_description = 0x7f0e0069;

  public static final int fab_transformation_scrim_behavior = 0x7f0e006a;

  public static final int fab_transformation_sheet_behavior = 0x7f0e006b;

  public static final int grant_notification = 0x7f0e006c;

  public static final int h5_web_load_failed = 0x7f0e006d;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f0e006e;

  public static final int icon_content_description = 0x7f0e006f;

  public static final int indicator_color_error = 0x7f0e0070;

  public static final int indicator_null_error = 0x7f0e0071;

  public static final int ip_info = 0x7f0e0072;

  public static final int item_view_role_description = 0x7f0e0073;

  public static final int licensing_other_devices = 0x7f0e0074;

  public static final int loading_hint_view = 0x7f0e0075;

  public static final int login_edt_email = 0x7f0e0076;

  public static final int login_edt_password = 0x7f0e0077;

  public static final int login_ll_other_tip = 0x7f0e0078;

  public static final int login_tv_grant_sign_up = 0x7f0e0079;

  public static final int login_tv_phone_sign_up = 0x7f0e007a;

  public static final int main_tv_user_id = 0x7f0e007b;

  public static final int main_tv_vip_expire = 0x7f0e007c;

  public static final int mark_tv_title = 0x7f0e007d;

  /**
   * The material_ group is 15 constants, 0x7f0e007e through 0x7f0e008c. The mtrl_ group follows it
   * directly.
   */
  public static final int material_clock_display_divider = 0x7f0e007e;

  public static final int material_clock_toggle_content_description = 0x7f0e007f;

  public static final int material_hour_selection = 0x7f0e0080;

  public static final int material_hour_suffix = 0x7f0e0081;

  public static final int material_minute_selection = 0x7f0e0082;

  public static final int material_minute_suffix = 0x7f0e0083;

  public static final int material_slider_range_end = 0x7f0e0084;

  public static final int material_slider_range_start = 0x7f0e0085;

  public static final int material_timepicker_am = 0x7f0e0086;

  public static final int material_timepicker_clock_mode_description = 0x7f0e0087;

  public static final int material_timepicker_hour = 0x7f0e0088;

  public static final int material_timepicker_minute = 0x7f0e0089;

  public static final int material_timepicker_pm = 0x7f0e008a;

  public static final int material_timepicker_select_time = 0x7f0e008b;

  public static final int material_timepicker_text_input_mode_description = 0x7f0e008c;

  /**
   * The mtrl_ group is the longest run with a single prefix outside str_: 35 values from
   * 0x7f0e008d to 0x7f0e00af, since 0xaf - 0x8d + 1 = 35.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f0e008d;

  public static final int mtrl_chip_close_icon_content_description = 0x7f0e008e;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f0e008f;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0e0090;

  public static final int mtrl_picker_a11y_next_month = 0x7f0e0091;

  public static final int mtrl_picker_a11y_prev_month = 0x7f0e0092;

  public static final int mtrl_picker_announce_current_selection = 0x7f0e0093;

  public static final int mtrl_picker_cancel = 0x7f0e0094;

  public static final int mtrl_picker_confirm = 0x7f0e0095;

  public static final int mtrl_picker_date_header_selected = 0x7f0e0096;

  public static final int mtrl_picker_date_header_title = 0x7f0e0097;

  public static final int mtrl_picker_date_header_unselected = 0x7f0e0098;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f0e0099;

  public static final int mtrl_picker_invalid_format = 0x7f0e009a;

  public static final int mtrl_picker_invalid_format_example = 0x7f0e009b;

  public static final int mtrl_picker_invalid_format_use = 0x7f0e009c;

  public static final int mtrl_picker_invalid_range = 0x7f0e009d;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f0e009e;

  public static final int mtrl_picker_out_of_range = 0x7f0e009f;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f0e00a0;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f0e00a1;

  public static final int mtrl_picker_range_header_selected = 0x7f0e00a2;

  public static final int mtrl_picker_range_header_title = 0x7f0e00a3;

  public static final int mtrl_picker_range_header_unselected = 0x7f0e00a4;

  public static final int mtrl_picker_save = 0x7f0e00a5;

  public static final int mtrl_picker_text_input_date_hint = 0x7f0e00a6;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0e00a7;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0e00a8;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f0e00a9;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f0e00aa;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f0e00ab;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0e00ac;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f0e00ad;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0e00ae;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f0e00af;

  public static final int nick_edt_new = 0x7f0e00b0;

  public static final int nick_update_title = 0x7f0e00b1;

  public static final int notification_default_download_speed = 0x7f0e00b2;

  public static final int notification_default_duration = 0x7f0e00b3;

  public static final int notification_default_status = 0x7f0e00b4;

  public static final int notification_default_upload_speed = 0x7f0e00b5;

  public static final int password_empty = 0x7f0e00b6;

  public static final int password_toggle_content_description = 0x7f0e00b7;

  public static final int path_password_eye = 0x7f0e00b8;

  public static final int path_password_eye_mask_strike_through = 0x7f0e00b9;

  public static final int path_password_eye_mask_visible = 0x7f0e00ba;

  public static final int path_password_strike_through = 0x7f0e00bb;

  public static final int profile_tv_change_user = 0x7f0e00bc;

  public static final int profile_tv_email = 0x7f0e00bd;

  public static final int profile_tv_grant = 0x7f0e00be;

  public static final int profile_tv_my_invited = 0x7f0e00bf;

  public static final int profile_tv_nick = 0x7f0e00c0;

  public static final int profile_tv_reset = 0x7f0e00c1;

  public static final int profile_tv_vip_expire = 0x7f0e00c2;

  public static final int result_tv_bind_success = 0x7f0e00c3;

  public static final int result_tv_change_bind_email = 0x7f0e00c4;

  public static final int search_menu_title = 0x7f0e00c5;

  public static final int service_dialog_notify = 0x7f0e00c6;

  public static final int service_refuse = 0x7f0e00c7;

  public static final int service_right = 0x7f0e00c8;

  public static final int slide_tv_function_title = 0x7f0e00c9;

  public static final int status_bar_notification_info_overflow = 0x7f0e00ca;

  /**
   * The str_ group starts here at 0x7f0e00cb and runs to 0x7f0e0139. That makes 111 constants,
   * more than a third of the class. Inside it the low half of the value crosses 0xff:
   * str_proxy_more is 0x7f0e00ff and str_proxy_more_fast is 0x7f0e0100. The carry stays in the low
   * 16 bits, so the 0x7f0e high half is the same for every field.
   */
  public static final int str_action_vip_receive = 0x7f0e00cb;

  public static final int str_action_vip_renew = 0x7f0e00cc;

  public static final int str_action_vip_upgrade = 0x7f0e00cd;

  public static final int str_add_app = 0x7f0e00ce;

  public static final int str_api_error = 0x7f0e00cf;

  public static final int str_app_add = 0x7f0e00d0;

  public static final int str_app_best_version = 0x7f0e00d1;

  public static final int str_app_policy_desc = 0x7f0e00d2;

  public static final int str_app_vpn_running = 0x7f0e00d3;

  public static final int str_celerating = 0x7f0e00d4;

  public static final int str_celerating_super = 0x7f0e00d5;

  public static final int str_common_tip = 0x7f0e00d6;

  public static final int str_confirm_back_desktop = 0x7f0e00d7;

  public static final int str_confirm_exit_app = 0x7f0e00d8;

  public static final int str_content_copy_tip = 0x7f0e00d9;

  public static final int str_contract_tip = 0x7f0e00da;

  public static final int str_contract_us = 0x7f0e00db;

  public static final int str_copy_link = 0x7f0e00dc;

  public static final int str_cur_line_crowded = 0x7f0e00dd;

  public static final int str_cur_line_full = 0x7f0e00de;

  public static final int str_cur_line_idle = 0x7f0e00df;

  public static final int str_cur_proxy_route = 0x7f0e00e0;

  public static final int str_disconnect = 0x7f0e00e1;

  public static final int str_error_ssl_cert_cancel = 0x7f0e00e2;

  public static final int str_error_ssl_cert_continue = 0x7f0e00e3;

  public static final int str_error_ssl_cert_invalid = 0x7f0e00e4;

  public static final int str_exit = 0x7f0e00e5;

  public static final int str_global_vip_tip = 0x7f0e00e6;

  public static final int str_gp_error = 0x7f0e00e7;

  public static final int str_invite_code = 0x7f0e00e8;

  public static final int str_link_copy_success = 0x7f0e00e9;

  public static final int str_load_local_app_failed = 0x7f0e00ea;

  public static final int str_message_info_cancel = 0x7f0e00eb;

  public static final int str_message_info_confirm = 0x7f0e00ec;

  public static final int str_message_info_content = 0x7f0e00ed;

  public static final int str_message_info_title = 0x7f0e00ee;

  public static final int str_net_error = 0x7f0e00ef;

  public static final int str_net_error_tip = 0x7f0e00f0;

  public static final int str_no_install_qq = 0x7f0e00f1;

  public static final int str_no_user_info = 0x7f0e00f2;

  public static final int str_open = 0x7f0e00f3;

  public static final int str_operation_failed = 0x7f0e00f4;

  public static final int str_operation_success = 0x7f0e00f5;

  public static final int str_proxy_apps = 0x7f0e00f6;

  public static final int str_proxy_global = 0x7f0e00f7;

  public static final int str_proxy_global_initial = 0x7f0e00f8;

  public static final int str_proxy_global_loading = 0x7f0e00f9;

  public static final int str_proxy_global_running = 0x7f0e00fa;

  public static final int str_proxy_global_stopping = 0x7f0e00fb;

  public static final int str_proxy_manage = 0x7f0e00fc;

  public static final int str_proxy_mode_global = 0x7f0e00fd;

  public static final int str_proxy_mode_video = 0x7f0e00fe;

  public static final int str_proxy_more = 0x7f0e00ff;

  /**
   * This is the first value whose low half needs more than one byte. The sequence still rises by
   * one here, just as it does everywhere else.
   */
  public static final int str_proxy_more_fast = 0x7f0e0100;

  public static final int str_proxy_start_error = 0x7f0e0101;

  public static final int str_proxy_start_success = 0x7f0e0102;

  public static final int str_reconnect = 0x7f0e0103;

  public static final int str_refresh = 0x7f0e0104;

  public static final int str_retry = 0x7f0e0105;

  public static final int str_sample_cancel = 0x7f0e0106;

  public static final int str_sample_confirm = 0x7f0e0107;

  public static final int str_sample_enter = 0x7f0e0108;

  public static final int str_sample_id = 0x7f0e0109;

  public static final int str_sample_inform = 0x7f0e010a;

  public static final int str_sample_invite_content = 0x7f0e010b;

  public static final int str_sample_invite_inform = 0x7f0e010c;

  public static final int str_share_content_failed = 0x7f0e010d;

  public static final int str_share_title = 0x7f0e010e;

  public static final int str_skip = 0x7f0e010f;

  public static final int str_sorry_content = 0x7f0e0110;

  public static final int str_sorry_tip = 0x7f0e0111;

  public static final int str_speed_after_improve = 0x7f0e0112;

  public static final int str_speed_app_proxy_remove = 0x7f0e0113;

  public static final int str_speed_app_proxy_tip = 0x7f0e0114;

  public static final int str_speed_before_improve = 0x7f0e0115;

  public static final int str_speed_check_desc = 0x7f0e0116;

  public static final int str_speed_check_title = 0x7f0e0117;

  public static final int str_speed_download = 0x7f0e0118;

  public static final int str_speed_improve_idle = 0x7f0e0119;

  public static final int str_speed_improve_value = 0x7f0e011a;

  public static final int str_speed_line_default = 0x7f0e011b;

  public static final int str_speed_name = 0x7f0e011c;

  public static final int str_speed_never_show = 0x7f0e011d;

  public static final int str_speed_start = 0x7f0e011e;

  public static final int str_speed_upload = 0x7f0e011f;

  public static final int str_stop_app_to_global = 0x7f0e0120;

  public static final int str_stop_global_to_app = 0x7f0e0121;

  public static final int str_stop_name = 0x7f0e0122;

  public static final int str_super_mode = 0x7f0e0123;

  public static final int str_super_speeding = 0x7f0e0124;

  public static final int str_super_tip = 0x7f0e0125;

  public static final int str_super_vpn_successed = 0x7f0e0126;

  public static final int str_survey_contact_us = 0x7f0e0127;

  public static final int str_system_browser_open = 0x7f0e0128;

  public static final int str_trial_receive_vip = 0x7f0e0129;

  public static final int str_vip = 0x7f0e012a;

  public static final int str_vip_deadline = 0x7f0e012b;

  public static final int str_vip_deadline_tip = 0x7f0e012c;

  public static final int str_vip_expired = 0x7f0e012d;

  public static final int str_vip_expired_tip = 0x7f0e012e;

  public static final int str_vip_free = 0x7f0e012f;

  public static final int str_vip_free_no_trial_tip = 0x7f0e0130;

  public static final int str_vip_free_tip = 0x7f0e0131;

  public static final int str_vip_receive_title = 0x7f0e0132;

  public static final int str_vip_time_tip = 0x7f0e0133;

  public static final int str_vip_time_unit = 0x7f0e0134;

  public static final int str_vip_try = 0x7f0e0135;

  public static final int str_vip_try_time_tip = 0x7f0e0136;

  public static final int str_vpn_loading = 0x7f0e0137;

  public static final int str_vpn_speed_error = 0x7f0e0138;

  public static final int str_wait_start_vpn = 0x7f0e0139;

  /**
   * The names after the str_ group continue the same sequence, from 0x7f0e013a upward.
   */
  public static final int to_connect_error = 0x7f0e013a;

  public static final int toast_proxy_tips = 0x7f0e013b;

  public static final int tv_confirm_complete = 0x7f0e013c;

  public static final int update_dialog_tip = 0x7f0e013d;

  public static final int update_tv_title = 0x7f0e013e;

  public static final int user_login_failed = 0x7f0e013f;

  public static final int user_login_title = 0x7f0e0140;

  public static final int user_tv_profile_title = 0x7f0e0141;

  /**
   * This is the last and highest identifier, 0x7f0e0142. With the first at 0x7f0e0000 and a step
   * of one, the class holds 0x142 + 1 = 323 constants.
   */
  public static final int vip_alread_expire = 0x7f0e0142;

  /**
   * The private constructor stops code outside the class from creating instances. Together with
   * final on the class, it leaves the static fields as the class's only use.
   */
  private R$string() {}
}
