/*
 * Holds one leaf block of settings from the JSON config, which Gson fills by matching each
 * @SerializedName key: feature switches, intervals, counts, numeric choices, and raw regex strings
 * with companion integer fields grouped per source. Every field is a boxed type, so a key that is
 * missing or null in the JSON leaves the field null rather than false or zero. The class declares
 * no getters or setters, so only code in the same package, or reflection, can read these
 * package-private fields.
 */
package com.dormezo.syncmeapp.config.file_descriptors;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor or initializers are declared, so a fresh instance starts with every field null
 * until Gson assigns the keys that are present.
 */
public class ConfigFileConfigurationsContentModel {

    /**
     * Unboxing a null Boolean inside a condition throws NullPointerException, so code reading any
     * switch here must check for null or compare with Boolean.TRUE.
     */
    @SerializedName("is_special_facebook_manual_match_enabled")
    Boolean isSpecialFacebookManualMatchEnabled;

    @SerializedName("is_fb_login_scroll_mode_enable")
    Boolean mIsFBLoginScrollMode;

    /**
     * The excluded countries arrive as one String, not a list, and this class does no splitting or
     * checking of its contents.
     */
    @SerializedName("excluded_countries_special_facebook_manual_match")
    String excludedCountriesSpecialFacebookManualMatch;

    @SerializedName("is_linkedin_enabled")
    Boolean islinkedInEnabled;

    @SerializedName("is_fb_sdk_enabled")
    Boolean isFBSDKMode;

    @SerializedName("is_lock_sn_not_friend_in_ab")
    Boolean isLockSNNotFriendInAB;

    @SerializedName("is_emails_invite_enabled")
    Boolean isEmailInviteEnabled;

    /**
     * The minute count is stored exactly as given; nothing here converts it to milliseconds. It is
     * a Long, so a value beyond the int range still parses.
     */
    @SerializedName("linkedin_call_frequency_in_minutes")
    Long linkedInCallFrequency;

    /**
     * A missing key leaves this cap null, not zero, so reading it as an int without a null check
     * throws.
     */
    @SerializedName("max_number_of_scrape_samples_facebook")
    Integer maxNumberOfScrapeSamplesFacebook;

    @SerializedName("max_number_of_scrape_samples_linkedin")
    Integer maxNumberOfScrapeSamplesLinkedIn;

    @SerializedName("gift_duration_interval_days")
    Integer giftDurationIntervalDays;

    @SerializedName("excluded_countries_facebook_login_without_sdk")
    String excludedCountriesFacebookLoginWithoutSDK;

    /**
     * Like the other interval fields, this keeps the raw number from the key; its unit comes only
     * from the key's wording.
     */
    @SerializedName("update_config_file_interval_minutes")
    Long updateConfigFileIntervalMinutes;

    @SerializedName("interval_for_fetching_experiments")
    Long intervalForFetchingExperiments;

    /**
     * The key names no unit, and the value is kept as the raw Long from the JSON.
     */
    @SerializedName("main_activity_delay_showing_ads")
    Long mainActivityDelayShownAd;

    @SerializedName("main_activity_shown_ad_interval")
    Integer mainActivityAdInterval;

    @SerializedName("main_activity_shown_ad_enabled")
    Boolean isMainActivityShownAdEnabled;

    /**
     * The platform is a bare Integer code; no mapping from numbers to platforms is defined in this
     * class.
     */
    @SerializedName("main_activity_shown_ad_platform")
    Integer mainActivityAdPlatform;

    @SerializedName("search_activity_result_found_ad_interval")
    Integer searchActivityResultFoundAdInterval;

    @SerializedName("search_activity_result_found_ad_enabled")
    Boolean isSearchActivityResultFoundAdEnabled;

    @SerializedName("search_activity_result_found_platform")
    Integer searchActivityResultFoundAdPlatform;

    @SerializedName("is_show_ad_missed_calls_activity")
    Boolean isShowAdsMissedCallActivity;

    /**
     * The three caller-id counter values (start time, per-second rate and start count) are stored
     * separately as raw numbers, and nothing here combines them. The time and count are Longs, so
     * values past the int range parse.
     */
    @SerializedName("starting_time_for_caller_id_counter")
    Long startingTimestampCallerIdCounter;

    @SerializedName("rate_per_sec_for_caller_id_counter")
    Integer ratePerSecCallerIdCounter;

