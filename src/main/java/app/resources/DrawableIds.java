/*
 * Maps names to fixed integer identifiers, one public static final int per entry, with no methods
 * and no mutable state. Entries are listed in the character-code order of their names, and the
 * values rise strictly in that same order, so no two names share a value. Runs of consecutive
 * values break in many places, so an identifier cannot be worked out from its neighbour or from a
 * number inside its name; read each one through its own constant. Each field is a compile-time
 * constant, so Java copies the literal into any code that reads it when that code is compiled.
 */
package app.resources;

/**
 * Callers use only the static fields; an instance would hold nothing. Java inlines constant int
 * fields where they are used, so a changed value here does not reach callers that are already
 * compiled until they are recompiled too.
 */
public final class DrawableIds {
    /**
     * This is the smallest value in the table, 2131230738. From here through abc_vector_test the
     * values run without a break, so this first run of 88 entries spans 2131230738 to 2131230825.
     */
    public static final int a_font = 2131230738;
    public static final int a_font_grey = 2131230739;
    /**
     * The abc_ names come after a_font_grey because the underscore in a_font sorts below the
     * letter b. The values keep rising with the names: 2131230739, then 2131230740.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230740;
    public static final int abc_action_bar_item_background_material = 2131230741;
    public static final int abc_btn_borderless_material = 2131230742;
    public static final int abc_btn_check_material = 2131230743;
    public static final int abc_btn_check_material_anim = 2131230744;
    /**
     * The digits in a name play no part in its value. abc_btn_check_to_on_mtrl_000 and _015 differ
     * by fifteen in their suffixes but are one apart in value, 2131230745 and 2131230746.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230745;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230746;
    public static final int abc_btn_colored_material = 2131230747;
    public static final int abc_btn_default_mtrl_shape = 2131230748;
    public static final int abc_btn_radio_material = 2131230749;
    public static final int abc_btn_radio_material_anim = 2131230750;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230751;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230752;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230753;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230754;
    public static final int abc_cab_background_internal_bg = 2131230755;
    public static final int abc_cab_background_top_material = 2131230756;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230757;
    public static final int abc_control_background_material = 2131230758;
    public static final int abc_dialog_material_background = 2131230759;
    public static final int abc_edit_text_material = 2131230760;
    public static final int abc_ic_ab_back_material = 2131230761;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230762;
    public static final int abc_ic_clear_material = 2131230763;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230764;
    public static final int abc_ic_go_search_api_material = 2131230765;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230766;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230767;
    public static final int abc_ic_menu_overflow_material = 2131230768;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230769;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230770;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230771;
    public static final int abc_ic_search_api_material = 2131230772;
    public static final int abc_ic_star_black_16dp = 2131230773;
    public static final int abc_ic_star_black_36dp = 2131230774;
    public static final int abc_ic_star_black_48dp = 2131230775;
    public static final int abc_ic_star_half_black_16dp = 2131230776;
    public static final int abc_ic_star_half_black_36dp = 2131230777;
    public static final int abc_ic_star_half_black_48dp = 2131230778;
    public static final int abc_ic_voice_search_api_material = 2131230779;
    public static final int abc_item_background_holo_dark = 2131230780;
    public static final int abc_item_background_holo_light = 2131230781;
    public static final int abc_list_divider_material = 2131230782;
    public static final int abc_list_divider_mtrl_alpha = 2131230783;
    public static final int abc_list_focused_holo = 2131230784;
    public static final int abc_list_longpressed_holo = 2131230785;
    public static final int abc_list_pressed_holo_dark = 2131230786;
    public static final int abc_list_pressed_holo_light = 2131230787;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230788;
    public static final int abc_list_selector_background_transition_holo_light = 2131230789;
    public static final int abc_list_selector_disabled_holo_dark = 2131230790;
    public static final int abc_list_selector_disabled_holo_light = 2131230791;
    public static final int abc_list_selector_holo_dark = 2131230792;
    public static final int abc_list_selector_holo_light = 2131230793;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230794;
    public static final int abc_popup_background_mtrl_mult = 2131230795;
    public static final int abc_ratingbar_indicator_material = 2131230796;
    public static final int abc_ratingbar_material = 2131230797;
    public static final int abc_ratingbar_small_material = 2131230798;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230799;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230800;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230801;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230802;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230803;
    public static final int abc_seekbar_thumb_material = 2131230804;
    public static final int abc_seekbar_tick_mark_material = 2131230805;
    public static final int abc_seekbar_track_material = 2131230806;
    public static final int abc_spinner_mtrl_am_alpha = 2131230807;
    public static final int abc_spinner_textfield_background_material = 2131230808;
    public static final int abc_switch_thumb_material = 2131230809;
    public static final int abc_switch_track_mtrl_alpha = 2131230810;
    public static final int abc_tab_indicator_material = 2131230811;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230812;
    public static final int abc_text_cursor_material = 2131230813;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230814;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230815;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230816;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230817;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230818;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230819;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230820;
    public static final int abc_textfield_default_mtrl_alpha = 2131230821;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230822;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230823;
    public static final int abc_textfield_search_material = 2131230824;
    /**
     * This ends the first unbroken run. The next entry is 2131230830, five higher, so no name in
     * this class has the values 2131230826 through 2131230829.
     */
    public static final int abc_vector_test = 2131230825;
    /**
     * The two avd_ entries take 2131230830 and 2131230831. The next line then jumps by eight to
     * 2131230839.
     */
    public static final int avd_hide_password = 2131230830;
    public static final int avd_show_password = 2131230831;
    /**
     * This starts a run of 28 consecutive values, 2131230839 through 2131230866. The run covers
     * the btn_ names, circle_drawable and all of the common_ names.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230839;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230840;
    public static final int btn_checkbox_unchecked_mtrl = 2131230841;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230842;
    public static final int btn_radio_off_mtrl = 2131230843;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230844;
    public static final int btn_radio_on_mtrl = 2131230845;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230846;
    public static final int circle_drawable = 2131230847;
    public static final int common_full_open_on_phone = 2131230848;
    /**
     * Each common_ icon or text variant is followed by its _focused, _normal and
     * _normal_background forms, and the four take adjacent values. For example, the icon_dark four
     * take 2131230849 to 2131230852.
     */
    public static final int common_google_signin_btn_icon_dark = 2131230849;
    public static final int common_google_signin_btn_icon_dark_focused = 2131230850;
    public static final int common_google_signin_btn_icon_dark_normal = 2131230851;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131230852;
    public static final int common_google_signin_btn_icon_disabled = 2131230853;
    public static final int common_google_signin_btn_icon_light = 2131230854;
    public static final int common_google_signin_btn_icon_light_focused = 2131230855;
    public static final int common_google_signin_btn_icon_light_normal = 2131230856;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131230857;
    public static final int common_google_signin_btn_text_dark = 2131230858;
    public static final int common_google_signin_btn_text_dark_focused = 2131230859;
    public static final int common_google_signin_btn_text_dark_normal = 2131230860;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131230861;
    public static final int common_google_signin_btn_text_disabled = 2131230862;
    public static final int common_google_signin_btn_text_light = 2131230863;
    public static final int common_google_signin_btn_text_light_focused = 2131230864;
    public static final int common_google_signin_btn_text_light_normal = 2131230865;
    public static final int common_google_signin_btn_text_light_normal_background = 2131230866;
    /**
     * After 2131230866 the values skip four and resume at 2131230871. The four
     * default_scroll_handle_ names take 2131230871 to 2131230874 in alphabetical order: bottom,
     * left, right, top.
     */
    public static final int default_scroll_handle_bottom = 2131230871;
    public static final int default_scroll_handle_left = 2131230872;
    public static final int default_scroll_handle_right = 2131230873;
    public static final int default_scroll_handle_top = 2131230874;
    public static final int design_bottom_navigation_item_background = 2131230875;
    public static final int design_fab_background = 2131230876;
    public static final int design_ic_visibility = 2131230877;
    public static final int design_ic_visibility_off = 2131230878;
    public static final int design_password_eye = 2131230879;
    public static final int design_snackbar_background = 2131230880;
    /**
     * The values jump from 2131230880 to 2131230887, leaving six values without a name.
     * font_decrease and font_increase then sit one apart.
     */
    public static final int font_decrease = 2131230887;
    public static final int font_increase = 2131230888;
    /**
     * One skipped value, 2131230889, separates font_increase from googleg_disabled_color_18. Names
     * that are next to each other in the list can therefore be two apart in value.
     */
    public static final int googleg_disabled_color_18 = 2131230890;
    public static final int googleg_standard_color_18 = 2131230891;
    /**
     * The values jump from 2131230891 to 2131230897. The next line skips one more value and lands
     * on 2131230899.
     */
    public static final int ic_arrow_back_black_24dp = 2131230897;
    public static final int ic_auto_moto = 2131230899;
    public static final int ic_baseline_picture_as_pdf_24 = 2131230900;
    public static final int ic_baseline_skip_next_24 = 2131230901;
    public static final int ic_baseline_skip_previous_24 = 2131230902;
    public static final int ic_baseline_table_rows_24 = 2131230903;
    public static final int ic_baseline_text_format_24 = 2131230904;
    /**
     * This is the widest jump within the ic_ names: from 2131230904 to 2131230917, a difference of
     * 13.
     */
    public static final int ic_close = 2131230917;
    public static final int ic_cover = 2131230919;
    /**
     * From ic_cover at 2131230919 the values skip to 2131230924 here, then to 2131230926 on the
     * next line. Adjacent ic_ names in this stretch are seldom one apart.
     */
    public static final int ic_elle = 2131230924;
    public static final int ic_font_download_black_24dp = 2131230926;
    public static final int ic_format_size_black_24dp = 2131230927;
    public static final int ic_grazia = 2131230928;
    public static final int ic_home = 2131230929;
    public static final int ic_image = 2131230930;
    /**
     * Three values after ic_image's 2131230930 have no name. The two ic_launcher_ entries then
     * take the adjacent values 2131230934 and 2131230935.
     */
    public static final int ic_launcher_background = 2131230934;
    public static final int ic_launcher_foreground = 2131230935;
    public static final int ic_magazine = 2131230937;
    /**
     * ic_mtrl_checked_circle is 2131230941. The sixteen entries after it, through ic_search, run
     * unbroken from 2131230942 to 2131230957.
     */
    public static final int ic_mtrl_checked_circle = 2131230941;
    public static final int ic_mtrl_chip_checked_black = 2131230942;
    public static final int ic_mtrl_chip_checked_circle = 2131230943;
    public static final int ic_mtrl_chip_close_circle = 2131230944;
    public static final int ic_music = 2131230945;
    public static final int ic_mute = 2131230946;
    public static final int ic_parents = 2131230947;
    public static final int ic_pause = 2131230948;
    /**
     * A colour variant is its own constant, linked to its base icon only by its name.
     * ic_pause_grey_24dp and ic_pause_white_24dp are one apart, 2131230949 and 2131230950.
     */
    public static final int ic_pause_grey_24dp = 2131230949;
    public static final int ic_pause_white_24dp = 2131230950;
    public static final int ic_play = 2131230951;
    public static final int ic_play_arrow_black_24dp = 2131230952;
    public static final int ic_play_arrow_grey_24dp = 2131230953;
    public static final int ic_play_arrow_white_24dp = 2131230954;
    public static final int ic_playlist = 2131230955;
    public static final int ic_preview = 2131230956;
    public static final int ic_search = 2131230957;
    /**
     * The values jump from 2131230957 to 2131230963, leaving five values without a name before the
     * ic_skip entries.
     */
    public static final int ic_skip = 2131230963;
    public static final int ic_skip_next = 2131230964;
    public static final int ic_skip_previous = 2131230965;
    public static final int ic_speaker = 2131230966;
    public static final int ic_speaker_phone_black_24dp = 2131230967;
    /**
     * Two values, 2131230968 and 2131230969, are skipped before ic_stat_bookcover. The seven
     * entries from here through ic_toc_24dp are then consecutive and end at 2131230977.
     */
    public static final int ic_stat_bookcover = 2131230970;
    public static final int ic_stop_grey_24dp = 2131230971;
    public static final int ic_stop_white_24dp = 2131230972;
    public static final int ic_text = 2131230973;
    public static final int ic_text_black = 2131230974;
    public static final int ic_thumbnail = 2131230975;
    public static final int ic_toc_24_black = 2131230976;
    public static final int ic_toc_24dp = 2131230977;
    /**
     * After 2131230977 the values jump to 2131230982. They then skip 2131230983 before the two
     * ic_volume_up_ entries.
     */
    public static final int ic_vialife_digital = 2131230982;
    public static final int ic_volume_up_grey_24dp = 2131230984;
    public static final int ic_volume_up_white_24dp = 2131230985;
    /**
     * This starts the longest unbroken run: 132 entries from 2131230990 to 2131231121, one _dark
     * and one _light name for each magazine number from 0 to 65. In every pair the _light value is
     * the _dark value plus one, and that rule holds only inside this run.
     */
    public static final int magazine_0_dark = 2131230990;
    public static final int magazine_0_light = 2131230991;
    /**
     * Names sort by character code, so magazine_10 comes straight after magazine_0, not
     * magazine_1. Its dark value is 2131230992, while magazine_1_dark further down is 2131231012.
     */
    public static final int magazine_10_dark = 2131230992;
    public static final int magazine_10_light = 2131230993;
    public static final int magazine_11_dark = 2131230994;
    public static final int magazine_11_light = 2131230995;
    public static final int magazine_12_dark = 2131230996;
    public static final int magazine_12_light = 2131230997;
    public static final int magazine_13_dark = 2131230998;
    public static final int magazine_13_light = 2131230999;
    public static final int magazine_14_dark = 2131231000;
    public static final int magazine_14_light = 2131231001;
    public static final int magazine_15_dark = 2131231002;
    public static final int magazine_15_light = 2131231003;
    public static final int magazine_16_dark = 2131231004;
    public static final int magazine_16_light = 2131231005;
    public static final int magazine_17_dark = 2131231006;
    public static final int magazine_17_light = 2131231007;
    public static final int magazine_18_dark = 2131231008;
    public static final int magazine_18_light = 2131231009;
    public static final int magazine_19_dark = 2131231010;
    public static final int magazine_19_light = 2131231011;
    /**
     * magazine_1 comes after magazine_19 because the underscore sorts above the digit 9. Its
     * number cannot give its value by arithmetic: a rule such as 2131230990 plus 2 × 1 would give
     * 2131230992, which is magazine_10_dark.
     */
    public static final int magazine_1_dark = 2131231012;
    public static final int magazine_1_light = 2131231013;
    public static final int magazine_20_dark = 2131231014;
    public static final int magazine_20_light = 2131231015;
    public static final int magazine_21_dark = 2131231016;
    public static final int magazine_21_light = 2131231017;
    public static final int magazine_22_dark = 2131231018;
    public static final int magazine_22_light = 2131231019;
    public static final int magazine_23_dark = 2131231020;
    public static final int magazine_23_light = 2131231021;
    public static final int magazine_24_dark = 2131231022;
    public static final int magazine_24_light = 2131231023;
    public static final int magazine_25_dark = 2131231024;
    public static final int magazine_25_light = 2131231025;
    public static final int magazine_26_dark = 2131231026;
    public static final int magazine_26_light = 2131231027;
    public static final int magazine_27_dark = 2131231028;
    public static final int magazine_27_light = 2131231029;
    public static final int magazine_28_dark = 2131231030;
    public static final int magazine_28_light = 2131231031;
    public static final int magazine_29_dark = 2131231032;
    public static final int magazine_29_light = 2131231033;
    /**
     * magazine_2_dark is 2131231034, right after magazine_29_light at 2131231033. The gap between
     * the magazine_1 and magazine_2 pairs is therefore 22 values, not 2.
     */
    public static final int magazine_2_dark = 2131231034;
    public static final int magazine_2_light = 2131231035;
    public static final int magazine_30_dark = 2131231036;
    public static final int magazine_30_light = 2131231037;
    public static final int magazine_31_dark = 2131231038;
    public static final int magazine_31_light = 2131231039;
    public static final int magazine_32_dark = 2131231040;
    public static final int magazine_32_light = 2131231041;
    public static final int magazine_33_dark = 2131231042;
    public static final int magazine_33_light = 2131231043;
    public static final int magazine_34_dark = 2131231044;
    public static final int magazine_34_light = 2131231045;
    public static final int magazine_35_dark = 2131231046;
    public static final int magazine_35_light = 2131231047;
    public static final int magazine_36_dark = 2131231048;
    public static final int magazine_36_light = 2131231049;
    public static final int magazine_37_dark = 2131231050;
    public static final int magazine_37_light = 2131231051;
    public static final int magazine_38_dark = 2131231052;
    public static final int magazine_38_light = 2131231053;
    public static final int magazine_39_dark = 2131231054;
    public static final int magazine_39_light = 2131231055;
    public static final int magazine_3_dark = 2131231056;
    public static final int magazine_3_light = 2131231057;
    public static final int magazine_40_dark = 2131231058;
    public static final int magazine_40_light = 2131231059;
    public static final int magazine_41_dark = 2131231060;
    public static final int magazine_41_light = 2131231061;
    public static final int magazine_42_dark = 2131231062;
    public static final int magazine_42_light = 2131231063;
    public static final int magazine_43_dark = 2131231064;
    public static final int magazine_43_light = 2131231065;
    public static final int magazine_44_dark = 2131231066;
    public static final int magazine_44_light = 2131231067;
    public static final int magazine_45_dark = 2131231068;
    public static final int magazine_45_light = 2131231069;
    public static final int magazine_46_dark = 2131231070;
    public static final int magazine_46_light = 2131231071;
    public static final int magazine_47_dark = 2131231072;
    public static final int magazine_47_light = 2131231073;
    public static final int magazine_48_dark = 2131231074;
    public static final int magazine_48_light = 2131231075;
    public static final int magazine_49_dark = 2131231076;
    public static final int magazine_49_light = 2131231077;
    public static final int magazine_4_dark = 2131231078;
    public static final int magazine_4_light = 2131231079;
    public static final int magazine_50_dark = 2131231080;
    public static final int magazine_50_light = 2131231081;
    public static final int magazine_51_dark = 2131231082;
    public static final int magazine_51_light = 2131231083;
    public static final int magazine_52_dark = 2131231084;
    public static final int magazine_52_light = 2131231085;
    public static final int magazine_53_dark = 2131231086;
    public static final int magazine_53_light = 2131231087;
    public static final int magazine_54_dark = 2131231088;
    public static final int magazine_54_light = 2131231089;
    public static final int magazine_55_dark = 2131231090;
    public static final int magazine_55_light = 2131231091;
    public static final int magazine_56_dark = 2131231092;
    public static final int magazine_56_light = 2131231093;
    public static final int magazine_57_dark = 2131231094;
    public static final int magazine_57_light = 2131231095;
    public static final int magazine_58_dark = 2131231096;
    public static final int magazine_58_light = 2131231097;
    public static final int magazine_59_dark = 2131231098;
    public static final int magazine_59_light = 2131231099;
    /**
     * The same ordering puts magazine_5 after magazine_59, whose light value is 2131231099. The
     * magazine_5 pair then takes 2131231100 and 2131231101.
     */
    public static final int magazine_5_dark = 2131231100;
    public static final int magazine_5_light = 2131231101;
    public static final int magazine_60_dark = 2131231102;
    public static final int magazine_60_light = 2131231103;
    public static final int magazine_61_dark = 2131231104;
    public static final int magazine_61_light = 2131231105;
    public static final int magazine_62_dark = 2131231106;
    public static final int magazine_62_light = 2131231107;
    public static final int magazine_63_dark = 2131231108;
    public static final int magazine_63_light = 2131231109;
    public static final int magazine_64_dark = 2131231110;
    public static final int magazine_64_light = 2131231111;
    public static final int magazine_65_dark = 2131231112;
    public static final int magazine_65_light = 2131231113;
    public static final int magazine_6_dark = 2131231114;
    public static final int magazine_6_light = 2131231115;
    public static final int magazine_7_dark = 2131231116;
    public static final int magazine_7_light = 2131231117;
    public static final int magazine_8_dark = 2131231118;
    public static final int magazine_8_light = 2131231119;
    public static final int magazine_9_dark = 2131231120;
    /**
     * The magazine run ends here at 2131231121 with magazine_9_light. The magazine_65 pair is not
     * the last one because 65 sorts before 9.
     */
    public static final int magazine_9_light = 2131231121;
    /**
     * Twelve values, 2131231122 to 2131231133, have no name. From mtrl_dialog_background through
     * notification_icon_background the next eighteen values are consecutive and end at 2131231151.
     */
    public static final int mtrl_dialog_background = 2131231134;
    public static final int mtrl_dropdown_arrow = 2131231135;
    public static final int mtrl_ic_arrow_drop_down = 2131231136;
    public static final int mtrl_ic_arrow_drop_up = 2131231137;
    public static final int mtrl_ic_cancel = 2131231138;
    public static final int mtrl_ic_error = 2131231139;
    public static final int mtrl_popupmenu_background = 2131231140;
    public static final int mtrl_popupmenu_background_dark = 2131231141;
    public static final int mtrl_tabs_default_indicator = 2131231142;
    public static final int navigation_empty_icon = 2131231143;
    public static final int notification_action_background = 2131231144;
    public static final int notification_bg = 2131231145;
    public static final int notification_bg_low = 2131231146;
    public static final int notification_bg_low_normal = 2131231147;
    public static final int notification_bg_low_pressed = 2131231148;
    public static final int notification_bg_normal = 2131231149;
    public static final int notification_bg_normal_pressed = 2131231150;
    public static final int notification_icon_background = 2131231151;
    /**
     * One value, 2131231152, is skipped between notification_icon_background and
     * notification_template_icon_bg. The values then rise by one through orange_gradient at
     * 2131231158.
     */
    public static final int notification_template_icon_bg = 2131231153;
    public static final int notification_template_icon_low_bg = 2131231154;
    public static final int notification_tile_bg = 2131231155;
    public static final int notify_panel_notification_icon_bg = 2131231156;
    public static final int orange_border_tablet = 2131231157;
    public static final int orange_gradient = 2131231158;
    /**
     * Five values, 2131231159 to 2131231163, are skipped before pressereader.
     */
    public static final int pressereader = 2131231164;
    /**
     * Two values are skipped after pressereader. The rounded_ entries through roundedcornerbutton
     * then run from 2131231167 to 2131231171. rounded_white_small sorts before roundedcornerbutton
     * because the underscore sorts below the letter c.
     */
    public static final int rounded_background = 2131231167;
    public static final int rounded_corner_audio = 2131231168;
    public static final int rounded_white_background = 2131231169;
    public static final int rounded_white_small = 2131231170;
    public static final int roundedcornerbutton = 2131231171;
    /**
     * Three values, 2131231172 to 2131231174, are skipped before test_custom_background.
     */
    public static final int test_custom_background = 2131231175;
    /**
     * After skipping 2131231176, the two tooltip_frame_ entries sit one apart, dark at 2131231177
     * and light at 2131231178.
     */
    public static final int tooltip_frame_dark = 2131231177;
    public static final int tooltip_frame_light = 2131231178;
    /**
     * This is the largest value in the table, 2131231180, and it comes after one skipped value,
     * 2131231179. Every value from 2131230738 up to this one is a positive int below 2147483647,
     * and no two differ by more than 442, so comparing or subtracting any two cannot overflow.
     */
    public static final int vd = 2131231180;
}
