package com.dormezo.syncmeapp;

/* Generated resource identifiers. */
public final class R {

    private R() {}

    public static final class anim {
        public static final int activity_invite_friends__wobble_item = 0x7f01000c;
        public static final int animator_dialog_slide_in = 0x7f01000d;
        public static final int animator_dialog_slide_out = 0x7f01000e;
        public static final int fab_scale_down = 0x7f010022;
        public static final int fab_scale_up = 0x7f010023;
        public static final int fab_slide_in_from_left = 0x7f010024;
        public static final int fab_slide_in_from_right = 0x7f010025;
        public static final int fab_slide_out_to_left = 0x7f010026;
        public static final int fab_slide_out_to_right = 0x7f010027;
        public static final int fade_in = 0x7f010028;
        public static final int fade_in_250 = 0x7f010029;
        public static final int fade_out_250 = 0x7f01002a;
        public static final int fragment_open_enter__default = 0x7f01002c;
        public static final int fragment_open_exit__default = 0x7f01002d;
        public static final int large_contact_photo_fade_in = 0x7f01002e;
        public static final int large_contact_photo_fade_out = 0x7f01002f;
        public static final int modal_in = 0x7f01003e;
        public static final int modal_out = 0x7f01003f;
        public static final int slide_in_and_fade_in_from_left = 0x7f010049;
        public static final int slide_in_and_fade_in_from_right = 0x7f01004a;
        public static final int slide_in_from_bottom = 0x7f01004b;
        public static final int slide_in_from_right = 0x7f01004c;
        public static final int slide_out_and_fade_out_to_left = 0x7f01004d;
        public static final int slide_out_and_fade_out_to_right = 0x7f01004e;
        public static final int slide_out_to_left = 0x7f01004f;
    }

    public static final class array {
        public static final int com_dormezo_contacts_text_background_colors = 0x7f030006;
        public static final int com_dormezo_pref_during_call_options = 0x7f030007;
        public static final int com_dormezo_pref_during_call_values = 0x7f030008;
        public static final int com_dormezo_pref_silent_ringtone_when_spam_options = 0x7f030009;
        public static final int com_dormezo_pref_silent_ringtone_when_spam_values = 0x7f03000a;
        public static final int com_dormezo_third_party_notification_apps = 0x7f03000b;
        public static final int com_dormezo_third_party_notification_apps_values = 0x7f03000c;
        public static final int com_dormezo_voip_caller_id_apps = 0x7f03000d;
        public static final int com_dormezo_voip_caller_id_apps_values = 0x7f03000e;
        public static final int dialog_exit_feedback_options = 0x7f030012;
        public static final int full_screen_caller_id__identifying_number_ = 0x7f030014;
        public static final int pref__max_phone_call_recordings__entries = 0x7f030016;
        public static final int pref__max_phone_call_recordings__values = 0x7f030017;
        public static final int pref__missed_call_assistant_targets_entries = 0x7f030018;
        public static final int pref__missed_call_assistant_targets_values = 0x7f030019;
        public static final int pref_auto_backup_contacts_frequency_entries = 0x7f03001a;
        public static final int pref_auto_backup_contacts_frequency_values = 0x7f03001b;
        public static final int pref_debug__after_call__native_ad_template_entries = 0x7f03001c;
        public static final int pref_debug__after_call__native_ad_template_values = 0x7f03001d;
        public static final int pref_debug__after_call_premium_action_label_entries = 0x7f03001e;
        public static final int pref_debug__after_call_premium_action_label_values = 0x7f03001f;
        public static final int pref_debug__after_call_premium_action_position_entries = 0x7f030020;
        public static final int pref_debug__after_call_premium_action_position_values = 0x7f030021;
        public static final int pref_debug__force_onboarding_mode_entries = 0x7f030022;
        public static final int pref_debug__force_onboarding_mode_values = 0x7f030023;
        public static final int pref_debug__grant_gift_action_entries = 0x7f030024;
        public static final int pref_debug__grant_gift_action_values = 0x7f030025;
        public static final int pref_debug__grant_gift_product_entries = 0x7f030026;
        public static final int pref_debug__grant_gift_product_values = 0x7f030027;
        public static final int pref_debug__notification_listener_ab_test_variant_entries = 0x7f030028;
        public static final int pref_debug__notification_listener_ab_test_variant_values = 0x7f030029;
        public static final int pref_debug__premium_promo_campaign_entries = 0x7f03002a;
        public static final int pref_debug__premium_promo_campaign_values = 0x7f03002b;
        public static final int pref_debug__premium_screen_variant_entries = 0x7f03002c;
        public static final int pref_debug__premium_screen_variant_values = 0x7f03002d;
        public static final int pref_debug__sms_fraud_notification_suppression_entries = 0x7f03002e;
        public static final int pref_debug__sms_fraud_notification_suppression_values = 0x7f03002f;
        public static final int pref_debug__sms_spam_pre_filter_entries = 0x7f030030;
        public static final int pref_debug__sms_spam_pre_filter_values = 0x7f030031;
        public static final int pref_debug__sms_trusted_sender_skip_entries = 0x7f030032;
        public static final int pref_debug__sms_trusted_sender_skip_values = 0x7f030033;
        public static final int pref_sync_frequency_entries = 0x7f030034;
        public static final int pref_sync_frequency_values = 0x7f030035;
        public static final int whats_new_dialog__content = 0x7f030036;
    }

    public static final class attr {
        public static final int com_dormezo_border_color = 0x7f040157;
        public static final int com_dormezo_border_width = 0x7f040158;
        public static final int com_dormezo_checked = 0x7f040159;
        public static final int com_dormezo_corner_radius = 0x7f04015a;
        public static final int com_dormezo_is_oval = 0x7f04015b;
        public static final int com_dormezo_round_background = 0x7f04015c;
        public static final int cpb_colorIndicator = 0x7f04019f;
        public static final int cpb_colorIndicatorBackground = 0x7f0401a0;
        public static final int cpb_colorProgress = 0x7f0401a1;
        public static final int cpb_cornerRadius = 0x7f0401a2;
        public static final int cpb_iconComplete = 0x7f0401a3;
        public static final int cpb_iconError = 0x7f0401a4;
        public static final int cpb_paddingProgress = 0x7f0401a5;
        public static final int cpb_selectorComplete = 0x7f0401a6;
        public static final int cpb_selectorError = 0x7f0401a7;
        public static final int cpb_selectorIdle = 0x7f0401a8;
        public static final int cpb_textComplete = 0x7f0401a9;
        public static final int cpb_textError = 0x7f0401aa;
        public static final int cpb_textIdle = 0x7f0401ab;
        public static final int cpb_textProgress = 0x7f0401ac;
        public static final int dividerWidth = 0x7f0401e6;
        public static final int entries = 0x7f040221;
        public static final int fab_colorDisabled = 0x7f04025a;
        public static final int fab_colorNormal = 0x7f04025b;
        public static final int fab_colorPressed = 0x7f04025c;
        public static final int fab_colorRipple = 0x7f04025d;
        public static final int fab_elevationCompat = 0x7f04025e;
        public static final int fab_hideAnimation = 0x7f04025f;
        public static final int fab_label = 0x7f040260;
        public static final int fab_progress = 0x7f040261;
        public static final int fab_progress_backgroundColor = 0x7f040262;
        public static final int fab_progress_color = 0x7f040263;
        public static final int fab_progress_indeterminate = 0x7f040264;
        public static final int fab_progress_max = 0x7f040265;
        public static final int fab_progress_showBackground = 0x7f040266;
        public static final int fab_shadowColor = 0x7f040267;
        public static final int fab_shadowRadius = 0x7f040268;
        public static final int fab_shadowXOffset = 0x7f040269;
        public static final int fab_shadowYOffset = 0x7f04026a;
        public static final int fab_showAnimation = 0x7f04026b;
        public static final int fab_showShadow = 0x7f04026c;
        public static final int fab_size = 0x7f04026d;
        public static final int footerDividersEnabled = 0x7f0402aa;
        public static final int foreground = 0x7f0402ad;
        public static final int headerDividersEnabled = 0x7f0402c3;
        public static final int measureWithChild = 0x7f040421;
        public static final int menu_animationDelayPerItem = 0x7f040426;
        public static final int menu_backgroundColor = 0x7f040427;
        public static final int menu_buttonSpacing = 0x7f040428;
        public static final int menu_buttonToggleAnimation = 0x7f040429;
        public static final int menu_colorNormal = 0x7f04042a;
        public static final int menu_colorPressed = 0x7f04042b;
        public static final int menu_colorRipple = 0x7f04042c;
        public static final int menu_icon = 0x7f04042d;
        public static final int menu_labels_colorNormal = 0x7f04042e;
        public static final int menu_labels_colorPressed = 0x7f04042f;
        public static final int menu_labels_colorRipple = 0x7f040430;
        public static final int menu_labels_cornerRadius = 0x7f040431;
        public static final int menu_labels_ellipsize = 0x7f040432;
        public static final int menu_labels_hideAnimation = 0x7f040433;
        public static final int menu_labels_margin = 0x7f040434;
        public static final int menu_labels_maxLines = 0x7f040435;
        public static final int menu_labels_padding = 0x7f040436;
        public static final int menu_labels_paddingBottom = 0x7f040437;
        public static final int menu_labels_paddingLeft = 0x7f040438;
        public static final int menu_labels_paddingRight = 0x7f040439;
        public static final int menu_labels_paddingTop = 0x7f04043a;
        public static final int menu_labels_position = 0x7f04043b;
        public static final int menu_labels_showAnimation = 0x7f04043c;
        public static final int menu_labels_showShadow = 0x7f04043d;
        public static final int menu_labels_singleLine = 0x7f04043e;
        public static final int menu_labels_style = 0x7f04043f;
        public static final int menu_labels_textColor = 0x7f040440;
        public static final int menu_labels_textSize = 0x7f040441;
        public static final int menu_openDirection = 0x7f040442;
        public static final int menu_shadowColor = 0x7f040443;
        public static final int mosaicDefaultSrcDrawable = 0x7f040452;
        public static final int mosaicHorizontalDividerDrawable = 0x7f040453;
        public static final int mosaicShowDividers = 0x7f040454;
        public static final int mosaicVerticalDividerDrawable = 0x7f040455;
        public static final int overScrollFooter = 0x7f0404b3;
        public static final int overScrollHeader = 0x7f0404b4;
        public static final int scrollable = 0x7f040528;
        public static final int sephiroth_absHListViewStyle = 0x7f04053e;
        public static final int sephiroth_listPreferredItemWidth = 0x7f04053f;
        public static final int sephiroth_listViewStyle = 0x7f040540;
        public static final int sl_cornerRadius = 0x7f040592;
        public static final int sl_dx = 0x7f040593;
        public static final int sl_dy = 0x7f040594;
        public static final int sl_shadowColor = 0x7f040595;
        public static final int sl_shadowRadius = 0x7f040596;
        public static final int stackFromRight = 0x7f0405ac;
        public static final int tabIcon = 0x7f0405e8;
        public static final int tabLabel = 0x7f0405f3;
        public static final int textOff = 0x7f040653;
        public static final int textOn = 0x7f040654;
        public static final int transcriptMode = 0x7f0406b4;
    }

    public static final class bool {
        public static final int com_dormezo_pref_enable_call_themes_for_incoming_calls_default = 0x7f050002;
        public static final int com_dormezo_pref_enable_call_themes_for_outgoing_calls_default = 0x7f050003;
        public static final int com_dormezo_pref_enable_default_dialer_experience_default = 0x7f050004;
        public static final int com_dormezo_pref_enable_during_call_experience_default = 0x7f050005;
        public static final int com_dormezo_pref_enable_during_call_experience_for_device_contacts_default = 0x7f050006;
        public static final int com_dormezo_pref_enable_sms_caller_id_default = 0x7f050007;
        public static final int com_dormezo_pref_enable_sms_experience_for_device_contacts_default = 0x7f050008;
        public static final int com_dormezo_pref_enable_system_notification_identification_default = 0x7f050009;
        public static final int com_dormezo_pref_enable_voip_caller_id_default = 0x7f05000a;
        public static final int is_android_r_and_above = 0x7f05000f;
        public static final int pref__enable_automatic_phone_call_recording_for_contacts_default = 0x7f050011;
        public static final int pref__force_horizontal_style_after_call_default = 0x7f050012;
        public static final int pref__show_missed_call_reminder_default = 0x7f050013;
        public static final int pref_background_sync_notifications_default_value = 0x7f050014;
        public static final int pref_debug__add_caller_name_force_eligible_default = 0x7f050015;
        public static final int pref_debug__after_call__use_banners__default = 0x7f050016;
        public static final int pref_debug__after_call__use_mobitech_api__default = 0x7f050017;
        public static final int pref_debug__after_call__use_native_ads__default = 0x7f050018;
        public static final int pref_debug__animate_callerid_ftue_default = 0x7f050019;
        public static final int pref_debug__call_recording_feature_enabled__default = 0x7f05001a;
        public static final int pref_debug__emulate_login_delay_default = 0x7f05001b;
        public static final int pref_debug__enable_real_ads__default = 0x7f05001c;
        public static final int pref_debug__enable_sms_sending_for_free_gift_default = 0x7f05001d;
        public static final int pref_debug__force_enable_mixpanel_sampling_default = 0x7f05001e;
        public static final int pref_debug__force_legacy_google_login_default = 0x7f05001f;
        public static final int pref_debug__missed_call_reminder__schedule_faster_on_debug__default = 0x7f050020;
        public static final int pref_debug__missed_call_reminder__use_idle_constraint_for_automatic_reminder__default = 0x7f050021;
        public static final int pref_debug__premium__default = 0x7f050022;
        public static final int pref_debug__promo_frequency_simplified_mode__default = 0x7f050023;
        public static final int pref_debug__simulate_native_ads_loading_errors__default = 0x7f050024;
        public static final int pref_debug__stripe_subscription__default = 0x7f050025;
        public static final int pref_debug_send_sms_for_missed_call_assistant_auto_reply_default = 0x7f050026;
        public static final int pref_enable_auto_backup_contacts_default_value = 0x7f050027;
        public static final int pref_force_applovin_banner__default = 0x7f050028;
        public static final int pref_force_default_configs__default = 0x7f050029;
        public static final int pref_photo_overwrite_default = 0x7f05002a;
        public static final int pref_show_after_call_dialog_for_device_contacts_default = 0x7f05002b;
        public static final int pref_sync_only_on_wifi_default_value = 0x7f05002c;
        public static final int pref_sync_only_while_charging_default_value = 0x7f05002d;
    }

