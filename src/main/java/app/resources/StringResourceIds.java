/*
 * Defines named int constants, each set from a fixed literal, for other code to refer to by name.
 * Nothing in the class computes, reads or changes them. The names are in ASCII order, with
 * capitalised names before lower-case ones. The values rise strictly in that same order, from
 * 2131951616 to 2131951944, with some values skipped along the way.
 */
package app.resources;

/**
 * Every field is static, final, of primitive type and set from a literal, which makes it a
 * constant variable. javac copies such a value into each class that uses it, so a changed value
 * here reaches those classes only when they are recompiled. The same property lets these names
 * serve as case labels in a switch.
 */
public final class StringResourceIds {
    /**
     * This is the lowest value. From here to Purchases the values run consecutively up to
     * 2131951675.
     */
    public final static int APIError = 2131951616;
    public final static int AvailableOffline = 2131951617;
    public final static int ConflictSubscription = 2131951618;
    public final static int ConflictUser = 2131951619;
    public final static int DefaultError = 2131951620;
    public final static int Discoveries = 2131951621;
    public final static int Downloads = 2131951622;
    public final static int ExpiredCode = 2131951623;
    public final static int ExpiredSession = 2131951624;
    public final static int FailAccount = 2131951625;
    public final static int FailAddIssue = 2131951626;
    public final static int FailCatalog = 2131951627;
    public final static int FailClean = 2131951628;
    public final static int FailForgotten = 2131951629;
    public final static int FailFtp = 2131951630;
    public final static int FailLibrary = 2131951631;
    public final static int FailRemoveIssue = 2131951632;
    public final static int FailSearch = 2131951633;
    public final static int FailSubscription = 2131951634;
    public final static int FailUser = 2131951635;
    public final static int FetchingFailed = 2131951636;
    public final static int ForbiddenAddIssue = 2131951637;
    public final static int ForbiddenAudio = 2131951638;
    public final static int ForbiddenEmail = 2131951639;
    public final static int ForbiddenReceipt = 2131951640;
    public final static int ForbiddenRemoveIssue = 2131951641;
    public final static int ForbiddenUser = 2131951642;
    public final static int InvalidCode = 2131951643;
    public final static int InvalidCodeFormat = 2131951644;
    public final static int InvalidCredentials = 2131951645;
    public final static int InvalidEmail = 2131951646;
    public final static int InvalidEmailFormat = 2131951647;
    public final static int InvalidKeychainSecret = 2131951648;
    public final static int InvalidKeychainSecretType = 2131951649;
    public final static int InvalidPassword = 2131951650;
    public final static int InvalidPhone = 2131951651;
    public final static int InvalidRefreshToken = 2131951652;
    public final static int InvalidStore = 2131951653;
    public final static int InvalidToken = 2131951654;
    public final static int InvalidURL = 2131951655;
    public final static int KeychainError = 2131951656;
    public final static int KeychainSecretNotFound = 2131951657;
    public final static int MissingAPIKey = 2131951658;
    public final static int NetworkError = 2131951659;
    public final static int NotActivated = 2131951660;
    public final static int NotExtentedPreview = 2131951661;
    public final static int NotFoundCover = 2131951662;
    public final static int NotFoundDigital = 2131951663;
    public final static int NotFoundIssue = 2131951664;
    public final static int NotFoundOrganization = 2131951665;
    public final static int NotFoundTitle = 2131951666;
    public final static int NotFoundUser = 2131951667;
    public final static int ObjectNotFound = 2131951668;
    public final static int Of = 2131951669;
    public final static int OrganizationNotFound = 2131951670;
    public final static int Page = 2131951671;
    public final static int PaymentRequiredUser = 2131951672;
    public final static int PersistanceError = 2131951673;
    public final static int ProcessingError = 2131951674;
    public final static int Purchases = 2131951675;
    /**
     * The sequence skips 2131951676 here, so RequiredField minus Purchases is 2, not 1. Code that
     * steps from one constant to the next by adding 1 would reach a value no field holds.
     */
    public final static int RequiredField = 2131951677;
    public final static int RequiredToken = 2131951678;
    /**
     * This skips 2131951679. From Thumbnails to UserNotFound the values are consecutive again,
     * ending at 2131951696.
     */
    public final static int Thumbnails = 2131951680;
    public final static int ToC = 2131951681;
    public final static int Unauthorized = 2131951682;
    public final static int UnauthorizedApp = 2131951683;
    public final static int UnauthorizedAppStore = 2131951684;
    public final static int UnauthorizedIssue = 2131951685;
    public final static int UnauthorizedShowcase = 2131951686;
    public final static int UnauthorizedSubscription = 2131951687;
    public final static int UnauthorizedUser = 2131951688;
    public final static int UnavailableArticles = 2131951689;
    public final static int UnavailableDigital = 2131951690;
    public final static int UnavailableToken = 2131951691;
    public final static int UnexpectedArticle = 2131951692;
    public final static int UnexpectedIssue = 2131951693;
    public final static int UnexpectedReceipt = 2131951694;
    public final static int UnexpectedToken = 2131951695;
    public final static int UserNotFound = 2131951696;
    /**
     * The abc_ fields start after the skipped value 2131951697 and run consecutively for 27
     * fields, up to 2131951724.
     */
    public final static int abc_action_bar_home_description = 2131951698;
    public final static int abc_action_bar_up_description = 2131951699;
    public final static int abc_action_menu_overflow_description = 2131951700;
    public final static int abc_action_mode_done = 2131951701;
    public final static int abc_activity_chooser_view_see_all = 2131951702;
    public final static int abc_activitychooserview_choose_application = 2131951703;
    public final static int abc_capital_off = 2131951704;
    public final static int abc_capital_on = 2131951705;
    public final static int abc_menu_alt_shortcut_label = 2131951706;
    public final static int abc_menu_ctrl_shortcut_label = 2131951707;
    public final static int abc_menu_delete_shortcut_label = 2131951708;
    public final static int abc_menu_enter_shortcut_label = 2131951709;
    public final static int abc_menu_function_shortcut_label = 2131951710;
    public final static int abc_menu_meta_shortcut_label = 2131951711;
    public final static int abc_menu_shift_shortcut_label = 2131951712;
    public final static int abc_menu_space_shortcut_label = 2131951713;
    public final static int abc_menu_sym_shortcut_label = 2131951714;
    public final static int abc_prepend_shortcut_label = 2131951715;
    public final static int abc_search_hint = 2131951716;
    public final static int abc_searchview_description_clear = 2131951717;
    public final static int abc_searchview_description_query = 2131951718;
    public final static int abc_searchview_description_search = 2131951719;
    public final static int abc_searchview_description_submit = 2131951720;
    public final static int abc_searchview_description_voice = 2131951721;
    public final static int abc_shareactionprovider_share_with = 2131951722;
    public final static int abc_shareactionprovider_share_with_application = 2131951723;
    public final static int abc_toolbar_collapse_description = 2131951724;
    /**
     * The values 2131951725 to 2131951729 are skipped before app_name. Smaller skips follow, such
     * as the single value before bottom_sheet_behavior.
     */
    public final static int app_name = 2131951730;
    public final static int appbar_scrolling_view_behavior = 2131951731;
    public final static int bottom_sheet_behavior = 2131951733;
    public final static int character_counter_content_description = 2131951739;
    public final static int character_counter_overflowed_content_description = 2131951740;
    public final static int character_counter_pattern = 2131951741;
    public final static int chip_text = 2131951743;
    public final static int clear_text_end_icon_content_description = 2131951748;
    /**
     * The common_google_play_services_ fields form a consecutive run of 15, from 2131951750 to
     * 2131951764. The three common_ fields after them continue the run without a break, up to
     * 2131951767.
     */
    public final static int common_google_play_services_enable_button = 2131951750;
    public final static int common_google_play_services_enable_text = 2131951751;
    public final static int common_google_play_services_enable_title = 2131951752;
    public final static int common_google_play_services_install_button = 2131951753;
    public final static int common_google_play_services_install_text = 2131951754;
    public final static int common_google_play_services_install_title = 2131951755;
    public final static int common_google_play_services_notification_channel_name = 2131951756;
    public final static int common_google_play_services_notification_ticker = 2131951757;
    public final static int common_google_play_services_unknown_issue = 2131951758;
    public final static int common_google_play_services_unsupported_text = 2131951759;
    public final static int common_google_play_services_update_button = 2131951760;
    public final static int common_google_play_services_update_text = 2131951761;
    public final static int common_google_play_services_update_title = 2131951762;
    public final static int common_google_play_services_updating_text = 2131951763;
    public final static int common_google_play_services_wear_update_text = 2131951764;
    public final static int common_open_on_phone = 2131951765;
    public final static int common_signin_button_text = 2131951766;
    public final static int common_signin_button_text_long = 2131951767;
    /**
     * A wide skip comes before this field: no field holds any value from 2131951768 to 2131951795.
     */
    public final static int error_icon_content_description = 2131951796;
    public final static int exposed_dropdown_menu_content_description = 2131951799;
    public final static int fab_transformation_scrim_behavior = 2131951800;
    public final static int fab_transformation_sheet_behavior = 2131951801;
    public final static int hide_bottom_view_on_scroll_behavior = 2131951818;
    public final static int icon_content_description = 2131951823;
    public final static int mtrl_badge_numberless_content_description = 2131951864;
    public final static int mtrl_chip_close_icon_content_description = 2131951865;
    public final static int mtrl_exceed_max_badge_number_suffix = 2131951866;
    /**
     * The mtrl_picker_ fields are not contiguous. After mtrl_picker_confirm, 2131951869 and
     * 2131951870 are skipped, and after mtrl_picker_save, 2131951883 is skipped.
     */
    public final static int mtrl_picker_cancel = 2131951867;
    public final static int mtrl_picker_confirm = 2131951868;
    public final static int mtrl_picker_date_header_selected = 2131951871;
    public final static int mtrl_picker_date_header_title = 2131951872;
    public final static int mtrl_picker_date_header_unselected = 2131951873;
    public final static int mtrl_picker_invalid_format = 2131951874;
    public final static int mtrl_picker_invalid_range = 2131951875;
    public final static int mtrl_picker_out_of_range = 2131951876;
    public final static int mtrl_picker_range_header_only_end_selected = 2131951877;
    public final static int mtrl_picker_range_header_only_start_selected = 2131951878;
    public final static int mtrl_picker_range_header_selected = 2131951879;
    public final static int mtrl_picker_range_header_title = 2131951880;
    public final static int mtrl_picker_range_header_unselected = 2131951881;
    public final static int mtrl_picker_save = 2131951882;
    public final static int mtrl_picker_text_input_date_hint = 2131951884;
    public final static int mtrl_picker_text_input_date_range_end_hint = 2131951885;
    public final static int mtrl_picker_text_input_date_range_start_hint = 2131951886;
    public final static int nav_app_bar_navigate_up_description = 2131951887;
    public final static int nav_app_bar_open_drawer_description = 2131951888;
    public final static int notification_channel_description = 2131951894;
    public final static int notification_channel_name = 2131951895;
    public final static int password_toggle_content_description = 2131951910;
    public final static int path_password_eye = 2131951911;
    public final static int path_password_eye_mask_strike_through = 2131951912;
    public final static int path_password_eye_mask_visible = 2131951913;
    public final static int path_password_strike_through = 2131951914;
    public final static int search_menu_title = 2131951936;
    /**
     * This is the highest value. A new field placed in name order keeps the ordering only if its
     * value also falls between its neighbours' values. A repeated value would stop any switch that
     * lists both names as cases from compiling, since Java rejects duplicate case labels.
     */
    public final static int status_bar_notification_info_overflow = 2131951944;
}
