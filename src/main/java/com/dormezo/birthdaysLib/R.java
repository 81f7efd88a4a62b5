package com.dormezo.birthdaysLib;

public final class R {

    private R() {}

    public static final class bool {
        public static final int pref_global_birthday_reminder_enabled_default = 0x7f05002e;
    }

    public static final class dimen {
        public static final int default_rounded_corners_radius = 0x7f070544;
    }

    public static final class drawable {
        public static final int contact_list_no_picture = 0x7f08065f;
        public static final int down_bar_animal_button = 0x7f080666;
        public static final int down_bar_baby_button = 0x7f080667;
        public static final int down_bar_birthday_button = 0x7f080668;
        public static final int down_bar_emoji_button = 0x7f080669;
        public static final int down_bar_entertainment_button = 0x7f08066a;
        public static final int down_bar_get_well_button = 0x7f08066b;
        public static final int down_bar_greetings_button = 0x7f08066c;
        public static final int down_bar_holiday_button = 0x7f08066d;
        public static final int down_bar_love_button = 0x7f08066e;
        public static final int down_bar_mom_button = 0x7f08066f;
        public static final int down_bar_school_button = 0x7f080670;
        public static final int down_bar_sports_button = 0x7f080671;
        public static final int down_bar_stpatrick_button = 0x7f080672;
        public static final int down_bar_travel_button = 0x7f080673;
        public static final int down_bar_vacation_button = 0x7f080674;
        public static final int down_bar_vegas_button = 0x7f080675;
        public static final int down_bar_wedding_button = 0x7f080676;
        public static final int fragment_emoticon_chooser__loading_emoticon_background = 0x7f080680;
        public static final int greeting_preview_loading = 0x7f080684;
    }

    public static final class id {
        public static final int activity_greeting_card_chooser__actionBarItem_emoticon = 0x7f0a08bd;
        public static final int activity_greeting_card_chooser__actionBarItem_textMessage = 0x7f0a08be;
        public static final int cardImageView = 0x7f0a0958;
        public static final int cardsFragmentProgressBar = 0x7f0a0959;
        public static final int circle_list = 0x7f0a0960;
        public static final int fragmentContainer = 0x7f0a09d0;
        public static final int fragment_emoticon_chooser_emoticonHorizontalListView = 0x7f0a0a18;
        public static final int fragment_emoticon_chooser_gridView = 0x7f0a0a19;
        public static final int fragment_emoticon_chooser_viewSwitcher = 0x7f0a0a1a;
        public static final int header_text = 0x7f0a0a65;
        public static final int horizontalListView = 0x7f0a0a6b;
        public static final int image = 0x7f0a0a6e;
        public static final int layImagePlaceHolder = 0x7f0a0a83;
        public static final int loadingContainer = 0x7f0a0a8f;
        public static final int txtMessage = 0x7f0a0b5e;
        public static final int txtType = 0x7f0a0b5f;
        public static final int viewSwitcher = 0x7f0a088d;
    }

    public static final class layout {
        public static final int birthday_card_item = 0x7f0d00a7;
        public static final int birthdays_deep_linking = 0x7f0d0272;
        public static final int birthdays_fragment_emoticon_chooser = 0x7f0d00a8;
        public static final int birthdays_fragment_emoticon_chooser_emoticon = 0x7f0d00a9;
        public static final int birthdays_fragment_greeting_card_chooser = 0x7f0d00aa;
        public static final int birthdays_fragment_greeting_card_chooser_tutorial = 0x7f0d00ab;
        public static final int birthdays_greeting_card_categories = 0x7f0d00ac;
        public static final int fragment_container = 0x7f0d0111;
    }

    public static final class menu {
        public static final int activity_greeting_card_chooser = 0x7f0f0006;
    }

    public static final class raw {
        public static final int birthday_reminder_happy_birthday = 0x7f130013;
    }

