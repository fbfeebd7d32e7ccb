/*
 * Declares identifiers for Android dimension resources as public static final int constants on a
 * final class. A caller passes one of these ids to the resource lookup, for example
 * Resources.getDimensionPixelSize, to get an actual size. The class has no methods and no instance
 * state, so each field is read directly and there is no call order to keep. Values rise strictly
 * from top to bottom in the character order of the field names, not in the order of any size a
 * name suggests, and they skip some integers between runs. Every field is a compile-time constant,
 * so Java copies its value into each class that reads it when that class is compiled. An edited
 * value reaches those callers only after they are recompiled.
 */
package com.wellenix.uikit;

/**
 * Being final, the class cannot be subclassed. With no explicit constructor, Java supplies a
 * public no-argument one, but an instance would carry nothing, because every member is static.
 * Each field is a constant expression, so it can also serve as a case label in a switch.
 */
public final class R$dimen {
    /**
     * This is the smallest value in the class, 2131165184. It sorts first because uppercase 'E'
     * has a lower character code than any lowercase letter. The values from here through
     * action_bar_size have no gaps: 83 fields rising by one at each step, ending at 2131165266.
     */
    public static final int EntryBorderWidth = 2131165184;
    public static final int abc_action_bar_content_inset_material = 2131165185;
    /**
     * This comes one above content_inset_material (2131165185 to 2131165186) only because 'm'
     * sorts before 'w'. The numbers encode name order, not which inset applies when.
     */
    public static final int abc_action_bar_content_inset_with_nav = 2131165186;
    /**
     * The default_height, default_padding_end and default_padding_start names take 2131165187,
     * 2131165188 and 2131165189. "end" lands before "start" purely by letter, so neighbouring
     * values say nothing about layout direction.
     */
    public static final int abc_action_bar_default_height_material = 2131165187;
    public static final int abc_action_bar_default_padding_end_material = 2131165188;
    public static final int abc_action_bar_default_padding_start_material = 2131165189;
    public static final int abc_action_bar_elevation_material = 2131165190;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165191;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165193;
    /**
     * The stacked max height (2131165194) and stacked tab max width (2131165195) are adjacent ids.
     * They name separate resources, so passing one where the other is expected still resolves
     * without error but reads the wrong size.
     */
    public static final int abc_action_bar_stacked_max_height = 2131165194;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165195;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165196;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165197;
    /**
     * Here 2131165198, 2131165199 and 2131165200 go to min_height, min_width and
     * min_width_overflow. A name that is a prefix of another sorts first, which is why min_width
     * sits directly before min_width_overflow.
     */
    public static final int abc_action_button_min_height_material = 2131165198;
    public static final int abc_action_button_min_width_material = 2131165199;
    public static final int abc_action_button_min_width_overflow_material = 2131165200;
    /**
     * The button bar height (2131165201) precedes button_dimen (2131165202) because "bar" sorts
     * before "dimen". Both are plain int ids, and neither holds a length itself.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131165201;
    public static final int abc_alert_dialog_button_dimen = 2131165202;
    public static final int abc_button_inset_horizontal_material = 2131165203;
    public static final int abc_button_inset_vertical_material = 2131165204;
    public static final int abc_button_padding_horizontal_material = 2131165205;
    public static final int abc_button_padding_vertical_material = 2131165206;
    public static final int abc_cascading_menus_min_smallest_width = 2131165207;
    public static final int abc_config_prefDialogWidth = 2131165208;
    public static final int abc_control_corner_material = 2131165209;
    public static final int abc_control_inset_material = 2131165210;
    public static final int abc_control_padding_material = 2131165211;
    public static final int abc_dialog_corner_radius_material = 2131165212;
    /**
     * The four fixed dialog sizes run 2131165213 to 2131165216 in the order height major, height
     * minor, width major, width minor, because 'a' precedes 'i' and "height" precedes "width".
     * Adding 1 to one of them reaches the next name only while no field is inserted or renamed
     * between them, so each must be referenced by name.
     */
    public static final int abc_dialog_fixed_height_major = 2131165213;
    public static final int abc_dialog_fixed_height_minor = 2131165214;
    public static final int abc_dialog_fixed_width_major = 2131165215;
    public static final int abc_dialog_fixed_width_minor = 2131165216;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165217;
    public static final int abc_dialog_list_padding_top_no_title = 2131165218;
    public static final int abc_dialog_min_width_major = 2131165219;
    public static final int abc_dialog_min_width_minor = 2131165220;
    public static final int abc_dialog_padding_material = 2131165221;
    public static final int abc_dialog_padding_top_material = 2131165222;
    public static final int abc_dialog_title_divider_material = 2131165223;
    /**
     * The name mentions alpha, but the field is typed exactly like the lengths around it: an int
     * identifier. Nothing in this class tells a fraction-style resource apart from a size.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165224;
    public static final int abc_disabled_alpha_material_light = 2131165225;
    public static final int abc_dropdownitem_icon_width = 2131165226;
    public static final int abc_dropdownitem_text_padding_left = 2131165227;
    public static final int abc_dropdownitem_text_padding_right = 2131165228;
    public static final int abc_edit_text_inset_bottom_material = 2131165229;
    public static final int abc_edit_text_inset_horizontal_material = 2131165230;
    public static final int abc_edit_text_inset_top_material = 2131165231;
    public static final int abc_floating_window_z = 2131165232;
    /**
     * The large, material and small list item heights get 2131165233, 2131165234 and 2131165235 in
     * alphabetical order of the last word. Ascending id order here is not ascending height.
     */
    public static final int abc_list_item_height_large_material = 2131165233;
    public static final int abc_list_item_height_material = 2131165234;
    public static final int abc_list_item_height_small_material = 2131165235;
    public static final int abc_list_item_padding_horizontal_material = 2131165236;
    public static final int abc_panel_menu_list_width = 2131165237;
    public static final int abc_progress_bar_height_material = 2131165238;
    public static final int abc_search_view_preferred_height = 2131165239;
    public static final int abc_search_view_preferred_width = 2131165240;
    public static final int abc_seekbar_track_background_height_material = 2131165241;
    public static final int abc_seekbar_track_progress_height_material = 2131165242;
    public static final int abc_select_dialog_padding_start_material = 2131165243;
    /**
     * The big, medium and small stars take 2131165244 to 2131165246 alphabetically. The id order
     * happens to match the words in descending size, but that comes from the letters b, m and s,
     * not from the sizes.
     */
    public static final int abc_star_big = 2131165244;
    public static final int abc_star_medium = 2131165245;
    public static final int abc_star_small = 2131165246;
    public static final int abc_switch_padding = 2131165247;
    /**
     * Numbered text sizes sort by digit character, so body_1 (2131165248) precedes body_2
     * (2131165249). The display_1 to display_4 entries then fill 2131165252 to 2131165255 with no
     * gaps.
     */
    public static final int abc_text_size_body_1_material = 2131165248;
    public static final int abc_text_size_body_2_material = 2131165249;
    public static final int abc_text_size_button_material = 2131165250;
    public static final int abc_text_size_caption_material = 2131165251;
    public static final int abc_text_size_display_1_material = 2131165252;
    public static final int abc_text_size_display_2_material = 2131165253;
    public static final int abc_text_size_display_3_material = 2131165254;
    public static final int abc_text_size_display_4_material = 2131165255;
    public static final int abc_text_size_headline_material = 2131165256;
    public static final int abc_text_size_large_material = 2131165257;
    public static final int abc_text_size_medium_material = 2131165258;
    public static final int abc_text_size_menu_header_material = 2131165259;
    public static final int abc_text_size_menu_material = 2131165260;
    public static final int abc_text_size_small_material = 2131165261;
    public static final int abc_text_size_subhead_material = 2131165262;
    /**
     * The toolbar subtitle (2131165263) sorts before title_material (2131165264), and
     * title_material comes right before title_material_toolbar (2131165265), again by the
     * shorter-prefix rule.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131165263;
    public static final int abc_text_size_title_material = 2131165264;
    public static final int abc_text_size_title_material_toolbar = 2131165265;
    /**
     * This closes the first unbroken run at 2131165266. The next field,
     * appcompat_dialog_background_inset, is 2131165302, a jump of 36. Code must not assume that
     * consecutive fields differ by one.
     */
    public static final int action_bar_size = 2131165266;
    /**
     * This starts a new value range after the jump, so its id cannot be derived from
     * action_bar_size or from any field above it.
     */
    public static final int appcompat_dialog_background_inset = 2131165302;
    /**
     * Each _height field sits one above its base name because the base is a prefix of it. Here
     * b1_medium is 2131165311 and b1_medium_height is 2131165312.
     */
    public static final int b1_medium = 2131165311;
    public static final int b1_medium_height = 2131165312;
    public static final int b1_regular = 2131165313;
    public static final int b1_regular_height = 2131165314;
    public static final int b2_medium = 2131165315;
    public static final int b2_medium_height = 2131165316;
    public static final int b2_regular = 2131165317;
    public static final int b2_regular_height = 2131165318;
    public static final int b3_medium = 2131165319;
    public static final int b3_medium_height = 2131165320;
    /**
     * There is no b3_regular_height field in this class. b3_regular (2131165321) is followed
     * directly by b4_medium (2131165322), so building a _height name from every base does not
     * always name a field.
     */
    public static final int b3_regular = 2131165321;
    public static final int b4_medium = 2131165322;
    public static final int b4_medium_height = 2131165323;
    /**
     * Within border_radius, "16" sorts ahead of "circle" because digits precede letters. The
     * remaining ones follow l, m, s, xl, xs by spelling, giving 2131165324 to 2131165330 in an
     * order that is not size order.
     */
    public static final int border_radius_16 = 2131165324;
    public static final int border_radius_circle = 2131165325;
    public static final int border_radius_l = 2131165326;
    public static final int border_radius_m = 2131165327;
    public static final int border_radius_s = 2131165328;
    public static final int border_radius_xl = 2131165329;
    public static final int border_radius_xs = 2131165330;
    /**
     * The cardview entries start at 2131165340, ten above border_radius_xs at 2131165330. This is
     * one of the points where the values skip integers.
     */
    public static final int cardview_compat_inset_shadow = 2131165340;
    public static final int cardview_default_elevation = 2131165341;
    public static final int cardview_default_radius = 2131165342;
    /**
     * The common entries resume at 2131165364, a skip of 22 from cardview_default_radius
     * (2131165342). The two "buttom" names are used exactly as spelled; a differently spelled
     * reference will not compile.
     */
    public static final int common_buttom_tab_layout_height = 2131165364;
    public static final int common_circular_cover_radius = 2131165365;
    public static final int common_delete_buttom_btn_height = 2131165366;
    public static final int common_delete_buttom_layout_height = 2131165367;
    /**
     * This is 2131165369 while the field above is 2131165367, a skip of two inside a group that
     * shares the common_ prefix. A shared prefix does not guarantee consecutive ids.
     */
    public static final int common_player_title_height = 2131165369;
    public static final int common_pull_to_refresh_item_height = 2131165370;
    public static final int common_tab_layout_height = 2131165371;
    public static final int common_tab_separate_content_line_height = 2131165372;
    public static final int common_tab_underline_height = 2131165373;
    public static final int common_title_separate_tab_line_height = 2131165374;
    /**
     * The compat_ button and notification entries fill 2131165375 to 2131165381 without gaps. They
     * are separate ids from the abc_ button insets and paddings, even though the name endings
     * match.
     */
    public static final int compat_button_inset_horizontal_material = 2131165375;
    public static final int compat_button_inset_vertical_material = 2131165376;
    public static final int compat_button_padding_horizontal_material = 2131165377;
    public static final int compat_button_padding_vertical_material = 2131165378;
    public static final int compat_control_corner_material = 2131165379;
    public static final int compat_notification_large_icon_max_height = 2131165380;
    public static final int compat_notification_large_icon_max_width = 2131165381;
    /**
     * def_height (2131165382) sorts before default_dimension (2131165383) because '_' (code 0x5F)
     * is below 'a' (0x61).
     */
    public static final int def_height = 2131165382;
    public static final int default_dimension = 2131165383;
    /**
     * This begins the design_ group at 2131165385, skipping one integer after default_dimension at
     * 2131165383.
     */
    public static final int design_appbar_elevation = 2131165385;
    public static final int design_bottom_navigation_active_item_max_width = 2131165386;
    public static final int design_bottom_navigation_active_item_min_width = 2131165387;
    public static final int design_bottom_navigation_active_text_size = 2131165388;
    public static final int design_bottom_navigation_elevation = 2131165389;
    public static final int design_bottom_navigation_height = 2131165390;
    public static final int design_bottom_navigation_icon_size = 2131165391;
    public static final int design_bottom_navigation_item_max_width = 2131165392;
    public static final int design_bottom_navigation_item_min_width = 2131165393;
    /**
     * The bottom navigation margin is 2131165395, two above item_min_width at 2131165393. From
     * here the values run without gaps to design_textinput_caption_translate_y at 2131165433.
     */
    public static final int design_bottom_navigation_margin = 2131165395;
    public static final int design_bottom_navigation_shadow_height = 2131165396;
    public static final int design_bottom_navigation_text_size = 2131165397;
    public static final int design_bottom_sheet_elevation = 2131165398;
    public static final int design_bottom_sheet_modal_elevation = 2131165399;
    public static final int design_bottom_sheet_peek_height_min = 2131165400;
    /**
     * The floating action button entries run border_width, elevation, image_size, size_mini,
     * size_normal and then the two translation_z entries, from 2131165401 to 2131165407, purely in
     * spelling order.
     */
    public static final int design_fab_border_width = 2131165401;
    public static final int design_fab_elevation = 2131165402;
    public static final int design_fab_image_size = 2131165403;
    public static final int design_fab_size_mini = 2131165404;
    public static final int design_fab_size_normal = 2131165405;
    public static final int design_fab_translation_z_hovered_focused = 2131165406;
    public static final int design_fab_translation_z_pressed = 2131165407;
    public static final int design_navigation_elevation = 2131165408;
    public static final int design_navigation_icon_padding = 2131165409;
    public static final int design_navigation_icon_size = 2131165410;
    public static final int design_navigation_item_horizontal_padding = 2131165411;
    public static final int design_navigation_item_icon_padding = 2131165412;
    public static final int design_navigation_max_width = 2131165413;
    public static final int design_navigation_padding_bottom = 2131165414;
    public static final int design_navigation_separator_vertical_padding = 2131165415;
    public static final int design_snackbar_action_inline_max_width = 2131165416;
    /**
     * An alpha-named entry inside the snackbar group is still an int identifier like its
     * neighbours. What the lookup returns for it depends on the resource, not on this class.
     */
    public static final int design_snackbar_action_text_color_alpha = 2131165417;
    public static final int design_snackbar_background_corner_radius = 2131165418;
    public static final int design_snackbar_elevation = 2131165419;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165420;
    public static final int design_snackbar_max_width = 2131165421;
    public static final int design_snackbar_min_width = 2131165422;
    public static final int design_snackbar_padding_horizontal = 2131165423;
    public static final int design_snackbar_padding_vertical = 2131165424;
    /**
     * The two-line vertical padding (2131165425) sits right after padding_vertical (2131165424) by
     * the prefix rule. The tab text size and its 2line variant do the same at 2131165429 and
     * 2131165430.
     */
    public static final int design_snackbar_padding_vertical_2lines = 2131165425;
    public static final int design_snackbar_text_size = 2131165426;
    public static final int design_tab_max_width = 2131165427;
    public static final int design_tab_scrollable_min_width = 2131165428;
    public static final int design_tab_text_size = 2131165429;
    public static final int design_tab_text_size_2line = 2131165430;
    public static final int design_textinput_caption_translate_y = 2131165431;
    /**
     * These unprefixed disabled alpha ids (2131165432 and 2131165433) differ from the abc_ ones
     * (2131165224 and 2131165225). Swapping one pair for the other changes which resource is read.
     */
    public static final int disabled_alpha_material_dark = 2131165432;
    public static final int disabled_alpha_material_light = 2131165433;
    /**
     * This is 2131165436, a skip of two after 2131165433. The dp run begins three integers later.
     */
    public static final int dlg_bottom_btn_height = 2131165436;
    /**
     * The dp names run here from dp0_5 (2131165439) through dp990 (2131165879): 441 fields rising
     * by exactly one per line. dp0_5 comes first because '0' sorts before '1'.
     */
    public static final int dp0_5 = 2131165439;
    /**
     * The digits in these names do not give the value. dp1 is 2131165440, dp10 is 2131165441 and
     * dp100 is 2131165442, so a difference of 9 or 99 in the name is a difference of 1 in the id.
     */
    public static final int dp1 = 2131165440;
    public static final int dp10 = 2131165441;
    public static final int dp100 = 2131165442;
    public static final int dp101 = 2131165443;
    public static final int dp102 = 2131165444;
    public static final int dp103 = 2131165445;
    public static final int dp104 = 2131165446;
    public static final int dp105 = 2131165447;
    public static final int dp106 = 2131165448;
    public static final int dp107 = 2131165449;
    public static final int dp108 = 2131165450;
    /**
     * dp1080 (2131165451) sits between dp108 (2131165450) and dp109 (2131165452), because a name
     * sorts character by character and "1080" shares the prefix "108".
     */
    public static final int dp1080 = 2131165451;
    public static final int dp109 = 2131165452;
    /**
     * dp11 is 2131165453, thirteen above dp1, because the twelve names dp10, dp100 to dp109 and
     * dp1080 fall between them in character order.
     */
    public static final int dp11 = 2131165453;
    public static final int dp110 = 2131165454;
    public static final int dp111 = 2131165455;
    public static final int dp112 = 2131165456;
    public static final int dp113 = 2131165457;
    public static final int dp114 = 2131165458;
    public static final int dp115 = 2131165459;
    public static final int dp116 = 2131165460;
    public static final int dp117 = 2131165461;
    public static final int dp118 = 2131165462;
    public static final int dp119 = 2131165463;
    public static final int dp12 = 2131165464;
    public static final int dp120 = 2131165465;
    public static final int dp121 = 2131165466;
    public static final int dp122 = 2131165467;
    public static final int dp123 = 2131165468;
    public static final int dp124 = 2131165469;
    public static final int dp125 = 2131165470;
    public static final int dp126 = 2131165471;
    public static final int dp127 = 2131165472;
    public static final int dp128 = 2131165473;
    public static final int dp129 = 2131165474;
    public static final int dp13 = 2131165475;
    public static final int dp130 = 2131165476;
    public static final int dp131 = 2131165477;
    public static final int dp132 = 2131165478;
    public static final int dp133 = 2131165479;
    public static final int dp134 = 2131165480;
    public static final int dp135 = 2131165481;
    public static final int dp136 = 2131165482;
    public static final int dp137 = 2131165483;
    public static final int dp138 = 2131165484;
    public static final int dp139 = 2131165485;
    public static final int dp14 = 2131165486;
    public static final int dp140 = 2131165487;
    public static final int dp141 = 2131165488;
    public static final int dp142 = 2131165489;
    public static final int dp143 = 2131165490;
    public static final int dp144 = 2131165491;
    public static final int dp145 = 2131165492;
    public static final int dp146 = 2131165493;
    public static final int dp147 = 2131165494;
    public static final int dp148 = 2131165495;
    public static final int dp149 = 2131165496;
    public static final int dp15 = 2131165497;
    public static final int dp150 = 2131165498;
    public static final int dp151 = 2131165499;
    public static final int dp152 = 2131165500;
    public static final int dp153 = 2131165501;
    public static final int dp154 = 2131165502;
    public static final int dp155 = 2131165503;
    public static final int dp156 = 2131165504;
    /**
     * dp1560 (2131165505) is placed between dp156 and dp157, just as dp1080 is between dp108 and
     * dp109.
     */
    public static final int dp1560 = 2131165505;
    public static final int dp157 = 2131165506;
    public static final int dp158 = 2131165507;
    public static final int dp159 = 2131165508;
    public static final int dp16 = 2131165509;
    public static final int dp160 = 2131165510;
    public static final int dp161 = 2131165511;
    public static final int dp162 = 2131165512;
    public static final int dp163 = 2131165513;
    public static final int dp164 = 2131165514;
    public static final int dp165 = 2131165515;
    public static final int dp166 = 2131165516;
    public static final int dp167 = 2131165517;
    public static final int dp168 = 2131165518;
    public static final int dp169 = 2131165519;
    public static final int dp17 = 2131165520;
    public static final int dp170 = 2131165521;
    public static final int dp171 = 2131165522;
    public static final int dp172 = 2131165523;
    public static final int dp173 = 2131165524;
    public static final int dp174 = 2131165525;
    public static final int dp175 = 2131165526;
    public static final int dp176 = 2131165527;
    public static final int dp177 = 2131165528;
    public static final int dp178 = 2131165529;
    public static final int dp179 = 2131165530;
    public static final int dp18 = 2131165531;
    public static final int dp180 = 2131165532;
    public static final int dp181 = 2131165533;
    public static final int dp182 = 2131165534;
    public static final int dp183 = 2131165535;
    public static final int dp184 = 2131165536;
    public static final int dp185 = 2131165537;
    public static final int dp186 = 2131165538;
    public static final int dp187 = 2131165539;
    public static final int dp188 = 2131165540;
    public static final int dp189 = 2131165541;
    public static final int dp19 = 2131165542;
    public static final int dp190 = 2131165543;
    public static final int dp191 = 2131165544;
    public static final int dp192 = 2131165545;
    /**
     * dp1920 (2131165546) sits right after dp192 (2131165545). Any id with four name digits lands
     * in the middle of the three-digit names.
     */
    public static final int dp1920 = 2131165546;
    public static final int dp193 = 2131165547;
    public static final int dp194 = 2131165548;
    public static final int dp195 = 2131165549;
    public static final int dp196 = 2131165550;
    public static final int dp197 = 2131165551;
    public static final int dp198 = 2131165552;
    public static final int dp199 = 2131165553;
    /**
     * dp2 is 2131165554, right after dp199 at 2131165553. Each single-digit name follows the last
     * name that begins with the digit before it.
     */
    public static final int dp2 = 2131165554;
    /**
     * dp20 (2131165555) and dp200 (2131165556) come straight after dp2, the same prefix pattern as
     * dp1, dp10 and dp100.
     */
    public static final int dp20 = 2131165555;
    public static final int dp200 = 2131165556;
    public static final int dp201 = 2131165557;
    public static final int dp202 = 2131165558;
    public static final int dp203 = 2131165559;
    public static final int dp204 = 2131165560;
    public static final int dp205 = 2131165561;
    public static final int dp206 = 2131165562;
    public static final int dp207 = 2131165563;
    public static final int dp208 = 2131165564;
    public static final int dp209 = 2131165565;
    public static final int dp21 = 2131165566;
    public static final int dp210 = 2131165567;
    public static final int dp211 = 2131165568;
    public static final int dp212 = 2131165569;
    public static final int dp213 = 2131165570;
    public static final int dp214 = 2131165571;
    public static final int dp215 = 2131165572;
    public static final int dp216 = 2131165573;
    public static final int dp217 = 2131165574;
    public static final int dp218 = 2131165575;
    public static final int dp219 = 2131165576;
    public static final int dp22 = 2131165577;
    public static final int dp220 = 2131165578;
    public static final int dp221 = 2131165579;
    public static final int dp222 = 2131165580;
    public static final int dp223 = 2131165581;
    public static final int dp224 = 2131165582;
    public static final int dp225 = 2131165583;
    public static final int dp226 = 2131165584;
    public static final int dp227 = 2131165585;
    public static final int dp228 = 2131165586;
    public static final int dp229 = 2131165587;
    public static final int dp23 = 2131165588;
    public static final int dp230 = 2131165589;
    public static final int dp231 = 2131165590;
    public static final int dp232 = 2131165591;
    public static final int dp233 = 2131165592;
    public static final int dp234 = 2131165593;
    public static final int dp235 = 2131165594;
    public static final int dp236 = 2131165595;
    public static final int dp237 = 2131165596;
    public static final int dp238 = 2131165597;
    public static final int dp239 = 2131165598;
    public static final int dp24 = 2131165599;
    public static final int dp240 = 2131165600;
    public static final int dp241 = 2131165601;
    public static final int dp242 = 2131165602;
    public static final int dp243 = 2131165603;
    public static final int dp244 = 2131165604;
    public static final int dp245 = 2131165605;
    public static final int dp246 = 2131165606;
    public static final int dp247 = 2131165607;
    public static final int dp248 = 2131165608;
    public static final int dp249 = 2131165609;
    public static final int dp25 = 2131165610;
    public static final int dp250 = 2131165611;
    public static final int dp251 = 2131165612;
    public static final int dp252 = 2131165613;
    public static final int dp253 = 2131165614;
    public static final int dp254 = 2131165615;
    public static final int dp255 = 2131165616;
    public static final int dp256 = 2131165617;
    public static final int dp257 = 2131165618;
    public static final int dp258 = 2131165619;
    public static final int dp259 = 2131165620;
    public static final int dp26 = 2131165621;
    public static final int dp260 = 2131165622;
    public static final int dp261 = 2131165623;
    public static final int dp262 = 2131165624;
    public static final int dp263 = 2131165625;
    public static final int dp264 = 2131165626;
    public static final int dp265 = 2131165627;
    public static final int dp266 = 2131165628;
    public static final int dp267 = 2131165629;
    public static final int dp268 = 2131165630;
    public static final int dp269 = 2131165631;
    public static final int dp27 = 2131165632;
    public static final int dp270 = 2131165633;
    public static final int dp271 = 2131165634;
    public static final int dp272 = 2131165635;
    public static final int dp273 = 2131165636;
    public static final int dp274 = 2131165637;
    public static final int dp275 = 2131165638;
    public static final int dp276 = 2131165639;
    public static final int dp277 = 2131165640;
    public static final int dp278 = 2131165641;
    public static final int dp279 = 2131165642;
    public static final int dp28 = 2131165643;
    public static final int dp280 = 2131165644;
    public static final int dp281 = 2131165645;
    public static final int dp282 = 2131165646;
    public static final int dp283 = 2131165647;
    public static final int dp284 = 2131165648;
    public static final int dp285 = 2131165649;
    public static final int dp286 = 2131165650;
    public static final int dp287 = 2131165651;
    public static final int dp288 = 2131165652;
    public static final int dp289 = 2131165653;
    public static final int dp29 = 2131165654;
    public static final int dp290 = 2131165655;
    public static final int dp291 = 2131165656;
    public static final int dp292 = 2131165657;
    public static final int dp293 = 2131165658;
    public static final int dp294 = 2131165659;
    public static final int dp295 = 2131165660;
    public static final int dp296 = 2131165661;
    public static final int dp297 = 2131165662;
    public static final int dp298 = 2131165663;
    public static final int dp299 = 2131165664;
    /**
     * dp3 (2131165665), dp30 (2131165666) and dp300 (2131165667) repeat the pattern. dp3 is 111
     * above dp2 because 110 names beginning with "2" lie between them.
     */
    public static final int dp3 = 2131165665;
    public static final int dp30 = 2131165666;
    public static final int dp300 = 2131165667;
    public static final int dp301 = 2131165668;
    public static final int dp302 = 2131165669;
    public static final int dp303 = 2131165670;
    public static final int dp304 = 2131165671;
    public static final int dp305 = 2131165672;
    public static final int dp306 = 2131165673;
    public static final int dp307 = 2131165674;
    public static final int dp308 = 2131165675;
    public static final int dp309 = 2131165676;
    public static final int dp31 = 2131165677;
    public static final int dp310 = 2131165678;
    public static final int dp311 = 2131165679;
    public static final int dp312 = 2131165680;
    public static final int dp313 = 2131165681;
    public static final int dp314 = 2131165682;
    public static final int dp315 = 2131165683;
    public static final int dp316 = 2131165684;
    public static final int dp317 = 2131165685;
    public static final int dp318 = 2131165686;
    public static final int dp319 = 2131165687;
    public static final int dp32 = 2131165688;
    public static final int dp320 = 2131165689;
    public static final int dp321 = 2131165690;
    public static final int dp322 = 2131165691;
    public static final int dp323 = 2131165692;
    public static final int dp324 = 2131165693;
    public static final int dp325 = 2131165694;
    public static final int dp326 = 2131165695;
    public static final int dp327 = 2131165696;
    public static final int dp328 = 2131165697;
    public static final int dp329 = 2131165698;
    public static final int dp33 = 2131165699;
    public static final int dp330 = 2131165700;
    public static final int dp331 = 2131165701;
    public static final int dp332 = 2131165702;
    public static final int dp333 = 2131165703;
    public static final int dp334 = 2131165704;
    public static final int dp335 = 2131165705;
    public static final int dp336 = 2131165706;
    public static final int dp337 = 2131165707;
    public static final int dp338 = 2131165708;
    public static final int dp339 = 2131165709;
    public static final int dp34 = 2131165710;
    public static final int dp340 = 2131165711;
    public static final int dp341 = 2131165712;
    public static final int dp342 = 2131165713;
    public static final int dp343 = 2131165714;
    public static final int dp344 = 2131165715;
    public static final int dp345 = 2131165716;
    public static final int dp346 = 2131165717;
    public static final int dp347 = 2131165718;
    public static final int dp348 = 2131165719;
    public static final int dp349 = 2131165720;
    public static final int dp35 = 2131165721;
    public static final int dp350 = 2131165722;
    public static final int dp351 = 2131165723;
    public static final int dp352 = 2131165724;
    public static final int dp353 = 2131165725;
    public static final int dp354 = 2131165726;
    public static final int dp355 = 2131165727;
    public static final int dp356 = 2131165728;
    public static final int dp357 = 2131165729;
    public static final int dp358 = 2131165730;
    public static final int dp359 = 2131165731;
    public static final int dp36 = 2131165732;
    /**
     * From dp360 (2131165733) the names skip to dp363 and dp365, yet the values stay consecutive
     * at 2131165734 and 2131165735. Gaps in the names do not create gaps in the ids.
     */
    public static final int dp360 = 2131165733;
    public static final int dp363 = 2131165734;
    public static final int dp365 = 2131165735;
    public static final int dp366 = 2131165736;
    public static final int dp368 = 2131165737;
    public static final int dp37 = 2131165738;
    public static final int dp370 = 2131165739;
    public static final int dp375 = 2131165740;
    public static final int dp38 = 2131165741;
    public static final int dp380 = 2131165742;
    public static final int dp382 = 2131165743;
    public static final int dp384 = 2131165744;
    public static final int dp386 = 2131165745;
    public static final int dp39 = 2131165746;
    /**
     * dp4 is 2131165747. From here the three-digit names thin out, so dp4 to dp5 spans only 41
     * values (to 2131165788) against 111 between dp2 and dp3.
     */
    public static final int dp4 = 2131165747;
    public static final int dp40 = 2131165748;
    public static final int dp400 = 2131165749;
    public static final int dp41 = 2131165750;
    public static final int dp410 = 2131165751;
    public static final int dp42 = 2131165752;
    public static final int dp43 = 2131165753;
    public static final int dp430 = 2131165754;
    public static final int dp433 = 2131165755;
    public static final int dp434 = 2131165756;
    public static final int dp44 = 2131165757;
    public static final int dp442 = 2131165758;
    public static final int dp45 = 2131165759;
    public static final int dp450 = 2131165760;
    public static final int dp452 = 2131165761;
    public static final int dp46 = 2131165762;
    public static final int dp462 = 2131165763;
    public static final int dp463 = 2131165764;
    public static final int dp464 = 2131165765;
    public static final int dp465 = 2131165766;
    public static final int dp466 = 2131165767;
    public static final int dp467 = 2131165768;
    public static final int dp468 = 2131165769;
    public static final int dp47 = 2131165770;
    public static final int dp470 = 2131165771;
    public static final int dp471 = 2131165772;
    public static final int dp472 = 2131165773;
    public static final int dp473 = 2131165774;
    public static final int dp474 = 2131165775;
    public static final int dp475 = 2131165776;
    public static final int dp476 = 2131165777;
    public static final int dp477 = 2131165778;
    public static final int dp478 = 2131165779;
    public static final int dp479 = 2131165780;
    public static final int dp48 = 2131165781;
    public static final int dp480 = 2131165782;
    public static final int dp483 = 2131165783;
    public static final int dp484 = 2131165784;
    public static final int dp488 = 2131165785;
    public static final int dp49 = 2131165786;
    public static final int dp490 = 2131165787;
    /**
     * dp5 sits at 2131165788, followed by dp50 at 2131165789, which keeps the one-step rise of the
     * run.
     */
    public static final int dp5 = 2131165788;
    public static final int dp50 = 2131165789;
    public static final int dp51 = 2131165790;
    public static final int dp510 = 2131165791;
    public static final int dp516 = 2131165792;
    public static final int dp52 = 2131165793;
    public static final int dp520 = 2131165794;
    public static final int dp53 = 2131165795;
    public static final int dp530 = 2131165796;
    public static final int dp54 = 2131165797;
    public static final int dp55 = 2131165798;
    public static final int dp56 = 2131165799;
    public static final int dp560 = 2131165800;
    public static final int dp561 = 2131165801;
    public static final int dp57 = 2131165802;
    public static final int dp570 = 2131165803;
    public static final int dp575 = 2131165804;
    public static final int dp58 = 2131165805;
    public static final int dp588 = 2131165806;
    public static final int dp59 = 2131165807;
    /**
     * dp6 (2131165808) to dp7 (2131165825) is a step of 17, set by the sixteen names beginning
     * with "6" that fall between them.
     */
    public static final int dp6 = 2131165808;
    public static final int dp60 = 2131165809;
    public static final int dp61 = 2131165810;
    public static final int dp610 = 2131165811;
    public static final int dp612 = 2131165812;
    public static final int dp62 = 2131165813;
    public static final int dp626 = 2131165814;
    public static final int dp63 = 2131165815;
    public static final int dp636 = 2131165816;
    public static final int dp64 = 2131165817;
    public static final int dp640 = 2131165818;
    public static final int dp65 = 2131165819;
    public static final int dp66 = 2131165820;
    public static final int dp67 = 2131165821;
    public static final int dp68 = 2131165822;
    public static final int dp680 = 2131165823;
    public static final int dp69 = 2131165824;
    public static final int dp7 = 2131165825;
    public static final int dp70 = 2131165826;
    public static final int dp700 = 2131165827;
    public static final int dp71 = 2131165828;
    public static final int dp710 = 2131165829;
    public static final int dp712 = 2131165830;
    public static final int dp714 = 2131165831;
    public static final int dp716 = 2131165832;
    public static final int dp718 = 2131165833;
    public static final int dp72 = 2131165834;
    public static final int dp720 = 2131165835;
    public static final int dp722 = 2131165836;
    public static final int dp729 = 2131165837;
    public static final int dp73 = 2131165838;
    public static final int dp74 = 2131165839;
    public static final int dp75 = 2131165840;
    public static final int dp76 = 2131165841;
    public static final int dp77 = 2131165842;
    public static final int dp78 = 2131165843;
    public static final int dp780 = 2131165844;
    public static final int dp79 = 2131165845;
    /**
     * dp8 is 2131165846 and dp9 is 2131165865. The spacing between single-digit names depends only
     * on how many longer names share the digit.
     */
    public static final int dp8 = 2131165846;
    public static final int dp80 = 2131165847;
    public static final int dp800 = 2131165848;
    public static final int dp81 = 2131165849;
    public static final int dp819 = 2131165850;
    public static final int dp82 = 2131165851;
    public static final int dp823 = 2131165852;
    public static final int dp83 = 2131165853;
    public static final int dp830 = 2131165854;
    public static final int dp835 = 2131165855;
    public static final int dp84 = 2131165856;
    public static final int dp840 = 2131165857;
    public static final int dp85 = 2131165858;
    public static final int dp859 = 2131165859;
    public static final int dp86 = 2131165860;
    public static final int dp860 = 2131165861;
    public static final int dp87 = 2131165862;
    public static final int dp88 = 2131165863;
    public static final int dp89 = 2131165864;
    public static final int dp9 = 2131165865;
    public static final int dp90 = 2131165866;
    public static final int dp91 = 2131165867;
    public static final int dp92 = 2131165868;
    public static final int dp93 = 2131165869;
    public static final int dp94 = 2131165870;
    public static final int dp95 = 2131165871;
    public static final int dp96 = 2131165872;
    public static final int dp960 = 2131165873;
    public static final int dp97 = 2131165874;
    public static final int dp970 = 2131165875;
    public static final int dp98 = 2131165876;
    public static final int dp980 = 2131165877;
    /**
     * dp99 (2131165878) and dp990 (2131165879) end the unbroken dp run. The next value, dp_10,
     * skips one integer.
     */
    public static final int dp99 = 2131165878;
    public static final int dp990 = 2131165879;
    /**
     * dp_10 (2131165881) comes after every digit-led dp name because '_' (0x5F) sorts above the
     * digits (0x30 to 0x39). It is a separate id from dp10 at 2131165441.
     */
    public static final int dp_10 = 2131165881;
    /**
     * dp_4 is 2131165883, a skip of one after dp_10. It precedes dp_40 (2131165884) by the prefix
     * rule, as dp4 and dp40 do in the main run.
     */
    public static final int dp_4 = 2131165883;
    public static final int dp_40 = 2131165884;
    /**
     * The eight dp_m_ names, 1 through 8, take 2131165886 to 2131165893 with no gaps. dp_m_8 is 7
     * above dp_m_1.
     */
    public static final int dp_m_1 = 2131165886;
    public static final int dp_m_2 = 2131165887;
    public static final int dp_m_3 = 2131165888;
    public static final int dp_m_4 = 2131165889;
    public static final int dp_m_5 = 2131165890;
    public static final int dp_m_6 = 2131165891;
    public static final int dp_m_7 = 2131165892;
    public static final int dp_m_8 = 2131165893;
    /**
     * The error view button sizes (2131165894 to 2131165896) and fastscroll sizes (2131165897 to
     * 2131165899) follow dp_m_8 without a gap.
     */
    public static final int error_view_small_button_height = 2131165894;
    public static final int error_view_small_button_top_margin = 2131165895;
    public static final int error_view_small_button_width = 2131165896;
    public static final int fastscroll_default_thickness = 2131165897;
    public static final int fastscroll_margin = 2131165898;
    public static final int fastscroll_minimum_range = 2131165899;
    /**
     * global_special_text_size_sp_10 is 2131165905, six above fastscroll_minimum_range at
     * 2131165899.
     */
    public static final int global_special_text_size_sp_10 = 2131165905;
    public static final int global_special_text_size_sp_14 = 2131165906;
    public static final int global_special_text_size_sp_18 = 2131165907;
    /**
     * sp_8 (2131165908) and sp_9 (2131165909) come after sp_18 because '8' and '9' sort above '1'.
     * By value, the order runs 10, 14, 18, 8, 9.
     */
    public static final int global_special_text_size_sp_8 = 2131165908;
    public static final int global_special_text_size_sp_9 = 2131165909;
    /**
     * The global_text_size entries (2131165910 to 2131165913) follow the special ones because 't'
     * sorts after 's'. These are separate ids from the plain sp fields with the same numbers.
     */
    public static final int global_text_size_sp_13 = 2131165910;
    public static final int global_text_size_sp_14 = 2131165911;
    public static final int global_text_size_sp_15 = 2131165912;
    public static final int global_text_size_sp_17 = 2131165913;
    /**
     * The highlight and hint alpha entries run from 2131165914 to 2131165920. Like the other
     * alpha-named fields, each is an int id and not an opacity value.
     */
    public static final int highlight_alpha_material_colored = 2131165914;
    public static final int highlight_alpha_material_dark = 2131165915;
    public static final int highlight_alpha_material_light = 2131165916;
    public static final int hint_alpha_material_dark = 2131165917;
    public static final int hint_alpha_material_light = 2131165918;
    public static final int hint_pressed_alpha_material_dark = 2131165919;
    public static final int hint_pressed_alpha_material_light = 2131165920;
    /**
     * The item touch helper ids start at 2131165922, skipping one integer. The swipe escape max
     * velocity (2131165923) sorts before swipe escape velocity (2131165924) because 'm' precedes
     * 'v'.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165922;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165923;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165924;
    /**
     * The l1 entries pair each base with its _height partner (2131165925 to 2131165928). l2 offers
     * only regular and regular_height, at 2131165929 and 2131165930.
     */
    public static final int l1_medium = 2131165925;
    public static final int l1_medium_height = 2131165926;
    public static final int l1_regular = 2131165927;
    public static final int l1_regular_height = 2131165928;
    public static final int l2_regular = 2131165929;
    public static final int l2_regular_height = 2131165930;
    /**
     * The material_emphasis ids start at 2131165945, fifteen above l2_regular_height. They run to
     * 2131165947 and then skip to 2131165958.
     */
    public static final int material_emphasis_disabled = 2131165945;
    public static final int material_emphasis_high_type = 2131165946;
    public static final int material_emphasis_medium = 2131165947;
    /**
     * The override field (2131165959) is one above the plain line height field by the prefix rule.
     * It is its own id; reading one never yields the other.
     */
    public static final int material_text_view_test_line_height = 2131165958;
    public static final int material_text_view_test_line_height_override = 2131165959;
    /**
     * The alert dialog background insets go bottom, end, start, top (2131165977 to 2131165980),
     * which is spelling order and not clockwise order around the dialog.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165977;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165978;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165979;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165980;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165981;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165982;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165983;
    public static final int mtrl_badge_radius = 2131165984;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165985;
    public static final int mtrl_badge_text_size = 2131165986;
    /**
     * The badge radius with text is 2131165989, three above mtrl_badge_text_size at 2131165986, so
     * the badge group is not contiguous.
     */
    public static final int mtrl_badge_with_text_radius = 2131165989;
    /**
     * fabOffsetEndMode (2131165990) sorts before fab_bottom_margin (2131165991) because uppercase
     * 'O' (0x4F) is below '_' (0x5F). Mixed-case names follow character codes, not dictionary
     * order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165990;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165991;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165992;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165993;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165994;
    public static final int mtrl_bottomappbar_height = 2131165995;
    public static final int mtrl_btn_corner_radius = 2131165996;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165997;
    public static final int mtrl_btn_disabled_elevation = 2131165998;
    public static final int mtrl_btn_disabled_z = 2131165999;
    public static final int mtrl_btn_elevation = 2131166000;
    public static final int mtrl_btn_focused_z = 2131166001;
    public static final int mtrl_btn_hovered_z = 2131166002;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166003;
    public static final int mtrl_btn_icon_padding = 2131166004;
    public static final int mtrl_btn_inset = 2131166005;
    public static final int mtrl_btn_letter_spacing = 2131166006;
    /**
     * The button padding ids start at 2131166008, skipping one integer after letter_spacing at
     * 2131166006. The four sides then follow as bottom, left, right, top.
     */
    public static final int mtrl_btn_padding_bottom = 2131166008;
    public static final int mtrl_btn_padding_left = 2131166009;
    public static final int mtrl_btn_padding_right = 2131166010;
    public static final int mtrl_btn_padding_top = 2131166011;
    public static final int mtrl_btn_pressed_z = 2131166012;
    /**
     * stroke_size (2131166014) skips one after pressed_z (2131166012). mtrl_btn_z closes the group
     * at 2131166019 because a lone 'z' sorts after every other continuation.
     */
    public static final int mtrl_btn_stroke_size = 2131166014;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166015;
    public static final int mtrl_btn_text_btn_padding_left = 2131166016;
    public static final int mtrl_btn_text_btn_padding_right = 2131166017;
    public static final int mtrl_btn_text_size = 2131166018;
    public static final int mtrl_btn_z = 2131166019;
    /**
     * The mtrl_calendar ids run with no gaps from 2131166021 to mtrl_calendar_year_width at
     * 2131166061, 41 fields in all.
     */
    public static final int mtrl_calendar_action_height = 2131166021;
    public static final int mtrl_calendar_action_padding = 2131166022;
    public static final int mtrl_calendar_bottom_padding = 2131166023;
    public static final int mtrl_calendar_content_padding = 2131166024;
    /**
     * The day entries span 2131166025 to 2131166030, and today_stroke sits between horizontal and
     * vertical padding. The year group repeats the other five names at 2131166057 to 2131166061,
     * but its offset from the day group is 32 for the corner and 31 for the width. No single
     * offset maps a day id to a year id.
     */
    public static final int mtrl_calendar_day_corner = 2131166025;
    public static final int mtrl_calendar_day_height = 2131166026;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166027;
    public static final int mtrl_calendar_day_today_stroke = 2131166028;
    public static final int mtrl_calendar_day_vertical_padding = 2131166029;
    public static final int mtrl_calendar_day_width = 2131166030;
    public static final int mtrl_calendar_days_of_week_height = 2131166031;
    public static final int mtrl_calendar_dialog_background_inset = 2131166032;
    public static final int mtrl_calendar_header_content_padding = 2131166033;
    /**
     * The fullscreen variant of header content padding (2131166034) sits directly after the plain
     * one (2131166033). The title and selection baselines show the same pairing further down.
     */
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166034;
    public static final int mtrl_calendar_header_divider_thickness = 2131166035;
    public static final int mtrl_calendar_header_height = 2131166036;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166037;
    public static final int mtrl_calendar_header_selection_line_height = 2131166038;
    public static final int mtrl_calendar_header_text_padding = 2131166039;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166040;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166041;
    public static final int mtrl_calendar_landscape_header_width = 2131166042;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166043;
    public static final int mtrl_calendar_month_horizontal_padding = 2131166044;
    public static final int mtrl_calendar_month_vertical_padding = 2131166045;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131166046;
    public static final int mtrl_calendar_navigation_height = 2131166047;
    public static final int mtrl_calendar_navigation_top_padding = 2131166048;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166049;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166050;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166051;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166052;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166053;
    public static final int mtrl_calendar_text_input_padding_top = 2131166054;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166055;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166056;
    public static final int mtrl_calendar_year_corner = 2131166057;
    public static final int mtrl_calendar_year_height = 2131166058;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166059;
    public static final int mtrl_calendar_year_vertical_padding = 2131166060;
    public static final int mtrl_calendar_year_width = 2131166061;
    /**
     * The card entries run from 2131166062 to 2131166067, followed by two chip entries at
     * 2131166068 and 2131166069.
     */
    public static final int mtrl_card_checked_icon_margin = 2131166062;
    public static final int mtrl_card_checked_icon_size = 2131166063;
    public static final int mtrl_card_corner_radius = 2131166064;
    public static final int mtrl_card_dragged_z = 2131166065;
    public static final int mtrl_card_elevation = 2131166066;
    public static final int mtrl_card_spacing = 2131166067;
    public static final int mtrl_chip_pressed_translation_z = 2131166068;
    public static final int mtrl_chip_text_size = 2131166069;
    /**
     * The exposed dropdown menu ids start at 2131166071, skipping one integer after the chip text
     * size. From there the values stay consecutive up to mtrl_min_touch_target_size at 2131166104.
     */
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131166071;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166072;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166073;
    public static final int mtrl_extended_fab_bottom_padding = 2131166074;
    public static final int mtrl_extended_fab_corner_radius = 2131166075;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166076;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166077;
    public static final int mtrl_extended_fab_elevation = 2131166078;
    public static final int mtrl_extended_fab_end_padding = 2131166079;
    /**
     * end_padding_icon (2131166080) follows end_padding (2131166079), and start_padding_icon
     * (2131166086) follows start_padding (2131166085). Icon and plain paddings are distinct ids.
     */
    public static final int mtrl_extended_fab_end_padding_icon = 2131166080;
    public static final int mtrl_extended_fab_icon_size = 2131166081;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166082;
    public static final int mtrl_extended_fab_min_height = 2131166083;
    public static final int mtrl_extended_fab_min_width = 2131166084;
    public static final int mtrl_extended_fab_start_padding = 2131166085;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166086;
    public static final int mtrl_extended_fab_top_padding = 2131166087;
    public static final int mtrl_extended_fab_translation_z_base = 2131166088;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166089;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166090;
    public static final int mtrl_fab_elevation = 2131166091;
    public static final int mtrl_fab_min_touch_target = 2131166092;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166093;
    public static final int mtrl_fab_translation_z_pressed = 2131166094;
    /**
     * The high ripple alphas go default, focused, hovered, pressed (2131166095 to 2131166098). The
     * low ripple set repeats that order at 2131166100 to 2131166103, four apart.
     */
    public static final int mtrl_high_ripple_default_alpha = 2131166095;
    public static final int mtrl_high_ripple_focused_alpha = 2131166096;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166097;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166098;
    /**
     * mtrl_large_touch_target (2131166099) lands between the high and low ripple groups because
     * "large" sorts after "high" and before "low".
     */
    public static final int mtrl_large_touch_target = 2131166099;
    public static final int mtrl_low_ripple_default_alpha = 2131166100;
    public static final int mtrl_low_ripple_focused_alpha = 2131166101;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166102;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166103;
    public static final int mtrl_min_touch_target_size = 2131166104;
    /**
     * The navigation ids resume at 2131166107, three above mtrl_min_touch_target_size at
     * 2131166104, and run to 2131166112.
     */
    public static final int mtrl_navigation_elevation = 2131166107;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166108;
    public static final int mtrl_navigation_item_icon_padding = 2131166109;
    public static final int mtrl_navigation_item_icon_size = 2131166110;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166111;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166112;
    /**
     * The large, medium and small corner sizes take 2131166136 to 2131166138, 24 above the
     * navigation group. Id order follows the words, not corner size.
     */
    public static final int mtrl_shape_corner_size_large_component = 2131166136;
    public static final int mtrl_shape_corner_size_medium_component = 2131166137;
    public static final int mtrl_shape_corner_size_small_component = 2131166138;
    /**
     * The snackbar entries (2131166149 to 2131166152) and the switch thumb elevation (2131166155)
     * are separated by skips, so the mtrl_ values are not one block.
     */
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166149;
    public static final int mtrl_snackbar_background_corner_radius = 2131166150;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166151;
    public static final int mtrl_snackbar_margin = 2131166152;
    public static final int mtrl_switch_thumb_elevation = 2131166155;
    /**
     * The textinput entries run 2131166156 to 2131166160, then skip one to end_icon_margin_start
     * at 2131166162. Stroke width default sorts before focused by letter.
     */
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166156;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166157;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131166158;
    public static final int mtrl_textinput_box_stroke_width_default = 2131166159;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131166160;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166162;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166163;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166164;
    /**
     * The toolbar default height (2131166165) is the last mtrl_ field. The notification ids begin
     * seven integers higher.
     */
    public static final int mtrl_toolbar_default_height = 2131166165;
    /**
     * The notification ids run without gaps from 2131166172 to 2131166192, 21 fields. Large icon
     * height precedes width, and margin_start precedes margin_top, by spelling.
     */
    public static final int notification_action_icon_size = 2131166172;
    public static final int notification_action_text_size = 2131166173;
    public static final int notification_big_circle_margin = 2131166174;
    public static final int notification_button_padding_start = 2131166175;
    public static final int notification_button_padding_top = 2131166176;
    public static final int notification_content_margin_start = 2131166177;
    public static final int notification_icon_size = 2131166178;
    public static final int notification_large_icon_height = 2131166179;
    public static final int notification_large_icon_width = 2131166180;
    public static final int notification_main_column_padding_top = 2131166181;
    public static final int notification_margin_start = 2131166182;
    public static final int notification_margin_top = 2131166183;
    public static final int notification_media_narrow_margin = 2131166184;
    public static final int notification_remote_view_height = 2131166185;
    public static final int notification_right_icon_size = 2131166186;
    public static final int notification_right_side_padding_top = 2131166187;
    public static final int notification_small_icon_background_padding = 2131166188;
    public static final int notification_small_icon_size_as_large = 2131166189;
    public static final int notification_subtext_size = 2131166190;
    public static final int notification_top_pad = 2131166191;
    public static final int notification_top_pad_large_text = 2131166192;
    /**
     * padding_min_adjust (2131166193), player_circular_cover_radius (2131166195) and
     * scroll_bar_size (2131166197) each skip one integer from the value before.
     */
    public static final int padding_min_adjust = 2131166193;
    /**
     * This id is separate from common_circular_cover_radius (2131165365), despite the shared
     * ending. Code that reads one cannot obtain the other by any fixed offset.
     */
    public static final int player_circular_cover_radius = 2131166195;
    public static final int scroll_bar_size = 2131166197;
    /**
     * The sp names run with no gaps from sp1 (2131166212) to sp9 (2131166249), 38 fields, sorted
     * by character like the dp run.
     */
    public static final int sp1 = 2131166212;
    public static final int sp10 = 2131166213;
    public static final int sp11 = 2131166214;
    public static final int sp12 = 2131166215;
    public static final int sp13 = 2131166216;
    public static final int sp14 = 2131166217;
    public static final int sp15 = 2131166218;
    public static final int sp16 = 2131166219;
    public static final int sp17 = 2131166220;
    public static final int sp18 = 2131166221;
    public static final int sp19 = 2131166222;
    /**
     * sp2 is 2131166223, eleven above sp1, because sp10 through sp19 lie between them.
     */
    public static final int sp2 = 2131166223;
    public static final int sp20 = 2131166224;
    public static final int sp21 = 2131166225;
    public static final int sp22 = 2131166226;
    public static final int sp23 = 2131166227;
    public static final int sp24 = 2131166228;
    public static final int sp25 = 2131166229;
    public static final int sp26 = 2131166230;
    public static final int sp27 = 2131166231;
    public static final int sp28 = 2131166232;
    public static final int sp29 = 2131166233;
    public static final int sp3 = 2131166234;
    public static final int sp30 = 2131166235;
    public static final int sp31 = 2131166236;
    public static final int sp32 = 2131166237;
    public static final int sp33 = 2131166238;
    public static final int sp34 = 2131166239;
    public static final int sp35 = 2131166240;
    public static final int sp36 = 2131166241;
    public static final int sp37 = 2131166242;
    public static final int sp38 = 2131166243;
    /**
     * sp4 (2131166244) is only ten above sp3 (2131166234), because the names beginning with "3"
     * stop at sp38.
     */
    public static final int sp4 = 2131166244;
    public static final int sp5 = 2131166245;
    public static final int sp6 = 2131166246;
    public static final int sp7 = 2131166247;
    public static final int sp8 = 2131166248;
    public static final int sp9 = 2131166249;
    /**
     * sp_14 (2131166250) comes after sp9 because '_' sorts above the digits. It is a different id
     * from sp14 (2131166217) and from global_text_size_sp_14 (2131165911).
     */
    public static final int sp_14 = 2131166250;
    /**
     * The t1, t2 and t3 entries run 2131166267 to 2131166274. t3_medium and its height (2131166271
     * and 2131166272) precede t3_regular because 'm' sorts before 'r'.
     */
    public static final int t1_regular = 2131166267;
    public static final int t1_regular_height = 2131166268;
    public static final int t2_regular = 2131166269;
    public static final int t2_regular_height = 2131166270;
    public static final int t3_medium = 2131166271;
    public static final int t3_medium_height = 2131166272;
    public static final int t3_regular = 2131166273;
    public static final int t3_regular_height = 2131166274;
    /**
     * This id (2131166275) follows t3_regular_height because 'e' sorts above '3'. It is distinct
     * from mtrl_calendar_day_corner at 2131166025.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166275;
    /**
     * title_ico_width jumps to 2131166288, thirteen above the field before it. toast_offset_y
     * follows at 2131166289.
     */
    public static final int title_ico_width = 2131166288;
    public static final int toast_offset_y = 2131166289;
    /**
     * The tooltip ids run without gaps from 2131166290 to 2131166297. precise_anchor_extra_offset
     * precedes precise_anchor_threshold by letter.
     */
    public static final int tooltip_corner_radius = 2131166290;
    public static final int tooltip_horizontal_padding = 2131166291;
    public static final int tooltip_margin = 2131166292;
    public static final int tooltip_precise_anchor_extra_offset = 2131166293;
    public static final int tooltip_precise_anchor_threshold = 2131166294;
    public static final int tooltip_vertical_padding = 2131166295;
    /**
     * y_offset_non_touch (2131166296) sorts before y_offset_touch (2131166297) because 'n'
     * precedes 't'.
     */
    public static final int tooltip_y_offset_non_touch = 2131166296;
    public static final int tooltip_y_offset_touch = 2131166297;
    /**
     * The ui_ entries run without gaps from 2131166303 to 2131166315, thirteen fields that begin
     * after a skip of five.
     */
    public static final int ui_base_margin = 2131166303;
    public static final int ui_base_padding = 2131166304;
    public static final int ui_click_ic_size = 2131166305;
    public static final int ui_click_padding = 2131166306;
    public static final int ui_dialog_border_size = 2131166307;
    public static final int ui_small_margin = 2131166308;
    public static final int ui_small_padding = 2131166309;
    /**
     * The text sizes go large (2131166310), least (2131166311), size (2131166312), small
     * (2131166313). "size" beats "small" because 'i' precedes 'm', so the ids give no order of
     * magnitude.
     */
    public static final int ui_text_large_size = 2131166310;
    public static final int ui_text_least_size = 2131166311;
    public static final int ui_text_size = 2131166312;
    public static final int ui_text_small_size = 2131166313;
    public static final int ui_text_title_size = 2131166314;
    /**
     * This is the largest value, 2131166315, which is 1131 above EntryBorderWidth and 16317332
     * below Integer.MAX_VALUE. Every id here is positive, so a check for zero or a negative number
     * never matches any of them.
     */
    public static final int ui_title_bar_height = 2131166315;
}
