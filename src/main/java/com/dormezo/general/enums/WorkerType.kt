/*
 * Lists the background worker kinds, each paired with a string tag, with a prefix constant in the
 * companion. The constants carry data only and have no behaviour. Code that looks workers up by
 * tag must use these exact strings.
 */
package com.dormezo.general.enums

/**
 * a worker's type
 */
enum class WorkerType(val tag: String) {
    /**
     * The tags do not follow one casing. DummyWorker uses "dummy", while CONFIG_UPDATE,
     * CONTACTS_SYNC, ME_CARD_SAVING and MISSED_CALL_REMINDER repeat their upper-case names. The
     * rest use lower-case snake case, so the enum name and the tag differ for most constants and
     * must not be swapped.
     */
    DummyWorker("dummy"),

    //apps related
    CONFIG_UPDATE("CONFIG_UPDATE"),
    CONTACTS_SYNC("CONTACTS_SYNC"),
    ME_CARD_SAVING("ME_CARD_SAVING"),

    //Caller ID related
    THEME_RESOURCE_DOWNLOADER("theme_resource_downloader"),
    CALLER_ID_THEMES_FILES_CLEANING("caller_id_themes_files_cleaning"),
    REPORT_CONFIG("report_config"),
    MISSED_CALL_ASSISTANT_SMS_LINK("missed_call_assistant_sms_link"),
    RESTORE_PHONE_CALL_RECORDING("restore_phone_call_recording"),
    SEND_MATCHES("send_matches"),
    PERIODICAL_SEND_MATCHES("periodical_send_matches"),
    PERIODICAL_CONTACTS_CHANGE_LISTENER("periodical_contacts_change_listener"),
    UPLOAD_AVATARS("upload_avatars"),
    UPLOAD_AVATARS_ON_UPGRADE("upload_avatars_on_upgrade"),
    GOOGLE_OTHER_CONTACTS_REMOVAL("google_other_contacts_removal"),
    PROMOTIONS("promotions"),
    FILE_DELETION("file_deletion"),

    CONTACTS_MERGER("contacts_merger"),

    // Backup
    CONTACTS_BACKUP("contacts_backup"),

    // Caller ID clips
    SHARE_CALLER_CLIP("share_caller_clip"),
    UPLOAD_CLIP_VIDEO("upload_clip_video"),
    UPDATE_CLIP_MEDIA("update_clip_media"),
    UPDATE_CALLER_CLIP_FRIENDS("update_caller_clip_friends"),
    DELETE_MY_CALLER_CLIP("delete_my_caller_clip"),
    FETCH_CALLER_CLIPS("fetch_caller_clips"),
    FETCH_CALLER_CLIP_MEDIA_FILES("fetch_caller_clip_media_files"),
    FETCH_CALLER_CLIP_AND_MEDIA_FILES("fetch_caller_clip_and_media_files"),
    FETCH_CLIP_FOR_FRIEND("fetch_clip_for_friend"),

    // Missed Calls
    MISSED_CALL_REMINDER("MISSED_CALL_REMINDER"),

    // Missed Calls
    MISSED_CALL_ASSISTANT("missed_call_assistant"),

    GET_SERVER_PURCHASES("get_server_purchases"),
    REPORT_PURCHASE("report_purchase"),
    COMPETITOR_CALLER_DATA_UPLOAD("competitor_caller_data_upload"),

    ADD_CALLER_NAME_REPORT("add_caller_name_report"),
    ANALYTICS_REPORT("analytics_report"),
    ANALYTICS_REPORT_NEW("analytics_report_new"),
    /**
     * This lone semicolon ends the constant list, which is required before the companion object
     * can follow. The trailing comma before it is allowed.
     */
    ;

    companion object {
        /**
         * Being const, this value is a compile-time constant that is inlined where it is used.
         */
        const val TAG_EXTRA_DATA_PREFIX = "extra:"
    }

}
