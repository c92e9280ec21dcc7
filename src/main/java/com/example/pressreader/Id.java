/*
 * Holds a second table of named int constants, again with no methods. Each field has a distinct
 * value, and the values rise as the field names sort by character code. Uppercase letters, digits
 * and underscores are placed by their codes, not alphabetically. The table spans 2131361804 to
 * 2131362453, which does not overlap the values in Drawable2, so each number in these two tables
 * belongs to exactly one field.
 */
package com.example.pressreader;

/**
 * As in Drawable2, every field is a constant variable. Its number is copied into any code that
 * reads it when that code is compiled, and it can be used as a switch case label. Changing a
 * number here does not affect callers that are already compiled.
 */
public final class Id
{
    /**
     * Progressbar comes first with the smallest value, 2131361804, because an uppercase P has a
     * lower character code than every lowercase letter.
     */
    public static final int Progressbar = 2131361804;
    /**
     * After Progressbar the values jump by 12 to 2131361816. They then rise by one through
     * accessibility_custom_action_9.
     */
    public static final int accessibility_action_clickable_span = 2131361816;
    /**
     * The numbered accessibility_custom_action fields follow the string order of their names, not
     * numeric order: _0, _1, _10 to _19, _2, _20 to _29, _3, _30, _31, then _4 to _9. So
     * accessibility_custom_action_19 is 2131361828 while accessibility_custom_action_2 is
     * 2131361829. The value for index n cannot be found by adding n to a base.
     */
    public static final int accessibility_custom_action_0 = 2131361817;
    public static final int accessibility_custom_action_1 = 2131361818;
    public static final int accessibility_custom_action_10 = 2131361819;
    public static final int accessibility_custom_action_11 = 2131361820;
    public static final int accessibility_custom_action_12 = 2131361821;
    public static final int accessibility_custom_action_13 = 2131361822;
    public static final int accessibility_custom_action_14 = 2131361823;
    public static final int accessibility_custom_action_15 = 2131361824;
    public static final int accessibility_custom_action_16 = 2131361825;
    public static final int accessibility_custom_action_17 = 2131361826;
    public static final int accessibility_custom_action_18 = 2131361827;
    public static final int accessibility_custom_action_19 = 2131361828;
    public static final int accessibility_custom_action_2 = 2131361829;
    public static final int accessibility_custom_action_20 = 2131361830;
    public static final int accessibility_custom_action_21 = 2131361831;
    public static final int accessibility_custom_action_22 = 2131361832;
    public static final int accessibility_custom_action_23 = 2131361833;
    public static final int accessibility_custom_action_24 = 2131361834;
    public static final int accessibility_custom_action_25 = 2131361835;
    public static final int accessibility_custom_action_26 = 2131361836;
    public static final int accessibility_custom_action_27 = 2131361837;
    public static final int accessibility_custom_action_28 = 2131361838;
    public static final int accessibility_custom_action_29 = 2131361839;
    public static final int accessibility_custom_action_3 = 2131361840;
    public static final int accessibility_custom_action_30 = 2131361841;
    public static final int accessibility_custom_action_31 = 2131361842;
    public static final int accessibility_custom_action_4 = 2131361843;
    public static final int accessibility_custom_action_5 = 2131361844;
    public static final int accessibility_custom_action_6 = 2131361845;
    public static final int accessibility_custom_action_7 = 2131361846;
    public static final int accessibility_custom_action_8 = 2131361847;
    public static final int accessibility_custom_action_9 = 2131361848;
    /**
     * action0 sorts before action_bar because the digit 0 has a lower character code than the
     * underscore. That gives it 2131361849, right after accessibility_custom_action_9.
     */
    public static final int action0 = 2131361849;
    public static final int action_bar = 2131361850;
    public static final int action_bar_activity_content = 2131361851;
    public static final int action_bar_container = 2131361852;
    public static final int action_bar_root = 2131361853;
    public static final int action_bar_spinner = 2131361854;
    public static final int action_bar_subtitle = 2131361855;
    public static final int action_bar_title = 2131361856;
    public static final int action_container = 2131361857;
    public static final int action_context_bar = 2131361858;
    public static final int action_divider = 2131361859;
    public static final int action_image = 2131361860;
    public static final int action_menu_divider = 2131361861;
    public static final int action_menu_presenter = 2131361862;
    public static final int action_mode_bar = 2131361863;
    public static final int action_mode_bar_stub = 2131361864;
    public static final int action_mode_close_button = 2131361865;
    /**
     * action_text skips 2131361866. actions follows at 2131361868 because the underscore in
     * action_text sorts before the letter s.
     */
    public static final int action_text = 2131361867;
    public static final int actions = 2131361868;
    public static final int activity_chooser_view_content = 2131361869;
    public static final int add = 2131361870;
    /**
     * alertTitle skips two values after add (2131361870 to 2131361873). From here on gaps are
     * frequent, as between async at 2131361887 and base_layout at 2131361902.
     */
    public static final int alertTitle = 2131361873;
    public static final int async = 2131361887;
    public static final int base_layout = 2131361902;
    public static final int blocking = 2131361905;
    public static final int bottom = 2131361906;
    public static final int buttonPanel = 2131361912;
    public static final int cancel_action = 2131361919;
    public static final int checkbox = 2131361931;
    public static final int checked = 2131361932;
    public static final int chronometer = 2131361939;
    public static final int close_button = 2131361946;
    public static final int constraintLayout = 2131361950;
    public static final int content = 2131361952;
    public static final int contentPanel = 2131361953;
    public static final int custom = 2131361967;
    public static final int customPanel = 2131361968;
    public static final int decor_content_parent = 2131361976;
    public static final int default_activity_button = 2131361979;
    public static final int dialog_button = 2131361987;
    public static final int edit_query = 2131362016;
    public static final int end = 2131362019;
    public static final int end_padder = 2131362020;
    public static final int expand_activities_button = 2131362024;
    public static final int expanded_menu = 2131362025;
    public static final int forever = 2131362042;
    public static final int glide_custom_view_target_tag = 2131362049;
    public static final int gone = 2131362052;
    public static final int group_divider = 2131362055;
    public static final int home = 2131362061;
    public static final int icon = 2131362067;
    public static final int icon_group = 2131362068;
    public static final int image = 2131362072;
    public static final int imagePreview = 2131362074;
    public static final int imageView = 2131362075;
    public static final int info = 2131362080;
    public static final int invisible = 2131362082;
    public static final int italic = 2131362084;
    public static final int item_touch_helper_previous_elevation = 2131362085;
    public static final int left = 2131362102;
    /**
     * line1 and line3 take consecutive values 2131362105 and 2131362106, since no field named
     * line2 exists here to take a value between them.
     */
    public static final int line1 = 2131362105;
    public static final int line3 = 2131362106;
    public static final int listMode = 2131362108;
    public static final int list_item = 2131362109;
    public static final int media_actions = 2131362134;
    public static final int message = 2131362136;
    public static final int multiply = 2131362165;
    public static final int none = 2131362181;
    public static final int normal = 2131362182;
    public static final int notification_background = 2131362183;
    public static final int notification_main_column = 2131362184;
    public static final int notification_main_column_container = 2131362185;
    public static final int off = 2131362187;
    public static final int on = 2131362188;
    public static final int packed = 2131362193;
    public static final int parent = 2131362196;
    public static final int parentPanel = 2131362197;
    public static final int pdfView = 2131362205;
    public static final int percent = 2131362210;
    public static final int pressreader = 2131362215;
    public static final int progress_circular = 2131362227;
    public static final int progress_horizontal = 2131362228;
    public static final int radio = 2131362234;
    public static final int right = 2131362244;
    public static final int right_icon = 2131362245;
    public static final int right_side = 2131362246;
    public static final int rv_thumbnails = 2131362252;
    public static final int screen = 2131362257;
    /**
     * scrollIndicatorDown, scrollIndicatorUp and scrollView take 2131362259 to 2131362261 in that
     * order, because D, U and V sort by character code.
     */
    public static final int scrollIndicatorDown = 2131362259;
    public static final int scrollIndicatorUp = 2131362260;
    public static final int scrollView = 2131362261;
    public static final int search_badge = 2131362264;
    public static final int search_bar = 2131362265;
    public static final int search_button = 2131362266;
    public static final int search_close_btn = 2131362267;
    public static final int search_edit_frame = 2131362268;
    public static final int search_go_btn = 2131362269;
    public static final int search_mag_icon = 2131362273;
    public static final int search_plate = 2131362274;
    public static final int search_src_text = 2131362276;
    public static final int search_voice_btn = 2131362277;
    public static final int seekbar = 2131362282;
    public static final int select_dialog_listview = 2131362283;
    public static final int selected = 2131362284;
    public static final int shortcut = 2131362287;
    public static final int spacer = 2131362306;
    public static final int split_action_bar = 2131362309;
    public static final int spread = 2131362310;
    public static final int spread_inside = 2131362311;
    public static final int src_atop = 2131362313;
    public static final int src_in = 2131362314;
    public static final int src_over = 2131362315;
    public static final int start = 2131362318;
    public static final int status_bar_latest_event_content = 2131362324;
    public static final int submenuarrow = 2131362328;
    public static final int submit_area = 2131362329;
    public static final int tabMode = 2131362331;
    /**
     * The eight tag_ fields run contiguously from 2131362333 to 2131362340.
     */
    public static final int tag_accessibility_actions = 2131362333;
    public static final int tag_accessibility_clickable_spans = 2131362334;
    public static final int tag_accessibility_heading = 2131362335;
    public static final int tag_accessibility_pane_title = 2131362336;
    public static final int tag_screen_reader_focusable = 2131362337;
    public static final int tag_transition_group = 2131362338;
    public static final int tag_unhandled_key_event_manager = 2131362339;
    public static final int tag_unhandled_key_listeners = 2131362340;
    /**
     * text and text2 take consecutive values. textSpacerNoButtons follows at 2131362346 because
     * the digit 2 sorts before an uppercase S.
     */
    public static final int text = 2131362343;
    public static final int text2 = 2131362344;
    public static final int textSpacerNoButtons = 2131362346;
    public static final int textSpacerNoTitle = 2131362347;
    public static final int textViewCount = 2131362349;
    public static final int thumbnail = 2131362361;
    public static final int thumbnails = 2131362363;
    public static final int time = 2131362364;
    /**
     * title at 2131362365 and titleDividerNoCustom at 2131362366 both come before title_template
     * at 2131362372, because an uppercase D has a lower character code than the underscore.
     */
    public static final int title = 2131362365;
    public static final int titleDividerNoCustom = 2131362366;
    public static final int title_template = 2131362372;
    public static final int top = 2131362386;
    public static final int topPanel = 2131362387;
    public static final int unchecked = 2131362427;
    public static final int uniform = 2131362428;
    public static final int up = 2131362430;
    /**
     * wrap precedes wrap_content because it is a prefix of it. wrap_content then holds 2131362453,
     * the largest value in this table.
     */
    public static final int wrap = 2131362452;
    public static final int wrap_content = 2131362453;
}
