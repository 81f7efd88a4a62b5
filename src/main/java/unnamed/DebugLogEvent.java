/*
 * Lists the debug log events, each holding a message template in which %s and %d mark the values
 * to insert. Most templates have no placeholder, some take one value, and a few take two, in the
 * order they appear.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Debug log events, each carrying the format string of its log message.
 */
public enum DebugLogEvent {

    /**
     * The %s receives one value describing the activity; the template has no text after it.
     */
    ON_ACTIVITY_CREATED("onActivityCreated: %s"),
    AFTER_CALL_IS_SHOWN("after call is shown"),
    LOADING_BANNER("loading banner"),
    PHONE_NUMBER_IS_BLOCKED("phone number is blocked"),
    CONTACT_FETCHED_FROM_SMS_HISTORY("contact fetched from sms history"),
    CONTACT_FETCHED_FROM_CALLS_HISTORY("contact fetched from calls history"),
    CALLER_ID_DIALOG_IS_SHOWN("caller id dialog is shown"),
    CONTACT_FETCHED_FROM_SERVER("contact fetched from server"),
    CONTACT_FETCHED_FROM_TOP_NUMBERS_LIST("contact fetched from top numbers list"),
    FINAL_CONTACT_NAME("final contact name:%s"),
    UPDATING_CALLER_ID_TABLES_WITH_NEW_CONTACT_INFO("updating caller id tables with new contact info"),
    CONTACT_INSERTED_TO_DATABASE("contact: %s inserted to database"),
    /**
     * Takes two values in order, the contact name first and the photo URL second.
     */
    SERVER_CONTACT_NAME_AND_PHOTO_URL("server contact name:%s server contact photo url:%s"),
    ME_CARD_SAVED_SUCCESSFULLY("MeCard saved successfully"),
    MISSED_CALL_SHOWN("missed call shown"),
    REMIND_ME_LATER_NOTIFICATION_SHOWN("remind me later notification shown"),
    /**
     * Takes a value for %s followed by an integral one for %d; with String.format, passing a
     * non-integral value for %d throws IllegalFormatConversionException.
     */
    PREMIUM_METADATA("premiumMetadata:%s:%d"),
    DORMEZO_SOCIAL_NETWORKS("dormezoSocialNetworks:%d"),
    SYNC_AUTOMATIC_MATCHING_FINISHED("sync automatic matching finished"),
    SYNC_PROCESS_FINISHED("sync process finished"),
    RETRY_TO_IDENTIFY_PHONE_NUMBERS("Retry to identify phone numbers"),
    IDENTIFIED_PHONE_NUMBERS("Identified phone numbers"),
    PREMIUM_SCREEN_SHOWN("premium screen shown"),
    /**
     * Takes one integral value for %d.
     */
    LOADING_DORMEZO_SN("loading social networks %d"),
    NOT_ENOUGH_PERMISSIONS_GRANTED("Not enough permissions granted for:%s"),
    GOT_REFERRAL_CODE_ON_INVITE_FRIENDS_ACTIVITY("got referral code on InviteFriendsActivity:%s"),
    FACEBOOK_FRIENDS_FOUND("facebook_friends_found"),
    LINKEDIN_FRIENDS_FOUND("linkedin_friends_found"),
    INSTAGRAM_FRIENDS_FOUND("instagram_friends_found"),
    NO_UPDATES_AFTER_SYNC("no_updates_after_sync"),
    UPDATES_AFTER_SYNC("updates_after_sync"),
    SELECTED_DEFAULT_THEME("selected default theme"),
    SELECTED_REMOTE_THEME("selected remote theme. id: \"%s\""),
    APPLIED_DEFAULT_THEME("applied default theme"),
    APPLIED_DEFAULT_THEME_FOR_PHONE_NUMBERS("applied default theme for phone numbers: \"%s\""),
    APPLIED_REMOTE_THEME("applied remote theme. id: \"%s\""),
    /**
     * Takes two values: the theme id first, then the phone numbers, each shown inside quotes.
     */
    APPLIED_REMOTE_THEME_FOR_PHONE_NUMBERS("applied remote theme of id \"%s\" for phone numbers: \"%s\""),
    SHOWING_DURING_CALL_WITH_DEFAULT_THEME("showing during call with default theme"),
    SHOWING_DURING_CALL_WITH_REMOTE_THEME("showing during call with remote theme. id: \"%s\""),
    BATTERY_RESTRICTIONS_APPLIED("battery restrictions applied");

    /**
     * Set once per constant by the constructor and never changed afterwards.
     */
    private final String eventFormat;

    DebugLogEvent(@NonNull String eventFormat) {
        this.eventFormat = eventFormat;
    }
}
