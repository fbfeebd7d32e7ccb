/*
 * Maps string resource names to the int ids that Android resource APIs take, so code can fetch
 * labels, messages and content descriptions by constant instead of by name. Every field is a
 * public static final int, and all but no_net_work_4_toast get a constant expression, which makes
 * them compile-time constants that javac copies into the code reading them. Values rise strictly
 * in declaration order, which follows the ASCII order of the names with _ before letters, so no
 * two fields share an id. no_net_work_4_toast is a blank final filled in by the static
 * initializer, so readers fetch it from the field at run time.
 */
package com.wellenix.account;

/**
 * The class is final and has only static fields, so it is used through its name alone; reading a
 * constant field does not even initialize the class, because its value is already copied into the
 * caller.
 */
public final class R$string {
	/**
	 * Each field is only a handle: passing it to Context.getString or Resources.getString returns
	 * the text for the current locale and configuration, so wording and translations can change
	 * without touching this class. The abc_ run takes 27 consecutive values, 0x7f120003 through
	 * 0x7f12001d, one per field.
	 */
	public static final int abc_action_bar_home_description = 0x7f120003;
	public static final int abc_action_bar_up_description = 0x7f120004;
	public static final int abc_action_menu_overflow_description = 0x7f120005;
	public static final int abc_action_mode_done = 0x7f120006;
	public static final int abc_activity_chooser_view_see_all = 0x7f120007;
	/**
	 * abc_activitychooserview_choose_application sorts after abc_activity_chooser_view_see_all
	 * because _ comes before c, which is why it gets 0x7f120008 after 0x7f120007.
	 */
	public static final int abc_activitychooserview_choose_application = 0x7f120008;
	public static final int abc_capital_off = 0x7f120009;
	public static final int abc_capital_on = 0x7f12000a;
	/**
	 * The nine abc_menu_*_shortcut_label entries are separate ids with consecutive values
	 * 0x7f12000b to 0x7f120013, so each of their texts needs its own lookup.
	 */
	public static final int abc_menu_alt_shortcut_label = 0x7f12000b;
	public static final int abc_menu_ctrl_shortcut_label = 0x7f12000c;
	public static final int abc_menu_delete_shortcut_label = 0x7f12000d;
	public static final int abc_menu_enter_shortcut_label = 0x7f12000e;
	public static final int abc_menu_function_shortcut_label = 0x7f12000f;
	public static final int abc_menu_meta_shortcut_label = 0x7f120010;
	public static final int abc_menu_shift_shortcut_label = 0x7f120011;
	public static final int abc_menu_space_shortcut_label = 0x7f120012;
	public static final int abc_menu_sym_shortcut_label = 0x7f120013;
	public static final int abc_prepend_shortcut_label = 0x7f120014;
	public static final int abc_search_hint = 0x7f120015;
	public static final int abc_searchview_description_clear = 0x7f120016;
	public static final int abc_searchview_description_query = 0x7f120017;
	public static final int abc_searchview_description_search = 0x7f120018;
	public static final int abc_searchview_description_submit = 0x7f120019;
	public static final int abc_searchview_description_voice = 0x7f12001a;
	public static final int abc_shareactionprovider_share_with = 0x7f12001b;
	public static final int abc_shareactionprovider_share_with_application = 0x7f12001c;
	public static final int abc_toolbar_collapse_description = 0x7f12001d;
	/**
	 * Since these are compile-time constants, javac copies the number into every class that reads
	 * it; a caller compiled against an older value keeps that old number and may resolve a
	 * different string or throw Resources.NotFoundException until it is recompiled.
	 */
	public static final int app_name = 0x7f120087;
	public static final int appbar_scrolling_view_behavior = 0x7f120088;
	/**
	 * appbar_scrolling_view_behavior is 0x7f120088 and bottom_sheet_behavior 0x7f1200a0: values
	 * rise with the names even where they are not consecutive, so position in this list predicts
	 * relative order, not the exact value.
	 */
	public static final int bottom_sheet_behavior = 0x7f1200a0;
	public static final int bottomsheet_action_expand_halfway = 0x7f1200a1;
	/**
	 * Entries such as character_counter_pattern are plain string ids; any format arguments their
	 * text expects are supplied by the caller, for example through getString(int, Object...), not
	 * by this class.
	 */
	public static final int character_counter_content_description = 0x7f1200ca;
	public static final int character_counter_overflowed_content_description = 0x7f1200cb;
	public static final int character_counter_pattern = 0x7f1200cc;
	public static final int chip_text = 0x7f1200ce;
	public static final int clear_text_end_icon_content_description = 0x7f1200dc;
	/**
	 * The com_facebook_ run takes 23 consecutive values, 0x7f120104 to 0x7f12011a, since 0x11a
	 * minus 0x104 is 0x16, or 22, plus one for the first entry.
	 */
	public static final int com_facebook_device_auth_instructions = 0x7f120104;
	public static final int com_facebook_image_download_unknown_error = 0x7f120105;
	public static final int com_facebook_internet_permission_error_message = 0x7f120106;
	public static final int com_facebook_internet_permission_error_title = 0x7f120107;
	public static final int com_facebook_like_button_liked = 0x7f120108;
	public static final int com_facebook_like_button_not_liked = 0x7f120109;
	public static final int com_facebook_loading = 0x7f12010a;
	public static final int com_facebook_loginview_cancel_action = 0x7f12010b;
	public static final int com_facebook_loginview_log_in_button = 0x7f12010c;
	public static final int com_facebook_loginview_log_in_button_continue = 0x7f12010d;
	public static final int com_facebook_loginview_log_in_button_long = 0x7f12010e;
	public static final int com_facebook_loginview_log_out_action = 0x7f12010f;
	public static final int com_facebook_loginview_log_out_button = 0x7f120110;
	public static final int com_facebook_loginview_logged_in_as = 0x7f120111;
	public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f120112;
	public static final int com_facebook_send_button_text = 0x7f120113;
	public static final int com_facebook_share_button_text = 0x7f120114;
	public static final int com_facebook_smart_device_instructions = 0x7f120115;
	public static final int com_facebook_smart_device_instructions_or = 0x7f120116;
	public static final int com_facebook_smart_login_confirmation_cancel = 0x7f120117;
	public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f120118;
	public static final int com_facebook_smart_login_confirmation_title = 0x7f120119;
	public static final int com_facebook_tooltip_default = 0x7f12011a;
	/**
	 * common_ entries continue at 0x7f12011b, one above the last com_facebook_ value, because com_
	 * sorts before comm; the 16 fields up to 0x7f12012a stay consecutive.
	 */
	public static final int common_connect_fail = 0x7f12011b;
	public static final int common_google_play_services_enable_button = 0x7f12011c;
	public static final int common_google_play_services_enable_text = 0x7f12011d;
	public static final int common_google_play_services_enable_title = 0x7f12011e;
	public static final int common_google_play_services_install_button = 0x7f12011f;
	public static final int common_google_play_services_install_text = 0x7f120120;
	public static final int common_google_play_services_install_title = 0x7f120121;
	public static final int common_google_play_services_notification_channel_name = 0x7f120122;
	public static final int common_google_play_services_notification_ticker = 0x7f120123;
	public static final int common_google_play_services_unknown_issue = 0x7f120124;
	public static final int common_google_play_services_unsupported_text = 0x7f120125;
	public static final int common_google_play_services_update_button = 0x7f120126;
	public static final int common_google_play_services_update_text = 0x7f120127;
	public static final int common_google_play_services_update_title = 0x7f120128;
	public static final int common_google_play_services_updating_text = 0x7f120129;
	public static final int common_google_play_services_wear_update_text = 0x7f12012a;
	public static final int common_open_on_phone = 0x7f12012c;
	public static final int common_request_time_out = 0x7f12012d;
	public static final int common_signin_button_text = 0x7f12012e;
	public static final int common_signin_button_text_long = 0x7f12012f;
	/**
	 * A lookup uses only the int, so the field name, spelled here as copied_succ, matters only to
	 * source code that refers to it.
	 */
	public static final int copied_succ = 0x7f12014d;
	public static final int error_icon_content_description = 0x7f1201ee;
	public static final int exposed_dropdown_menu_content_description = 0x7f1201f5;
	public static final int fab_transformation_scrim_behavior = 0x7f1201f6;
	public static final int fab_transformation_sheet_behavior = 0x7f1201f7;
	/**
	 * facebook_app_id and facebook_client_token hold only resource ids; whatever value they name
	 * is read through a resource lookup at run time and is not stored in this class.
	 */
	public static final int facebook_app_id = 0x7f1201f8;
	public static final int facebook_client_token = 0x7f1201f9;
	/**
	 * fb_login_protocol_scheme sorts after facebook_client_token because b follows a after the
	 * shared f, giving 0x7f120201 above 0x7f1201f9.
	 */
	public static final int fb_login_protocol_scheme = 0x7f120201;
	public static final int hide_bottom_view_on_scroll_behavior = 0x7f12022f;
	public static final int icon_content_description = 0x7f120236;
	public static final int item_view_role_description = 0x7f12023f;
	/**
	 * The material_ run covers 20 consecutive values, 0x7f120273 through 0x7f120286, including the
	 * motion easing entries, which are read as strings like every other field here.
	 */
	public static final int material_clock_display_divider = 0x7f120273;
	public static final int material_clock_toggle_content_description = 0x7f120274;
	public static final int material_hour_selection = 0x7f120275;
	public static final int material_hour_suffix = 0x7f120276;
	public static final int material_minute_selection = 0x7f120277;
	public static final int material_minute_suffix = 0x7f120278;
	public static final int material_motion_easing_accelerated = 0x7f120279;
	public static final int material_motion_easing_decelerated = 0x7f12027a;
	public static final int material_motion_easing_emphasized = 0x7f12027b;
	public static final int material_motion_easing_linear = 0x7f12027c;
	public static final int material_motion_easing_standard = 0x7f12027d;
	public static final int material_slider_range_end = 0x7f12027e;
	public static final int material_slider_range_start = 0x7f12027f;
	public static final int material_timepicker_am = 0x7f120280;
	public static final int material_timepicker_clock_mode_description = 0x7f120281;
	public static final int material_timepicker_hour = 0x7f120282;
	public static final int material_timepicker_minute = 0x7f120283;
	public static final int material_timepicker_pm = 0x7f120284;
	public static final int material_timepicker_select_time = 0x7f120285;
	public static final int material_timepicker_text_input_mode_description = 0x7f120286;
	/**
	 * The mtrl_ run covers 35 consecutive values: 0x7f1202ea minus 0x7f1202c8 is 0x22, or 34, plus
	 * one for the first entry.
	 */
	public static final int mtrl_badge_numberless_content_description = 0x7f1202c8;
	public static final int mtrl_chip_close_icon_content_description = 0x7f1202c9;
	public static final int mtrl_exceed_max_badge_number_content_description = 0x7f1202ca;
	public static final int mtrl_exceed_max_badge_number_suffix = 0x7f1202cb;
	public static final int mtrl_picker_a11y_next_month = 0x7f1202cc;
	public static final int mtrl_picker_a11y_prev_month = 0x7f1202cd;
	public static final int mtrl_picker_announce_current_selection = 0x7f1202ce;
	public static final int mtrl_picker_cancel = 0x7f1202cf;
	public static final int mtrl_picker_confirm = 0x7f1202d0;
	public static final int mtrl_picker_date_header_selected = 0x7f1202d1;
	public static final int mtrl_picker_date_header_title = 0x7f1202d2;
	public static final int mtrl_picker_date_header_unselected = 0x7f1202d3;
	public static final int mtrl_picker_day_of_week_column_header = 0x7f1202d4;
	public static final int mtrl_picker_invalid_format = 0x7f1202d5;
	public static final int mtrl_picker_invalid_format_example = 0x7f1202d6;
	public static final int mtrl_picker_invalid_format_use = 0x7f1202d7;
	public static final int mtrl_picker_invalid_range = 0x7f1202d8;
	public static final int mtrl_picker_navigate_to_year_description = 0x7f1202d9;
	public static final int mtrl_picker_out_of_range = 0x7f1202da;
	public static final int mtrl_picker_range_header_only_end_selected = 0x7f1202db;
	public static final int mtrl_picker_range_header_only_start_selected = 0x7f1202dc;
	public static final int mtrl_picker_range_header_selected = 0x7f1202dd;
	public static final int mtrl_picker_range_header_title = 0x7f1202de;
	public static final int mtrl_picker_range_header_unselected = 0x7f1202df;
	public static final int mtrl_picker_save = 0x7f1202e0;
	public static final int mtrl_picker_text_input_date_hint = 0x7f1202e1;
	public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f1202e2;
	public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f1202e3;
	public static final int mtrl_picker_text_input_day_abbr = 0x7f1202e4;
	public static final int mtrl_picker_text_input_month_abbr = 0x7f1202e5;
	public static final int mtrl_picker_text_input_year_abbr = 0x7f1202e6;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f1202e7;
	public static final int mtrl_picker_toggle_to_day_selection = 0x7f1202e8;
	public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f1202e9;
	public static final int mtrl_picker_toggle_to_year_selection = 0x7f1202ea;
	/**
	 * Declared without an initializer, this is a blank final that Java requires to be assigned
	 * exactly once, in the static block at the end of the class; until then it holds the default
	 * 0. Because it is not a constant expression, javac does not copy it into callers, it cannot
	 * serve as a switch case label, and each read goes through the field after R$string is
	 * initialized.
	 */
	public static final int no_net_work_4_toast;
	/**
	 * Values resume at 0x7f120308, above the 0x7f1202fc assigned to no_net_work_4_toast, so
	 * ascending order holds across the blank final too, since no_ sorts before not.
	 */
	public static final int notification_default = 0x7f120308;
	public static final int notification_default_desc = 0x7f120309;
	public static final int notification_download = 0x7f12030a;
	public static final int notification_download_desc = 0x7f12030b;
	/**
	 * ok and xbase_sdk_ok are different entries, 0x7f120310 and 0x7f120559; similar names never
	 * imply a shared id, since every value in this class is distinct.
	 */
	public static final int ok = 0x7f120310;
	public static final int password_toggle_content_description = 0x7f12032e;
	/**
	 * The path_password_* fields are string ids with consecutive values 0x7f12032f to 0x7f120332;
	 * nothing in this class links them to any other resource type.
	 */
	public static final int path_password_eye = 0x7f12032f;
	public static final int path_password_eye_mask_strike_through = 0x7f120330;
	public static final int path_password_eye_mask_visible = 0x7f120331;
	public static final int path_password_strike_through = 0x7f120332;
	public static final int search_menu_title = 0x7f1203af;
	public static final int status_bar_notification_info_overflow = 0x7f1203f1;
	public static final int system_setting = 0x7f120404;
	/**
	 * The xbase_sdk_ run is the longest: 106 fields with consecutive values from 0x7f120509 to
	 * 0x7f120572, because 0x572 minus 0x509 is 0x69, or 105, plus one.
	 */
	public static final int xbase_sdk_aborted = 0x7f120509;
	public static final int xbase_sdk_access_denied = 0x7f12050a;
	public static final int xbase_sdk_account_freeze = 0x7f12050b;
	public static final int xbase_sdk_account_selection_required = 0x7f12050c;
	public static final int xbase_sdk_already_exists = 0x7f12050d;
	public static final int xbase_sdk_authorization_pending = 0x7f12050e;
	public static final int xbase_sdk_cancelled = 0x7f12050f;
	public static final int xbase_sdk_captcha_invalid = 0x7f120510;
	public static final int xbase_sdk_captcha_required = 0x7f120511;
	/**
	 * The xbase_sdk_client_ entries sit inside that run as 50 consecutive values, 0x7f120512 to
	 * 0x7f120543, since their shared prefix sorts them together.
	 */
	public static final int xbase_sdk_client_ali_login_cancel = 0x7f120512;
	public static final int xbase_sdk_client_ali_login_check_error = 0x7f120513;
	public static final int xbase_sdk_client_ali_login_error = 0x7f120514;
	public static final int xbase_sdk_client_ali_pay_cancel = 0x7f120515;
	public static final int xbase_sdk_client_ali_pay_error = 0x7f120516;
	public static final int xbase_sdk_client_captcha_token_failed = 0x7f120517;
	public static final int xbase_sdk_client_connect_fail = 0x7f120518;
	public static final int xbase_sdk_client_get_order_error = 0x7f120519;
	public static final int xbase_sdk_client_google_billing_evoke_error = 0x7f12051a;
	public static final int xbase_sdk_client_google_billing_in_processing = 0x7f12051b;
	public static final int xbase_sdk_client_google_billing_parse_error = 0x7f12051c;
	public static final int xbase_sdk_client_google_billing_query_purchase_error = 0x7f12051d;
	public static final int xbase_sdk_client_google_billing_query_sku_error = 0x7f12051e;
	public static final int xbase_sdk_client_google_billing_server_error = 0x7f12051f;
	public static final int xbase_sdk_client_google_billing_verify_error = 0x7f120520;
	public static final int xbase_sdk_client_google_play_billing_cancel = 0x7f120521;
	public static final int xbase_sdk_client_google_play_billing_error = 0x7f120522;
	public static final int xbase_sdk_client_http_error = 0x7f120523;
	public static final int xbase_sdk_client_no_route_to_host = 0x7f120524;
	public static final int xbase_sdk_client_phone_number_or_email_format_error = 0x7f120525;
	public static final int xbase_sdk_client_port_unreachable = 0x7f120526;
	public static final int xbase_sdk_client_qq_login_cancel = 0x7f120527;
	public static final int xbase_sdk_client_qq_login_error = 0x7f120528;
	public static final int xbase_sdk_client_qrcode_error = 0x7f120529;
	public static final int xbase_sdk_client_qrcode_expired = 0x7f12052a;
	public static final int xbase_sdk_client_qrcode_user_denied = 0x7f12052b;
	public static final int xbase_sdk_client_qrcode_waiting_connect = 0x7f12052c;
	public static final int xbase_sdk_client_qrcode_waiting_consent = 0x7f12052d;
	public static final int xbase_sdk_client_review_failure = 0x7f12052e;
	public static final int xbase_sdk_client_sms_verification_code_error = 0x7f12052f;
	public static final int xbase_sdk_client_sock_exception = 0x7f120530;
	public static final int xbase_sdk_client_sock_time_out = 0x7f120531;
	public static final int xbase_sdk_client_ssl_error = 0x7f120532;
	public static final int xbase_sdk_client_third_login_cancel = 0x7f120533;
	public static final int xbase_sdk_client_third_login_error = 0x7f120534;
	public static final int xbase_sdk_client_tuser_bind_mobile_cancel = 0x7f120535;
	public static final int xbase_sdk_client_tuser_bind_mobile_error = 0x7f120536;
	public static final int xbase_sdk_client_unknown_host = 0x7f120537;
	public static final int xbase_sdk_client_unpackage_error = 0x7f120538;
	public static final int xbase_sdk_client_user_logout = 0x7f120539;
	public static final int xbase_sdk_client_wb_login_cancel = 0x7f12053a;
	public static final int xbase_sdk_client_wb_login_error = 0x7f12053b;
	public static final int xbase_sdk_client_wx_login_error = 0x7f12053c;
	public static final int xbase_sdk_client_wx_not_install = 0x7f12053d;
	public static final int xbase_sdk_client_wx_pay_cancel = 0x7f12053e;
	public static final int xbase_sdk_client_wx_pay_denied = 0x7f12053f;
	public static final int xbase_sdk_client_wx_pay_error = 0x7f120540;
	public static final int xbase_sdk_client_wx_pay_req_error = 0x7f120541;
	public static final int xbase_sdk_client_xm_login_cancel = 0x7f120542;
	public static final int xbase_sdk_client_xm_login_error = 0x7f120543;
	/**
	 * Names without the client_ part resume at 0x7f120544, directly after
	 * xbase_sdk_client_xm_login_error, because consent sorts after client.
	 */
	public static final int xbase_sdk_consent_required = 0x7f120544;
	public static final int xbase_sdk_data_loss = 0x7f120545;
	public static final int xbase_sdk_deadline_exceeded = 0x7f120546;
	public static final int xbase_sdk_expired_token = 0x7f120547;
	public static final int xbase_sdk_failed_precondition = 0x7f120548;
	public static final int xbase_sdk_interaction_required = 0x7f120549;
	public static final int xbase_sdk_internal = 0x7f12054a;
	public static final int xbase_sdk_invalid_account_or_password = 0x7f12054b;
	public static final int xbase_sdk_invalid_argument = 0x7f12054c;
	public static final int xbase_sdk_invalid_grant = 0x7f12054d;
	public static final int xbase_sdk_invalid_password = 0x7f12054e;
	public static final int xbase_sdk_invalid_request = 0x7f12054f;
	public static final int xbase_sdk_invalid_request_object = 0x7f120550;
	public static final int xbase_sdk_invalid_request_uri = 0x7f120551;
	public static final int xbase_sdk_invalid_scope = 0x7f120552;
	public static final int xbase_sdk_invalid_status = 0x7f120553;
	/**
	 * xbase_sdk_invalid_two_factor_recovery gets 0x7f120555, right after 0x7f120554, since a name
	 * sorts before any longer name it prefixes.
	 */
	public static final int xbase_sdk_invalid_two_factor = 0x7f120554;
	public static final int xbase_sdk_invalid_two_factor_recovery = 0x7f120555;
	public static final int xbase_sdk_invalid_verification_code = 0x7f120556;
	public static final int xbase_sdk_login_required = 0x7f120557;
	public static final int xbase_sdk_not_found = 0x7f120558;
	/**
	 * xbase_sdk_ok (0x7f120559) and xbase_sdk_success (0x7f120564) are separate ids that resolve
	 * independently, so code mapping a result to text must pick one.
	 */
	public static final int xbase_sdk_ok = 0x7f120559;
	public static final int xbase_sdk_out_of_range = 0x7f12055a;
	public static final int xbase_sdk_password_reset_required = 0x7f12055b;
	public static final int xbase_sdk_permission_denied = 0x7f12055c;
	public static final int xbase_sdk_provider_error = 0x7f12055d;
	public static final int xbase_sdk_registration_not_supported = 0x7f12055e;
	public static final int xbase_sdk_request_not_supported = 0x7f12055f;
	public static final int xbase_sdk_request_uri_not_supported = 0x7f120560;
	public static final int xbase_sdk_resource_exhausted = 0x7f120561;
	public static final int xbase_sdk_server_error = 0x7f120562;
	public static final int xbase_sdk_slow_down = 0x7f120563;
	public static final int xbase_sdk_success = 0x7f120564;
	public static final int xbase_sdk_temporarily_unavailable = 0x7f120565;
	public static final int xbase_sdk_two_factor_required = 0x7f120566;
	public static final int xbase_sdk_unauthenticated = 0x7f120567;
	public static final int xbase_sdk_unauthorized_client = 0x7f120568;
	public static final int xbase_sdk_unavailable = 0x7f120569;
	public static final int xbase_sdk_under_review = 0x7f12056a;
	public static final int xbase_sdk_unimplemented = 0x7f12056b;
	public static final int xbase_sdk_unknown = 0x7f12056c;
	public static final int xbase_sdk_unreachable = 0x7f12056d;
	public static final int xbase_sdk_unsupported_response_type = 0x7f12056e;
	public static final int xbase_sdk_user_blocked = 0x7f12056f;
	public static final int xbase_sdk_user_not_exist = 0x7f120570;
	public static final int xbase_sdk_user_pending = 0x7f120571;
	/**
	 * This is the largest value in the class, 0x7f120572.
	 */
	public static final int xbase_sdk_validate_required = 0x7f120572;

	static {
		// Runs once, when R$string is first initialized, and is the only assignment to
		// no_net_work_4_toast; 0x7f1202fc falls between 0x7f1202ea and 0x7f120308, keeping the
		// ascending order.
		no_net_work_4_toast = 0x7f1202fc;
	}
}