    public static final class color {
        public static final int LightBG = 0x7f060000;
        public static final int activity_after_call__header_button_background = 0x7f06001c;
        public static final int activity_after_call__horizontal_style__background = 0x7f06001d;
        public static final int activity_after_call__horizontal_style__edit_button_background = 0x7f06001e;
        public static final int activity_after_call__horizontal_style__suggest_name = 0x7f06001f;
        public static final int activity_after_call__native_ad_button_background = 0x7f060020;
        public static final int activity_after_call__send_message = 0x7f060021;
        public static final int activity_contact_details__circular_contact_stroke = 0x7f060022;
        public static final int activity_contacts_duplicates__list_item__merge_button_selector = 0x7f060023;
        public static final int activity_in_app_billing__plans_tabs__single_tab__text = 0x7f060024;
        public static final int activity_main__app_promotion_banner_list_item_background = 0x7f060025;
        public static final int activity_main__bottom_navigation_view_background = 0x7f060026;
        public static final int activity_main__extra_list_item__title_text_view = 0x7f060027;
        public static final int activity_main__search_bar = 0x7f060028;
        public static final int activity_main__sliding_menu__drawerAd__app_promotion_background = 0x7f060029;
        public static final int activity_main__sliding_menu__list_item_background_selected = 0x7f06002a;
        public static final int activity_main__sliding_menu__list_item_background_unselected = 0x7f06002b;
        public static final int activity_main__sliding_menu__list_item_icon_tint = 0x7f06002c;
        public static final int add_caller_name_accent = 0x7f06002d;
        public static final int add_caller_name_cta_text = 0x7f06002e;
        public static final int add_caller_name_input_bg = 0x7f06002f;
        public static final int add_caller_name_input_hint = 0x7f060030;
        public static final int add_caller_name_input_text = 0x7f060031;
        public static final int add_caller_name_radio_unchecked = 0x7f060032;
        public static final int after_call_background = 0x7f060033;
        public static final int app_promotion = 0x7f060036;
        public static final int base_app_promotion_background = 0x7f060051;
        public static final int base_gray = 0x7f060052;
        public static final int bg_dark_card = 0x7f060053;
        public static final int bg_white_grey_33 = 0x7f060054;
        public static final int bg_white_grey_33_trans = 0x7f060055;
        public static final int black = 0x7f060057;
        public static final int black_white = 0x7f060058;
        public static final int blue_grey = 0x7f06005a;
        public static final int businessBackgroundColor = 0x7f060065;
        public static final int businessBadgeColor = 0x7f060066;
        public static final int call_background_no_photo = 0x7f060069;
        public static final int cards_dark = 0x7f06006c;
        public static final int circular_progress_button__complete_state_selector = 0x7f06009b;
        public static final int circular_progress_button__error_state_selector = 0x7f06009c;
        public static final int circular_progress_button__idle_state_selector = 0x7f06009d;
        public static final int colorAccent = 0x7f06009e;
        public static final int colorAccentTrans = 0x7f06009f;
        public static final int colorBackgroundFloating = 0x7f0600a0;
        public static final int colorControlHighlight = 0x7f0600a1;
        public static final int colorOnSecondary = 0x7f0600a2;
        public static final int colorPrimary = 0x7f0600a3;
        public static final int colorPrimaryDark = 0x7f0600a4;
        public static final int colorThemeLight = 0x7f0600a5;
        public static final int com_dd_blue = 0x7f0600a6;
        public static final int com_dd_blue_dark = 0x7f0600a7;
        public static final int com_dd_green = 0x7f0600a8;
        public static final int com_dd_green_dark = 0x7f0600a9;
        public static final int com_dd_grey = 0x7f0600aa;
        public static final int com_dd_red = 0x7f0600ab;
        public static final int com_dd_red_dark = 0x7f0600ac;
        public static final int com_dd_white = 0x7f0600ad;
        public static final int com_dormezo_activity_contact_details_bg_color_aboutme = 0x7f0600ae;
        public static final int com_dormezo_activity_contact_details_bg_color_ebay = 0x7f0600af;
        public static final int com_dormezo_activity_contact_details_bg_color_facebook = 0x7f0600b0;
        public static final int com_dormezo_activity_contact_details_bg_color_flickr = 0x7f0600b1;
        public static final int com_dormezo_activity_contact_details_bg_color_foursquare = 0x7f0600b2;
        public static final int com_dormezo_activity_contact_details_bg_color_github = 0x7f0600b3;
        public static final int com_dormezo_activity_contact_details_bg_color_googleplus = 0x7f0600b4;
        public static final int com_dormezo_activity_contact_details_bg_color_gravatar = 0x7f0600b5;
        public static final int com_dormezo_activity_contact_details_bg_color_instagram = 0x7f0600b6;
        public static final int com_dormezo_activity_contact_details_bg_color_linkedin = 0x7f0600b7;
        public static final int com_dormezo_activity_contact_details_bg_color_myspace = 0x7f0600b8;
        public static final int com_dormezo_activity_contact_details_bg_color_odnoklassniki = 0x7f0600b9;
        public static final int com_dormezo_activity_contact_details_bg_color_pinterest = 0x7f0600ba;
        public static final int com_dormezo_activity_contact_details_bg_color_quora = 0x7f0600bb;
        public static final int com_dormezo_activity_contact_details_bg_color_telegram = 0x7f0600bc;
        public static final int com_dormezo_activity_contact_details_bg_color_tumblr = 0x7f0600bd;
        public static final int com_dormezo_activity_contact_details_bg_color_twitter = 0x7f0600be;
        public static final int com_dormezo_activity_contact_details_bg_color_vk = 0x7f0600bf;
        public static final int com_dormezo_activity_contact_details_bg_color_yelp = 0x7f0600c0;
        public static final int com_dormezo_activity_contact_details_bg_color_youtube = 0x7f0600c1;
        public static final int com_dormezo_after_call_actions_view_no_image_bg_pressed_color = 0x7f0600c2;
        public static final int com_dormezo_after_call_blur_image_overlay = 0x7f0600c3;
        public static final int com_dormezo_after_call_blur_image_overlay_twenty_five = 0x7f0600c4;
        public static final int com_dormezo_copy_n_search_action_selector_ripple_color = 0x7f0600c5;
        public static final int com_dormezo_listview_checked = 0x7f0600c6;
        public static final int com_dormezo_listview_pressed = 0x7f0600c7;
        public static final int com_dormezo_notification_background = 0x7f0600c8;
        public static final int darkGreen = 0x7f0600d4;
        public static final int darkSpam = 0x7f0600d5;
        public static final int default_fill_color = 0x7f0600d6;
        public static final int dialer_promo_background = 0x7f0600fe;
        public static final int dialer_promo_header_background = 0x7f0600ff;
        public static final int dialer_promo_shadow = 0x7f060100;
        public static final int dialog__negative_button = 0x7f060102;
        public static final int dialog__neutral_button = 0x7f060103;
        public static final int dialog_suggest_name_v2_border = 0x7f060104;
        public static final int dialog_suggest_name_v2_button_primary_text = 0x7f060105;
        public static final int dialog_suggest_name_v2_button_secondary_text = 0x7f060106;
        public static final int dialog_suggest_name_v2_card_bg = 0x7f060107;
        public static final int dialog_suggest_name_v2_card_bg_selected = 0x7f060108;
        public static final int dialog_suggest_name_v2_card_stroke_selected = 0x7f060109;
        public static final int dialog_suggest_name_v2_close_icon = 0x7f06010a;
        public static final int dialog_suggest_name_v2_input_bg = 0x7f06010b;
        public static final int dialog_suggest_name_v2_input_stroke = 0x7f06010c;
        public static final int dialog_suggest_name_v2_surface = 0x7f06010d;
        public static final int dialog_suggest_name_v2_text_primary = 0x7f06010e;
        public static final int dialog_tell_who_this_button_primary_text = 0x7f06010f;
        public static final int dialog_tell_who_this_button_secondary_text = 0x7f060110;
        public static final int dialog_tell_who_this_card_bg = 0x7f060111;
        public static final int dialog_tell_who_this_card_bg_selected = 0x7f060112;
        public static final int dialog_tell_who_this_card_stroke_selected = 0x7f060113;
        public static final int dialog_tell_who_this_input_bg = 0x7f060114;
        public static final int dialog_tell_who_this_surface = 0x7f060115;
        public static final int dialpad_bg = 0x7f060116;
        public static final int disabled_text = 0x7f06011b;
        public static final int drawer_background = 0x7f06011c;
        public static final int drawer_card_background = 0x7f06011d;
        public static final int drawer_divider = 0x7f06011e;
        public static final int drawer_stroke = 0x7f06011f;
        public static final int edit_text_profile_bottom_color = 0x7f060121;
        public static final int fragment_block__tab_text_selector = 0x7f06012f;
        public static final int fragment_contacts_matcher__tab_bar = 0x7f060130;
        public static final int fragment_contacts_matcher__tab_color_selector = 0x7f060131;
        public static final int fragment_phone_insertion__unselected_dot_indicator = 0x7f060132;
        public static final int full_screen_caller_id__call_answering = 0x7f060133;
        public static final int full_screen_caller_id__call_rejection = 0x7f060134;
        public static final int grayWindowBackgroundOrNormalWindowBackgroundOnDark = 0x7f060135;
        public static final int grey_1c = 0x7f060137;
        public static final int grey_70_22 = 0x7f060138;
        public static final int grey_b7 = 0x7f060139;
        public static final int grey_eb = 0x7f06013a;
        public static final int grey_f5 = 0x7f06013b;
        public static final int grey_white = 0x7f06013c;
        public static final int ic_gradient_dark = 0x7f060158;
        public static final int ic_gradient_light = 0x7f060159;
        public static final int ic_searchmode_back_grey = 0x7f06015a;
        public static final int ic_shortcut_call_history_background = 0x7f06015b;
        public static final int ic_signal_social_app = 0x7f06015c;
        public static final int incoming_icon = 0x7f06015f;
        public static final int ld_accent_grey = 0x7f060160;
        public static final int ld_grey_3c_c0 = 0x7f060161;
        public static final int ld_grey_4d_c0 = 0x7f060162;
        public static final int ld_grey_4d_white = 0x7f060163;
        public static final int ld_grey_72_white = 0x7f060164;
        public static final int ld_grey_8b_white = 0x7f060165;
        public static final int ld_grey_f8_1c = 0x7f060166;
        public static final int ld_grey_light_white = 0x7f060167;
        public static final int ld_grey_to_grey = 0x7f060168;
        public static final int ld_greyf5_to_grey3c = 0x7f060169;
        public static final int ld_light_blue_1c = 0x7f06016a;
        public static final int ld_white_grey = 0x7f06016b;
        public static final int lightSpam = 0x7f06016c;
        public static final int lightSpam10 = 0x7f06016d;
        public static final int light_accent = 0x7f06016e;
        public static final int light_blue_fe = 0x7f06016f;
        public static final int light_gray = 0x7f060170;
        public static final int light_grey_color = 0x7f060171;
        public static final int likely_caller_label_background = 0x7f060172;
        public static final int likely_caller_label_text = 0x7f060173;
        public static final int listview_checked = 0x7f060174;
        public static final int listview_divider = 0x7f060175;
        public static final int listview_pressed = 0x7f060176;
        public static final int main_activity__list_item_mark_selection = 0x7f0603d5;
        public static final int me_card_toolbar_bg = 0x7f0604bd;
        public static final int no_info_no_contact_background = 0x7f0604f6;
        public static final int notification_background = 0x7f0604f8;
        public static final int onboarding_button_color = 0x7f0604fe;
        public static final int onboarding_button_color_disabled = 0x7f0604ff;
        public static final int onboarding_button_color_selector = 0x7f060500;
        public static final int outgoing_icon = 0x7f060501;
        public static final int outlined_button = 0x7f060502;
        public static final int permission_dialog = 0x7f060503;
        public static final int pin_code_digit_stroke_error = 0x7f060504;
        public static final int pin_code_digit_stroke_filled = 0x7f060505;
        public static final int pin_code_digit_stroke_success = 0x7f060506;
        public static final int pinned_header_background = 0x7f060507;
        public static final int pip_black = 0x7f060508;
        public static final int pip_md_divider_black = 0x7f060509;
        public static final int pip_transparent = 0x7f06050a;
        public static final int pip_white = 0x7f06050b;
        public static final int plus = 0x7f06050c;
        public static final int premium_network_color = 0x7f06050e;
        public static final int premium_sync_disclaimer = 0x7f06050f;
        public static final int primaryOrWhiteForDark = 0x7f060511;
        public static final int primary_background_component = 0x7f060512;
        public static final int primary_button_text_color = 0x7f060513;
        public static final int privacy_container_color = 0x7f06051c;
        public static final int pro_recording_title_color = 0x7f06051d;
        public static final int rate_us_btn_text = 0x7f06051e;
        public static final int red_10 = 0x7f060520;
        public static final int remove_ads_call_history_card_bg = 0x7f060521;
        public static final int rippleSpam = 0x7f060522;
        public static final int search_background = 0x7f060525;
        public static final int search_clear = 0x7f060526;
        public static final int search_divider_text = 0x7f060527;
        public static final int search_peoples_counter = 0x7f060528;
        public static final int search_toolbar = 0x7f060529;
        public static final int selector_black_grey = 0x7f06052e;
        public static final int settings_divider = 0x7f06052f;
        public static final int sl_default_shadow_color = 0x7f060530;
        public static final int sms_promo_banner_background = 0x7f060531;
        public static final int sms_promo_banner_icon_circle = 0x7f060532;
        public static final int sms_promo_progress_track = 0x7f060533;
        public static final int sms_promo_protection_red = 0x7f060534;
        public static final int sn_premium_logo_text = 0x7f060535;
        public static final int spamColor = 0x7f060536;
        public static final int splash_screen_background = 0x7f060537;
        public static final int steel_grey = 0x7f060538;
        public static final int suspectedFraudColor = 0x7f06053a;
        public static final int tealish_green = 0x7f060541;
        public static final int textColorPrimary = 0x7f060542;
        public static final int textColorPrimaryOrTextColorSecondaryForDark = 0x7f060543;
        public static final int textColorSecondary = 0x7f060544;
        public static final int textColorSecondaryOrPrimaryDarkForDark = 0x7f060545;
        public static final int textColorSecondaryOrTextColorPrimaryForDark = 0x7f060546;
        public static final int textColorSecondaryOrWhiteForDark = 0x7f060547;
        public static final int text_color_primary_dark = 0x7f060548;
        public static final int text_color_primary_light = 0x7f060549;
        public static final int text_color_secondary_dark = 0x7f06054a;
        public static final int text_color_secondary_light = 0x7f06054b;
        public static final int text_dark = 0x7f06054c;
        public static final int theme_selector_toolbar = 0x7f06054d;
        public static final int toolbar_bg = 0x7f06054e;
        public static final int toolbar_up_button = 0x7f06054f;
        public static final int trans_blue = 0x7f060552;
        public static final int trans_blue_ripple = 0x7f060553;
        public static final int whiteOrPrimaryDarkForDark = 0x7f06056b;
        public static final int whiteOrPrimaryForDark = 0x7f06056c;
        public static final int white_black = 0x7f06056d;
        public static final int widget_darkOrWhiteTextForDark = 0x7f06056e;
        public static final int widget_list_divider = 0x7f06056f;
        public static final int windowBackground = 0x7f060570;
        public static final int yellow_c0 = 0x7f060571;
    }

