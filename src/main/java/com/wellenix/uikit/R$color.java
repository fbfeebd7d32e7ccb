/*
 * Maps each color name in the UI kit to a fixed int ID that the Android resource system uses to
 * find that color in the app's packaged resource table. The class holds nothing but constants and
 * has no methods. Callers read a field and pass the int to a lookup such as Resources.getColor or
 * ContextCompat.getColor, and that lookup does the work of resolving the color. The IDs rise line
 * by line as the names rise in character-code order, so an entry's place in the list tells you
 * roughly where its number falls. A number here must match the packaged table: if one is changed
 * on its own, a lookup either returns a different entry or, when no entry has that ID, throws
 * Resources.NotFoundException.
 */
package com.wellenix.uikit;

/**
 * Each field is a compile-time constant, a static final int with a literal initializer. So javac
 * copies the value into every class that reads it, and a changed number reaches callers only after
 * they are recompiled. For the same reason the fields may be used as case labels in a switch
 * statement.
 */
public final class R$color {
    /**
     * This is the lowest ID in the class, 2131099648. The three UITextAppearance names take
     * 2131099648 through 2131099650 and come before abc_ because uppercase letters have lower
     * character codes than lowercase ones.
     */
    public static final int UITextAppearanceEntryPrimaryTitle = 2131099648;
    public static final int UITextAppearanceEntryPrimaryTitleHover = 2131099649;
    public static final int UITextAppearanceEntrySecondaryTitle = 2131099650;
    /**
     * The abc_ run continues one step per name from 2131099651, one above
     * UITextAppearanceEntrySecondaryTitle. For example, abc_btn_colored_borderless_text_material
     * is 2131099653 because two names sort between it and that entry.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099651;
    public static final int abc_background_cache_hint_selector_material_light = 2131099652;
    public static final int abc_btn_colored_borderless_text_material = 2131099653;
    public static final int abc_btn_colored_text_material = 2131099654;
    public static final int abc_color_highlight_material = 2131099655;
    public static final int abc_decor_view_status_guard = 2131099656;
    public static final int abc_decor_view_status_guard_light = 2131099657;
    public static final int abc_hint_foreground_material_dark = 2131099658;
    public static final int abc_hint_foreground_material_light = 2131099659;
    public static final int abc_primary_text_disable_only_material_dark = 2131099660;
    public static final int abc_primary_text_disable_only_material_light = 2131099661;
    public static final int abc_primary_text_material_dark = 2131099662;
    public static final int abc_primary_text_material_light = 2131099663;
    public static final int abc_search_url_text = 2131099664;
    public static final int abc_search_url_text_normal = 2131099665;
    public static final int abc_search_url_text_pressed = 2131099666;
    public static final int abc_search_url_text_selected = 2131099667;
    public static final int abc_secondary_text_material_dark = 2131099668;
    public static final int abc_secondary_text_material_light = 2131099669;
    public static final int abc_tint_btn_checkable = 2131099670;
    public static final int abc_tint_default = 2131099671;
    public static final int abc_tint_edittext = 2131099672;
    public static final int abc_tint_seek_thumb = 2131099673;
    public static final int abc_tint_spinner = 2131099674;
    public static final int abc_tint_switch_track = 2131099675;
    public static final int accent_material_dark = 2131099676;
    public static final int accent_material_light = 2131099677;
    /**
     * ad_app_info_text (2131099678) comes before add_web_btn_bg_disable (2131099679) because names
     * are compared character by character, and '_' has a lower code than 'd'.
     */
    public static final int ad_app_info_text = 2131099678;
    public static final int add_web_btn_bg_disable = 2131099679;
    public static final int add_web_btn_text_disable = 2131099680;
    /**
     * The value before this one is 2131099680, held by add_web_btn_text_disable, and this one is
     * 2131099691. That leaves the ten values 2131099681 to 2131099690 unassigned: no field in this
     * class holds them.
     */
    public static final int androidx_core_ripple_material_light = 2131099691;
    public static final int androidx_core_secondary_text_default_material_light = 2131099692;
    /**
     * Another jump: androidx_core_secondary_text_default_material_light is 2131099692 and
     * background_bg_1 is 2131099715. That leaves the 22 values 2131099693 to 2131099714 with no
     * name in this class.
     */
    public static final int background_bg_1 = 2131099715;
    public static final int background_container = 2131099716;
    public static final int background_container_negative = 2131099717;
    public static final int background_divider = 2131099718;
    public static final int background_elevated = 2131099719;
    public static final int background_elevated_negative = 2131099720;
    public static final int background_floating_material_dark = 2131099721;
    public static final int background_floating_material_light = 2131099722;
    public static final int background_input = 2131099723;
    public static final int background_main = 2131099724;
    /**
     * background_main (2131099724) and background_main_dark (2131099725) are separate fields with
     * their own IDs. Nothing in this class switches between them, so choosing one of the two is up
     * to the code that reads the field.
     */
    public static final int background_main_dark = 2131099725;
    public static final int background_material_dark = 2131099726;
    public static final int background_material_light = 2131099727;
    public static final int background_pressed = 2131099728;
    public static final int background_secondary = 2131099729;
    public static final int background_secondary_dark = 2131099730;
    public static final int background_snackbar_black = 2131099731;
    public static final int background_tabsbg = 2131099732;
    public static final int background_tabsbg_selected = 2131099733;
    public static final int background_txtbg = 2131099734;
    /**
     * background_txtbg ends at 2131099734 and this entry is 2131099736, so 2131099735 is skipped.
     * Then 2131099737 to 2131099739 are skipped before black_opacity_15.
     */
    public static final int bg_image_tint_white = 2131099736;
    /**
     * The black_opacity_ suffixes compare as text, and here they are all two digits. So the IDs
     * 2131099740 to 2131099748 follow the numeric order 15 to 90 without a break, nine values for
     * nine names.
     */
    public static final int black_opacity_15 = 2131099740;
    public static final int black_opacity_20 = 2131099741;
    public static final int black_opacity_30 = 2131099742;
    public static final int black_opacity_40 = 2131099743;
    public static final int black_opacity_50 = 2131099744;
    public static final int black_opacity_60 = 2131099745;
    public static final int black_opacity_80 = 2131099746;
    public static final int black_opacity_85 = 2131099747;
    public static final int black_opacity_90 = 2131099748;
    public static final int border_1 = 2131099749;
    public static final int border_2 = 2131099750;
    public static final int brand_disabled = 2131099751;
    public static final int brand_orange = 2131099752;
    public static final int brand_pressed = 2131099753;
    public static final int brand_primary = 2131099754;
    public static final int brand_primary_dark = 2131099755;
    public static final int bright_foreground_disabled_material_dark = 2131099756;
    public static final int bright_foreground_disabled_material_light = 2131099757;
    public static final int bright_foreground_inverse_material_dark = 2131099758;
    public static final int bright_foreground_inverse_material_light = 2131099759;
    public static final int bright_foreground_material_dark = 2131099760;
    public static final int bright_foreground_material_light = 2131099761;
    /**
     * Values 2131099762 to 2131099765 fall between bright_foreground_material_light and
     * btn_slider, and 2131099767 falls between btn_slider and btn_white. No field here holds any
     * of them.
     */
    public static final int btn_slider = 2131099766;
    public static final int btn_white = 2131099768;
    public static final int button_material_dark = 2131099769;
    public static final int button_material_light = 2131099770;
    public static final int cardview_dark_background = 2131099771;
    public static final int cardview_light_background = 2131099772;
    public static final int cardview_shadow_end_color = 2131099773;
    public static final int cardview_shadow_start_color = 2131099774;
    public static final int checkbox_themeable_attribute_color = 2131099775;
    public static final int color_BCC1C5 = 2131099776;
    public static final int color_hight_light = 2131099777;
    public static final int color_white_primary_selector = 2131099778;
    /**
     * The common_ names start at 2131099792, 14 above color_white_primary_selector (2131099778),
     * which leaves 13 values unused. common_title_disable_btn_color at 2131099809 is 13 past
     * common_btn_bg_gray_pressed (2131099796), leaving 12 more.
     */
    public static final int common_btn_bg_black_pressed = 2131099792;
    public static final int common_btn_bg_disable = 2131099793;
    public static final int common_btn_bg_gray = 2131099794;
    public static final int common_btn_bg_gray_disable = 2131099795;
    public static final int common_btn_bg_gray_pressed = 2131099796;
    public static final int common_title_disable_btn_color = 2131099809;
    /**
     * Identifiers are case-sensitive and sort by character code. So cr_00FF7834 (2131099810) comes
     * first, the uppercase cr_F7A379 and cr_FF7834 come before the lowercase cr_ff7b01, and
     * cr_font_1 (2131099822) ends the group. cr_00FF7834 and cr_FF7834 are different fields with
     * different IDs.
     */
    public static final int cr_00FF7834 = 2131099810;
    public static final int cr_0DFF5601 = 2131099811;
    public static final int cr_1E1E29 = 2131099812;
    public static final int cr_2E2E3B = 2131099813;
    public static final int cr_33f3f3f3 = 2131099815;
    public static final int cr_F7A379 = 2131099819;
    public static final int cr_FF7834 = 2131099820;
    public static final int cr_ff7b01 = 2131099821;
    public static final int cr_font_1 = 2131099822;
    /**
     * This entry is 2131099826 and cr_font_1 is 2131099822, so the three values 2131099823 to
     * 2131099825 have no field here.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099826;
    public static final int design_box_stroke_color = 2131099827;
    /**
     * design_dark_default_color_ (2131099828 to 2131099840) and design_default_color_ (2131099841
     * to 2131099853) are two parallel runs of 13 names each, with the same suffixes in the same
     * order. The dark run sorts first because "dark_" comes before "default_" ('a' before 'e').
     */
    public static final int design_dark_default_color_background = 2131099828;
    public static final int design_dark_default_color_error = 2131099829;
    public static final int design_dark_default_color_on_background = 2131099830;
    public static final int design_dark_default_color_on_error = 2131099831;
    public static final int design_dark_default_color_on_primary = 2131099832;
    public static final int design_dark_default_color_on_secondary = 2131099833;
    public static final int design_dark_default_color_on_surface = 2131099834;
    public static final int design_dark_default_color_primary = 2131099835;
    public static final int design_dark_default_color_primary_dark = 2131099836;
    public static final int design_dark_default_color_primary_variant = 2131099837;
    public static final int design_dark_default_color_secondary = 2131099838;
    public static final int design_dark_default_color_secondary_variant = 2131099839;
    public static final int design_dark_default_color_surface = 2131099840;
    public static final int design_default_color_background = 2131099841;
    public static final int design_default_color_error = 2131099842;
    public static final int design_default_color_on_background = 2131099843;
    public static final int design_default_color_on_error = 2131099844;
    public static final int design_default_color_on_primary = 2131099845;
    public static final int design_default_color_on_secondary = 2131099846;
    public static final int design_default_color_on_surface = 2131099847;
    public static final int design_default_color_primary = 2131099848;
    public static final int design_default_color_primary_dark = 2131099849;
    public static final int design_default_color_primary_variant = 2131099850;
    public static final int design_default_color_secondary = 2131099851;
    public static final int design_default_color_secondary_variant = 2131099852;
    public static final int design_default_color_surface = 2131099853;
    public static final int design_error = 2131099854;
    /**
     * The three shadow names sort as end, mid, start by their text, so their IDs 2131099855 to
     * 2131099857 follow that order. That order says nothing about how the colors are used.
     */
    public static final int design_fab_shadow_end_color = 2131099855;
    public static final int design_fab_shadow_mid_color = 2131099856;
    public static final int design_fab_shadow_start_color = 2131099857;
    public static final int design_fab_stroke_end_inner_color = 2131099858;
    public static final int design_fab_stroke_end_outer_color = 2131099859;
    public static final int design_fab_stroke_top_inner_color = 2131099860;
    public static final int design_fab_stroke_top_outer_color = 2131099861;
    public static final int design_icon_tint = 2131099862;
    public static final int design_snackbar_background_color = 2131099863;
    public static final int device_select_other_oem_device_bg = 2131099864;
    public static final int device_select_top_title_bg = 2131099865;
    public static final int dim_foreground_disabled_material_dark = 2131099867;
    public static final int dim_foreground_disabled_material_light = 2131099868;
    public static final int dim_foreground_material_dark = 2131099869;
    public static final int dim_foreground_material_light = 2131099870;
    /**
     * dl_color_6A707C is 2131099874, after the unused 2131099871 to 2131099873. elements_disabled
     * at 2131099879 follows another gap, 2131099875 to 2131099878.
     */
    public static final int dl_color_6A707C = 2131099874;
    public static final int elements_disabled = 2131099879;
    public static final int elements_main = 2131099880;
    public static final int elements_secondary = 2131099881;
    public static final int elements_sheetheader = 2131099882;
    public static final int error_color_material_dark = 2131099883;
    public static final int error_color_material_light = 2131099884;
    public static final int error_default = 2131099885;
    public static final int error_pressed = 2131099886;
    public static final int fill_1 = 2131099887;
    public static final int fill_2 = 2131099888;
    public static final int fill_3 = 2131099889;
    public static final int fill_4 = 2131099890;
    public static final int fill_special_component = 2131099891;
    public static final int flow_data_vip_color = 2131099893;
    /**
     * font_1 to font_4 take 2131099895 to 2131099898 in a row. Their single-digit suffixes sort
     * the same as text and as numbers, and 2131099894 before them is unused.
     */
    public static final int font_1 = 2131099895;
    public static final int font_2 = 2131099896;
    public static final int font_3 = 2131099897;
    public static final int font_4 = 2131099898;
    public static final int foreground_material_dark = 2131099899;
    public static final int foreground_material_light = 2131099900;
    public static final int functional_error = 2131099901;
    public static final int functional_error_5 = 2131099902;
    public static final int functional_error_unselected = 2131099903;
    public static final int functional_highlight = 2131099904;
    public static final int functional_orange = 2131099905;
    public static final int functional_remind = 2131099906;
    public static final int functional_success = 2131099907;
    public static final int functional_success_10 = 2131099908;
    public static final int gray_6 = 2131099909;
    /**
     * Because suffixes sort as text, gray_black_100 (2131099911) sits between gray_black_10
     * (2131099910) and gray_black_20 (2131099912), and gray_black_5 (2131099914) comes after
     * gray_black_40. Code that wants these shades in numeric order cannot get it by stepping
     * through the IDs.
     */
    public static final int gray_black_10 = 2131099910;
    public static final int gray_black_100 = 2131099911;
    public static final int gray_black_20 = 2131099912;
    public static final int gray_black_40 = 2131099913;
    public static final int gray_black_5 = 2131099914;
    public static final int gray_black_60 = 2131099915;
    public static final int gray_black_80 = 2131099916;
    public static final int highlighted_text_material_dark = 2131099917;
    public static final int highlighted_text_material_light = 2131099918;
    public static final int home_native_btn_bg = 2131099919;
    public static final int main_bg_ghost = 2131099921;
    public static final int material_blue_grey_800 = 2131099923;
    public static final int material_blue_grey_900 = 2131099924;
    public static final int material_blue_grey_950 = 2131099925;
    public static final int material_deep_teal_200 = 2131099927;
    public static final int material_deep_teal_500 = 2131099928;
    /**
     * The same text ordering applies here: material_grey_50 (2131099931) comes after
     * material_grey_300 and before material_grey_600. material_grey_850 (2131099934) comes before
     * material_grey_900 because '8' is lower than '9'.
     */
    public static final int material_grey_100 = 2131099929;
    public static final int material_grey_300 = 2131099930;
    public static final int material_grey_50 = 2131099931;
    public static final int material_grey_600 = 2131099932;
    public static final int material_grey_800 = 2131099933;
    public static final int material_grey_850 = 2131099934;
    public static final int material_grey_900 = 2131099935;
    public static final int material_on_background_disabled = 2131099936;
    public static final int material_on_background_emphasis_high_type = 2131099937;
    public static final int material_on_background_emphasis_medium = 2131099938;
    public static final int material_on_primary_disabled = 2131099939;
    public static final int material_on_primary_emphasis_high_type = 2131099940;
    public static final int material_on_primary_emphasis_medium = 2131099941;
    public static final int material_on_surface_disabled = 2131099942;
    public static final int material_on_surface_emphasis_high_type = 2131099943;
    public static final int material_on_surface_emphasis_medium = 2131099944;
    /**
     * This is the largest gap in the class. material_on_surface_emphasis_medium is 2131099944 and
     * this entry is 2131100039, so the 94 values 2131099945 to 2131100038 have no field here.
     */
    public static final int mtrl_btn_bg_color_selector = 2131100039;
    public static final int mtrl_btn_ripple_color = 2131100040;
    public static final int mtrl_btn_stroke_color_selector = 2131100041;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100042;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100043;
    public static final int mtrl_btn_text_color_disabled = 2131100044;
    public static final int mtrl_btn_text_color_selector = 2131100045;
    public static final int mtrl_btn_transparent_bg_color = 2131100046;
    public static final int mtrl_calendar_item_stroke_color = 2131100047;
    public static final int mtrl_calendar_selected_range = 2131100048;
    public static final int mtrl_card_view_foreground = 2131100049;
    public static final int mtrl_card_view_ripple = 2131100050;
    public static final int mtrl_chip_background_color = 2131100051;
    public static final int mtrl_chip_close_icon_tint = 2131100052;
    public static final int mtrl_chip_surface_color = 2131100053;
    public static final int mtrl_chip_text_color = 2131100054;
    public static final int mtrl_choice_chip_background_color = 2131100055;
    public static final int mtrl_choice_chip_ripple_color = 2131100056;
    public static final int mtrl_choice_chip_text_color = 2131100057;
    public static final int mtrl_error = 2131100058;
    /**
     * mtrl_error is 2131100058 and this entry is 2131100061, so 2131100059 and 2131100060 are
     * unused. Four more, 2131100066 to 2131100069, fall between mtrl_indicator_text_color and
     * mtrl_navigation_item_background_color.
     */
    public static final int mtrl_fab_ripple_color = 2131100061;
    public static final int mtrl_filled_background_color = 2131100062;
    public static final int mtrl_filled_icon_tint = 2131100063;
    public static final int mtrl_filled_stroke_color = 2131100064;
    public static final int mtrl_indicator_text_color = 2131100065;
    public static final int mtrl_navigation_item_background_color = 2131100070;
    public static final int mtrl_navigation_item_icon_tint = 2131100071;
    public static final int mtrl_navigation_item_text_color = 2131100072;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100073;
    public static final int mtrl_outlined_icon_tint = 2131100075;
    public static final int mtrl_outlined_stroke_color = 2131100076;
    public static final int mtrl_popupmenu_overlay_color = 2131100077;
    public static final int mtrl_scrim_color = 2131100078;
    public static final int mtrl_tabs_colored_ripple_color = 2131100079;
    public static final int mtrl_tabs_icon_color_selector = 2131100080;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100081;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100082;
    public static final int mtrl_tabs_ripple_color = 2131100083;
    public static final int mtrl_text_btn_text_color_selector = 2131100084;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100085;
    public static final int mtrl_textinput_disabled_color = 2131100086;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100087;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100088;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100089;
    public static final int notification_action_color_filter = 2131100090;
    public static final int notification_icon_bg_color = 2131100091;
    public static final int pressed_web = 2131100095;
    /**
     * primary_80 to primary_99 take 2131100096 to 2131100099. primary_active and the other
     * lettered suffixes follow because digits sort before letters, and that is why primary_default
     * comes later, at 2131100104.
     */
    public static final int primary_80 = 2131100096;
    public static final int primary_90 = 2131100097;
    public static final int primary_95 = 2131100098;
    public static final int primary_99 = 2131100099;
    public static final int primary_active = 2131100100;
    public static final int primary_border = 2131100101;
    public static final int primary_dark_material_dark = 2131100102;
    public static final int primary_dark_material_light = 2131100103;
    public static final int primary_default = 2131100104;
    public static final int primary_disabled = 2131100105;
    public static final int primary_light = 2131100106;
    public static final int primary_material_dark = 2131100107;
    public static final int primary_material_light = 2131100108;
    public static final int primary_text_default_material_dark = 2131100109;
    public static final int primary_text_default_material_light = 2131100110;
    public static final int primary_text_disabled_material_dark = 2131100111;
    public static final int primary_text_disabled_material_light = 2131100112;
    /**
     * remote_tag_bg is 2131100118, after the five unused values 2131100113 to 2131100117 that
     * follow primary_text_disabled_material_light.
     */
    public static final int remote_tag_bg = 2131100118;
    public static final int ripple_material_dark = 2131100119;
    public static final int ripple_material_light = 2131100120;
    public static final int secondary_text_default_material_dark = 2131100123;
    public static final int secondary_text_default_material_light = 2131100124;
    public static final int secondary_text_disabled_material_dark = 2131100125;
    public static final int secondary_text_disabled_material_light = 2131100126;
    public static final int shimmer_color = 2131100129;
    /**
     * switch_thumb_disabled_material_dark is 2131100139 and shimmer_color is 2131100129, so the
     * nine values 2131100130 to 2131100138 are not named here.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100139;
    public static final int switch_thumb_disabled_material_light = 2131100140;
    public static final int switch_thumb_material_dark = 2131100141;
    public static final int switch_thumb_material_light = 2131100142;
    public static final int switch_thumb_normal_material_dark = 2131100143;
    public static final int switch_thumb_normal_material_light = 2131100144;
    /**
     * The two test_ names are plain constants like the rest, at 2131100149 and 2131100150. Nothing
     * in this class limits where they may be read.
     */
    public static final int test_mtrl_calendar_day = 2131100149;
    public static final int test_mtrl_calendar_day_selected = 2131100150;
    public static final int text_appearance_entry_secondary_title_selector = 2131100151;
    public static final int text_caption = 2131100152;
    public static final int text_caption_dark = 2131100153;
    public static final int text_color_3 = 2131100154;
    public static final int text_disable = 2131100155;
    public static final int text_disable_dark = 2131100156;
    /**
     * text_main is 2131100158, leaving 2131100157 unused after text_disable_dark. text_secondary
     * at 2131100161 likewise leaves 2131100160 unused.
     */
    public static final int text_main = 2131100158;
    public static final int text_main_dark = 2131100159;
    public static final int text_secondary = 2131100161;
    public static final int text_secondary_dark = 2131100162;
    public static final int text_white = 2131100163;
    public static final int tooltip_background_dark = 2131100164;
    public static final int tooltip_background_light = 2131100165;
    /**
     * The ui_ names start at 2131100220. tooltip_background_light is 2131100165, so the 54 values
     * between them are not named in this class. From here to ui_white_disable at 2131100360 the
     * IDs run with no gap: 141 names for 141 values.
     */
    public static final int ui_base_blue = 2131100220;
    public static final int ui_base_blue_10 = 2131100221;
    public static final int ui_base_blue_15 = 2131100222;
    public static final int ui_base_blue_40 = 2131100223;
    public static final int ui_base_blue_90 = 2131100224;
    public static final int ui_base_blue_disable = 2131100225;
    public static final int ui_base_blue_light = 2131100226;
    public static final int ui_base_blue_light_40 = 2131100227;
    public static final int ui_base_blue_press = 2131100228;
    public static final int ui_base_green = 2131100229;
    public static final int ui_base_white = 2131100230;
    public static final int ui_bg_activity = 2131100231;
    public static final int ui_bg_black = 2131100232;
    public static final int ui_bg_browser_menu_color = 2131100233;
    public static final int ui_bg_browser_menu_item_color = 2131100234;
    public static final int ui_bg_browser_page_background_color = 2131100235;
    public static final int ui_bg_browser_page_item_header_color = 2131100236;
    public static final int ui_bg_browser_toast_color = 2131100237;
    public static final int ui_bg_card = 2131100238;
    public static final int ui_bg_dialog = 2131100239;
    public static final int ui_bg_dialog_gray_btn_color = 2131100240;
    public static final int ui_bg_disable = 2131100241;
    public static final int ui_bg_divider = 2131100242;
    public static final int ui_bg_dl_task_under_banner = 2131100243;
    public static final int ui_bg_edit_content = 2131100244;
    public static final int ui_bg_gray_light = 2131100245;
    public static final int ui_bg_gray_pop = 2131100246;
    public static final int ui_bg_gray_status_press = 2131100247;
    public static final int ui_bg_switch_thumb_unchecked = 2131100248;
    public static final int ui_bg_switch_track_grey = 2131100249;
    public static final int ui_bg_toast_color = 2131100250;
    public static final int ui_bg_white_status_press = 2131100251;
    /**
     * Text order puts ui_black_5 (2131100258) after ui_black_45, and ui_black_6 (2131100261) after
     * ui_black_50_force. Each _force name is its own field, placed right after the name it
     * extends: ui_black_50 is 2131100259 and ui_black_50_force is 2131100260.
     */
    public static final int ui_black_1 = 2131100252;
    public static final int ui_black_20 = 2131100253;
    public static final int ui_black_25 = 2131100254;
    public static final int ui_black_30_force = 2131100255;
    public static final int ui_black_40 = 2131100256;
    public static final int ui_black_45 = 2131100257;
    public static final int ui_black_5 = 2131100258;
    public static final int ui_black_50 = 2131100259;
    public static final int ui_black_50_force = 2131100260;
    public static final int ui_black_6 = 2131100261;
    public static final int ui_black_60 = 2131100262;
    public static final int ui_black_65 = 2131100263;
    public static final int ui_black_65_force = 2131100264;
    public static final int ui_black_80 = 2131100265;
    public static final int ui_black_85 = 2131100266;
    public static final int ui_black_btn_text_white_selector = 2131100267;
    public static final int ui_blue_btn_text_white_selector = 2131100268;
    public static final int ui_btn_force_white = 2131100269;
    public static final int ui_btn_text_disable = 2131100270;
    public static final int ui_bubble_text_white = 2131100271;
    public static final int ui_color_text_black_blue_selector = 2131100272;
    public static final int ui_color_text_black_gray_selector = 2131100273;
    public static final int ui_color_title_text = 2131100274;
    public static final int ui_color_white_dialog_btn_selector = 2131100275;
    public static final int ui_common_bg_empty_color = 2131100276;
    public static final int ui_dark_black = 2131100277;
    public static final int ui_dialog_bg_force_dark = 2131100278;
    public static final int ui_dialog_content_gray = 2131100279;
    public static final int ui_dialog_content_red = 2131100280;
    public static final int ui_dialog_tran_60_bg = 2131100281;
    public static final int ui_force_activity_black = 2131100282;
    public static final int ui_force_black = 2131100283;
    public static final int ui_force_white = 2131100284;
    public static final int ui_item_divider = 2131100285;
    public static final int ui_light_black = 2131100286;
    public static final int ui_light_text_gray = 2131100287;
    public static final int ui_loading_bg = 2131100288;
    /**
     * Suffixes that start with a digit come first here, then uppercase ones such as B8FF and E6FE,
     * then lowercase c5f1 at 2131100294. That is the character-code order, so the IDs follow it.
     */
    public static final int ui_other_blue_63F7FF = 2131100289;
    public static final int ui_other_blue_6686FF = 2131100290;
    public static final int ui_other_blue_6FA8 = 2131100291;
    public static final int ui_other_blue_B8FF = 2131100292;
    public static final int ui_other_blue_E6FE = 2131100293;
    public static final int ui_other_blue_c5f1 = 2131100294;
    public static final int ui_other_green_d790 = 2131100295;
    public static final int ui_other_orange_993d = 2131100296;
    public static final int ui_other_pink_7df2 = 2131100297;
    public static final int ui_other_red_6668 = 2131100298;
    public static final int ui_other_yellow_bb47 = 2131100299;
    public static final int ui_pop_bg_40 = 2131100300;
    public static final int ui_pop_card_force = 2131100301;
    public static final int ui_pop_white_tint = 2131100302;
    public static final int ui_pure_black = 2131100303;
    public static final int ui_purple = 2131100304;
    public static final int ui_res_collect_blue = 2131100305;
    public static final int ui_ripple_circle_gray = 2131100306;
    public static final int ui_skeleton_color = 2131100307;
    public static final int ui_split_color = 2131100308;
    public static final int ui_status_bar_color = 2131100309;
    public static final int ui_status_bar_color_dark = 2131100310;
    public static final int ui_svip_black_272220 = 2131100311;
    public static final int ui_svip_gold_ffdbb0 = 2131100312;
    public static final int ui_text_appearance_entry_primary_title_selector = 2131100313;
    public static final int ui_text_black = 2131100314;
    public static final int ui_text_black_383333 = 2131100315;
    public static final int ui_text_black_force = 2131100316;
    public static final int ui_text_black_light = 2131100317;
    public static final int ui_text_black_secondary = 2131100318;
    public static final int ui_text_dialog_gray_btn_color = 2131100319;
    public static final int ui_text_disable = 2131100320;
    public static final int ui_text_gray = 2131100321;
    public static final int ui_text_gray_light = 2131100322;
    public static final int ui_text_white = 2131100323;
    public static final int ui_title_bar = 2131100324;
    public static final int ui_title_bar_bg = 2131100325;
    public static final int ui_toast_bg = 2131100326;
    public static final int ui_transparent = 2131100327;
    /**
     * The ui_vip_gold_ suffixes split into three blocks by first character. Digit starts come
     * first (2b241c to 9e600a, 2131100328 to 2131100332), then uppercase (A13B to FFDF99,
     * 2131100333 to 2131100337), then lowercase (f5c55c to ffeeda, 2131100338 to 2131100343).
     * CA68_50 sits right after CA68 at 2131100335.
     */
    public static final int ui_vip_gold_2b241c = 2131100328;
    public static final int ui_vip_gold_4d3e33 = 2131100329;
    public static final int ui_vip_gold_6146 = 2131100330;
    public static final int ui_vip_gold_8542 = 2131100331;
    public static final int ui_vip_gold_9e600a = 2131100332;
    public static final int ui_vip_gold_A13B = 2131100333;
    public static final int ui_vip_gold_CA68 = 2131100334;
    public static final int ui_vip_gold_CA68_50 = 2131100335;
    public static final int ui_vip_gold_F1D6 = 2131100336;
    public static final int ui_vip_gold_FFDF99 = 2131100337;
    public static final int ui_vip_gold_f5c55c = 2131100338;
    public static final int ui_vip_gold_f5d07f = 2131100339;
    public static final int ui_vip_gold_f6b86f = 2131100340;
    public static final int ui_vip_gold_f8d4a9 = 2131100341;
    public static final int ui_vip_gold_f9d5a9 = 2131100342;
    public static final int ui_vip_gold_ffeeda = 2131100343;
    public static final int ui_vip_super = 2131100344;
    public static final int ui_vip_super_light = 2131100345;
    public static final int ui_warn_green = 2131100346;
    public static final int ui_warn_orange = 2131100347;
    public static final int ui_warn_red = 2131100348;
    public static final int ui_warn_sky_blue = 2131100349;
    public static final int ui_white_20_force = 2131100350;
    public static final int ui_white_25 = 2131100351;
    public static final int ui_white_45 = 2131100352;
    public static final int ui_white_50_force = 2131100353;
    public static final int ui_white_60 = 2131100354;
    public static final int ui_white_65 = 2131100355;
    public static final int ui_white_70 = 2131100356;
    public static final int ui_white_70_force = 2131100357;
    public static final int ui_white_85 = 2131100358;
    public static final int ui_white_btn_text_black_selector = 2131100359;
    public static final int ui_white_disable = 2131100360;
    /**
     * Within vip_gradient_color_2_, the name ending in center sorts before those ending in end and
     * start. So the IDs run 2131100363 for center, then 2131100364 for end and 2131100365 for
     * start, and that numbering says nothing about order of use.
     */
    public static final int vip_gradient_color_1_end = 2131100361;
    public static final int vip_gradient_color_1_start = 2131100362;
    public static final int vip_gradient_color_2_center = 2131100363;
    public static final int vip_gradient_color_2_end = 2131100364;
    public static final int vip_gradient_color_2_start = 2131100365;
    public static final int vip_gradient_color_3_end = 2131100366;
    public static final int vip_gradient_color_3_start = 2131100367;
    /**
     * After vip_gradient_color_3_start (2131100367), the values 2131100368 and 2131100369 are
     * unused. white_1000 (2131100371) lands between white_100 and white_200 because the names
     * compare as text.
     */
    public static final int white_100 = 2131100370;
    public static final int white_1000 = 2131100371;
    public static final int white_200 = 2131100372;
    public static final int white_310 = 2131100373;
    public static final int white_400 = 2131100374;
    public static final int white_600 = 2131100375;
    public static final int white_800 = 2131100376;
    public static final int white_disable = 2131100377;
    /**
     * white_opacity_10 to white_opacity_90 take 2131100378 to 2131100386. Their suffixes are all
     * two digits, so text order matches numeric order and there is no break.
     */
    public static final int white_opacity_10 = 2131100378;
    public static final int white_opacity_20 = 2131100379;
    public static final int white_opacity_40 = 2131100380;
    public static final int white_opacity_50 = 2131100381;
    public static final int white_opacity_60 = 2131100382;
    public static final int white_opacity_70 = 2131100383;
    public static final int white_opacity_75 = 2131100384;
    public static final int white_opacity_80 = 2131100385;
    public static final int white_opacity_90 = 2131100386;
    /**
     * white_white_5 (2131100392) comes after white_white_40 (2131100391) and before white_white_60
     * (2131100393), because character '5' is higher than '4' and the shorter name is a prefix of
     * white_white_60's neighbours.
     */
    public static final int white_white_0 = 2131100387;
    public static final int white_white_10 = 2131100388;
    public static final int white_white_100 = 2131100389;
    public static final int white_white_20 = 2131100390;
    public static final int white_white_40 = 2131100391;
    public static final int white_white_5 = 2131100392;
    public static final int white_white_60 = 2131100393;
    public static final int white_white_80 = 2131100394;
    /**
     * This is the highest ID, 2131100395. whiter_ sorts after white_white_ because at the sixth
     * character 'r' is higher than '_'. The range 2131099648 to 2131100395 spans 748 values and
     * this class names 478 of them, so 270 values in the range have no field here.
     */
    public static final int whiter_opacity_90 = 2131100395;
}