    public static final class string {
        public static final int activity_deep_linking__emoticon = 0x7f140aec;
        public static final int activity_deep_linking__greeting_card = 0x7f140aed;
        public static final int activity_deep_linking__head_text = 0x7f140aee;
        public static final int activity_edit_greeting_card__error_message = 0x7f1400a0;
        public static final int activity_edit_greeting_card__loading_dialog_text = 0x7f140aef;
        public static final int activity_greeting_card_chooser__emoticons_actionbar_title = 0x7f1400af;
        public static final int activity_greeting_card_chooser__greeting_card_actionbar_title = 0x7f1400b0;
        public static final int activity_settings__alert_sound_dialog_item__happy_birthday = 0x7f140b32;
        public static final int activity_settings__alert_sound_dialog_item__silent = 0x7f140b33;
        public static final int activity_settings__alert_sound_dialog_item__system_notification = 0x7f140b34;
        public static final int dialog_option_ok = 0x7f140c88;
        public static final int dialog_post_greeting_card__caption = 0x7f140c8c;
        public static final int dialog_post_greeting_card__error_posting = 0x7f140c8d;
        public static final int dialog_post_greeting_card__success_posting = 0x7f140c8e;
        public static final int dialog_post_greeting_card__title = 0x7f140c8f;
        public static final int fragment_emoticon_chooser__animals_category = 0x7f140ce7;
        public static final int fragment_emoticon_chooser__anniversary_category = 0x7f140ce8;
        public static final int fragment_emoticon_chooser__birthday_category = 0x7f140ce9;
        public static final int fragment_emoticon_chooser__casino_category = 0x7f140cea;
        public static final int fragment_emoticon_chooser__education_category = 0x7f140ceb;
        public static final int fragment_emoticon_chooser__emoticons_category = 0x7f140cec;
        public static final int fragment_emoticon_chooser__entertaiment_category = 0x7f140ced;
        public static final int fragment_emoticon_chooser__holiday_category = 0x7f140cee;
        public static final int fragment_emoticon_chooser__saint_patrick_category = 0x7f140cef;
        public static final int fragment_emoticon_chooser__sports_category = 0x7f140cf0;
        public static final int fragment_emoticon_chooser__toys_category = 0x7f140cf1;
        public static final int fragment_emoticon_chooser__travel_category = 0x7f140cf2;
        public static final int fragment_emoticon_chooser__valentiens_category = 0x7f140cf3;
        public static final int fragment_greeting_card_chooser__birth_category = 0x7f140d04;
        public static final int fragment_greeting_card_chooser__birthday_category = 0x7f140d05;
        public static final int fragment_greeting_card_chooser__congratulations_category = 0x7f140d06;
        public static final int fragment_greeting_card_chooser__get_well_category = 0x7f140d07;
        public static final int fragment_greeting_card_chooser__holiday_category = 0x7f140d08;
        public static final int fragment_greeting_card_chooser__mother_day_category = 0x7f140d09;
        public static final int fragment_greeting_card_chooser__vacation_category = 0x7f140d0a;
        public static final int fragment_greeting_card_chooser__valentiens_category = 0x7f140d0b;
        public static final int general__facebook_post__greeting_card_sent_by = 0x7f140d56;
        public static final int greeting_card_send_chooser_title = 0x7f140d60;
        public static final int greeting_card_shared_body = 0x7f140d61;
        public static final int greeting_card_shared_title = 0x7f140d62;
        public static final int pref_global__birthday_reminder__alert_sound_id = 0x7f140e7b;
        public static final int pref_global__birthday_reminder__alert_sound_id__happy_birthday = 0x7f140e7c;
        public static final int pref_global__birthday_reminder__alert_sound_id__silent = 0x7f140e7d;
        public static final int pref_global__birthday_reminder__alert_sound_id__system = 0x7f140e7e;
        public static final int pref_global__birthday_reminder__alert_sound_id_default = 0x7f140e7f;
        public static final int pref_global__birthday_reminder__alert_sound_uri = 0x7f140e80;
        public static final int pref_global_alert_time = 0x7f140e81;
        public static final int pref_global_alert_time_default = 0x7f140e82;
        public static final int pref_global_birthday_reminder_enabled = 0x7f140e83;
        public static final int server_error_dialog_body = 0x7f140ede;
        public static final int server_error_dialog_title = 0x7f140ee0;
    }
}