    public static final class dimen {
        public static final int activity_after_call__horizontal_style__list_item_height = 0x7f070055;
        public static final int activity_caller_id_theme_chooser__list_item_height = 0x7f070056;
        public static final int activity_caller_id_theme_chooser__list_item_width = 0x7f070057;
        public static final int activity_contact_details__circular_contact_stroke_width = 0x7f070058;
        public static final int activity_in_app_billing__viewpager_page_height = 0x7f070059;
        public static final int activity_main__sliding_menu__horizontal_divider_margin = 0x7f07005a;
        public static final int activity_main__sliding_menu__item_height = 0x7f07005b;
        public static final int activity_main__sliding_menu__me_image_size = 0x7f07005c;
        public static final int activity_main__sliding_menu__sectionMe_height = 0x7f07005d;
        public static final int activity_mecard__photo_size = 0x7f07005e;
        public static final int activity_premium_sync__circular_photos_stroke_size = 0x7f07005f;
        public static final int activity_premium_sync__horizontal_margin = 0x7f070060;
        public static final int activity_premium_sync__login__fallback_avatar_image_size = 0x7f070061;
        public static final int activity_premium_sync__login__results_count_font_size = 0x7f070062;
        public static final int activity_premium_sync__middle_photo_size = 0x7f070063;
        public static final int activity_premium_sync__side_photo_size = 0x7f070064;
        public static final int activity_search__dial_pad_editor_button_padding = 0x7f070065;
        public static final int activity_search__dial_pad_editor_button_width = 0x7f070066;
        public static final int after_call__primary_color_template__native_ad_height = 0x7f070073;
        public static final int after_call__rounded_corner_radius = 0x7f070074;
        public static final int after_call_native_ad_with_media_icon_size = 0x7f070075;
        public static final int after_call_native_ad_without_media_icon_size = 0x7f070076;
        public static final int after_call_side_margin = 0x7f070077;
        public static final int after_call_side_padding_with_margin = 0x7f070078;
        public static final int after_call_social_network_size = 0x7f070079;
        public static final int circular_progress_button__stroke_width = 0x7f070089;
        public static final int com_dormezo_activity_contact_details__content_padding_contact_info = 0x7f07008b;
        public static final int com_dormezo_activity_contact_details__rounded_image_size = 0x7f07008c;
        public static final int com_dormezo_activity_contact_details__social_network_circle_margin = 0x7f07008d;
        public static final int com_dormezo_activity_contact_details__social_network_min_size = 0x7f07008e;
        public static final int com_dormezo_activity_contact_details__social_network_wrong_profile_min_size = 0x7f07008f;
        public static final int com_dormezo_after_call_contact_details_name_size = 0x7f070090;
        public static final int com_dormezo_circular_contact_imageview_size = 0x7f070091;
        public static final int com_dormezo_contact_photo_size = 0x7f070092;
        public static final int com_dormezo_country_flag_imageview_size = 0x7f070093;
        public static final int com_dormezo_default_rounded_corners_radius = 0x7f070094;
        public static final int com_dormezo_default_swiperefreshlayout_margin_top = 0x7f070095;
        public static final int com_dormezo_during_call_rounded_corners_radius = 0x7f070096;
        public static final int com_dormezo_edit_profile_spinner_width = 0x7f070097;
        public static final int com_dormezo_fragment_me_card__content_padding = 0x7f070098;
        public static final int com_dormezo_profile_gap_between_edit_text_and_spinner = 0x7f070099;
        public static final int com_dormezo_profile_gap_between_edit_texts = 0x7f07009a;
        public static final int com_dormezo_profile_icon_left_margin = 0x7f07009b;
        public static final int com_dormezo_profile_right_margin = 0x7f07009c;
        public static final int com_dormezo_social_network_indicator_default_padding = 0x7f07009d;
        public static final int com_dormezo_social_network_indicator_premium_padding = 0x7f07009e;
        public static final int connected_app_item_padding_start = 0x7f0700a6;
        public static final int connected_app_item_padding_vertical = 0x7f0700a7;
        public static final int contact_photo_during_call_size = 0x7f0700a8;
        public static final int default_button_elevation = 0x7f0700ab;
        public static final int dialog_whats_new__max_width = 0x7f0700e3;
        public static final int during_call_card_padding = 0x7f0700e6;
        public static final int edit_profile_spinner_margin_start = 0x7f0700e7;
        public static final int fab_margin = 0x7f07010b;
        public static final int fab_size_mini = 0x7f07010c;
        public static final int fab_size_normal = 0x7f07010d;
        public static final int floating_action_bar__default_header_height = 0x7f070112;
        public static final int floating_caller_id__avatar_size = 0x7f070113;
        public static final int frag_dialog_scrape_friends = 0x7f070114;
        public static final int fragment_contact_matcher__items_height = 0x7f070115;
        public static final int fragment_contact_matcher__mosaic_view_size = 0x7f070116;
        public static final int fragment_emoticon_chooser__emoticon_size = 0x7f070117;
        public static final int fragment_favorites__grid_item__frame_minimal_margin = 0x7f070118;
        public static final int fragment_favorites__grid_item__frame_size = 0x7f070119;
        public static final int fragment_greeting_card_chooser_category_thumbnail_width = 0x7f07011a;
        public static final int fragment_greting_card_chooser__greeting_card_size = 0x7f07011b;
        public static final int fragment_manual_matching__dialog__max_width = 0x7f07011c;
        public static final int fragment_manual_matching__dialog__min_horizontal_margins = 0x7f07011d;
        public static final int fragment_manual_matching__listview_item__update_icon_size = 0x7f07011e;
        public static final int fragment_phone_insertion__bottom_view_elevation = 0x7f07011f;
        public static final int fragment_search_activity_result__moving_image_size = 0x7f070120;
        public static final int fragment_server_contact_details__content__locked__item_size = 0x7f070121;
        public static final int fragment_server_contact_details__theme_item__selected_item_stroke_width = 0x7f070122;
        public static final int fragment_sync__min_height_for_content = 0x7f070123;
        public static final int fragment_sync__native_ad__max_media_height = 0x7f070124;
        public static final int fragment_sync__native_ad__min_media_height = 0x7f070125;
        public static final int full_screen_call__avatar_size = 0x7f070126;
        public static final int full_screen_call__bottom_controls__fab_base_size = 0x7f070127;
        public static final int full_screen_caller_id__distance_for_vertical_ringing_animation = 0x7f070128;
        public static final int full_screen_caller_id__margin = 0x7f070129;
        public static final int full_screen_caller_id__max_fab_to_go_up = 0x7f07012a;
        public static final int full_screen_caller_id__max_title_container_to_go_to = 0x7f07012b;
        public static final int labels_text_size = 0x7f07015f;
        public static final int likely_caller_label_drawable_padding = 0x7f070160;
        public static final int likely_caller_label_icon_size = 0x7f070161;
        public static final int list_item_header_margin = 0x7f070162;
        public static final int manage_accounts_divider_horizontal_padding = 0x7f0703c9;
        public static final int min_contact_row_height = 0x7f070427;
        public static final int native_ad_icon_size = 0x7f0704ed;
        public static final int padding_between_circular_contact_imageview_and_contact_details_in_contact_row = 0x7f0704fd;
        public static final int pin_code_box_height = 0x7f0704fe;
        public static final int pin_code_box_margin = 0x7f0704ff;
        public static final int pin_code_box_text_size = 0x7f070500;
        public static final int pin_code_box_width = 0x7f070501;
        public static final int profile_edit_text_margin_end = 0x7f070509;
        public static final int recycler_view_bottom_padding_space_for_fab = 0x7f07050a;
        public static final int sl_default_corner_radius = 0x7f07050b;
        public static final int sl_default_shadow_radius = 0x7f07050c;
        public static final int sliding_menu_icon_margin_start = 0x7f07050d;
        public static final int sms_promo_banner_min_height = 0x7f07050f;
        public static final int social_login_avatar_size = 0x7f070510;
        public static final int tabs_height = 0x7f070518;
        public static final int text_size_12_dp = 0x7f07051a;
        public static final int text_size_13_dp = 0x7f07051b;
        public static final int text_size_14_dp = 0x7f07051c;
        public static final int text_size_15_dp = 0x7f07051d;
        public static final int text_size_16_dp = 0x7f07051e;
        public static final int text_size_17_dp = 0x7f07051f;
        public static final int text_size_18_dp = 0x7f070520;
        public static final int text_size_bt = 0x7f070521;
        public static final int text_size_bt_minimal = 0x7f070522;
        public static final int text_size_description = 0x7f070523;
        public static final int text_size_ic_label = 0x7f070524;
        public static final int text_size_large_title = 0x7f070525;
        public static final int text_size_small_description = 0x7f070526;
        public static final int text_size_small_title = 0x7f070527;
        public static final int text_size_subscription_subtitle = 0x7f070528;
        public static final int text_size_subscription_title = 0x7f070529;
        public static final int text_size_subtitle = 0x7f07052a;
        public static final int text_size_time = 0x7f07052b;
        public static final int voip_provider_margin_bottom = 0x7f07053a;
        public static final int voip_provider_margin_top = 0x7f07053b;
        public static final int voip_provider_min_width = 0x7f07053c;
    }

