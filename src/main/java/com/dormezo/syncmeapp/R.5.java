package com.dormezo.syncmeapp;

public final class R {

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