    @SerializedName("starting_count_for_caller_id_counter")
    Long startingCountCallerIdCounter;

    @SerializedName("is_show_upload_contacts_dialog")
    Boolean isShowUploadContactsDialog;

    /**
     * Although the key's wording says text, the field is an Integer. Gson accepts a number or a
     * numeric string here, and a non-numeric string makes deserialization fail.
     */
    @SerializedName("show_upload_contacts_dialog_text")
    Integer showUploadContactDialogTextIndex;

    @SerializedName("is_gp_enabled")
    Boolean isGPEnabled;

    @SerializedName("gp_call_frequency_in_minutes")
    Long gpCallFrequency;

    @SerializedName("is_taggable_friends")
    Boolean isFetchTaggableFriends;

    /**
     * The regex patterns are kept as plain text, so nothing here compiles or validates them, and
     * an invalid pattern passes deserialization unchanged.
     */
    @SerializedName("find_user_regex_1")
    String findUserRegex1;

    @SerializedName("find_user_regex_1_id_index")
    Integer findUserRegex1IdIndex;

    @SerializedName("find_user_regex_1_name_index")
    Integer findUserRegex1NameIndex;

    /**
     * The second user regex has only an id companion field, unlike the first, which has both id
     * and name.
     */
    @SerializedName("find_user_regex_2")
    String findUserRegex2;

    @SerializedName("find_user_regex_2_id_index")
    Integer findUserRegex2IdIndex;

    @SerializedName("find_friends_regex_1")
    String findFriendsRegex1;

    @SerializedName("find_friends_regex_1_old_os")
    String findFriendsRegex1OldOS;

    /**
     * Gson matches JSON keys by the annotation, not by the Java field name, which is why these
     * findUser-named fields receive find_friends keys. Renaming a field is harmless, but changing
     * an annotation string stops that key from being read.
     */
    @SerializedName("find_friends_regex_1_friend_id_index")
    Integer findUserRegex1FriendIdIndex;

    @SerializedName("find_friends_regex_1_friend_name_index")
    Integer findUserRegex1FriendNameIndex;

    @SerializedName("find_friends_regex_2")
    String findFriendsRegex2;

    @SerializedName("find_friends_regex_2_friend_id_index")
    Integer findUserRegex2FriendIdIndex;

    @SerializedName("find_friends_regex_2_friend_name_index")
    Integer findUserRegex2FriendNameIndex;

    @SerializedName("find_profile_regex_1")
    String findProfileRegex1;

    @SerializedName("find_profile_regex_1_id_index")
    Integer findProfileRegex1IdIndex;

    @SerializedName("find_profile_regex_2")
    String findProfileRegex2;

    @SerializedName("find_profile_regex_2_id_index")
    Integer findProfileRegex2IdIndex;

    @SerializedName("find_profile_regex_3")
    String findProfileRegex3;

    @SerializedName("find_profile_regex_3_name_index")
    Integer findProfileRegex3NameIndex;

    //region Particular for Instagram parser
    @SerializedName("ig_find_js_file_path_index")
    Integer mIgFindJSFileFilePathIndex;

    /**
     * This regex is paired with a path-index field, ig_find_js_file_path_index, declared just
     * above it.
     */
    @SerializedName("ig_find_js_regex")
    String mIgFindJSFileRegex;

    @SerializedName("ig_find_hash_regex_1")
    String mIgFindHashRegex1;

    @SerializedName("ig_find_hash_regex_1_hash_index")
    Integer mIgFindHashRegex1HashIndex;

    @SerializedName("ig_find_hash_regex_2")
    String mIgFindHashRegex2;

    @SerializedName("ig_find_hash_regex_2_hash_index")
    Integer mIgFindHashRegex2HashIndex;

    @SerializedName("ig_find_user_regex_1")
    String mIgFindUserRegex1;

    @SerializedName("ig_find_user_regex_1_uid_index")
    Integer mIgFindUserRegex1UidIndex;

    @SerializedName("ig_find_user_regex_1_user_name_index")
    Integer mIgFindUserRegex1UserNameIndex;

    @SerializedName("ig_find_user_regex_1_full_name_index")
    Integer mIgFindUserRegex1FullNameIndex;

    @SerializedName("ig_find_user_regex_1_small_photo_index")
    Integer mIgFindUserRegex1SmallPhotoIndex;

    @SerializedName("ig_find_user_regex_1_big_photo_index")
    Integer mIgFindUserRegex1BigPhotoIndex;