    /**
     * Holds the nested resource classes for layouts, menus, mipmaps and navigation, with their integer resource IDs.
     */
    public static final class layout {
            public static final int action_mode_close_item=0x7f0d001c;
        public static final int action_view_vertical=0x7f0d001d;
        public static final int activity_accept_contacts_upload_terms=0x7f0d001e;
        public static final int activity_add_favorite=0x7f0d001f;
        public static final int activity_add_favorite__list_item=0x7f0d0020;
        public static final int activity_after_call__dialog_missed_call_assistant_enabled=0x7f0d0021;
        public static final int activity_after_call__horizontal_style=0x7f0d0022;
        public static final int activity_after_call__horizontal_style__list_item=0x7f0d0023;
        public static final int activity_after_call__native_ad_with_narrow_media=0x7f0d0024;
        public static final int activity_after_call__native_ad_with_narrow_media__primary_template=0x7f0d0025;
        public static final int activity_after_call__native_ad_with_wide_media=0x7f0d0026;
        public static final int activity_after_call__native_ad_with_wide_media__primary_template=0x7f0d0027;
        public static final int activity_after_call__native_ad_without_media=0x7f0d0028;
        public static final int activity_after_call__native_ad_without_media__primary_template=0x7f0d0029;
        public static final int activity_after_call__social_network_item=0x7f0d002a;
        public static final int activity_after_call__standard_style=0x7f0d002b;
        public static final int activity_birthday_photo_source_chooser=0x7f0d002c;
        public static final int activity_birthday_photo_source_chooser__listview_item=0x7f0d002d;
        public static final int activity_caller_id_theme_chooser=0x7f0d002e;
        public static final int activity_caller_id_theme_chooser__list_item=0x7f0d002f;
        public static final int activity_caller_id_theme_chooser__theme_preview=0x7f0d0030;
        public static final int activity_choose_country=0x7f0d0031;
        public static final int activity_contact_details=0x7f0d0032;
        public static final int activity_contact_details__header_card_view=0x7f0d0033;
        public static final int activity_contact_details__social_network_item=0x7f0d0034;
        public static final int activity_contact_full_report=0x7f0d0035;
        public static final int activity_contacts_backup_main=0x7f0d0036;
        public static final int activity_contacts_backups_list=0x7f0d0037;
        public static final int activity_contacts_backups_list__list_item=0x7f0d0038;
        public static final int activity_contacts_duplicates=0x7f0d0039;
        public static final int activity_contacts_duplicates__candidate_list_item=0x7f0d003a;
        public static final int activity_contacts_duplicates__list_item=0x7f0d003b;
        public static final int activity_contacts_search=0x7f0d003c;
        public static final int activity_contacts_search__list_item=0x7f0d003d;
        public static final int activity_contacts_single_backup_details=0x7f0d003e;
        public static final int activity_contacts_single_backup_list=0x7f0d003f;
        public static final int activity_contacts_single_backup_list__list_item=0x7f0d0040;
        public static final int activity_dialer=0x7f0d0041;
        public static final int activity_dialer__address_book_item=0x7f0d0042;
        public static final int activity_dialer__found_on_server_item=0x7f0d0043;
        public static final int activity_dialer__not_found_anywhere_item=0x7f0d0044;
        public static final int activity_dialer__searching_on_server_item=0x7f0d0045;
        public static final int activity_edit_greeting_card=0x7f0d0046;
        public static final int activity_free_gift_via_sms=0x7f0d0047;
        public static final int activity_friend_chooser=0x7f0d0048;
        public static final int activity_friend_chooser__footer_list_item=0x7f0d0049;
        public static final int activity_friend_chooser__list_item=0x7f0d004a;
        public static final int activity_full_search=0x7f0d004b;
        public static final int activity_google_sign_in_promotion=0x7f0d004c;
        public static final int activity_greeting_card_chooser=0x7f0d004d;
        public static final int activity_help_desk=0x7f0d004e;
        public static final int activity_in_app_billing=0x7f0d004f;
        public static final int activity_in_app_billing__features_grid_item=0x7f0d0050;
        public static final int activity_in_app_billing__features_list_item=0x7f0d0051;
        public static final int activity_in_app_billing__features_page=0x7f0d0052;
        public static final int activity_in_app_billing__plans_tabs=0x7f0d0053;
        public static final int activity_in_app_billing__plans_tabs__single_tab=0x7f0d0054;
        public static final int activity_in_app_billing__viewpager_page=0x7f0d0055;
        public static final int activity_invite_friends=0x7f0d0056;
        public static final int activity_main=0x7f0d0057;
        public static final int activity_main__app_promotion_banner_list_item=0x7f0d0058;
        public static final int activity_main__dialer_list_item=0x7f0d0059;
        public static final int activity_main__enable_sms_fraud_list_item=0x7f0d005a;
        public static final int activity_main__free_gift_list_item=0x7f0d005b;
        public static final int activity_main__gift_from_being_invited_dialog=0x7f0d005c;
        public static final int activity_main__gift_from_inviting_friends_dialog=0x7f0d005d;
        public static final int activity_main__inner_fragments_battery_restrictions=0x7f0d005e;
        public static final int activity_main__inner_fragments_no_permission=0x7f0d005f;
        public static final int activity_main__notification_access_list_item=0x7f0d0060;
        public static final int activity_main__notification_listener_list_item=0x7f0d0061;
        public static final int activity_main__premium_list_item=0x7f0d0062;
        public static final int activity_main__redeem_code_dialog=0x7f0d0063;
        public static final int activity_main__remove_ads_list_item=0x7f0d0064;
        public static final int activity_main__search_bar=0x7f0d0065;
        public static final int activity_main__sliding_menu_v2=0x7f0d0066;
        public static final int activity_main__telegram_sync_list_item=0x7f0d0067;
        public static final int activity_main__themes_list_item=0x7f0d0068;
        public static final int activity_main_summary_dialog=0x7f0d0069;
        public static final int activity_manage_accounts=0x7f0d006a;
        public static final int activity_manage_accounts__list_item=0x7f0d006b;
        public static final int activity_manage_accounts_footer_list_item=0x7f0d006c;
        public static final int activity_manual_facebook_match=0x7f0d006d;
        public static final int activity_manual_linkedin_match=0x7f0d006e;
        public static final int activity_manual_ltwitter_match=0x7f0d006f;
        public static final int activity_mecard=0x7f0d0070;
        public static final int activity_mecard__address_field=0x7f0d0071;
        public static final int activity_mecard__email_field=0x7f0d0072;
        public static final int activity_mecard__phone_field=0x7f0d0073;
        public static final int activity_mecard__remove_item_view=0x7f0d0074;
        public static final int activity_mecard__website_field=0x7f0d0075;
        public static final int activity_missed_call_assistant_exclusion_setting=0x7f0d0076;
        public static final int activity_missed_call_reminder=0x7f0d0077;
        public static final int activity_missed_call_reminder__list_item=0x7f0d0078;
        public static final int activity_networks_chooser=0x7f0d0079;
        public static final int activity_no_access_facebook_login=0x7f0d007a;
        public static final int activity_no_access_ln_login=0x7f0d007b;
        public static final int activity_non_official_permissions=0x7f0d007c;
        public static final int activity_phone_call_recording_header_item=0x7f0d007d;
        public static final int activity_phone_call_recording_list=0x7f0d007e;
        public static final int activity_phone_call_recording_list_item=0x7f0d007f;
        public static final int activity_phone_call_recording_time_title_item=0x7f0d0080;
        public static final int activity_phone_chooser=0x7f0d0081;
        public static final int activity_pip_enable_permission=0x7f0d0082;
        public static final int activity_premium_sync__fetching=0x7f0d0083;
        public static final int activity_premium_sync__login=0x7f0d0084;
        public static final int activity_purchases=0x7f0d0085;
        public static final int activity_purchases__list_item=0x7f0d0086;
        public static final int activity_quick_messages_editor=0x7f0d0087;
        public static final int activity_quick_messages_editor__list_item=0x7f0d0088;
        public static final int activity_search=0x7f0d0089;
        public static final int activity_search__found_on_server_item=0x7f0d008a;
        public static final int activity_search__grid_text_button=0x7f0d008b;
        public static final int activity_search__grid_two_text_button=0x7f0d008c;
        public static final int activity_search__not_found_anywhere_item=0x7f0d008d;
        public static final int activity_search__searching_on_server_item=0x7f0d008e;
        public static final int activity_settings=0x7f0d008f;
        public static final int activity_single_photo_viewer=0x7f0d0090;
        public static final int activity_spammers_search=0x7f0d0091;
        public static final int activity_spammers_search__list_item=0x7f0d0092;
        public static final int activity_sync=0x7f0d0093;
        public static final int activity_system_alert_permission=0x7f0d0094;
        public static final int activity_updated_contacts=0x7f0d0095;
        public static final int activity_updated_contacts__listview_item=0x7f0d0096;
        public static final int activity_updated_contacts__listview_item__sync_field=0x7f0d0097;
        public static final int activity_updated_contacts__premium_sync_listview_item=0x7f0d0098;
        public static final int activity_web_profile=0x7f0d0099;
        public static final int animator_dialog_content_edit_text=0x7f0d009b;
        public static final int animator_dialog_content_text=0x7f0d009c;
        public static final int app_preference_layout=0x7f0d009d;
        public static final int app_widget__calls_history__content=0x7f0d009e;
        public static final int app_widget__calls_history__disabled=0x7f0d009f;
        public static final int app_widget__calls_history__list_item=0x7f0d00a0;
        public static final int app_widget__calls_history__loading=0x7f0d00a1;
        public static final int app_widget__calls_history__loading_list_item=0x7f0d00a2;
        public static final int app_widget__calls_history__not_registered=0x7f0d00a3;
        public static final int base_ice_dialog=0x7f0d00a6;
        public static final int birthday_card_item=0x7f0d00a7;
        public static final int birthdays_fragment_emoticon_chooser=0x7f0d00a8;
        public static final int birthdays_fragment_emoticon_chooser_emoticon=0x7f0d00a9;
        public static final int birthdays_fragment_greeting_card_chooser=0x7f0d00aa;
        public static final int birthdays_fragment_greeting_card_chooser_tutorial=0x7f0d00ab;
        public static final int birthdays_greeting_card_categories=0x7f0d00ac;
        public static final int block_country_item=0x7f0d00ad;
        public static final int caller_id_activated_images=0x7f0d00b0;
        public static final int caller_id_during_sms=0x7f0d00b1;
        public static final int contact_details_view_profile_or_wrong_profile_dialog=0x7f0d00b2;
        public static final int contact_details_view_profile_or_wrong_profile_dialog_action_buttons=0x7f0d00b3;
        public static final int contact_info_row_item=0x7f0d00b4;
        public static final int country_item=0x7f0d00b5;
        public static final int custom_bounce_dialog=0x7f0d00b7;
        public static final int debug_item_promo_campaign=0x7f0d00b9;
        public static final int delete_and_cancel_fabs=0x7f0d00ba;
        public static final int dialer_custom_theme_dialog=0x7f0d00ca;
        public static final int dialog__call_recording_version_compatibility_warning=0x7f0d00cb;
        public static final int dialog__free_gift_base=0x7f0d00cc;
        public static final int dialog_about=0x7f0d00cd;
        public static final int dialog_about_v2=0x7f0d00ce;
        public static final int dialog_add_number_series_to_block_black_list=0x7f0d00cf;
        public static final int dialog_add_to_block_black_list=0x7f0d00d0;
        public static final int dialog_animator=0x7f0d00d1;
        public static final int dialog_helpdesk_email_registraion=0x7f0d00d2;
        public static final int dialog_logged_in_network_with_invite_friends=0x7f0d00d3;
        public static final int dialog_manual_add_to_block_black_list=0x7f0d00d4;
        public static final int dialog_missed_call_assistant_enabled=0x7f0d00d5;
        public static final int dialog_missed_call_assistant_tutorial=0x7f0d00d6;
        public static final int dialog_notification_listener_permission=0x7f0d00d7;
        public static final int dialog_premium_promo_bottom_sheet=0x7f0d00d8;
        public static final int dialog_rate_us_are_you_enjoying=0x7f0d00d9;
        public static final int dialog_rate_us_how_can_we_improve=0x7f0d00da;
        public static final int dialog_rate_us_would_you_like=0x7f0d00db;
        public static final int dialog_remind_me_later_chooser=0x7f0d00dc;
        public static final int dialog_remind_me_phone_call=0x7f0d00dd;
        public static final int dialog_report_number=0x7f0d00de;
        public static final int dialog_report_recording_config__bad_report=0x7f0d00df;
        public static final int dialog_report_recording_config__question=0x7f0d00e0;
        public static final int dialog_simple_text_edit=0x7f0d00e1;
        public static final int dialog_suggest_name_v2=0x7f0d00e2;
        public static final int dialog_tell_us_who_this=0x7f0d00e3;
        public static final int dialog_whats_new_v2=0x7f0d00e4;
        public static final int dialog_with_image=0x7f0d00e5;
        public static final int during_call=0x7f0d00e8;
        public static final int during_call_stub=0x7f0d00e9;
        public static final int error_container=0x7f0d00ea;
        public static final int floating_caller_id=0x7f0d00f8;
        public static final int frag_verification=0x7f0d00f9;
        public static final int fragment_accept_terms=0x7f0d00fa;
        public static final int fragment_after_call_activity_sms_chooser=0x7f0d00fb;
        public static final int fragment_after_call_activity_sms_chooser__list_item=0x7f0d00fc;
        public static final int fragment_after_sms=0x7f0d00fd;
        public static final int fragment_base_contact_details__recent_call=0x7f0d00fe;
        public static final int fragment_block=0x7f0d00ff;
        public static final int fragment_block__black_list_item=0x7f0d0100;
        public static final int fragment_block__dialog_black_list_item=0x7f0d0101;
        public static final int fragment_block_by_country=0x7f0d0102;
        public static final int fragment_block_by_range=0x7f0d0103;
        public static final int fragment_block_list=0x7f0d0104;
        public static final int fragment_bottom_sheet_dialog_app_launcher_icon=0x7f0d0105;
        public static final int fragment_bottom_sheet_promo_dialog=0x7f0d0106;
        public static final int fragment_contact__listview_item=0x7f0d0107;
        public static final int fragment_contact_matcher=0x7f0d0108;
        public static final int fragment_contact_matcher__person_match_item=0x7f0d0109;
        public static final int fragment_contact_matcher__social_network_item=0x7f0d010a;
        public static final int fragment_contact_matcher_friend_upper_section=0x7f0d010b;
        public static final int fragment_contacts=0x7f0d010c;
        public static final int fragment_contacts_matcher=0x7f0d010d;
        public static final int fragment_contacts_matcher__tab_with_badge=0x7f0d010e;
        public static final int fragment_contacts_sync=0x7f0d010f;
        public static final int fragment_contacts_sync__initial_screen__image=0x7f0d0110;
        public static final int fragment_container=0x7f0d0111;
        public static final int fragment_dialog_bottom_sheet_full_experience=0x7f0d0112;
        public static final int fragment_dialog_match_contact=0x7f0d0113;
        public static final int fragment_dialog_scrape_friends=0x7f0d0114;
        public static final int fragment_dialog_scrape_friends__native_ad=0x7f0d0115;
        public static final int fragment_duplicates_finder__no_premium=0x7f0d0116;
        public static final int fragment_duplicates_finder_progress=0x7f0d0117;
        public static final int fragment_favorites=0x7f0d0118;
        public static final int fragment_favorites__context_menu=0x7f0d0119;
        public static final int fragment_favorites__context_menu__footer_item=0x7f0d011a;
        public static final int fragment_favorites__context_menu__phone_list_item=0x7f0d011b;
        public static final int fragment_favorites__grid_item=0x7f0d011c;
        public static final int fragment_favorites__phone_chooser_dialog=0x7f0d011d;
        public static final int fragment_favorites__phone_chooser_dialog__list_item=0x7f0d011e;
        public static final int fragment_free_gift_chooser=0x7f0d011f;
        public static final int fragment_free_gift_chooser__list_item=0x7f0d0120;
        public static final int fragment_free_gift_contacts_list=0x7f0d0121;
        public static final int fragment_free_gift_contacts_list_item=0x7f0d0122;
        public static final int fragment_full_search=0x7f0d0123;
        public static final int fragment_full_search_show_mode_result=0x7f0d0124;
        public static final int fragment_history=0x7f0d0125;
        public static final int fragment_history__header_listview_item=0x7f0d0126;
        public static final int fragment_history__listview_item=0x7f0d0127;
        public static final int fragment_history_ftue=0x7f0d0128;
        public static final int fragment_history_initial_screen=0x7f0d0129;
        public static final int fragment_invite_friends=0x7f0d012a;
        public static final int fragment_invite_friends__list_item=0x7f0d012b;
        public static final int fragment_main_activity_contacts_sync=0x7f0d012c;
        public static final int fragment_main_activity_contacts_sync__content=0x7f0d012d;
        public static final int fragment_main_activity_contacts_sync__social_network_list_item=0x7f0d012e;
        public static final int fragment_manual_matching__dialog=0x7f0d012f;
        public static final int fragment_manual_matching__listview_item=0x7f0d0130;
        public static final int fragment_manual_matching__listview_item__sync_field=0x7f0d0131;
        public static final int fragment_match_list=0x7f0d0132;
        public static final int fragment_missed_call_assistant_add_excluded_contacts=0x7f0d0133;
        public static final int fragment_missed_call_assistant_add_excluded_contacts__list_item=0x7f0d0134;
        public static final int fragment_missed_call_assistant_exclusion_list=0x7f0d0135;
        public static final int fragment_missed_call_assistant_exclusion_list__list_item=0x7f0d0136;
        public static final int fragment_networks_chooser=0x7f0d0137;
        public static final int fragment_networks_chooser__login_button_item=0x7f0d0138;
        public static final int fragment_networks_chooser__social_login_button=0x7f0d0139;
        public static final int fragment_onboarding=0x7f0d013a;
        public static final int fragment_phone_insertion=0x7f0d013b;
        public static final int fragment_phone_insertion__done_with_tutorial=0x7f0d013c;
        public static final int fragment_phone_insertion__final_registration_step_progress=0x7f0d013d;
        public static final int fragment_phone_insertion__text_viewpager_item=0x7f0d013e;
        public static final int fragment_preference_with_permissions=0x7f0d013f;
        public static final int fragment_purchase=0x7f0d0140;
        public static final int fragment_purchased_unlimited_plan=0x7f0d0141;
        public static final int fragment_server_contact_details__content=0x7f0d0142;
        public static final int fragment_server_contact_details__content__locked=0x7f0d0143;
        public static final int fragment_server_contact_details__content__locked__circle_list_item=0x7f0d0144;
        public static final int fragment_server_contact_details__content__operations_bar=0x7f0d0145;
        public static final int fragment_server_contact_details__content__recent_calls=0x7f0d0146;
        public static final int fragment_server_contact_details__theme_item=0x7f0d0147;
        public static final int fragment_sync=0x7f0d0148;
        public static final int fragment_sync__native_ad=0x7f0d0149;
        public static final int fragment_sync__updating_contact=0x7f0d014a;
        public static final int fragment_sync__updating_contact__sync_field=0x7f0d014b;
        public static final int fragment_top_spammers=0x7f0d014c;
        public static final int fragment_top_spammers_list_item=0x7f0d014d;
        public static final int fragment_tutorial=0x7f0d014e;
        public static final int fragment_white_list=0x7f0d014f;
        public static final int fragment_white_list_item=0x7f0d0150;
        public static final int fragment_xiaomi_auto_start_permission=0x7f0d0151;
        public static final int fragment_xiaomi_special_permissions=0x7f0d0152;
        public static final int full_screen_call__background=0x7f0d0153;
        public static final int full_screen_call__bottom_controls=0x7f0d0154;
        public static final int full_screen_call__changing_subtitle_text=0x7f0d0155;
        public static final int full_screen_call__changing_swipe_up_text=0x7f0d0156;
        public static final int full_screen_call__changing_title_text=0x7f0d0157;
        public static final int general_loading_progress_bar=0x7f0d0158;
        public static final int item_contact_holder=0x7f0d0169;
        public static final int item_sync_header=0x7f0d016a;
        public static final int light_during_call_blank_page=0x7f0d016b;
        public static final int manual_matching_bottom_tip=0x7f0d0175;
        public static final int menu_after_sms=0x7f0d01ce;
        public static final int mobitech_api_layout=0x7f0d01cf;
        public static final int mobitech_js_ad=0x7f0d01d0;
        public static final int mosaic_view=0x7f0d01d1;
        public static final int no_access_instagram_login_activity=0x7f0d01f9;
        public static final int notification_collapsed=0x7f0d01fc;
        public static final int notification_expanded=0x7f0d01fd;
        public static final int phone_chooser_activity__listview_item=0x7f0d0210;
        public static final int pinned_header_listview=0x7f0d0213;
        public static final int pinned_header_listview_header=0x7f0d0214;
        public static final int progress_button=0x7f0d0225;
        public static final int promo_after_call_dialer_banner=0x7f0d0226;
        public static final int promo_turn_on_consent=0x7f0d0227;
        public static final int rate_us_dialog=0x7f0d0228;
        public static final int recycler_view_fast_scroller__fast_scroller=0x7f0d0229;
        public static final int recyclerview_side_header=0x7f0d022a;
        public static final int recyclerview_side_header_with_image=0x7f0d022b;
        public static final int rich_dialog=0x7f0d022c;
        public static final int spinner_without_arrow=0x7f0d0233;
        public static final int text_row_with_divider_on_top=0x7f0d0237;
        public static final int twitter_login_activity=0x7f0d0239;
        public static final int view__searhing_on_server_item=0x7f0d023a;
        public static final int view_add_caller_name=0x7f0d023b;
        public static final int view_ai_message=0x7f0d023c;
        public static final int view_avatar_with_badge=0x7f0d023d;
        public static final int view_caller_image=0x7f0d023e;
        public static final int view_connected_app=0x7f0d023f;
        public static final int view_custom_bottom_tab_bar=0x7f0d0240;
        public static final int view_custom_tab_item=0x7f0d0241;
        public static final int view_full_search__not_found_anywhere_item=0x7f0d0243;
        public static final int view_full_search_contact_item=0x7f0d0244;
        public static final int view_full_search_divider_item=0x7f0d0245;
        public static final int view_full_search_footer_item=0x7f0d0246;
        public static final int view_full_search_found_on_server_item=0x7f0d0247;
        public static final int view_full_search_history_item=0x7f0d0248;
        public static final int view_full_search_server_item=0x7f0d0249;
        public static final int view_full_search_show_more_item=0x7f0d024a;
        public static final int view_full_search_state_swither_item=0x7f0d024b;
        public static final int view_mms_file=0x7f0d024c;
        public static final int view_mms_media=0x7f0d024d;
        public static final int view_pin_code=0x7f0d024e;
        public static final int view_sms_promo_banner=0x7f0d024f;
        public static final int view_voip_provider=0x7f0d0250;
        public static final int webview_login=0x7f0d0251;
        public static final int webview_login_loading=0x7f0d0252;
    }

