/*
 * Maps symbolic names to int resource identifiers for dimension values, so code can name a size,
 * spacing, radius or text size by a field instead of writing a literal number. Each field is a
 * public static final int that holds only an ID. The measurement itself is looked up at runtime
 * through android.content.res.Resources, for example with getDimension or getDimensionPixelSize,
 * and the result depends on the device configuration. The class has no methods and no mutable
 * state, so callers may read its fields from any thread and in any order. All 903 constants share
 * the upper half 0x7f07, and their values rise in the same order as the character order of their
 * names.
 */
package com.wellenix.web;

/**
 * Declared final so it cannot be subclassed, and it holds nothing but constants. Each field is a
 * constant variable under Java rules, so any class that reads one has the number copied in when
 * that class is built. A change to a value here therefore reaches a caller only after the caller
 * is rebuilt. The same property lets these fields serve as case labels in a switch over a resource
 * ID.
 */
public final class R$dimen {
    /**
     * EntryBorderWidth has the smallest value, with a low half of zero. It sorts before every
     * lowercase name because uppercase letters come before lowercase ones in character order. No
     * field in the class equals zero, so a zero held in a variable meant to carry one of these IDs
     * can never match any of them.
     */
    public static final int EntryBorderWidth = 0x7f070000;
    /**
     * The abc_ entries start here and run without a break through action_bar_size, with low halves
     * 0x0001 to 0x0052, so in this stretch each value is the one above it plus one. That follows
     * from the sorting and is not a contract. A name added elsewhere in the order would shift the
     * numbers, so code must never get one ID by adding to another.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070001;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070002;
    public static final int abc_action_bar_default_height_material = 0x7f070003;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070004;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070005;
    public static final int abc_action_bar_elevation_material = 0x7f070006;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070007;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070008;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070009;
    /**
     * This field and the next share the prefix abc_action_bar_stacked_ and then differ at 'm'
     * versus 't', which gives them 0x000a and 0x000b. Swapping the two in a lookup raises no
     * error, because both are valid IDs of the same type, but it returns the wrong measurement.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f07000a;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000b;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000c;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f07000d;
    public static final int abc_action_button_min_height_material = 0x7f07000e;
    public static final int abc_action_button_min_width_material = 0x7f07000f;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070010;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070011;
    public static final int abc_alert_dialog_button_dimen = 0x7f070012;
    public static final int abc_button_inset_horizontal_material = 0x7f070013;
    public static final int abc_button_inset_vertical_material = 0x7f070014;
    public static final int abc_button_padding_horizontal_material = 0x7f070015;
    public static final int abc_button_padding_vertical_material = 0x7f070016;
    /**
     * A size read through Resources.getDimension is in pixels and already scaled for density.
     * Comparing such a value with a dp count taken from Configuration, such as
     * smallestScreenWidthDp, gives a result that is off by the density factor. Convert one side
     * first so both are in the same unit.
     */
    public static final int abc_cascading_menus_min_smallest_width = 0x7f070017;
    public static final int abc_config_prefDialogWidth = 0x7f070018;
    public static final int abc_control_corner_material = 0x7f070019;
    public static final int abc_control_inset_material = 0x7f07001a;
    public static final int abc_control_padding_material = 0x7f07001b;
    public static final int abc_dialog_corner_radius_material = 0x7f07001c;
    public static final int abc_dialog_fixed_height_major = 0x7f07001d;
    public static final int abc_dialog_fixed_height_minor = 0x7f07001e;
    public static final int abc_dialog_fixed_width_major = 0x7f07001f;
    public static final int abc_dialog_fixed_width_minor = 0x7f070020;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070021;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070022;
    public static final int abc_dialog_min_width_major = 0x7f070023;
    public static final int abc_dialog_min_width_minor = 0x7f070024;
    public static final int abc_dialog_padding_material = 0x7f070025;
    public static final int abc_dialog_padding_top_material = 0x7f070026;
    public static final int abc_dialog_title_divider_material = 0x7f070027;
    /**
     * Resources.getDimension accepts only values stored as dimensions and throws
     * Resources.NotFoundException for any other stored type. The call used to read this ID must
     * therefore match how its value is stored, and the word alpha in the name does not settle
     * that.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070028;
    public static final int abc_disabled_alpha_material_light = 0x7f070029;
    public static final int abc_dropdownitem_icon_width = 0x7f07002a;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002b;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002c;
    public static final int abc_edit_text_inset_bottom_material = 0x7f07002d;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f07002e;
    public static final int abc_edit_text_inset_top_material = 0x7f07002f;
    public static final int abc_floating_window_z = 0x7f070030;
    public static final int abc_list_item_height_large_material = 0x7f070031;
    public static final int abc_list_item_height_material = 0x7f070032;
    public static final int abc_list_item_height_small_material = 0x7f070033;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070034;
    public static final int abc_panel_menu_list_width = 0x7f070035;
    public static final int abc_progress_bar_height_material = 0x7f070036;
    public static final int abc_search_view_preferred_height = 0x7f070037;
    public static final int abc_search_view_preferred_width = 0x7f070038;
    public static final int abc_seekbar_track_background_height_material = 0x7f070039;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003a;
    public static final int abc_select_dialog_padding_start_material = 0x7f07003b;
    /**
     * abc_star_big, abc_star_medium and abc_star_small take 0x003c, 0x003d and 0x003e in the order
     * their last words sort, b before m before s. That order has nothing to do with the size each
     * one holds, so never infer which is larger from the order of the IDs.
     */
    public static final int abc_star_big = 0x7f07003c;
    public static final int abc_star_medium = 0x7f07003d;
    public static final int abc_star_small = 0x7f07003e;
    public static final int abc_switch_padding = 0x7f07003f;
    /**
     * If the pixel result of getDimension for a text-size ID is passed to
     * TextView.setTextSize(float), the size is scaled a second time, because that overload treats
     * its argument as scaled pixels. Use setTextSize(TypedValue.COMPLEX_UNIT_PX, value) instead.
     * Example: 14sp with a scale of 2.0 resolves to 28 px, and the single-argument call would
     * render that at 56 px.
     */
    public static final int abc_text_size_body_1_material = 0x7f070040;
    public static final int abc_text_size_body_2_material = 0x7f070041;
    public static final int abc_text_size_button_material = 0x7f070042;
    public static final int abc_text_size_caption_material = 0x7f070043;
    /**
     * The digit suffixes place these four display entries at 0x0044 to 0x0047. That order comes
     * only from sorting the digits as text and says nothing about which stored size is larger.
     */
    public static final int abc_text_size_display_1_material = 0x7f070044;
    public static final int abc_text_size_display_2_material = 0x7f070045;
    public static final int abc_text_size_display_3_material = 0x7f070046;
    public static final int abc_text_size_display_4_material = 0x7f070047;
    public static final int abc_text_size_headline_material = 0x7f070048;
    public static final int abc_text_size_large_material = 0x7f070049;
    public static final int abc_text_size_medium_material = 0x7f07004a;
    public static final int abc_text_size_menu_header_material = 0x7f07004b;
    public static final int abc_text_size_menu_material = 0x7f07004c;
    public static final int abc_text_size_small_material = 0x7f07004d;
    public static final int abc_text_size_subhead_material = 0x7f07004e;
    /**
     * This field sits after abc_text_size_subhead_material because, after the shared "sub", 'h'
     * comes before 't'. In the same way, abc_text_size_title_material comes before
     * abc_text_size_title_material_toolbar, since a name that is a prefix of another sorts first.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;
    public static final int abc_text_size_title_material = 0x7f070050;
    public static final int abc_text_size_title_material_toolbar = 0x7f070051;
    /**
     * action_bar_size, at 0x0052, ends the unbroken run that began at 0x0000. The next field jumps
     * to 0x0076, so the values are dense only in stretches and cannot be counted through by index.
     */
    public static final int action_bar_size = 0x7f070052;
    public static final int appcompat_dialog_background_inset = 0x7f070076;
    /**
     * The b1_ to b4_ names pair a base name with a _height twin, for example b1_medium at 0x007f
     * and b1_medium_height at 0x0080. A twin always sorts right after its base name, because the
     * base is a prefix of it.
     */
    public static final int b1_medium = 0x7f07007f;
    public static final int b1_medium_height = 0x7f070080;
    public static final int b1_regular = 0x7f070081;
    public static final int b1_regular_height = 0x7f070082;
    public static final int b2_medium = 0x7f070083;
    public static final int b2_medium_height = 0x7f070084;
    public static final int b2_regular = 0x7f070085;
    public static final int b2_regular_height = 0x7f070086;
    public static final int b3_medium = 0x7f070087;
    public static final int b3_medium_height = 0x7f070088;
    /**
     * b3_regular is the one name in the b group with no _height field after it. Code that expects
     * every b entry to have a partner field must handle this case on its own.
     */
    public static final int b3_regular = 0x7f070089;
    public static final int b4_medium = 0x7f07008a;
    public static final int b4_medium_height = 0x7f07008b;
    /**
     * The border_radius_ suffixes sort as 16, circle, l, m, s, xl, xs, because digits come before
     * letters and 'l' comes before 'x'. Their IDs, 0x008c to 0x0092, carry no size order, so xs is
     * not below s or l in any way that matters to layout.
     */
    public static final int border_radius_16 = 0x7f07008c;
    public static final int border_radius_circle = 0x7f07008d;
    public static final int border_radius_l = 0x7f07008e;
    public static final int border_radius_m = 0x7f07008f;
    public static final int border_radius_s = 0x7f070090;
    public static final int border_radius_xl = 0x7f070091;
    public static final int border_radius_xs = 0x7f070092;
    /**
     * Elevation IDs such as cardview_default_elevation resolve through getDimension to a pixel
     * float. That is the unit View.setElevation expects, so the value must not be multiplied by
     * density again.
     */
    public static final int cardview_compat_inset_shadow = 0x7f07009c;
    public static final int cardview_default_elevation = 0x7f07009d;
    public static final int cardview_default_radius = 0x7f07009e;
    /**
     * When a height in this common_ group is read with getDimensionPixelSize, the value is rounded
     * to the nearest whole pixel, and any nonzero value gives at least 1. For example, 0.4 px
     * becomes 1 rather than 0, so a thin line or tab underline does not vanish on low-density
     * screens.
     */
    public static final int common_buttom_tab_layout_height = 0x7f0700b4;
    public static final int common_circular_cover_radius = 0x7f0700b5;
    public static final int common_delete_buttom_btn_height = 0x7f0700b6;
    public static final int common_delete_buttom_layout_height = 0x7f0700b7;
    public static final int common_player_title_height = 0x7f0700b9;
    public static final int common_pull_to_refresh_item_height = 0x7f0700ba;
    public static final int common_tab_layout_height = 0x7f0700bb;
    public static final int common_tab_separate_content_line_height = 0x7f0700bc;
    public static final int common_tab_underline_height = 0x7f0700bd;
    public static final int common_title_separate_tab_line_height = 0x7f0700be;
    /**
     * The compat_ button inset and padding IDs at 0x00bf to 0x00c2 sort after common_ because 'p'
     * follows 'm' in the third letter. The horizontal and vertical names are separate fields, so
     * each axis needs its own lookup.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0700bf;
    public static final int compat_button_inset_vertical_material = 0x7f0700c0;
    public static final int compat_button_padding_horizontal_material = 0x7f0700c1;
    public static final int compat_button_padding_vertical_material = 0x7f0700c2;
    public static final int compat_control_corner_material = 0x7f0700c3;
    public static final int compat_notification_large_icon_max_height = 0x7f0700c4;
    public static final int compat_notification_large_icon_max_width = 0x7f0700c5;
    /**
     * def_height, at 0x00c6, and default_dimension, at 0x00c7, are separate IDs despite their
     * similar names. Each resolves to its own stored value, so one cannot stand in for the other.
     */
    public static final int def_height = 0x7f0700c6;
    public static final int default_dimension = 0x7f0700c7;
    /**
     * The design_ block runs from 0x00c9 to 0x00f7. Within it, design_bottom_navigation_margin at
     * 0x00d3 follows design_bottom_navigation_item_min_width at 0x00d1, so neighbouring names do
     * not always have neighbouring values.
     */
    public static final int design_appbar_elevation = 0x7f0700c9;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f0700ca;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f0700cb;
    public static final int design_bottom_navigation_active_text_size = 0x7f0700cc;
    public static final int design_bottom_navigation_elevation = 0x7f0700cd;
    public static final int design_bottom_navigation_height = 0x7f0700ce;
    public static final int design_bottom_navigation_icon_size = 0x7f0700cf;
    public static final int design_bottom_navigation_item_max_width = 0x7f0700d0;
    public static final int design_bottom_navigation_item_min_width = 0x7f0700d1;
    public static final int design_bottom_navigation_margin = 0x7f0700d3;
    public static final int design_bottom_navigation_shadow_height = 0x7f0700d4;
    public static final int design_bottom_navigation_text_size = 0x7f0700d5;
    public static final int design_bottom_sheet_elevation = 0x7f0700d6;
    public static final int design_bottom_sheet_modal_elevation = 0x7f0700d7;
    public static final int design_bottom_sheet_peek_height_min = 0x7f0700d8;
    /**
     * design_fab_size_mini and design_fab_size_normal follow 'm' before 'n'. When a fixed square
     * size is needed, getDimensionPixelSize gives an int that can go straight into LayoutParams
     * width and height. getDimension gives a float that the caller would have to round.
     */
    public static final int design_fab_border_width = 0x7f0700d9;
    public static final int design_fab_elevation = 0x7f0700da;
    public static final int design_fab_image_size = 0x7f0700db;
    public static final int design_fab_size_mini = 0x7f0700dc;
    public static final int design_fab_size_normal = 0x7f0700dd;
    public static final int design_fab_translation_z_hovered_focused = 0x7f0700de;
    public static final int design_fab_translation_z_pressed = 0x7f0700df;
    public static final int design_navigation_elevation = 0x7f0700e0;
    public static final int design_navigation_icon_padding = 0x7f0700e1;
    public static final int design_navigation_icon_size = 0x7f0700e2;
    public static final int design_navigation_item_horizontal_padding = 0x7f0700e3;
    public static final int design_navigation_item_icon_padding = 0x7f0700e4;
    public static final int design_navigation_max_width = 0x7f0700e5;
    public static final int design_navigation_padding_bottom = 0x7f0700e6;
    public static final int design_navigation_separator_vertical_padding = 0x7f0700e7;
    /**
     * Alpha-named IDs in this table follow the same storage rule as those in the abc_ range: read
     * each one with the Resources call that matches how its value is stored, not the one its name
     * suggests.
     */
    public static final int design_snackbar_action_inline_max_width = 0x7f0700e8;
    public static final int design_snackbar_action_text_color_alpha = 0x7f0700e9;
    public static final int design_snackbar_background_corner_radius = 0x7f0700ea;
    public static final int design_snackbar_elevation = 0x7f0700eb;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700ec;
    public static final int design_snackbar_max_width = 0x7f0700ed;
    public static final int design_snackbar_min_width = 0x7f0700ee;
    public static final int design_snackbar_padding_horizontal = 0x7f0700ef;
    public static final int design_snackbar_padding_vertical = 0x7f0700f0;
    /**
     * design_snackbar_padding_vertical_2lines sorts right after design_snackbar_padding_vertical,
     * since the shorter name is its prefix, which gives 0x00f0 and 0x00f1.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0700f1;
    public static final int design_snackbar_text_size = 0x7f0700f2;
    public static final int design_tab_max_width = 0x7f0700f3;
    public static final int design_tab_scrollable_min_width = 0x7f0700f4;
    public static final int design_tab_text_size = 0x7f0700f5;
    public static final int design_tab_text_size_2line = 0x7f0700f6;
    public static final int design_textinput_caption_translate_y = 0x7f0700f7;
    /**
     * disabled_alpha_material_dark here (0x00f8) and abc_disabled_alpha_material_dark (0x0028) are
     * different constants. Only the full field name decides which stored value is read, so
     * matching on the suffix alone can pick the wrong one.
     */
    public static final int disabled_alpha_material_dark = 0x7f0700f8;
    public static final int disabled_alpha_material_light = 0x7f0700f9;
    public static final int dlg_bottom_btn_height = 0x7f0700fc;
    /**
     * The dp block starts here, and dp0_5 sorts first because '0' comes before '1'.
     * getDimensionPixelOffset truncates, so it can return 0 for a small value, while
     * getDimensionPixelSize rounds and returns at least 1 for any nonzero value. Example: 0.75 px
     * gives 0 from the offset call and 1 from the size call.
     */
    public static final int dp0_5 = 0x7f0700ff;
    /**
     * dp1, dp10 and dp100 have low halves 0x0100, 0x0101 and 0x0102, because names are compared
     * character by character and not by the number they contain. A number cannot be turned into an
     * ID by arithmetic: dp1 plus 9 does not land on dp10.
     */
    public static final int dp1 = 0x7f070100;
    public static final int dp10 = 0x7f070101;
    public static final int dp100 = 0x7f070102;
    public static final int dp101 = 0x7f070103;
    public static final int dp102 = 0x7f070104;
    public static final int dp103 = 0x7f070105;
    public static final int dp104 = 0x7f070106;
    public static final int dp105 = 0x7f070107;
    public static final int dp106 = 0x7f070108;
    public static final int dp107 = 0x7f070109;
    public static final int dp108 = 0x7f07010a;
    /**
     * dp1080 falls between dp108 and dp109, at 0x010b. It shares the prefix 108, the shorter name
     * sorts first, and '0' comes before '9'.
     */
    public static final int dp1080 = 0x7f07010b;
    public static final int dp109 = 0x7f07010c;
    public static final int dp11 = 0x7f07010d;
    public static final int dp110 = 0x7f07010e;
    public static final int dp111 = 0x7f07010f;
    public static final int dp112 = 0x7f070110;
    public static final int dp113 = 0x7f070111;
    public static final int dp114 = 0x7f070112;
    public static final int dp115 = 0x7f070113;
    public static final int dp116 = 0x7f070114;
    public static final int dp117 = 0x7f070115;
    public static final int dp118 = 0x7f070116;
    public static final int dp119 = 0x7f070117;
    /**
     * dp12 reaches 0x0118 only after dp11 at 0x010d and dp110 to dp119 at 0x010e to 0x0117. Each
     * two-digit name is followed by all its three-digit extensions before the next two-digit name
     * begins.
     */
    public static final int dp12 = 0x7f070118;
    public static final int dp120 = 0x7f070119;
    public static final int dp121 = 0x7f07011a;
    public static final int dp122 = 0x7f07011b;
    public static final int dp123 = 0x7f07011c;
    public static final int dp124 = 0x7f07011d;
    public static final int dp125 = 0x7f07011e;
    public static final int dp126 = 0x7f07011f;
    public static final int dp127 = 0x7f070120;
    public static final int dp128 = 0x7f070121;
    public static final int dp129 = 0x7f070122;
    public static final int dp13 = 0x7f070123;
    public static final int dp130 = 0x7f070124;
    public static final int dp131 = 0x7f070125;
    public static final int dp132 = 0x7f070126;
    public static final int dp133 = 0x7f070127;
    public static final int dp134 = 0x7f070128;
    public static final int dp135 = 0x7f070129;
    public static final int dp136 = 0x7f07012a;
    public static final int dp137 = 0x7f07012b;
    public static final int dp138 = 0x7f07012c;
    public static final int dp139 = 0x7f07012d;
    public static final int dp14 = 0x7f07012e;
    public static final int dp140 = 0x7f07012f;
    public static final int dp141 = 0x7f070130;
    public static final int dp142 = 0x7f070131;
    public static final int dp143 = 0x7f070132;
    public static final int dp144 = 0x7f070133;
    public static final int dp145 = 0x7f070134;
    public static final int dp146 = 0x7f070135;
    public static final int dp147 = 0x7f070136;
    public static final int dp148 = 0x7f070137;
    public static final int dp149 = 0x7f070138;
    public static final int dp15 = 0x7f070139;
    public static final int dp150 = 0x7f07013a;
    public static final int dp151 = 0x7f07013b;
    public static final int dp152 = 0x7f07013c;
    public static final int dp153 = 0x7f07013d;
    public static final int dp154 = 0x7f07013e;
    public static final int dp155 = 0x7f07013f;
    public static final int dp156 = 0x7f070140;
    /**
     * dp1560, at 0x0141, likewise sits between dp156 and dp157 by the prefix rule.
     */
    public static final int dp1560 = 0x7f070141;
    public static final int dp157 = 0x7f070142;
    public static final int dp158 = 0x7f070143;
    public static final int dp159 = 0x7f070144;
    public static final int dp16 = 0x7f070145;
    public static final int dp160 = 0x7f070146;
    public static final int dp161 = 0x7f070147;
    public static final int dp162 = 0x7f070148;
    public static final int dp163 = 0x7f070149;
    public static final int dp164 = 0x7f07014a;
    public static final int dp165 = 0x7f07014b;
    public static final int dp166 = 0x7f07014c;
    public static final int dp167 = 0x7f07014d;
    public static final int dp168 = 0x7f07014e;
    public static final int dp169 = 0x7f07014f;
    public static final int dp17 = 0x7f070150;
    public static final int dp170 = 0x7f070151;
    public static final int dp171 = 0x7f070152;
    public static final int dp172 = 0x7f070153;
    public static final int dp173 = 0x7f070154;
    public static final int dp174 = 0x7f070155;
    public static final int dp175 = 0x7f070156;
    public static final int dp176 = 0x7f070157;
    public static final int dp177 = 0x7f070158;
    public static final int dp178 = 0x7f070159;
    public static final int dp179 = 0x7f07015a;
    public static final int dp18 = 0x7f07015b;
    public static final int dp180 = 0x7f07015c;
    public static final int dp181 = 0x7f07015d;
    public static final int dp182 = 0x7f07015e;
    public static final int dp183 = 0x7f07015f;
    public static final int dp184 = 0x7f070160;
    public static final int dp185 = 0x7f070161;
    public static final int dp186 = 0x7f070162;
    public static final int dp187 = 0x7f070163;
    public static final int dp188 = 0x7f070164;
    public static final int dp189 = 0x7f070165;
    public static final int dp19 = 0x7f070166;
    public static final int dp190 = 0x7f070167;
    public static final int dp191 = 0x7f070168;
    public static final int dp192 = 0x7f070169;
    /**
     * dp1920, at 0x016a, sits between dp192 and dp193 for the same reason.
     */
    public static final int dp1920 = 0x7f07016a;
    public static final int dp193 = 0x7f07016b;
    public static final int dp194 = 0x7f07016c;
    public static final int dp195 = 0x7f07016d;
    public static final int dp196 = 0x7f07016e;
    public static final int dp197 = 0x7f07016f;
    public static final int dp198 = 0x7f070170;
    public static final int dp199 = 0x7f070171;
    /**
     * dp2, at 0x0172, comes only after dp199 at 0x0171, and dp20 follows at 0x0173. Example: the
     * IDs for dp1, dp2 and dp3 have low halves 0x0100, 0x0172 and 0x01e1, which are far from
     * evenly spaced.
     */
    public static final int dp2 = 0x7f070172;
    public static final int dp20 = 0x7f070173;
    public static final int dp200 = 0x7f070174;
    public static final int dp201 = 0x7f070175;
    public static final int dp202 = 0x7f070176;
    public static final int dp203 = 0x7f070177;
    public static final int dp204 = 0x7f070178;
    public static final int dp205 = 0x7f070179;
    public static final int dp206 = 0x7f07017a;
    public static final int dp207 = 0x7f07017b;
    public static final int dp208 = 0x7f07017c;
    public static final int dp209 = 0x7f07017d;
    public static final int dp21 = 0x7f07017e;
    public static final int dp210 = 0x7f07017f;
    public static final int dp211 = 0x7f070180;
    public static final int dp212 = 0x7f070181;
    public static final int dp213 = 0x7f070182;
    public static final int dp214 = 0x7f070183;
    public static final int dp215 = 0x7f070184;
    public static final int dp216 = 0x7f070185;
    public static final int dp217 = 0x7f070186;
    public static final int dp218 = 0x7f070187;
    public static final int dp219 = 0x7f070188;
    public static final int dp22 = 0x7f070189;
    public static final int dp220 = 0x7f07018a;
    public static final int dp221 = 0x7f07018b;
    public static final int dp222 = 0x7f07018c;
    public static final int dp223 = 0x7f07018d;
    public static final int dp224 = 0x7f07018e;
    public static final int dp225 = 0x7f07018f;
    public static final int dp226 = 0x7f070190;
    public static final int dp227 = 0x7f070191;
    public static final int dp228 = 0x7f070192;
    public static final int dp229 = 0x7f070193;
    public static final int dp23 = 0x7f070194;
    public static final int dp230 = 0x7f070195;
    public static final int dp231 = 0x7f070196;
    public static final int dp232 = 0x7f070197;
    public static final int dp233 = 0x7f070198;
    public static final int dp234 = 0x7f070199;
    public static final int dp235 = 0x7f07019a;
    public static final int dp236 = 0x7f07019b;
    public static final int dp237 = 0x7f07019c;
    public static final int dp238 = 0x7f07019d;
    public static final int dp239 = 0x7f07019e;
    public static final int dp24 = 0x7f07019f;
    public static final int dp240 = 0x7f0701a0;
    public static final int dp241 = 0x7f0701a1;
    public static final int dp242 = 0x7f0701a2;
    public static final int dp243 = 0x7f0701a3;
    public static final int dp244 = 0x7f0701a4;
    public static final int dp245 = 0x7f0701a5;
    public static final int dp246 = 0x7f0701a6;
    public static final int dp247 = 0x7f0701a7;
    public static final int dp248 = 0x7f0701a8;
    public static final int dp249 = 0x7f0701a9;
    public static final int dp25 = 0x7f0701aa;
    public static final int dp250 = 0x7f0701ab;
    public static final int dp251 = 0x7f0701ac;
    public static final int dp252 = 0x7f0701ad;
    public static final int dp253 = 0x7f0701ae;
    public static final int dp254 = 0x7f0701af;
    public static final int dp255 = 0x7f0701b0;
    public static final int dp256 = 0x7f0701b1;
    public static final int dp257 = 0x7f0701b2;
    public static final int dp258 = 0x7f0701b3;
    public static final int dp259 = 0x7f0701b4;
    public static final int dp26 = 0x7f0701b5;
    public static final int dp260 = 0x7f0701b6;
    public static final int dp261 = 0x7f0701b7;
    public static final int dp262 = 0x7f0701b8;
    public static final int dp263 = 0x7f0701b9;
    public static final int dp264 = 0x7f0701ba;
    public static final int dp265 = 0x7f0701bb;
    public static final int dp266 = 0x7f0701bc;
    public static final int dp267 = 0x7f0701bd;
    public static final int dp268 = 0x7f0701be;
    public static final int dp269 = 0x7f0701bf;
    public static final int dp27 = 0x7f0701c0;
    public static final int dp270 = 0x7f0701c1;
    public static final int dp271 = 0x7f0701c2;
    public static final int dp272 = 0x7f0701c3;
    public static final int dp273 = 0x7f0701c4;
    public static final int dp274 = 0x7f0701c5;
    public static final int dp275 = 0x7f0701c6;
    public static final int dp276 = 0x7f0701c7;
    public static final int dp277 = 0x7f0701c8;
    public static final int dp278 = 0x7f0701c9;
    public static final int dp279 = 0x7f0701ca;
    public static final int dp28 = 0x7f0701cb;
    public static final int dp280 = 0x7f0701cc;
    public static final int dp281 = 0x7f0701cd;
    public static final int dp282 = 0x7f0701ce;
    public static final int dp283 = 0x7f0701cf;
    public static final int dp284 = 0x7f0701d0;
    public static final int dp285 = 0x7f0701d1;
    public static final int dp286 = 0x7f0701d2;
    public static final int dp287 = 0x7f0701d3;
    public static final int dp288 = 0x7f0701d4;
    public static final int dp289 = 0x7f0701d5;
    public static final int dp29 = 0x7f0701d6;
    public static final int dp290 = 0x7f0701d7;
    public static final int dp291 = 0x7f0701d8;
    public static final int dp292 = 0x7f0701d9;
    public static final int dp293 = 0x7f0701da;
    public static final int dp294 = 0x7f0701db;
    public static final int dp295 = 0x7f0701dc;
    public static final int dp296 = 0x7f0701dd;
    public static final int dp297 = 0x7f0701de;
    public static final int dp298 = 0x7f0701df;
    public static final int dp299 = 0x7f0701e0;
    /**
     * dp3 follows dp299, at 0x01e0, by the same prefix rule. The pattern of a short name followed
     * by its longer extensions repeats through dp36 and its extensions.
     */
    public static final int dp3 = 0x7f0701e1;
    public static final int dp30 = 0x7f0701e2;
    public static final int dp300 = 0x7f0701e3;
    public static final int dp301 = 0x7f0701e4;
    public static final int dp302 = 0x7f0701e5;
    public static final int dp303 = 0x7f0701e6;
    public static final int dp304 = 0x7f0701e7;
    public static final int dp305 = 0x7f0701e8;
    public static final int dp306 = 0x7f0701e9;
    public static final int dp307 = 0x7f0701ea;
    public static final int dp308 = 0x7f0701eb;
    public static final int dp309 = 0x7f0701ec;
    public static final int dp31 = 0x7f0701ed;
    public static final int dp310 = 0x7f0701ee;
    public static final int dp311 = 0x7f0701ef;
    public static final int dp312 = 0x7f0701f0;
    public static final int dp313 = 0x7f0701f1;
    public static final int dp314 = 0x7f0701f2;
    public static final int dp315 = 0x7f0701f3;
    public static final int dp316 = 0x7f0701f4;
    public static final int dp317 = 0x7f0701f5;
    public static final int dp318 = 0x7f0701f6;
    public static final int dp319 = 0x7f0701f7;
    public static final int dp32 = 0x7f0701f8;
    public static final int dp320 = 0x7f0701f9;
    public static final int dp321 = 0x7f0701fa;
    public static final int dp322 = 0x7f0701fb;
    public static final int dp323 = 0x7f0701fc;
    public static final int dp324 = 0x7f0701fd;
    public static final int dp325 = 0x7f0701fe;
    public static final int dp326 = 0x7f0701ff;
    public static final int dp327 = 0x7f070200;
    public static final int dp328 = 0x7f070201;
    public static final int dp329 = 0x7f070202;
    public static final int dp33 = 0x7f070203;
    public static final int dp330 = 0x7f070204;
    public static final int dp331 = 0x7f070205;
    public static final int dp332 = 0x7f070206;
    public static final int dp333 = 0x7f070207;
    public static final int dp334 = 0x7f070208;
    public static final int dp335 = 0x7f070209;
    public static final int dp336 = 0x7f07020a;
    public static final int dp337 = 0x7f07020b;
    public static final int dp338 = 0x7f07020c;
    public static final int dp339 = 0x7f07020d;
    public static final int dp34 = 0x7f07020e;
    public static final int dp340 = 0x7f07020f;
    public static final int dp341 = 0x7f070210;
    public static final int dp342 = 0x7f070211;
    public static final int dp343 = 0x7f070212;
    public static final int dp344 = 0x7f070213;
    public static final int dp345 = 0x7f070214;
    public static final int dp346 = 0x7f070215;
    public static final int dp347 = 0x7f070216;
    public static final int dp348 = 0x7f070217;
    public static final int dp349 = 0x7f070218;
    public static final int dp35 = 0x7f070219;
    public static final int dp350 = 0x7f07021a;
    public static final int dp351 = 0x7f07021b;
    public static final int dp352 = 0x7f07021c;
    public static final int dp353 = 0x7f07021d;
    public static final int dp354 = 0x7f07021e;
    public static final int dp355 = 0x7f07021f;
    public static final int dp356 = 0x7f070220;
    public static final int dp357 = 0x7f070221;
    public static final int dp358 = 0x7f070222;
    public static final int dp359 = 0x7f070223;
    public static final int dp36 = 0x7f070224;
    public static final int dp360 = 0x7f070225;
    /**
     * From dp363 onward, the three-digit names no longer cover every number. dp363, dp365, dp366
     * and dp368 take the consecutive IDs 0x0226 to 0x0229. Only the names declared here exist as
     * fields, so a reference to a name such as dp364 does not compile.
     */
    public static final int dp363 = 0x7f070226;
    public static final int dp365 = 0x7f070227;
    public static final int dp366 = 0x7f070228;
    public static final int dp368 = 0x7f070229;
    public static final int dp37 = 0x7f07022a;
    public static final int dp370 = 0x7f07022b;
    public static final int dp375 = 0x7f07022c;
    public static final int dp38 = 0x7f07022d;
    public static final int dp380 = 0x7f07022e;
    public static final int dp382 = 0x7f07022f;
    public static final int dp384 = 0x7f070230;
    public static final int dp386 = 0x7f070231;
    public static final int dp39 = 0x7f070232;
    public static final int dp4 = 0x7f070233;
    public static final int dp40 = 0x7f070234;
    public static final int dp400 = 0x7f070235;
    public static final int dp41 = 0x7f070236;
    public static final int dp410 = 0x7f070237;
    public static final int dp42 = 0x7f070238;
    public static final int dp43 = 0x7f070239;
    public static final int dp430 = 0x7f07023a;
    public static final int dp433 = 0x7f07023b;
    public static final int dp434 = 0x7f07023c;
    public static final int dp44 = 0x7f07023d;
    public static final int dp442 = 0x7f07023e;
    public static final int dp45 = 0x7f07023f;
    public static final int dp450 = 0x7f070240;
    public static final int dp452 = 0x7f070241;
    public static final int dp46 = 0x7f070242;
    public static final int dp462 = 0x7f070243;
    public static final int dp463 = 0x7f070244;
    public static final int dp464 = 0x7f070245;
    public static final int dp465 = 0x7f070246;
    public static final int dp466 = 0x7f070247;
    public static final int dp467 = 0x7f070248;
    public static final int dp468 = 0x7f070249;
    public static final int dp47 = 0x7f07024a;
    public static final int dp470 = 0x7f07024b;
    public static final int dp471 = 0x7f07024c;
    public static final int dp472 = 0x7f07024d;
    public static final int dp473 = 0x7f07024e;
    public static final int dp474 = 0x7f07024f;
    public static final int dp475 = 0x7f070250;
    public static final int dp476 = 0x7f070251;
    public static final int dp477 = 0x7f070252;
    public static final int dp478 = 0x7f070253;
    public static final int dp479 = 0x7f070254;
    public static final int dp48 = 0x7f070255;
    public static final int dp480 = 0x7f070256;
    public static final int dp483 = 0x7f070257;
    public static final int dp484 = 0x7f070258;
    public static final int dp488 = 0x7f070259;
    public static final int dp49 = 0x7f07025a;
    public static final int dp490 = 0x7f07025b;
    /**
     * dp5 is at 0x025c, right after dp490. Across the dp block, the gap between two single-digit
     * names depends on how many extensions each one has, which is why the gap between dp4 and dp5
     * differs from the gap between dp2 and dp3.
     */
    public static final int dp5 = 0x7f07025c;
    public static final int dp50 = 0x7f07025d;
    public static final int dp51 = 0x7f07025e;
    public static final int dp510 = 0x7f07025f;
    public static final int dp516 = 0x7f070260;
    public static final int dp52 = 0x7f070261;
    public static final int dp520 = 0x7f070262;
    public static final int dp53 = 0x7f070263;
    public static final int dp530 = 0x7f070264;
    public static final int dp54 = 0x7f070265;
    public static final int dp55 = 0x7f070266;
    public static final int dp56 = 0x7f070267;
    public static final int dp560 = 0x7f070268;
    public static final int dp561 = 0x7f070269;
    public static final int dp57 = 0x7f07026a;
    public static final int dp570 = 0x7f07026b;
    public static final int dp575 = 0x7f07026c;
    public static final int dp58 = 0x7f07026d;
    public static final int dp588 = 0x7f07026e;
    public static final int dp59 = 0x7f07026f;
    public static final int dp6 = 0x7f070270;
    public static final int dp60 = 0x7f070271;
    public static final int dp61 = 0x7f070272;
    public static final int dp610 = 0x7f070273;
    public static final int dp612 = 0x7f070274;
    public static final int dp62 = 0x7f070275;
    public static final int dp626 = 0x7f070276;
    public static final int dp63 = 0x7f070277;
    public static final int dp636 = 0x7f070278;
    public static final int dp64 = 0x7f070279;
    public static final int dp640 = 0x7f07027a;
    public static final int dp65 = 0x7f07027b;
    public static final int dp66 = 0x7f07027c;
    public static final int dp67 = 0x7f07027d;
    public static final int dp68 = 0x7f07027e;
    public static final int dp680 = 0x7f07027f;
    public static final int dp69 = 0x7f070280;
    public static final int dp7 = 0x7f070281;
    public static final int dp70 = 0x7f070282;
    public static final int dp700 = 0x7f070283;
    public static final int dp71 = 0x7f070284;
    public static final int dp710 = 0x7f070285;
    public static final int dp712 = 0x7f070286;
    public static final int dp714 = 0x7f070287;
    public static final int dp716 = 0x7f070288;
    public static final int dp718 = 0x7f070289;
    public static final int dp72 = 0x7f07028a;
    public static final int dp720 = 0x7f07028b;
    public static final int dp722 = 0x7f07028c;
    public static final int dp729 = 0x7f07028d;
    public static final int dp73 = 0x7f07028e;
    public static final int dp74 = 0x7f07028f;
    public static final int dp75 = 0x7f070290;
    public static final int dp76 = 0x7f070291;
    public static final int dp77 = 0x7f070292;
    public static final int dp78 = 0x7f070293;
    public static final int dp780 = 0x7f070294;
    public static final int dp79 = 0x7f070295;
    public static final int dp8 = 0x7f070296;
    public static final int dp80 = 0x7f070297;
    public static final int dp800 = 0x7f070298;
    public static final int dp81 = 0x7f070299;
    public static final int dp819 = 0x7f07029a;
    public static final int dp82 = 0x7f07029b;
    public static final int dp823 = 0x7f07029c;
    public static final int dp83 = 0x7f07029d;
    public static final int dp830 = 0x7f07029e;
    public static final int dp835 = 0x7f07029f;
    public static final int dp84 = 0x7f0702a0;
    public static final int dp840 = 0x7f0702a1;
    public static final int dp85 = 0x7f0702a2;
    public static final int dp859 = 0x7f0702a3;
    public static final int dp86 = 0x7f0702a4;
    public static final int dp860 = 0x7f0702a5;
    public static final int dp87 = 0x7f0702a6;
    public static final int dp88 = 0x7f0702a7;
    public static final int dp89 = 0x7f0702a8;
    /**
     * dp9, at 0x02a9, is followed by dp90 to dp99, with dp960, dp970, dp980 and dp990 placed among
     * them. The plain dp names end at 0x02b7.
     */
    public static final int dp9 = 0x7f0702a9;
    public static final int dp90 = 0x7f0702aa;
    public static final int dp91 = 0x7f0702ab;
    public static final int dp92 = 0x7f0702ac;
    public static final int dp93 = 0x7f0702ad;
    public static final int dp94 = 0x7f0702ae;
    public static final int dp95 = 0x7f0702af;
    public static final int dp96 = 0x7f0702b0;
    public static final int dp960 = 0x7f0702b1;
    public static final int dp97 = 0x7f0702b2;
    public static final int dp970 = 0x7f0702b3;
    public static final int dp98 = 0x7f0702b4;
    public static final int dp980 = 0x7f0702b5;
    public static final int dp99 = 0x7f0702b6;
    public static final int dp990 = 0x7f0702b7;
    /**
     * Names with an underscore after dp sort after every dp name with a digit there, because '_'
     * has a higher character code than any digit, which puts dp_10 at 0x02b9. dp_10 and dp10 are
     * separate fields. Putting one in place of the other compiles and runs but reads a different
     * stored size.
     */
    public static final int dp_10 = 0x7f0702b9;
    /**
     * dp_4 at 0x02bb comes before dp_40 at 0x02bc by the usual prefix rule.
     */
    public static final int dp_4 = 0x7f0702bb;
    public static final int dp_40 = 0x7f0702bc;
    /**
     * dp_m_1 to dp_m_8 sort after dp_40 because 'm' follows '4', and they rise by one from 0x02be
     * to 0x02c5. If a stored value is negative, getDimensionPixelSize rounds away from zero, so
     * -0.3 px gives -1, while getDimensionPixelOffset truncates it to 0.
     */
    public static final int dp_m_1 = 0x7f0702be;
    public static final int dp_m_2 = 0x7f0702bf;
    public static final int dp_m_3 = 0x7f0702c0;
    public static final int dp_m_4 = 0x7f0702c1;
    public static final int dp_m_5 = 0x7f0702c2;
    public static final int dp_m_6 = 0x7f0702c3;
    public static final int dp_m_7 = 0x7f0702c4;
    public static final int dp_m_8 = 0x7f0702c5;
    /**
     * The three error_view_small_button_ entries sort as height, top_margin, width and take 0x02c6
     * to 0x02c8. When both height and width are needed, they come from two lookups, since no
     * single ID carries both.
     */
    public static final int error_view_small_button_height = 0x7f0702c6;
    public static final int error_view_small_button_top_margin = 0x7f0702c7;
    public static final int error_view_small_button_width = 0x7f0702c8;
    public static final int fastscroll_default_thickness = 0x7f0702c9;
    public static final int fastscroll_margin = 0x7f0702ca;
    public static final int fastscroll_minimum_range = 0x7f0702cb;
    /**
     * global_special_text_size_sp_10 to _sp_9 sort as 10, 14, 18, 8, 9 because the suffix is
     * compared as text. Their IDs, 0x02d1 to 0x02d5, rise while the numbers in the names do not.
     */
    public static final int global_special_text_size_sp_10 = 0x7f0702d1;
    public static final int global_special_text_size_sp_14 = 0x7f0702d2;
    public static final int global_special_text_size_sp_18 = 0x7f0702d3;
    public static final int global_special_text_size_sp_8 = 0x7f0702d4;
    public static final int global_special_text_size_sp_9 = 0x7f0702d5;
    /**
     * The global_text_size_sp_ entries at 0x02d6 to 0x02d9 follow all the global_special_ entries,
     * since 's' in special comes before 't' in text. The text-size scaling rule given for the abc_
     * text sizes applies to them unchanged.
     */
    public static final int global_text_size_sp_13 = 0x7f0702d6;
    public static final int global_text_size_sp_14 = 0x7f0702d7;
    public static final int global_text_size_sp_15 = 0x7f0702d8;
    public static final int global_text_size_sp_17 = 0x7f0702d9;
    /**
     * The highlight_alpha_material_ entries come in the order colored, dark, light ('c' before 'd'
     * before 'l'). The hint_ entries follow them because 'g' in highlight comes before 'n' in
     * hint.
     */
    public static final int highlight_alpha_material_colored = 0x7f0702da;
    public static final int highlight_alpha_material_dark = 0x7f0702db;
    public static final int highlight_alpha_material_light = 0x7f0702dc;
    public static final int hint_alpha_material_dark = 0x7f0702dd;
    public static final int hint_alpha_material_light = 0x7f0702de;
    public static final int hint_pressed_alpha_material_dark = 0x7f0702df;
    public static final int hint_pressed_alpha_material_light = 0x7f0702e0;
    /**
     * item_touch_helper_swipe_escape_max_velocity sorts before
     * item_touch_helper_swipe_escape_velocity because 'm' comes before 'v'. The two resolve
     * independently, so any rule that one bounds the other has to come from the stored values, not
     * from these IDs.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0702e2;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0702e3;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0702e4;
    /**
     * The l1_ and l2_ names follow the base-plus-_height pairing of the b group, at 0x02e5 to
     * 0x02ea. l2 has only a regular variant.
     */
    public static final int l1_medium = 0x7f0702e5;
    public static final int l1_medium_height = 0x7f0702e6;
    public static final int l1_regular = 0x7f0702e7;
    public static final int l1_regular_height = 0x7f0702e8;
    public static final int l2_regular = 0x7f0702e9;
    public static final int l2_regular_height = 0x7f0702ea;
    /**
     * material_emphasis_disabled, _high_type and _medium take 0x02f9 to 0x02fb. Like the other
     * alpha-style names, each must be read with the Resources call that matches its stored type.
     */
    public static final int material_emphasis_disabled = 0x7f0702f9;
    public static final int material_emphasis_high_type = 0x7f0702fa;
    public static final int material_emphasis_medium = 0x7f0702fb;
    public static final int material_text_view_test_line_height = 0x7f070306;
    public static final int material_text_view_test_line_height_override = 0x7f070307;
    /**
     * The mtrl_ block spans 0x0319 to 0x03d5. It sorts after material_ because 't' follows 'a' in
     * the second letter, and it begins with the alert dialog insets in the order bottom, end,
     * start, top.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f070319;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f07031a;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f07031b;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f07031c;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f07031d;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f07031e;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f07031f;
    public static final int mtrl_badge_radius = 0x7f070320;
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f070321;
    public static final int mtrl_badge_text_size = 0x7f070322;
    public static final int mtrl_badge_with_text_radius = 0x7f070325;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070326;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f070327;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f070328;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070329;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f07032a;
    public static final int mtrl_bottomappbar_height = 0x7f07032b;
    /**
     * The mtrl_btn_ entries from 0x032c to 0x0343 are not contiguous. mtrl_btn_letter_spacing at
     * 0x0336 is followed by mtrl_btn_padding_bottom at 0x0338, and mtrl_btn_pressed_z at 0x033c by
     * mtrl_btn_stroke_size at 0x033e.
     */
    public static final int mtrl_btn_corner_radius = 0x7f07032c;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f07032d;
    public static final int mtrl_btn_disabled_elevation = 0x7f07032e;
    public static final int mtrl_btn_disabled_z = 0x7f07032f;
    public static final int mtrl_btn_elevation = 0x7f070330;
    public static final int mtrl_btn_focused_z = 0x7f070331;
    public static final int mtrl_btn_hovered_z = 0x7f070332;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f070333;
    public static final int mtrl_btn_icon_padding = 0x7f070334;
    public static final int mtrl_btn_inset = 0x7f070335;
    public static final int mtrl_btn_letter_spacing = 0x7f070336;
    public static final int mtrl_btn_padding_bottom = 0x7f070338;
    public static final int mtrl_btn_padding_left = 0x7f070339;
    public static final int mtrl_btn_padding_right = 0x7f07033a;
    public static final int mtrl_btn_padding_top = 0x7f07033b;
    public static final int mtrl_btn_pressed_z = 0x7f07033c;
    public static final int mtrl_btn_stroke_size = 0x7f07033e;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f07033f;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f070340;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f070341;
    public static final int mtrl_btn_text_size = 0x7f070342;
    public static final int mtrl_btn_z = 0x7f070343;
    /**
     * The mtrl_calendar_ run holds 41 fields with consecutive values from 0x0345 to 0x036d, so
     * within it each value is the one above it plus one. As with the abc_ run, that holds only for
     * this listing and must not be used to compute IDs.
     */
    public static final int mtrl_calendar_action_height = 0x7f070345;
    public static final int mtrl_calendar_action_padding = 0x7f070346;
    public static final int mtrl_calendar_bottom_padding = 0x7f070347;
    public static final int mtrl_calendar_content_padding = 0x7f070348;
    public static final int mtrl_calendar_day_corner = 0x7f070349;
    public static final int mtrl_calendar_day_height = 0x7f07034a;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f07034b;
    public static final int mtrl_calendar_day_today_stroke = 0x7f07034c;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f07034d;
    public static final int mtrl_calendar_day_width = 0x7f07034e;
    public static final int mtrl_calendar_days_of_week_height = 0x7f07034f;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f070350;
    public static final int mtrl_calendar_header_content_padding = 0x7f070351;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f070352;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f070353;
    public static final int mtrl_calendar_header_height = 0x7f070354;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f070355;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f070356;
    public static final int mtrl_calendar_header_text_padding = 0x7f070357;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f070358;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f070359;
    public static final int mtrl_calendar_landscape_header_width = 0x7f07035a;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f07035b;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f07035c;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f07035d;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f07035e;
    public static final int mtrl_calendar_navigation_height = 0x7f07035f;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f070360;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f070361;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f070362;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f070363;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f070364;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f070365;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f070366;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f070367;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f070368;
    public static final int mtrl_calendar_year_corner = 0x7f070369;
    public static final int mtrl_calendar_year_height = 0x7f07036a;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f07036b;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f07036c;
    public static final int mtrl_calendar_year_width = 0x7f07036d;
    /**
     * The mtrl_card_ entries at 0x036e to 0x0373 come right after the calendar run, because "card"
     * sorts after "calendar" at its third letter.
     */
    public static final int mtrl_card_checked_icon_margin = 0x7f07036e;
    public static final int mtrl_card_checked_icon_size = 0x7f07036f;
    public static final int mtrl_card_corner_radius = 0x7f070370;
    public static final int mtrl_card_dragged_z = 0x7f070371;
    public static final int mtrl_card_elevation = 0x7f070372;
    public static final int mtrl_card_spacing = 0x7f070373;
    public static final int mtrl_chip_pressed_translation_z = 0x7f070374;
    public static final int mtrl_chip_text_size = 0x7f070375;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f070377;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f070378;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f070379;
    public static final int mtrl_extended_fab_bottom_padding = 0x7f07037a;
    public static final int mtrl_extended_fab_corner_radius = 0x7f07037b;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f07037c;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f07037d;
    public static final int mtrl_extended_fab_elevation = 0x7f07037e;
    public static final int mtrl_extended_fab_end_padding = 0x7f07037f;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f070380;
    public static final int mtrl_extended_fab_icon_size = 0x7f070381;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f070382;
    public static final int mtrl_extended_fab_min_height = 0x7f070383;
    public static final int mtrl_extended_fab_min_width = 0x7f070384;
    public static final int mtrl_extended_fab_start_padding = 0x7f070385;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f070386;
    public static final int mtrl_extended_fab_top_padding = 0x7f070387;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f070388;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f070389;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f07038a;
    public static final int mtrl_fab_elevation = 0x7f07038b;
    public static final int mtrl_fab_min_touch_target = 0x7f07038c;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f07038d;
    public static final int mtrl_fab_translation_z_pressed = 0x7f07038e;
    /**
     * The high and low ripple alpha IDs come in matching sets of default, focused, hovered and
     * pressed, at 0x038f to 0x0392 and 0x0394 to 0x0397. The state words are in alphabetical
     * order, so mapping a view state to one of them needs an explicit choice, not an index into
     * the run.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f07038f;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f070390;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f070391;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f070392;
    public static final int mtrl_large_touch_target = 0x7f070393;
    public static final int mtrl_low_ripple_default_alpha = 0x7f070394;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f070395;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f070396;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f070397;
    public static final int mtrl_min_touch_target_size = 0x7f070398;
    public static final int mtrl_navigation_elevation = 0x7f07039b;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f07039c;
    public static final int mtrl_navigation_item_icon_padding = 0x7f07039d;
    public static final int mtrl_navigation_item_icon_size = 0x7f07039e;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f07039f;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f0703a0;
    /**
     * The large, medium and small component corner sizes take 0x03b8, 0x03b9 and 0x03ba in
     * alphabetical order of the size word, which is the reverse of small to large.
     */
    public static final int mtrl_shape_corner_size_large_component = 0x7f0703b8;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f0703b9;
    public static final int mtrl_shape_corner_size_small_component = 0x7f0703ba;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f0703c5;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f0703c6;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f0703c7;
    public static final int mtrl_snackbar_margin = 0x7f0703c8;
    public static final int mtrl_switch_thumb_elevation = 0x7f0703cb;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0703cc;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0703cd;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0703ce;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0703cf;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0703d0;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f0703d2;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0703d3;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f0703d4;
    public static final int mtrl_toolbar_default_height = 0x7f0703d5;
    /**
     * The notification_ entries from 0x03dc to 0x03f0 form one unbroken run of 21 IDs.
     * notification_large_icon_height and _width come before notification_main_column_padding_top
     * because 'l' comes before 'm'.
     */
    public static final int notification_action_icon_size = 0x7f0703dc;
    public static final int notification_action_text_size = 0x7f0703dd;
    public static final int notification_big_circle_margin = 0x7f0703de;
    public static final int notification_button_padding_start = 0x7f0703df;
    public static final int notification_button_padding_top = 0x7f0703e0;
    public static final int notification_content_margin_start = 0x7f0703e1;
    public static final int notification_icon_size = 0x7f0703e2;
    public static final int notification_large_icon_height = 0x7f0703e3;
    public static final int notification_large_icon_width = 0x7f0703e4;
    public static final int notification_main_column_padding_top = 0x7f0703e5;
    public static final int notification_margin_start = 0x7f0703e6;
    public static final int notification_margin_top = 0x7f0703e7;
    public static final int notification_media_narrow_margin = 0x7f0703e8;
    public static final int notification_remote_view_height = 0x7f0703e9;
    public static final int notification_right_icon_size = 0x7f0703ea;
    public static final int notification_right_side_padding_top = 0x7f0703eb;
    public static final int notification_small_icon_background_padding = 0x7f0703ec;
    public static final int notification_small_icon_size_as_large = 0x7f0703ed;
    public static final int notification_subtext_size = 0x7f0703ee;
    public static final int notification_top_pad = 0x7f0703ef;
    public static final int notification_top_pad_large_text = 0x7f0703f0;
    /**
     * padding_min_adjust, player_circular_cover_radius and scroll_bar_size are single entries with
     * no siblings sharing their prefix, at 0x03f1, 0x03f3 and 0x03f5.
     */
    public static final int padding_min_adjust = 0x7f0703f1;
    public static final int player_circular_cover_radius = 0x7f0703f3;
    public static final int scroll_bar_size = 0x7f0703f5;
    /**
     * The sp block follows the same ordering rule as dp: sp1 at 0x0404, then sp10 to sp19, then
     * sp2 at 0x040f. Example: sp1, sp2 and sp3 are at 0x0404, 0x040f and 0x041a, eleven apart each
     * time, because each single digit is followed by its ten two-digit extensions.
     */
    public static final int sp1 = 0x7f070404;
    public static final int sp10 = 0x7f070405;
    public static final int sp11 = 0x7f070406;
    public static final int sp12 = 0x7f070407;
    public static final int sp13 = 0x7f070408;
    public static final int sp14 = 0x7f070409;
    public static final int sp15 = 0x7f07040a;
    public static final int sp16 = 0x7f07040b;
    public static final int sp17 = 0x7f07040c;
    public static final int sp18 = 0x7f07040d;
    public static final int sp19 = 0x7f07040e;
    public static final int sp2 = 0x7f07040f;
    public static final int sp20 = 0x7f070410;
    public static final int sp21 = 0x7f070411;
    public static final int sp22 = 0x7f070412;
    public static final int sp23 = 0x7f070413;
    public static final int sp24 = 0x7f070414;
    public static final int sp25 = 0x7f070415;
    public static final int sp26 = 0x7f070416;
    public static final int sp27 = 0x7f070417;
    public static final int sp28 = 0x7f070418;
    public static final int sp29 = 0x7f070419;
    public static final int sp3 = 0x7f07041a;
    public static final int sp30 = 0x7f07041b;
    public static final int sp31 = 0x7f07041c;
    public static final int sp32 = 0x7f07041d;
    public static final int sp33 = 0x7f07041e;
    public static final int sp34 = 0x7f07041f;
    public static final int sp35 = 0x7f070420;
    public static final int sp36 = 0x7f070421;
    public static final int sp37 = 0x7f070422;
    public static final int sp38 = 0x7f070423;
    /**
     * From sp4 onward there are no two-digit extensions, so sp4 to sp9 take the consecutive IDs
     * 0x0424 to 0x0429.
     */
    public static final int sp4 = 0x7f070424;
    public static final int sp5 = 0x7f070425;
    public static final int sp6 = 0x7f070426;
    public static final int sp7 = 0x7f070427;
    public static final int sp8 = 0x7f070428;
    public static final int sp9 = 0x7f070429;
    /**
     * sp_14, at 0x042a, sorts after sp9 because '_' follows every digit. It is a separate field
     * from sp14 at 0x0409, and the two may hold different stored sizes.
     */
    public static final int sp_14 = 0x7f07042a;
    /**
     * The t1_ to t3_ names pair a base name with a _height twin, as the b group does. t3 has both
     * medium and regular variants, with medium first because 'm' comes before 'r'.
     */
    public static final int t1_regular = 0x7f07043b;
    public static final int t1_regular_height = 0x7f07043c;
    public static final int t2_regular = 0x7f07043d;
    public static final int t2_regular_height = 0x7f07043e;
    public static final int t3_medium = 0x7f07043f;
    public static final int t3_medium_height = 0x7f070440;
    public static final int t3_regular = 0x7f070441;
    public static final int t3_regular_height = 0x7f070442;
    /**
     * test_mtrl_calendar_day_cornerSize, at 0x0443, sorts after every t digit name because 'e'
     * follows the digits in character order.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 0x7f070443;
    public static final int title_ico_width = 0x7f070450;
    public static final int toast_offset_y = 0x7f070451;
    /**
     * The tooltip_ run from 0x0452 to 0x0459 is contiguous. tooltip_y_offset_non_touch comes
     * before tooltip_y_offset_touch because 'n' comes before 't', so the touch variant holds the
     * higher ID.
     */
    public static final int tooltip_corner_radius = 0x7f070452;
    public static final int tooltip_horizontal_padding = 0x7f070453;
    public static final int tooltip_margin = 0x7f070454;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070455;
    public static final int tooltip_precise_anchor_threshold = 0x7f070456;
    public static final int tooltip_vertical_padding = 0x7f070457;
    public static final int tooltip_y_offset_non_touch = 0x7f070458;
    public static final int tooltip_y_offset_touch = 0x7f070459;
    /**
     * The ui_ group from 0x045f to 0x046b is one unbroken run of 13 IDs. The margin and padding
     * names sort before the size names because the base and small variants are ordered by their
     * second word.
     */
    public static final int ui_base_margin = 0x7f07045f;
    public static final int ui_base_padding = 0x7f070460;
    public static final int ui_click_ic_size = 0x7f070461;
    public static final int ui_click_padding = 0x7f070462;
    public static final int ui_dialog_border_size = 0x7f070463;
    public static final int ui_small_margin = 0x7f070464;
    public static final int ui_small_padding = 0x7f070465;
    /**
     * The five ui_text_ names sort as large, least, plain size, small, title. "la" comes before
     * "le", "size" comes before "small" at its second letter, and "title" comes last.
     */
    public static final int ui_text_large_size = 0x7f070466;
    public static final int ui_text_least_size = 0x7f070467;
    public static final int ui_text_size = 0x7f070468;
    public static final int ui_text_small_size = 0x7f070469;
    public static final int ui_text_title_size = 0x7f07046a;
    /**
     * ui_title_bar_height has the largest value, low half 0x046b or 1131 in decimal, so every ID
     * in the class lies between 0x7f070000 and 0x7f07046b. A range check on those bounds can rule
     * an int out, but values inside the range may still belong to no field.
     */
    public static final int ui_title_bar_height = 0x7f07046b;
}
