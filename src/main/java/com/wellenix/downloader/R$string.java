/*
 * Maps string resource names to the int ids of the Android resource table, so other code can pass
 * a constant such as app_name to Resources.getString or setText and get the text for the current
 * locale and configuration. Each field is a static final int set from a literal, so javac copies
 * the value into every class that reads it, and callers and this class must come from the same
 * build or a stale copy looks up the wrong entry. Names are declared alphabetically and the values
 * rise in that same order, all within one packed type range.
 */
package com.wellenix.downloader;

/**
 * Holds only static constants and no instance state, so callers read fields as R$string.name with
 * no setup or call order. Being final also stops a subclass from declaring a same-named field with
 * a different value.
 */
public final class R$string {
    /**
     * Android packs each id as 0xPPTTEEEE: a package byte, a type byte and a 16-bit entry index.
     * Worked example: 2131886083 is 0x7F120003, giving package 0x7F, type 0x12 and entry 0x0003.
     * The largest value here, 2131887528, is 0x7F1205A8, so every field in this class shares the
     * 0x7F12 prefix and only the entry index varies.
     */
    public static final int abc_action_bar_home_description = 2131886083;
    /**
     * Ids are plain ints, not typed handles, so passing one of these where a layout or drawable id
     * is expected still compiles. Android resolves the id by its type byte, so such a mismatch
     * only shows up at runtime.
     */
    public static final int abc_action_bar_up_description = 2131886084;
    public static final int abc_action_menu_overflow_description = 2131886085;
    public static final int abc_action_mode_done = 2131886086;
    public static final int abc_activity_chooser_view_see_all = 2131886087;
    public static final int abc_activitychooserview_choose_application = 2131886088;
    /**
     * abc_capital_off and abc_capital_on get adjacent entries, 0x7F120009 and 0x7F12000A, because
     * ids follow the alphabetical order of the names, not their meaning.
     */
    public static final int abc_capital_off = 2131886089;
    public static final int abc_capital_on = 2131886090;
    /**
     * The nine abc_menu_*_shortcut_label fields use every id from 2131886091 to 2131886099. They
     * are still separate resources, so code that picks one of them must name that constant rather
     * than index from the first.
     */
    public static final int abc_menu_alt_shortcut_label = 2131886091;
    public static final int abc_menu_ctrl_shortcut_label = 2131886092;
    public static final int abc_menu_delete_shortcut_label = 2131886093;
    public static final int abc_menu_enter_shortcut_label = 2131886094;
    public static final int abc_menu_function_shortcut_label = 2131886095;
    public static final int abc_menu_meta_shortcut_label = 2131886096;
    public static final int abc_menu_shift_shortcut_label = 2131886097;
    public static final int abc_menu_space_shortcut_label = 2131886098;
    public static final int abc_menu_sym_shortcut_label = 2131886099;
    public static final int abc_prepend_shortcut_label = 2131886100;
    /**
     * The entry index can be read from the decimal value: 2131886101 minus the first id 2131886083
     * is 18, so this entry is 0x0003 + 18 = 0x0015.
     */
    public static final int abc_search_hint = 2131886101;
    public static final int abc_searchview_description_clear = 2131886102;
    public static final int abc_searchview_description_query = 2131886103;
    public static final int abc_searchview_description_search = 2131886104;
    public static final int abc_searchview_description_submit = 2131886105;
    public static final int abc_searchview_description_voice = 2131886106;
    public static final int abc_shareactionprovider_share_with = 2131886107;
    public static final int abc_shareactionprovider_share_with_application = 2131886108;
    public static final int abc_toolbar_collapse_description = 2131886109;
    /**
     * Values jump from 2131886109 to 2131886215 between neighbouring names, which is entry 0x001D
     * to entry 0x0087. Being next to each other in this list says nothing about how close the ids
     * are, and no id may be derived by adding an offset to another.
     */
    public static final int app_name = 2131886215;
    public static final int appbar_scrolling_view_behavior = 2131886216;
    public static final int bottom_sheet_behavior = 2131886240;
    public static final int bottomsheet_action_expand_halfway = 2131886241;
    public static final int character_counter_content_description = 2131886282;
    public static final int character_counter_overflowed_content_description = 2131886283;
    public static final int character_counter_pattern = 2131886284;
    public static final int chip_text = 2131886286;
    public static final int clear_text_end_icon_content_description = 2131886300;
    /**
     * The 23 com_facebook_ fields take every id from 2131886340 to 2131886362 with no gap, one
     * entry per name in alphabetical order.
     */
    public static final int com_facebook_device_auth_instructions = 2131886340;
    public static final int com_facebook_image_download_unknown_error = 2131886341;
    public static final int com_facebook_internet_permission_error_message = 2131886342;
    public static final int com_facebook_internet_permission_error_title = 2131886343;
    public static final int com_facebook_like_button_liked = 2131886344;
    public static final int com_facebook_like_button_not_liked = 2131886345;
    public static final int com_facebook_loading = 2131886346;
    public static final int com_facebook_loginview_cancel_action = 2131886347;
    public static final int com_facebook_loginview_log_in_button = 2131886348;
    public static final int com_facebook_loginview_log_in_button_continue = 2131886349;
    public static final int com_facebook_loginview_log_in_button_long = 2131886350;
    public static final int com_facebook_loginview_log_out_action = 2131886351;
    public static final int com_facebook_loginview_log_out_button = 2131886352;
    public static final int com_facebook_loginview_logged_in_as = 2131886353;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131886354;
    public static final int com_facebook_send_button_text = 2131886355;
    public static final int com_facebook_share_button_text = 2131886356;
    public static final int com_facebook_smart_device_instructions = 2131886357;
    public static final int com_facebook_smart_device_instructions_or = 2131886358;
    public static final int com_facebook_smart_login_confirmation_cancel = 2131886359;
    public static final int com_facebook_smart_login_confirmation_continue_as = 2131886360;
    public static final int com_facebook_smart_login_confirmation_title = 2131886361;
    public static final int com_facebook_tooltip_default = 2131886362;
    public static final int common_connect_fail = 2131886363;
    public static final int common_google_play_services_enable_button = 2131886364;
    public static final int common_google_play_services_enable_text = 2131886365;
    public static final int common_google_play_services_enable_title = 2131886366;
    public static final int common_google_play_services_install_button = 2131886367;
    public static final int common_google_play_services_install_text = 2131886368;
    public static final int common_google_play_services_install_title = 2131886369;
    public static final int common_google_play_services_notification_channel_name = 2131886370;
    public static final int common_google_play_services_notification_ticker = 2131886371;
    public static final int common_google_play_services_unknown_issue = 2131886372;
    public static final int common_google_play_services_unsupported_text = 2131886373;
    public static final int common_google_play_services_update_button = 2131886374;
    public static final int common_google_play_services_update_text = 2131886375;
    public static final int common_google_play_services_update_title = 2131886376;
    public static final int common_google_play_services_updating_text = 2131886377;
    public static final int common_google_play_services_wear_update_text = 2131886378;
    /**
     * The value steps by two here, from 2131886378 to 2131886380, so a numeric range check over
     * these ids would not line up with the declared names.
     */
    public static final int common_open_on_phone = 2131886380;
    public static final int common_request_time_out = 2131886381;
    public static final int common_signin_button_text = 2131886382;
    public static final int common_signin_button_text_long = 2131886383;
    public static final int copied_succ = 2131886413;
    public static final int download_center_mobile_net_download_tip = 2131886486;
    /**
     * The 31 download_item_task_ fields, through download_item_task_status_failed, hold every id
     * from 2131886492 to 2131886522. Code that maps a failure to one of them should still name the
     * constant, because adding a name that sorts into this range can shift every later id.
     */
    public static final int download_item_task_fail_abnormal_account = 2131886492;
    public static final int download_item_task_fail_bt_all_subtask_download_failure = 2131886493;
    public static final int download_item_task_fail_bt_file_parse_failure = 2131886494;
    public static final int download_item_task_fail_bt_part_subtask_download_failure = 2131886495;
    public static final int download_item_task_fail_bt_subfile_download_failure = 2131886496;
    public static final int download_item_task_fail_bt_task_download_failure = 2131886497;
    /**
     * A suffix such as 111151 is part of the resource name only and has no arithmetic link to the
     * id: this field is 2131886498.
     */
    public static final int download_item_task_fail_contains_illegal_content_111151 = 2131886498;
    public static final int download_item_task_fail_contains_illegal_content_111155 = 2131886499;
    public static final int download_item_task_fail_contains_illegal_content_111156 = 2131886500;
    public static final int download_item_task_fail_continuingly_task_failure = 2131886501;
    public static final int download_item_task_fail_contrary_local_laws_and_requlations = 2131886502;
    public static final int download_item_task_fail_download_information_update_failure = 2131886503;
    public static final int download_item_task_fail_emule_link_parse_failure = 2131886504;
    public static final int download_item_task_fail_file_error = 2131886505;
    public static final int download_item_task_fail_get_resource_name_failure = 2131886506;
    public static final int download_item_task_fail_insufficient_space = 2131886507;
    public static final int download_item_task_fail_magnet_link_parse_failure = 2131886508;
    public static final int download_item_task_fail_memory_error = 2131886509;
    public static final int download_item_task_fail_path_cannot_be_written = 2131886510;
    public static final int download_item_task_fail_request_of_copyright_owners_111154 = 2131886511;
    public static final int download_item_task_fail_resource_server_connection_failure = 2131886512;
    public static final int download_item_task_fail_resource_server_connection_interruption = 2131886513;
    public static final int download_item_task_fail_sensitive_resource_download_limited = 2131886514;
    public static final int download_item_task_fail_task_already_exists = 2131886515;
    public static final int download_item_task_fail_task_count_more_than_upper_limit = 2131886516;
    public static final int download_item_task_fail_task_deleted = 2131886517;
    public static final int download_item_task_fail_task_parameter_error = 2131886518;
    public static final int download_item_task_fail_torrent_invalid = 2131886519;
    public static final int download_item_task_fail_torrent_not_exist = 2131886520;
    /**
     * download_item_task_file_not_exist sorts after every download_item_task_fail_ name because
     * "fi" follows "fa". That is why it takes 2131886521, right after the fail_ run.
     */
    public static final int download_item_task_file_not_exist = 2131886521;
    public static final int download_item_task_status_failed = 2131886522;
    /**
     * error_icon_content_description is 2131886574, which is 52 entries past 2131886522. The
     * distance between ids has no meaning for lookups.
     */
    public static final int error_icon_content_description = 2131886574;
    public static final int exposed_dropdown_menu_content_description = 2131886581;
    public static final int fab_transformation_scrim_behavior = 2131886582;
    public static final int fab_transformation_sheet_behavior = 2131886583;
    /**
     * Only the id of a string resource is stored here, not its text. The text is read from the
     * packaged resources at runtime through Resources.getString, so changing it means editing the
     * resource, not this constant.
     */
    public static final int facebook_app_id = 2131886584;
    public static final int facebook_client_token = 2131886585;
    public static final int fb_login_protocol_scheme = 2131886593;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886639;
    public static final int icon_content_description = 2131886646;
    public static final int item_view_role_description = 2131886655;
    /**
     * The 20 material_ fields use every id from 2131886707 to 2131886726.
     */
    public static final int material_clock_display_divider = 2131886707;
    public static final int material_clock_toggle_content_description = 2131886708;
    public static final int material_hour_selection = 2131886709;
    public static final int material_hour_suffix = 2131886710;
    public static final int material_minute_selection = 2131886711;
    public static final int material_minute_suffix = 2131886712;
    public static final int material_motion_easing_accelerated = 2131886713;
    public static final int material_motion_easing_decelerated = 2131886714;
    public static final int material_motion_easing_emphasized = 2131886715;
    public static final int material_motion_easing_linear = 2131886716;
    public static final int material_motion_easing_standard = 2131886717;
    public static final int material_slider_range_end = 2131886718;
    public static final int material_slider_range_start = 2131886719;
    public static final int material_timepicker_am = 2131886720;
    public static final int material_timepicker_clock_mode_description = 2131886721;
    public static final int material_timepicker_hour = 2131886722;
    public static final int material_timepicker_minute = 2131886723;
    public static final int material_timepicker_pm = 2131886724;
    public static final int material_timepicker_select_time = 2131886725;
    public static final int material_timepicker_text_input_mode_description = 2131886726;
    /**
     * The 35 mtrl_ fields likewise cover 2131886792 to 2131886826 with no gap. mtrl_ sorts after
     * material_ because its second letter, "t", follows "a".
     */
    public static final int mtrl_badge_numberless_content_description = 2131886792;
    public static final int mtrl_chip_close_icon_content_description = 2131886793;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886794;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886795;
    public static final int mtrl_picker_a11y_next_month = 2131886796;
    public static final int mtrl_picker_a11y_prev_month = 2131886797;
    public static final int mtrl_picker_announce_current_selection = 2131886798;
    public static final int mtrl_picker_cancel = 2131886799;
    public static final int mtrl_picker_confirm = 2131886800;
    public static final int mtrl_picker_date_header_selected = 2131886801;
    public static final int mtrl_picker_date_header_title = 2131886802;
    public static final int mtrl_picker_date_header_unselected = 2131886803;
    public static final int mtrl_picker_day_of_week_column_header = 2131886804;
    /**
     * A name that is a prefix of another sorts first. So mtrl_picker_invalid_format, then its
     * _example and _use forms, get 2131886805, 2131886806 and 2131886807.
     */
    public static final int mtrl_picker_invalid_format = 2131886805;
    public static final int mtrl_picker_invalid_format_example = 2131886806;
    public static final int mtrl_picker_invalid_format_use = 2131886807;
    public static final int mtrl_picker_invalid_range = 2131886808;
    public static final int mtrl_picker_navigate_to_year_description = 2131886809;
    public static final int mtrl_picker_out_of_range = 2131886810;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886811;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886812;
    public static final int mtrl_picker_range_header_selected = 2131886813;
    public static final int mtrl_picker_range_header_title = 2131886814;
    public static final int mtrl_picker_range_header_unselected = 2131886815;
    public static final int mtrl_picker_save = 2131886816;
    public static final int mtrl_picker_text_input_date_hint = 2131886817;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886818;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886819;
    public static final int mtrl_picker_text_input_day_abbr = 2131886820;
    public static final int mtrl_picker_text_input_month_abbr = 2131886821;
    public static final int mtrl_picker_text_input_year_abbr = 2131886822;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886823;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886824;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886825;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886826;
    /**
     * Field names keep the resource name's exact spelling. Renaming the resource renames this
     * field, so every reference by the old name fails at compile time instead of resolving to a
     * wrong id.
     */
    public static final int no_net_work_4_toast = 2131886844;
    /**
     * Each _desc name sorts right after its base name. notification_default and
     * notification_default_desc get 2131886856 and 2131886857, and notification_download follows
     * at 2131886858.
     */
    public static final int notification_default = 2131886856;
    public static final int notification_default_desc = 2131886857;
    public static final int notification_download = 2131886858;
    public static final int notification_download_desc = 2131886859;
    /**
     * ok (2131886864) and xbase_sdk_ok (2131887449) are distinct resources with their own ids, so
     * using one in place of the other resolves a different entry.
     */
    public static final int ok = 2131886864;
    public static final int password_toggle_content_description = 2131886894;
    public static final int path_password_eye = 2131886895;
    public static final int path_password_eye_mask_strike_through = 2131886896;
    public static final int path_password_eye_mask_visible = 2131886897;
    public static final int path_password_strike_through = 2131886898;
    public static final int search_menu_title = 2131887023;
    public static final int status_bar_notification_info_overflow = 2131887089;
    /**
     * system_setting is the last name before the xbase_sdk_ run and sits at 2131887108. The next
     * field is 261 entries later, at 2131887369.
     */
    public static final int system_setting = 2131887108;
    /**
     * The 106 xbase_sdk_ fields take every id from 2131887369 to 2131887474 without a gap, the
     * longest unbroken run in this class. Code that selects among them must still name each
     * constant, since the run can shift when names are added.
     */
    public static final int xbase_sdk_aborted = 2131887369;
    public static final int xbase_sdk_access_denied = 2131887370;
    public static final int xbase_sdk_account_freeze = 2131887371;
    public static final int xbase_sdk_account_selection_required = 2131887372;
    public static final int xbase_sdk_already_exists = 2131887373;
    public static final int xbase_sdk_authorization_pending = 2131887374;
    public static final int xbase_sdk_cancelled = 2131887375;
    public static final int xbase_sdk_captcha_invalid = 2131887376;
    public static final int xbase_sdk_captcha_required = 2131887377;
    /**
     * xbase_sdk_client_ names sort between xbase_sdk_captcha_required and
     * xbase_sdk_consent_required, because "cl" falls between "ca" and "co". That is why this
     * sub-run starts at 2131887378.
     */
    public static final int xbase_sdk_client_ali_login_cancel = 2131887378;
    public static final int xbase_sdk_client_ali_login_check_error = 2131887379;
    public static final int xbase_sdk_client_ali_login_error = 2131887380;
    public static final int xbase_sdk_client_ali_pay_cancel = 2131887381;
    public static final int xbase_sdk_client_ali_pay_error = 2131887382;
    public static final int xbase_sdk_client_captcha_token_failed = 2131887383;
    public static final int xbase_sdk_client_connect_fail = 2131887384;
    public static final int xbase_sdk_client_get_order_error = 2131887385;
    public static final int xbase_sdk_client_google_billing_evoke_error = 2131887386;
    public static final int xbase_sdk_client_google_billing_in_processing = 2131887387;
    public static final int xbase_sdk_client_google_billing_parse_error = 2131887388;
    public static final int xbase_sdk_client_google_billing_query_purchase_error = 2131887389;
    public static final int xbase_sdk_client_google_billing_query_sku_error = 2131887390;
    public static final int xbase_sdk_client_google_billing_server_error = 2131887391;
    public static final int xbase_sdk_client_google_billing_verify_error = 2131887392;
    public static final int xbase_sdk_client_google_play_billing_cancel = 2131887393;
    public static final int xbase_sdk_client_google_play_billing_error = 2131887394;
    public static final int xbase_sdk_client_http_error = 2131887395;
    public static final int xbase_sdk_client_no_route_to_host = 2131887396;
    public static final int xbase_sdk_client_phone_number_or_email_format_error = 2131887397;
    public static final int xbase_sdk_client_port_unreachable = 2131887398;
    public static final int xbase_sdk_client_qq_login_cancel = 2131887399;
    public static final int xbase_sdk_client_qq_login_error = 2131887400;
    public static final int xbase_sdk_client_qrcode_error = 2131887401;
    public static final int xbase_sdk_client_qrcode_expired = 2131887402;
    public static final int xbase_sdk_client_qrcode_user_denied = 2131887403;
    public static final int xbase_sdk_client_qrcode_waiting_connect = 2131887404;
    public static final int xbase_sdk_client_qrcode_waiting_consent = 2131887405;
    public static final int xbase_sdk_client_review_failure = 2131887406;
    public static final int xbase_sdk_client_sms_verification_code_error = 2131887407;
    public static final int xbase_sdk_client_sock_exception = 2131887408;
    public static final int xbase_sdk_client_sock_time_out = 2131887409;
    public static final int xbase_sdk_client_ssl_error = 2131887410;
    public static final int xbase_sdk_client_third_login_cancel = 2131887411;
    public static final int xbase_sdk_client_third_login_error = 2131887412;
    public static final int xbase_sdk_client_tuser_bind_mobile_cancel = 2131887413;
    public static final int xbase_sdk_client_tuser_bind_mobile_error = 2131887414;
    public static final int xbase_sdk_client_unknown_host = 2131887415;
    public static final int xbase_sdk_client_unpackage_error = 2131887416;
    public static final int xbase_sdk_client_user_logout = 2131887417;
    public static final int xbase_sdk_client_wb_login_cancel = 2131887418;
    public static final int xbase_sdk_client_wb_login_error = 2131887419;
    public static final int xbase_sdk_client_wx_login_error = 2131887420;
    public static final int xbase_sdk_client_wx_not_install = 2131887421;
    public static final int xbase_sdk_client_wx_pay_cancel = 2131887422;
    public static final int xbase_sdk_client_wx_pay_denied = 2131887423;
    public static final int xbase_sdk_client_wx_pay_error = 2131887424;
    public static final int xbase_sdk_client_wx_pay_req_error = 2131887425;
    public static final int xbase_sdk_client_xm_login_cancel = 2131887426;
    public static final int xbase_sdk_client_xm_login_error = 2131887427;
    public static final int xbase_sdk_consent_required = 2131887428;
    public static final int xbase_sdk_data_loss = 2131887429;
    public static final int xbase_sdk_deadline_exceeded = 2131887430;
    public static final int xbase_sdk_expired_token = 2131887431;
    public static final int xbase_sdk_failed_precondition = 2131887432;
    public static final int xbase_sdk_interaction_required = 2131887433;
    public static final int xbase_sdk_internal = 2131887434;
    public static final int xbase_sdk_invalid_account_or_password = 2131887435;
    public static final int xbase_sdk_invalid_argument = 2131887436;
    public static final int xbase_sdk_invalid_grant = 2131887437;
    public static final int xbase_sdk_invalid_password = 2131887438;
    public static final int xbase_sdk_invalid_request = 2131887439;
    public static final int xbase_sdk_invalid_request_object = 2131887440;
    public static final int xbase_sdk_invalid_request_uri = 2131887441;
    public static final int xbase_sdk_invalid_scope = 2131887442;
    public static final int xbase_sdk_invalid_status = 2131887443;
    public static final int xbase_sdk_invalid_two_factor = 2131887444;
    public static final int xbase_sdk_invalid_two_factor_recovery = 2131887445;
    public static final int xbase_sdk_invalid_verification_code = 2131887446;
    public static final int xbase_sdk_login_required = 2131887447;
    public static final int xbase_sdk_not_found = 2131887448;
    public static final int xbase_sdk_ok = 2131887449;
    public static final int xbase_sdk_out_of_range = 2131887450;
    public static final int xbase_sdk_password_reset_required = 2131887451;
    public static final int xbase_sdk_permission_denied = 2131887452;
    public static final int xbase_sdk_provider_error = 2131887453;
    public static final int xbase_sdk_registration_not_supported = 2131887454;
    public static final int xbase_sdk_request_not_supported = 2131887455;
    public static final int xbase_sdk_request_uri_not_supported = 2131887456;
    public static final int xbase_sdk_resource_exhausted = 2131887457;
    public static final int xbase_sdk_server_error = 2131887458;
    public static final int xbase_sdk_slow_down = 2131887459;
    public static final int xbase_sdk_success = 2131887460;
    public static final int xbase_sdk_temporarily_unavailable = 2131887461;
    public static final int xbase_sdk_two_factor_required = 2131887462;
    public static final int xbase_sdk_unauthenticated = 2131887463;
    public static final int xbase_sdk_unauthorized_client = 2131887464;
    public static final int xbase_sdk_unavailable = 2131887465;
    public static final int xbase_sdk_under_review = 2131887466;
    public static final int xbase_sdk_unimplemented = 2131887467;
    public static final int xbase_sdk_unknown = 2131887468;
    public static final int xbase_sdk_unreachable = 2131887469;
    public static final int xbase_sdk_unsupported_response_type = 2131887470;
    public static final int xbase_sdk_user_blocked = 2131887471;
    public static final int xbase_sdk_user_not_exist = 2131887472;
    public static final int xbase_sdk_user_pending = 2131887473;
    public static final int xbase_sdk_validate_required = 2131887474;
    /**
     * The 11 xpan_ fields are not contiguous: 2131887483, then 2131887497, 2131887498 and
     * 2131887500, and so on up to 2131887528. They cannot be reached by stepping through a numeric
     * range.
     */
    public static final int xpan_empty_trash_fail = 2131887483;
    public static final int xpan_file_restore_share_fail = 2131887497;
    public static final int xpan_file_share_fail = 2131887498;
    public static final int xpan_get_file_info_fail = 2131887500;
    public static final int xpan_get_interface_url_fail = 2131887501;
    public static final int xpan_get_task_info_fail = 2131887502;
    public static final int xpan_param_error = 2131887504;
    public static final int xpan_task_add_fail = 2131887522;
    public static final int xpan_task_create_fail = 2131887523;
    public static final int xpan_task_no_exist = 2131887524;
    /**
     * This is the largest string id, 0x7F1205A8 (2131887528 - 2130706432 = 0x1205A8). Ids are
     * regenerated with the resources, so a value persisted to storage is not guaranteed to name
     * the same string after a rebuild.
     */
    public static final int xpan_unknown_error = 2131887528;
}