    /**
     * Gson reads this key into a String, so the config must supply a JSON string value here; a
     * nested object at this key would make deserialization fail.
     */
    @SerializedName("ig_find_friends_json")
    String mIgFindFriendsJson;

    /**
     * The sample cap for this source has its own key, separate from the Facebook and LinkedIn caps
     * declared earlier.
     */
    @SerializedName("ig_max_number_of_scrape_samples")
    Integer mIgNumberOfScrapeSamples;
    //endregion

    //region Particular for LinkedIn parser
    @SerializedName("ln_find_user_regex_1")
    String mLnFindUserRegex1;

    /**
     * The two LinkedIn user regexes share the same seven companion fields: uid, first name, last
     * name, occupation, pic first part, large pic last part and thumbnail last part.
     */
    @SerializedName("ln_find_user_regex_1_uid_index")
    Integer mLnFindUserRegex1UidIndex;

    @SerializedName("ln_find_user_regex_1_first_name_index")
    Integer mLnFindUserRegex1FirstNameIndex;

    @SerializedName("ln_find_user_regex_1_last_name_index")
    Integer mLnFindUserRegex1LastNameIndex;

    @SerializedName("ln_find_user_regex_1_occupation_index")
    Integer mLnFindUserRegex1OccupationIndex;

    @SerializedName("ln_find_user_regex_1_pic_first_part_index")
    Integer mLnFindUserRegex1PicFirstPartIndex;

    @SerializedName("ln_find_user_regex_1_large_pic_last_part_index")
    Integer mLnFindUserRegex1LargePicLastPartIndex;

    @SerializedName("ln_find_user_regex_1_thumbnail_last_part_index")
    Integer mLnFindUserRegex1ThumbnailLastPartIndex;

    @SerializedName("ln_find_user_regex_2")
    String mLnFindUserRegex2;

    @SerializedName("ln_find_user_regex_2_uid_index")
    Integer mLnFindUserRegex2UidIndex;

    @SerializedName("ln_find_user_regex_2_first_name_index")
    Integer mLnFindUserRegex2FirstNameIndex;

    @SerializedName("ln_find_user_regex_2_last_name_index")
    Integer mLnFindUserRegex2LastNameIndex;

    @SerializedName("ln_find_user_regex_2_occupation_index")
    Integer mLnFindUserRegex2OccupationIndex;

    @SerializedName("ln_find_user_regex_2_pic_first_part_index")
    Integer mLnFindUserRegex2PicFirstPartIndex;

    @SerializedName("ln_find_user_regex_2_large_pic_last_part_index")
    Integer mLnFindUserRegex2LargePicLastPartIndex;

    @SerializedName("ln_find_user_regex_2_thumbnail_last_part_index")
    Integer mLnFindUserRegex2ThumbnailLastPartIndex;

    /**
     * The profile regex has five companion fields (pic, full name, job title, company and uid),
     * and each one is null when its key is absent.
     */
    @SerializedName("ln_find_profile_regex_1")
    String mLnFindProfileRegex1;

    @SerializedName("ln_find_profile_regex_1_pic_index")
    Integer mLnFindProfileRegex1PicIndex;

    @SerializedName("ln_find_profile_regex_1_full_name_index")
    Integer mLnFindProfileRegex1FullNameIndex;

    @SerializedName("ln_find_profile_regex_1_job_title_index")
    Integer mLnFindProfileRegex1JobTitleIndex;

    @SerializedName("ln_find_profile_regex_1_company_index")
    Integer mLnFindProfileRegex1CompanyIndex;

    @SerializedName("ln_find_profile_regex_1_uid_index")
    Integer mLnFindProfileRegex1UidIndex;

    /**
     * The friends regex has four companion fields: uid, occupation, name and pic.
     */
    @SerializedName("ln_find_friends_regex_1")
    String mLnFindFriendsRegex1;

    @SerializedName("ln_find_friends_regex_1_uid_index")
    Integer mLnFindFriendsRegex1UidIndex;

    @SerializedName("ln_find_friends_regex_1_occupation_index")
    Integer mLnFindFriendsRegex1OccupationIndex;

    @SerializedName("ln_find_friends_regex_1_name_index")
    Integer mLnFindFriendsRegex1NameIndex;

    @SerializedName("ln_find_friends_regex_1_pic_index")
    Integer mLnFindFriendsRegex1PicIndex;
    //endregion
}