    public static final class menu {
            public static final int filter_menu=0x7f0f0002;
        public static final int menu_mecard=0x7f0f0004;
        public static final int search_menu_item=0x7f0f0005;
    }

    public static final class mipmap {
            public static final int ic_launcher=0x7f100000;
        public static final int ic_launcher_round=0x7f100001;
        public static final int ic_shortcut_call_history=0x7f100002;
        public static final int ic_shortcut_call_history_round=0x7f100003;
    }

    public static final class navigation {
            public static final int navigation__activity_missed_call_assistant_exclusion_settings=0x7f110000;
        public static final int navigation__activity_non_official_permissions=0x7f110001;
    }

    public static final class plurals {
        public static final int activity_after_call__call_event_time__incoming_call = 0x7f120000;
        public static final int activity_after_call__call_event_time__missed_incoming_call = 0x7f120001;
        public static final int activity_after_call__call_event_time__outgoing_call = 0x7f120002;
        public static final int activity_after_call__call_event_time_in_hours__incoming_call = 0x7f120003;
        public static final int activity_after_call__call_event_time_in_hours__missed_incoming_call = 0x7f120004;
        public static final int activity_after_call__call_event_time_in_hours__outgoing_call = 0x7f120005;
        public static final int activity_missed_calls_reminder__title = 0x7f120006;
        public static final int activity_purchases__gift_days_free_trial = 0x7f120007;
        public static final int activity_purchases__gift_days_premium = 0x7f120008;
        public static final int com_dormezo_lowercase_xd__minutes_ago = 0x7f120009;
        public static final int com_dormezo_xd__minutes_ago = 0x7f12000a;
        public static final int likely_spam_reports_suffix = 0x7f12000e;
        public static final int notification__contacts_duplicates_found_desc = 0x7f120010;
    }

    public static final class raw {
        public static final int countries = 0x7f130003;
        public static final int invite_friends = 0x7f130007;
        public static final int ormlite_config = 0x7f13000d;
        public static final int please_wait_sync = 0x7f13000e;
        public static final int premium_sync_progress = 0x7f13000f;
        public static final int sync_button = 0x7f130010;
        public static final int sync_complete = 0x7f130011;
    }

    public static final class string {
        public static final int _70_off = 0x7f140001;
        public static final int ab_custom_action_desc = 0x7f140002;
        public static final int ab_custom_action_title = 0x7f140003;
        public static final int aboutme = 0x7f14001f;
        public static final int accounts = 0x7f140020;
        public static final int action_apply = 0x7f140021;
        public static final int action_close = 0x7f140023;
        public static final int activate = 0x7f140026;
        public static final int activity_accept_contacts_upload_terms__option_accept = 0x7f140027;
        public static final int activity_accept_contacts_upload_terms__option_decline = 0x7f140028;
        public static final int activity_add_favorite__actionbar_title = 0x7f140029;
        public static final int activity_add_favorite__no_contacts_to_offer = 0x7f14002a;
        public static final int activity_add_favorite__search_hint = 0x7f14002b;
        public static final int activity_after_call__action_send_message = 0x7f14002c;
        public static final int activity_after_call__action_view__turned_on_indication = 0x7f14002d;
        public static final int activity_after_call__call_event_time__incoming_call__one = 0x7f14002e;
        public static final int activity_after_call__call_event_time__incoming_call__other = 0x7f14002f;
        public static final int activity_after_call__call_event_time__incoming_call__zero = 0x7f140030;
        public static final int activity_after_call__call_event_time__missed_incoming_call__one = 0x7f140031;
        public static final int activity_after_call__call_event_time__missed_incoming_call__other = 0x7f140032;
        public static final int activity_after_call__call_event_time__missed_incoming_call__zero = 0x7f140033;
        public static final int activity_after_call__call_event_time__outgoing_call__one = 0x7f140034;
        public static final int activity_after_call__call_event_time__outgoing_call__other = 0x7f140035;
        public static final int activity_after_call__call_event_time__outgoing_call__zero = 0x7f140036;
        public static final int activity_after_call__call_event_time_in_hours__incoming_call__one = 0x7f140037;
        public static final int activity_after_call__call_event_time_in_hours__incoming_call__other = 0x7f140038;
        public static final int activity_after_call__call_event_time_in_hours__missed_incoming_call__one = 0x7f140039;
        public static final int activity_after_call__call_event_time_in_hours__missed_incoming_call__other = 0x7f14003a;
        public static final int activity_after_call__call_event_time_in_hours__outgoing_call__one = 0x7f14003b;
        public static final int activity_after_call__call_event_time_in_hours__outgoing_call__other = 0x7f14003c;
        public static final int activity_after_call__configure_missed_call_assistant_action_item = 0x7f14003d;
        public static final int activity_after_call__dialog_missed_call_assistant_enabled__desc = 0x7f14003e;
        public static final int activity_after_call__dialog_missed_call_assistant_enabled__title = 0x7f14003f;
        public static final int activity_after_call__horizontal_style__location_and_phone_type = 0x7f140040;
        public static final int activity_after_call__horizontal_style__phone_number_and_spam_indication = 0x7f140041;
        public static final int activity_after_call__incoming_missed_call_send_message_hint = 0x7f140042;
        public static final int activity_after_call__message_sending_error_toast = 0x7f140043;
        public static final int activity_after_call__message_sent_toast_to_person = 0x7f140044;
        public static final int activity_after_call__message_sms_format = 0x7f140045;
        public static final int activity_after_call__outgoing_call_send_message_hint = 0x7f140046;
        public static final int activity_after_call__quick_replies = 0x7f140047;
        public static final int activity_after_call__send_a_message_title = 0x7f140048;
        public static final int activity_after_call__social_networks_title = 0x7f140049;
        public static final int activity_after_call__summary_duration_in_minutes = 0x7f14004a;
        public static final int activity_after_call__summary_duration_in_seconds = 0x7f14004b;
        public static final int activity_after_call__summary_incoming_call_duration = 0x7f14004c;
        public static final int activity_after_call__summary_missed_call_time = 0x7f14004d;
        public static final int activity_after_call__summary_outgoing_call_duration = 0x7f14004e;
        public static final int activity_after_call__summary_recent_calls_count = 0x7f14004f;
        public static final int activity_after_call__summary_title = 0x7f140050;
        public static final int activity_after_call__text_message_i_called_you_but_could_not_reach_you = 0x7f140051;
        public static final int activity_after_call__text_message_please_call_back_when_you_are_available = 0x7f140052;
        public static final int activity_after_call__text_message_please_call_me_back = 0x7f140053;
        public static final int activity_after_call__turn_on_missed_call_assistant_action_item = 0x7f140054;
        public static final int activity_after_call__type_message = 0x7f140055;
        public static final int activity_alias__search_activity__text_selection = 0x7f140056;
        public static final int activity_birthday_photo_source_chooser__actionbar_title = 0x7f140057;
        public static final int activity_birthday_photo_source_chooser__device_photos__contact_photo_item = 0x7f140058;
        public static final int activity_birthday_photo_source_chooser__device_photos__device_collection_item = 0x7f140059;
        public static final int activity_birthday_photo_source_chooser__device_photos__title = 0x7f14005a;
        public static final int activity_block__block_top_spammers_desc = 0x7f14005b;
        public static final int activity_block__block_top_spammers_title = 0x7f14005c;
        public static final int activity_block__block_unknown_numbers_desc = 0x7f14005d;
        public static final int activity_block__block_unknown_numbers_title = 0x7f14005e;
        public static final int activity_caller_id_theme_chooser__default_theme_title = 0x7f14005f;
        public static final int activity_caller_id_theme_chooser__error_desc = 0x7f140060;
        public static final int activity_caller_id_theme_chooser__error_title = 0x7f140061;
        public static final int activity_caller_id_theme_chooser__specific_contact_theme__subtitle = 0x7f140062;
        public static final int activity_caller_id_theme_chooser__specific_contact_theme__title = 0x7f140063;
        public static final int activity_caller_id_theme_chooser__subtitle = 0x7f140064;
        public static final int activity_caller_id_theme_chooser__title = 0x7f140065;
        public static final int activity_caller_id_theme_chooser__title_for_premium_theme = 0x7f140066;
        public static final int activity_caller_id_theme_chooser__tutorial_overlay_title = 0x7f140067;
        public static final int activity_callerid_demo__demo_call = 0x7f140068;
        public static final int activity_choose_country__actionbar_title = 0x7f140069;
        public static final int activity_choose_country__list_item = 0x7f14006a;
        public static final int activity_choose_country__progress_dialog_title = 0x7f14006b;
        public static final int activity_contact_details__caller_id_theme = 0x7f14006c;
        public static final int activity_contact_details__connected_apps = 0x7f14006d;
        public static final int activity_contact_details__network_chosen_option__wrong_match = 0x7f14006e;
        public static final int activity_contact_details__no_more_details_title = 0x7f14006f;
        public static final int activity_contact_details__social_networks_title = 0x7f140070;
        public static final int activity_contact_details__toast_contact_not_found = 0x7f140071;
        public static final int activity_contact_details_logout = 0x7f140072;
        public static final int activity_contact_full_report__error_desc = 0x7f140073;
        public static final int activity_contact_full_report__error_title = 0x7f140074;
        public static final int activity_contact_full_report__title = 0x7f140075;
        public static final int activity_contacts_backup_main__auto_backup_title = 0x7f140076;
        public static final int activity_contacts_backup_main__auto_backup_turned_off_desc = 0x7f140077;
        public static final int activity_contacts_backup_main__auto_backup_turned_on_desc = 0x7f140078;
        public static final int activity_contacts_backup_main__crouton_error_during_backup = 0x7f140079;
        public static final int activity_contacts_backup_main__crouton_press_again_to_exit = 0x7f14007a;
        public static final int activity_contacts_backup_main__my_backups_desc = 0x7f14007b;
        public static final int activity_contacts_backup_main__my_backups_title = 0x7f14007c;
        public static final int activity_contacts_backup_main__performing_backup = 0x7f14007d;
        public static final int activity_contacts_backup_main__touch_to_backup = 0x7f14007e;
        public static final int activity_contacts_backup_main_subtitle = 0x7f14007f;
        public static final int activity_contacts_backups_list__auto_backup_is_turn_off = 0x7f140080;
        public static final int activity_contacts_backups_list__list_item__type_auto = 0x7f140081;
        public static final int activity_contacts_backups_list__list_item__type_manual = 0x7f140082;
        public static final int activity_contacts_backups_list__no_backups = 0x7f140083;
        public static final int activity_contacts_backups_list__title = 0x7f140084;
        public static final int activity_contacts_duplicates__contacts_merging_failed = 0x7f140085;
        public static final int activity_contacts_duplicates__contacts_merging_result = 0x7f140086;
        public static final int activity_contacts_duplicates__crouton_press_again_to_exit = 0x7f140087;
        public static final int activity_contacts_duplicates__empty_list = 0x7f140088;
        public static final int activity_contacts_duplicates__list_item__merge = 0x7f140089;
        public static final int activity_contacts_duplicates__title = 0x7f14008a;
        public static final int activity_contacts_duplicates_dismiss_dialog = 0x7f14008b;
        public static final int activity_contacts_duplicates_merge_all_dialog = 0x7f14008c;
        public static final int activity_contacts_duplicates_merge_dialog = 0x7f14008d;
        public static final int activity_contacts_full_search__empty_query = 0x7f14008e;
        public static final int activity_contacts_search__empty_query = 0x7f14008f;
        public static final int activity_contacts_search__no_contacts_found = 0x7f140090;
        public static final int activity_contacts_search__search_hint = 0x7f140091;
        public static final int activity_contacts_single_backup_details__auto_backup = 0x7f140092;
        public static final int activity_contacts_single_backup_details__contacts_count = 0x7f140093;
        public static final int activity_contacts_single_backup_details__manual_backup = 0x7f140094;
        public static final int activity_contacts_single_backup_details__restore = 0x7f140095;
        public static final int activity_contacts_single_backup_details__show_contacts = 0x7f140096;
        public static final int activity_contacts_single_backup_details__stored_on_google_drive = 0x7f140097;
        public static final int activity_contacts_single_backup_details__title = 0x7f140098;
        public static final int activity_contacts_single_backup_details__turn_on_auto_backup = 0x7f140099;
        public static final int activity_contacts_single_backup_details_ready__title = 0x7f14009a;
        public static final int activity_contacts_single_backup_list__title = 0x7f14009b;
        public static final int activity_create_caller_id_clip__timer_format = 0x7f14009c;
        public static final int activity_dialer__empty_query = 0x7f14009d;
        public static final int activity_dialer__not_found_anywhere_item__add_to_contacts = 0x7f14009e;
        public static final int activity_edit_greeting_card__actionbar_title = 0x7f14009f;
        public static final int activity_edit_greeting_card__error_message = 0x7f1400a0;
        public static final int activity_edit_greeting_card__overlay_tip = 0x7f1400a1;
        public static final int activity_edit_greeting_card__overlay_tip_1 = 0x7f1400a2;
        public static final int activity_edit_greeting_card__overlay_tip_3 = 0x7f1400a3;
        public static final int activity_edit_greeting_card__overlay_tips__got_it_button = 0x7f1400a4;
        public static final int activity_free_gift_via_sms__invitation_sms_message = 0x7f1400a5;
        public static final int activity_friend_chooser__list_footer_search_on_network = 0x7f1400a6;
        public static final int activity_google_drive_connect__failed_connecting = 0x7f1400a7;
        public static final int activity_google_drive_connect__succeeded_connecting = 0x7f1400a8;
        public static final int activity_google_sign_in_promotion__description = 0x7f1400a9;
        public static final int activity_google_sign_in_promotion__login_to_google = 0x7f1400aa;
        public static final int activity_google_sign_in_promotion__not_now = 0x7f1400ab;
        public static final int activity_google_sign_in_promotion__title = 0x7f1400ac;
        public static final int activity_greeting_card_chooser__action_item_emoticon = 0x7f1400ad;
        public static final int activity_greeting_card_chooser__action_item_textMessage = 0x7f1400ae;
        public static final int activity_greeting_card_chooser__emoticons_actionbar_title = 0x7f1400af;
        public static final int activity_greeting_card_chooser__greeting_card_actionbar_title = 0x7f1400b0;
        public static final int activity_help_desk__conversations_action_item = 0x7f1400b1;
        public static final int activity_help_desk__create_ticket_action_item = 0x7f1400b2;
        public static final int activity_in_app_billing__automatic_backup = 0x7f1400b3;
        public static final int activity_in_app_billing__caller_id_themes = 0x7f1400b4;
        public static final int activity_in_app_billing__error_loading = 0x7f1400b5;
        public static final int activity_in_app_billing__full_report = 0x7f1400b6;
        public static final int activity_in_app_billing__merge_duplicate_contacts = 0x7f1400b7;
        public static final int activity_in_app_billing__premium_plan_page__already_premium__desc = 0x7f1400b8;
        public static final int activity_in_app_billing__premium_plan_page__already_premium__title = 0x7f1400b9;
        public static final int activity_in_app_billing__premium_plan_page__already_premium__upgrade_button_desc = 0x7f1400ba;
        public static final int activity_in_app_billing__premium_plan_page__already_premium__upgrade_button_title = 0x7f1400bb;
        public static final int activity_in_app_billing__premium_sync = 0x7f1400bc;
        public static final int activity_in_app_billing__pro_plan_title = 0x7f1400bd;
        public static final int activity_in_app_billing__purchase_dialog__desc = 0x7f1400be;
        public static final int activity_in_app_billing__purchase_dialog__invitation_desc = 0x7f1400bf;
        public static final int activity_in_app_billing__purchase_dialog__title = 0x7f1400c0;
        public static final int activity_in_app_billing__purchase_unlimited_plan_offer = 0x7f1400c1;
        public static final int activity_in_app_billing__remove_ads = 0x7f1400c2;
        public static final int activity_in_app_billing__review_1 = 0x7f1400c3;
        public static final int activity_in_app_billing__review_2 = 0x7f1400c4;
        public static final int activity_in_app_billing__review_3 = 0x7f1400c5;
        public static final int activity_in_app_billing__review_4 = 0x7f1400c6;
        public static final int activity_in_app_billing__review_5 = 0x7f1400c7;
        public static final int activity_in_app_billing__reviewer_name_1 = 0x7f1400c8;
        public static final int activity_in_app_billing__reviewer_name_2 = 0x7f1400c9;
        public static final int activity_in_app_billing__reviewer_name_3 = 0x7f1400ca;
        public static final int activity_in_app_billing__reviewer_name_4 = 0x7f1400cb;
        public static final int activity_in_app_billing__reviewer_name_5 = 0x7f1400cc;
        public static final int activity_in_app_billing__social_network_profiles = 0x7f1400cd;
        public static final int activity_in_app_billing__unlimited__all_pro_features__desc = 0x7f1400ce;
        public static final int activity_in_app_billing__unlimited__all_pro_features__title = 0x7f1400cf;
        public static final int activity_in_app_billing__unlimited__premium_sync__desc = 0x7f1400d0;
        public static final int activity_in_app_billing__unlimited__premium_sync__title = 0x7f1400d1;
        public static final int activity_in_app_billing__unlimited__priority_support__desc = 0x7f1400d2;
        public static final int activity_in_app_billing__unlimited__priority_support__title = 0x7f1400d3;
        public static final int activity_in_app_billing__unlimited_plan_page__already_premium__desc = 0x7f1400d4;
        public static final int activity_in_app_billing__unlimited_plan_page__desc = 0x7f1400d5;
        public static final int activity_in_app_billing__unlimited_plan_page__title = 0x7f1400d6;
        public static final int activity_in_app_billing__unlimited_plan_title = 0x7f1400d7;
        public static final int activity_in_app_billing__upgrade_from_premium_to_unlimited_plan_offer = 0x7f1400d8;
        public static final int activity_invite_friends__connection_error = 0x7f1400d9;
        public static final int activity_invite_friends__invite_via__dialog_title = 0x7f1400da;
        public static final int activity_invite_friends__item_gmail = 0x7f1400db;
        public static final int activity_invite_friends__item_line = 0x7f1400dc;
        public static final int activity_invite_friends__item_other = 0x7f1400dd;
        public static final int activity_invite_friends__item_signal = 0x7f1400de;
        public static final int activity_invite_friends__item_sms = 0x7f1400df;
        public static final int activity_invite_friends__item_telegram = 0x7f1400e0;
        public static final int activity_invite_friends__item_twitter = 0x7f1400e1;
        public static final int activity_invite_friends__item_viber = 0x7f1400e2;
        public static final int activity_invite_friends__item_wechat = 0x7f1400e3;
        public static final int activity_invite_friends__item_whatsapp = 0x7f1400e4;
        public static final int activity_invite_friends__share_your_code = 0x7f1400e5;
        public static final int activity_invite_friends__sharing_initiated = 0x7f1400e6;
        public static final int activity_invite_friends__title = 0x7f1400e7;
        public static final int activity_main__about_dialog_desc = 0x7f1400e8;
        public static final int activity_main__about_dialog_title = 0x7f1400e9;
        public static final int activity_main__action_bar_item__about = 0x7f1400ea;
        public static final int activity_main__action_bar_item__redeem_code = 0x7f1400eb;
        public static final int activity_main__action_bar_item__send_logs = 0x7f1400ec;
        public static final int activity_main__action_bar_item__support = 0x7f1400ed;
        public static final int activity_main__app_promotion_list_item_badge = 0x7f1400ee;
        public static final int activity_main__app_promotion_list_item_text_subtitle2 = 0x7f1400ef;
        public static final int activity_main__app_promotion_list_item_text_title2 = 0x7f1400f0;
        public static final int activity_main__gift_from_being_invited_dialog__message = 0x7f1400f1;
        public static final int activity_main__gift_from_being_invited_dialog__no_name_message = 0x7f1400f2;
        public static final int activity_main__gift_from_being_invited_dialog__title = 0x7f1400f3;
        public static final int activity_main__gift_from_inviting_friends_dialog__get_x_more_days_option = 0x7f1400f4;
        public static final int activity_main__gift_from_inviting_friends_dialog__message = 0x7f1400f5;
        public static final int activity_main__gift_from_inviting_friends_dialog__title = 0x7f1400f6;
        public static final int activity_main__redeem_code_dialog__message = 0x7f1400f7;
        public static final int activity_main__redeem_code_dialog__server_error = 0x7f1400f8;
        public static final int activity_main__redeem_code_dialog__title = 0x7f1400f9;
        public static final int activity_main__sliding_menu__dialer_customization = 0x7f1400fa;
        public static final int activity_main__sliding_menu__drawerAd__desc2 = 0x7f1400fb;
        public static final int activity_main__sliding_menu__drawerAd__title = 0x7f1400fc;
        public static final int activity_main__sliding_menu__drawer_ad__badge = 0x7f1400fd;
        public static final int activity_main__sliding_menu__missed_call_assistant = 0x7f1400fe;
        public static final int activity_main__sliding_menu__premium__purchase_premium_desc = 0x7f1400ff;
        public static final int activity_main__sliding_menu__premium__purchase_premium_title = 0x7f140100;
        public static final int activity_main__sliding_menu__premium__purchased_premium_plan_desc = 0x7f140101;
        public static final int activity_main__sliding_menu__premium__purchased_premium_plan_title = 0x7f140102;
        public static final int activity_main__sliding_menu__premium__purchased_unlimited_plan_desc = 0x7f140103;
        public static final int activity_main__sliding_menu__premium__purchased_unlimited_plan_title = 0x7f140104;
        public static final int activity_main__sliding_menu__section_more_item_phone_call_recording_title = 0x7f140105;
        public static final int activity_main__sliding_menu__section_more_item_settings_title = 0x7f140106;
        public static final int activity_main__sliding_menu__section_share_item_free_gift_title = 0x7f140107;
        public static final int activity_main__sliding_menu__section_share_item_premium_title = 0x7f140108;
        public static final int activity_main__sliding_menu__section_share_item_purchases_title = 0x7f140109;
        public static final int activity_main__sync_summary_dialog_title = 0x7f14010a;
        public static final int activity_main__sync_summary_new_updates_dialog_desc2 = 0x7f14010b;
        public static final int activity_main__sync_summary_no_new_updates_dialog_desc = 0x7f14010c;
        public static final int activity_manage_accounts__actionbar_title = 0x7f14010d;
        public static final int activity_manage_accounts__empty_list = 0x7f14010e;
        public static final int activity_manage_accounts__footer_text = 0x7f14010f;
        public static final int activity_manual_facebook_match__title_format = 0x7f140110;
        public static final int activity_manual_facebook_match_title = 0x7f140111;
        public static final int activity_mecard__actionbar_title = 0x7f140112;
        public static final int activity_mecard__first_name_hint = 0x7f140113;
        public static final int activity_mecard__last_name_hint = 0x7f140114;
        public static final int activity_missed_calls_reminder__action__call_log = 0x7f140115;
        public static final int activity_missed_calls_reminder__desc = 0x7f140116;
        public static final int activity_missed_calls_reminder__list_item__desc = 0x7f140117;
        public static final int activity_missed_calls_reminder__list_item__desc__blocked_number = 0x7f140118;
        public static final int activity_missed_calls_reminder__list_item_context_menu__block_number = 0x7f140119;
        public static final int activity_missed_calls_reminder__list_item_context_menu__phone_call = 0x7f14011a;
        public static final int activity_missed_calls_reminder__list_item_context_menu__sms = 0x7f14011b;
        public static final int activity_missed_calls_reminder__list_item_context_menu__whatsapp = 0x7f14011c;
        public static final int activity_missed_calls_reminder__list_item_title_with_count = 0x7f14011d;
        public static final int activity_missed_calls_reminder__no_missed_calls = 0x7f14011e;
        public static final int activity_missed_calls_reminder__title__one = 0x7f14011f;
        public static final int activity_missed_calls_reminder__title__other = 0x7f140120;
        public static final int activity_networks_chooser__instructions = 0x7f140121;
        public static final int activity_networks_chooser__log_out_dialog_desc = 0x7f140122;
        public static final int activity_networks_chooser__log_out_dialog_title = 0x7f140123;
        public static final int activity_networks_chooser__logged_in_toast = 0x7f140124;
        public static final int activity_no_access_facebook_login_title = 0x7f140125;
        public static final int activity_phone_call_recording__actionbar_title = 0x7f140126;
        public static final int activity_phone_call_recording__playback_error = 0x7f140127;
        public static final int activity_phone_call_recording_header_item__subtitle = 0x7f140128;
        public static final int activity_phone_call_recording_header_item__title = 0x7f140129;
        public static final int activity_phone_call_recording_list__bluetooth_recording_message = 0x7f14012a;
    }

    public static final class style {

        public static final int ActionModeStyle = 0x7f150000;

        public static final int ActionModeSubTitleTextStyle = 0x7f150001;

        public static final int ActionModeTitleTextStyle = 0x7f150002;

        public static final int AddCallerNameOptionChip = 0x7f150004;

        public static final int AddCallerNameOptionLabel = 0x7f150005;

        public static final int AddCallerNameOptionRadio = 0x7f150006;

        public static final int AppPreferenceStyle = 0x7f150013;

        public static final int AppPreferenceText = 0x7f150014;

        public static final int AppPreferenceTitle = 0x7f150015;

        public static final int AppTheme_CallerIdThemeChooserActivity = 0x7f150016;

        public static final int AppTheme_FullScreenCallerId = 0x7f150017;

        public static final int AppTheme_MainActivity = 0x7f150028;

        public static final int AppTheme_MainActivity_DrawerArrowStyle = 0x7f150029;

        public static final int AppTheme_Material = 0x7f150018;

        public static final int AppTheme_MaterialBase = 0x7f150020;

        public static final int AppTheme_Material_ContactDetails = 0x7f150019;

        public static final int AppTheme_Material_Fullscreen_NoActionBar = 0x7f15001a;

        public static final int AppTheme_Material_NoActionBar = 0x7f15001b;

        public static final int AppTheme_Material_NoActionBar_SupportActionMode = 0x7f15001c;

        public static final int AppTheme_Material_OutlinedButton = 0x7f15001d;

        public static final int AppTheme_Material_Splash = 0x7f15001e;

        public static final int AppTheme_Material_Translucent = 0x7f15001f;

        public static final int AppTheme_MeCardActivity = 0x7f15002a;

        public static final int AppTheme_MeCardActivity_DropDownSpinnerItem = 0x7f15002b;

        public static final int AppTheme_MeCardActivity_EditTextStyle = 0x7f15002c;

        public static final int AppTheme_MeCardActivity_SpinnerItem = 0x7f15002d;

        public static final int AppTheme_Preferences = 0x7f150021;

        public static final int AppTheme_Registration = 0x7f150022;

        public static final int AppTheme_SinglePhotoViewerActivity = 0x7f150023;

        public static final int AppTheme_SystemAlertPermission = 0x7f150024;

        public static final int AppTheme_TransparentWindow = 0x7f150026;

        public static final int AppTheme_Zendesk = 0x7f150027;

        public static final int AppTheme_onTop_activity = 0x7f15002e;

        public static final int AppTheme_onTop_activity_base = 0x7f15002f;

        public static final int BirthdayHorizontalListTheme = 0x7f15014f;

        public static final int BottomNavTextActive = 0x7f150150;

        public static final int BottomNavTextInactive = 0x7f150151;

        public static final int BottomSheetWithRoundCornerDialog = 0x7f150152;

        public static final int BottomSheetWithRoundCornerStyle = 0x7f150153;

        public static final int BounceDialog = 0x7f150154;

        public static final int CallerExtraDataText_AfterSms = 0x7f150155;

        public static final int CallerIdThemeChooserActivityActionMenuTextStyle = 0x7f150156;

        public static final int ChipTextAppearance__Roboto = 0x7f15015a;

        public static final int ContactListSubtitle = 0x7f15015b;

        public static final int CustomBadgeTextAppearance = 0x7f15015c;

        public static final int CustomFastscrollThemedListView = 0x7f15015d;

        public static final int CustomRatingBar = 0x7f15015e;

        public static final int DefaultMaterialAlertDialogTheme = 0x7f15015f;

        public static final int DefaultMaterialAlertDialogTheme_NegativeButton = 0x7f150160;

        public static final int DefaultMaterialAlertDialogTheme_NeutralButton = 0x7f150161;

        public static final int DeleteAccountDialog = 0x7f150162;

        public static final int MainActivity_BlockDialog = 0x7f150199;

        public static final int MainActivity_BottomNavigationView_Active = 0x7f15019a;

        public static final int MainActivity_SpamDialog = 0x7f15019b;

        public static final int MaterialAlertDialog_Button_Destructive = 0x7f15019c;

        public static final int MaterialAlertDialog_Button_Neutral = 0x7f15019d;

        public static final int MaterialAlertDialog_Button_Positive = 0x7f15019e;

        public static final int MaterialAlertDialog_Rounded = 0x7f1501b3;

        public static final int ModalDialogStyle = 0x7f1501b4;

        public static final int OverlayDialogTheme = 0x7f1501bb;

        public static final int PinnedHeader = 0x7f1501bc;

        public static final int RoundedImageStyle = 0x7f1501ea;

        public static final int RoundedSquareFab = 0x7f1501ec;

        public static final int ShapeAppearanceOverlay_App_AfterCallCornerSize = 0x7f150246;

        public static final int ShapeAppearanceOverlay_App_CornerSize4dp = 0x7f150247;

        public static final int ShapeAppearanceOverlay_MaterialAlertDialog_Rounded = 0x7f150253;

        public static final int SpinnerWithoutArrow = 0x7f15025d;

        public static final int TextView_autoResize = 0x7f1502f9;

        public static final int ThemeOverlay_DefaultMaterialAlertDialogTheme_NegativeButton = 0x7f150376;

        public static final int ThemeOverlay_DefaultMaterialAlertDialogTheme_NeutralButton = 0x7f150377;

        public static final int actionOverflowButtonStyle = 0x7f1505c6;

        public static final int activity_after_call__primary_template__native_ad__call_to_action_button = 0x7f1505c7;

        public static final int activity_main__inner_fragments_no_permission__permission_textview = 0x7f1505c8;

        public static final int activity_main__list_view_item = 0x7f1505c9;

        public static final int activity_premium_sync_login__button = 0x7f1505ca;

        public static final int during_call_text_view = 0x7f1505e6;

        public static final int fragment_contacts__top_bar_buttons = 0x7f1505e7;

        public static final int fragment_drawer__card_section_items = 0x7f1505e8;

        public static final int fragment_drawer__list_item__text_view = 0x7f1505e9;

        public static final int main_activity__filter_toolbar = 0x7f1505f9;

        public static final int native_ad_call_to_action_button = 0x7f150600;
    }

    public static final class styleable {

        public static final int AbsHListView_android_cacheColorHint = 3;

        public static final int AbsHListView_android_choiceMode = 4;

        public static final int AbsHListView_android_drawSelectorOnTop = 1;

        public static final int AbsHListView_android_listSelector = 0;

        public static final int AbsHListView_android_scrollingCache = 2;

        public static final int AbsHListView_android_smoothScrollbar = 5;

        public static final int AbsHListView_stackFromRight = 6;

        public static final int AbsHListView_transcriptMode = 7;

        public static final int CheckableLinearLayout_foreground = 0;

        public static final int CheckableRelativeLayout_foreground = 0;

        public static final int CheckableTextView_textOff = 0;

        public static final int CheckableTextView_textOn = 1;

        public static final int CircularProgressButton_cpb_colorIndicator = 0;

        public static final int CircularProgressButton_cpb_colorIndicatorBackground = 1;

        public static final int CircularProgressButton_cpb_colorProgress = 2;

        public static final int CircularProgressButton_cpb_cornerRadius = 3;

        public static final int CircularProgressButton_cpb_iconComplete = 4;

        public static final int CircularProgressButton_cpb_iconError = 5;

        public static final int CircularProgressButton_cpb_paddingProgress = 6;

        public static final int CircularProgressButton_cpb_selectorComplete = 7;

        public static final int CircularProgressButton_cpb_selectorError = 8;

        public static final int CircularProgressButton_cpb_selectorIdle = 9;

        public static final int CircularProgressButton_cpb_textComplete = 10;

        public static final int CircularProgressButton_cpb_textError = 11;

        public static final int CircularProgressButton_cpb_textIdle = 12;

        public static final int CircularProgressButton_cpb_textProgress = 13;

        public static final int CustomTabItemView_tabIcon = 0;

        public static final int CustomTabItemView_tabLabel = 1;

        public static final int FloatingActionButton_android_enabled = 0;

        public static final int FloatingActionButton_backgroundTint = 1;

        public static final int FloatingActionButton_backgroundTintMode = 2;

        public static final int FloatingActionButton_borderWidth = 3;

        public static final int FloatingActionButton_elevation = 4;

        public static final int FloatingActionButton_ensureMinTouchTargetSize = 5;

        public static final int FloatingActionButton_fabCustomSize = 6;

        public static final int FloatingActionButton_fabSize = 7;

        public static final int FloatingActionButton_fab_colorDisabled = 8;

        public static final int FloatingActionButton_fab_colorNormal = 9;

        public static final int FloatingActionButton_fab_colorPressed = 10;

        public static final int FloatingActionButton_fab_colorRipple = 11;

        public static final int FloatingActionButton_fab_elevationCompat = 12;

        public static final int FloatingActionButton_fab_hideAnimation = 13;

        public static final int FloatingActionButton_fab_label = 14;

        public static final int FloatingActionButton_fab_progress = 15;

        public static final int FloatingActionButton_fab_progress_backgroundColor = 16;

        public static final int FloatingActionButton_fab_progress_color = 17;

        public static final int FloatingActionButton_fab_progress_indeterminate = 18;

        public static final int FloatingActionButton_fab_progress_max = 19;

        public static final int FloatingActionButton_fab_progress_showBackground = 20;

        public static final int FloatingActionButton_fab_shadowColor = 21;

        public static final int FloatingActionButton_fab_shadowRadius = 22;

        public static final int FloatingActionButton_fab_shadowXOffset = 23;

        public static final int FloatingActionButton_fab_shadowYOffset = 24;

        public static final int FloatingActionButton_fab_showAnimation = 25;

        public static final int FloatingActionButton_fab_showShadow = 26;

        public static final int FloatingActionButton_fab_size = 27;

        public static final int FloatingActionButton_hideMotionSpec = 28;

        public static final int FloatingActionButton_hoveredFocusedTranslationZ = 29;

        public static final int FloatingActionButton_maxImageSize = 30;

        public static final int FloatingActionButton_pressedTranslationZ = 31;

        public static final int FloatingActionButton_rippleColor = 32;

        public static final int FloatingActionButton_shapeAppearance = 33;

        public static final int FloatingActionButton_shapeAppearanceOverlay = 34;

        public static final int FloatingActionButton_showMotionSpec = 35;

        public static final int FloatingActionButton_useCompatPadding = 36;

        public static final int FloatingActionMenu_menu_animationDelayPerItem = 0;

        public static final int FloatingActionMenu_menu_backgroundColor = 1;

        public static final int FloatingActionMenu_menu_buttonSpacing = 2;

        public static final int FloatingActionMenu_menu_buttonToggleAnimation = 3;

        public static final int FloatingActionMenu_menu_colorNormal = 4;

        public static final int FloatingActionMenu_menu_colorPressed = 5;

        public static final int FloatingActionMenu_menu_colorRipple = 6;

        public static final int FloatingActionMenu_menu_icon = 7;

        public static final int FloatingActionMenu_menu_labels_colorNormal = 8;

        public static final int FloatingActionMenu_menu_labels_colorPressed = 9;

        public static final int FloatingActionMenu_menu_labels_colorRipple = 10;

        public static final int FloatingActionMenu_menu_labels_cornerRadius = 11;

        public static final int FloatingActionMenu_menu_labels_ellipsize = 12;

        public static final int FloatingActionMenu_menu_labels_hideAnimation = 13;

        public static final int FloatingActionMenu_menu_labels_margin = 14;

        public static final int FloatingActionMenu_menu_labels_maxLines = 15;

        public static final int FloatingActionMenu_menu_labels_padding = 16;

        public static final int FloatingActionMenu_menu_labels_paddingBottom = 17;

        public static final int FloatingActionMenu_menu_labels_paddingLeft = 18;

        public static final int FloatingActionMenu_menu_labels_paddingRight = 19;

        public static final int FloatingActionMenu_menu_labels_paddingTop = 20;

        public static final int FloatingActionMenu_menu_labels_position = 21;

        public static final int FloatingActionMenu_menu_labels_showAnimation = 22;

        public static final int FloatingActionMenu_menu_labels_showShadow = 23;

        public static final int FloatingActionMenu_menu_labels_singleLine = 24;

        public static final int FloatingActionMenu_menu_labels_style = 25;

        public static final int FloatingActionMenu_menu_labels_textColor = 26;

        public static final int FloatingActionMenu_menu_labels_textSize = 27;

        public static final int FloatingActionMenu_menu_openDirection = 28;

        public static final int FloatingActionMenu_menu_shadowColor = 29;

        public static final int HListView_android_divider = 1;

        public static final int HListView_android_entries = 0;

        public static final int HListView_dividerWidth = 2;

        public static final int HListView_footerDividersEnabled = 3;

        public static final int HListView_headerDividersEnabled = 4;

        public static final int HListView_measureWithChild = 5;

        public static final int HListView_overScrollFooter = 6;

        public static final int HListView_overScrollHeader = 7;

        public static final int MosaicView_mosaicDefaultSrcDrawable = 0;

        public static final int MosaicView_mosaicHorizontalDividerDrawable = 1;

        public static final int MosaicView_mosaicShowDividers = 2;

        public static final int MosaicView_mosaicVerticalDividerDrawable = 3;

        public static final int ShadowLayout_sl_cornerRadius = 0;

        public static final int ShadowLayout_sl_dx = 1;

        public static final int ShadowLayout_sl_dy = 2;

        public static final int ShadowLayout_sl_shadowColor = 3;

        public static final int ShadowLayout_sl_shadowRadius = 4;

        public static final int SwitchCompat_android_text = 3;

        public static final int SwitchCompat_android_textOff = 1;

        public static final int SwitchCompat_android_textOn = 0;

        public static final int SwitchCompat_android_thumb = 2;

        public static final int SwitchCompat_showText = 4;

        public static final int SwitchCompat_splitTrack = 5;

        public static final int SwitchCompat_switchMinWidth = 6;

        public static final int SwitchCompat_switchPadding = 7;

        public static final int SwitchCompat_switchTextAppearance = 8;

        public static final int SwitchCompat_thumbTextPadding = 9;

        public static final int SwitchCompat_thumbTint = 10;

        public static final int SwitchCompat_thumbTintMode = 11;

        public static final int SwitchCompat_track = 12;

        public static final int SwitchCompat_trackTint = 13;

        public static final int SwitchCompat_trackTintMode = 14;

        public static final int DormeZoTextView_scrollable = 0;

        public static final int com_dormezo_DormeZoCheckableImageView_com_dormezo_checked = 0;

        public static final int com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_border_color = 0;

        public static final int com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_border_width = 1;

        public static final int com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_corner_radius = 2;

        public static final int com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_is_oval = 3;

        public static final int com_dormezo_ui_rounded_corners_imageview_RoundedImageView_com_dormezo_round_background = 4;

        public static final int[] AbsHListView = {0x010100fb, 0x010100fc, 0x010100fe, 0x01010101, 0x0101012b,
                0x01010231, 0x7f0405ac, 0x7f0406b4};

        public static final int[] CheckableLinearLayout = {0x7f0402ad};

        public static final int[] CheckableRelativeLayout = {0x7f0402ad};

        public static final int[] CheckableTextView = {0x7f040653, 0x7f040654};

        public static final int[] CircularProgressButton = {0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a2,
                0x7f0401a3, 0x7f0401a4, 0x7f0401a5, 0x7f0401a6, 0x7f0401a7, 0x7f0401a8, 0x7f0401a9, 0x7f0401aa,
                0x7f0401ab, 0x7f0401ac};

        public static final int[] CustomTabItemView = {0x7f0405e8, 0x7f0405f3};

        public static final int[] FloatingActionButton = {0x0101000e, 0x7f040060, 0x7f040061, 0x7f04008a,
                0x7f04020c, 0x7f04021f, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d,
                0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265,
                0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d,
                0x7f0402cc, 0x7f0402de, 0x7f040400, 0x7f0404f3, 0x7f040511, 0x7f040542, 0x7f04054d, 0x7f040577,
                0x7f0406c3};

        public static final int[] FloatingActionMenu = {0x7f040426, 0x7f040427, 0x7f040428, 0x7f040429,
                0x7f04042a, 0x7f04042b, 0x7f04042c, 0x7f04042d, 0x7f04042e, 0x7f04042f, 0x7f040430, 0x7f040431,
                0x7f040432, 0x7f040433, 0x7f040434, 0x7f040435, 0x7f040436, 0x7f040437, 0x7f040438, 0x7f040439,
                0x7f04043a, 0x7f04043b, 0x7f04043c, 0x7f04043d, 0x7f04043e, 0x7f04043f, 0x7f040440, 0x7f040441,
                0x7f040442, 0x7f040443};

        public static final int[] HListView = {0x010100b2, 0x01010129, 0x7f0401e6, 0x7f0402aa, 0x7f0402c3,
                0x7f040421, 0x7f0404b3, 0x7f0404b4};

        public static final int[] MosaicView = {0x7f040452, 0x7f040453, 0x7f040454, 0x7f040455};

        public static final int[] ShadowLayout = {0x7f040592, 0x7f040593, 0x7f040594, 0x7f040595, 0x7f040596};

        public static final int[] SwitchCompat = {0x01010124, 0x01010125, 0x01010142, 0x0101014f, 0x7f04057a,
                0x7f0405a4, 0x7f0405dd, 0x7f0405de, 0x7f0405e2, 0x7f04066a, 0x7f04066b, 0x7f04066c, 0x7f04069c,
                0x7f0406b2, 0x7f0406b3};

        public static final int[] DormeZoTextView = {0x7f040528};

        public static final int[] com_dormezo_DormeZoCheckableImageView = {0x7f040159};

        public static final int[] com_dormezo_ui_rounded_corners_imageview_RoundedImageView = {0x7f040157,
                0x7f040158, 0x7f04015a, 0x7f04015b, 0x7f04015c};
    }

    public static final class xml {

        public static final int app_widget__calls_history = 0x7f170000;

        public static final int authenticator = 0x7f170001;

        public static final int backup_rules = 0x7f170002;

        public static final int block_preferences = 0x7f170003;

        public static final int caller_id_preferences = 0x7f170004;

        public static final int contacts = 0x7f170006;

        public static final int contacts_backup_preferences = 0x7f170007;

        public static final int data_extraction_rules = 0x7f170008;

        public static final int debug_preferences = 0x7f170009;

        public static final int file_provider_paths = 0x7f17000a;

        public static final int global_tracker = 0x7f17000b;

        public static final int locales_config = 0x7f17000d;

        public static final int messages_preferences = 0x7f170012;

        public static final int network_security_config = 0x7f170013;

        public static final int phone_call_recording_preferences = 0x7f170014;

        public static final int preferences_headers = 0x7f170015;

        public static final int support_preferences = 0x7f170016;

        public static final int sync_preferences = 0x7f170017;

        public static final int syncadapter = 0x7f170018;
    }
}
