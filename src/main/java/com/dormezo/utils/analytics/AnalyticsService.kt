package com.dormezo.utils.analytics

import android.os.Bundle
import androidx.annotation.Size
import androidx.annotation.UiThread
import com.google.firebase.analytics.FirebaseAnalytics
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.sync.sync_engine.SyncStage
import com.dormezo.syncmeapp.App
import unnamed.BackgroundExecutors
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import unnamed.MissedCallReminderScheduler
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.PrefsStore
import unnamed.toDebugString
import java.util.TreeSet
import kotlin.jvm.JvmOverloads

object AnalyticsService {

    private const val BIRTHDAYS_EDITING_GREETING_CARD_PHOTO = "birthdays__editing_greeting_card_photo"
    private const val BIRTHDAYS_EDITING_GREETING_CARD_TEXT = "birthdays__editing_greeting_card_text"
    private const val BIRTHDAYS_ENTERED_GREETING_CARD_CHOOSER = "birthdays__entered_greeting_card_chooser"
    private const val BIRTHDAYS_NOTIFICATION_IS_SHOWN = "birthdays__notification_is_shown"
    private const val BIRTHDAYS_PRESSED_ON_EMOTICON_ACTION = "birthdays__pressed_on_emoticon_action"
    private const val BIRTHDAYS_SELECTED_EMOTICON = "birthdays__selected_emoticon"
    private const val BIRTHDAYS_SELECTED_EMOTICONS_CATEGORY = "birthdays__selected_emoticon"
    private const val BIRTHDAYS_SELECTED_GREETING_CARD = "birthdays__selected_greeting_card"
    private const val BIRTHDAYS_SELECTED_GREETING_CATEGORY = "birthdays__selected_category"
    private const val BIRTHDAYS_SELECTED_PHOTO_FROM_ADDRESS_BOOK = "birthdays__selected_photo_address_book"
    private const val BIRTHDAYS_SELECTED_PHOTO_FROM_GALLERY = "birthdays__selected_photo_gallery"
    private const val BIRTHDAYS_SHARED_GREETING_CARD = "birthdays__shared_greeting_card"
    private const val BLOCK_SCREEN_ADDED_COUNTRY_CODE = "block_screen__added_country_code"
    private const val BLOCK_SCREEN_ADDED_PHONE_FROM_MANUALLY_ENTERING_IT = "block_screen__phone_add_manual"
    private const val BLOCK_SCREEN_ADDED_PHONE_FROM_RECENT_CALLS = "block_screen__phone_add_recent_calls"
    private const val BLOCK_SCREEN_ADDED_PHONE_FROM_RECENT_SMS = "block_screen__phone_add_recent_sms"
    private const val BLOCK_SCREEN_BLOCK_PRIVATE_NUMBERS = "block_screen__blocked_private_numbers"
    private const val BLOCK_SCREEN_BLOCK_TOP_SPAMMERS = "block_screen__blocked_top_spammers"
    private const val CALL_HISTORY_WIDGET_ADDED = "widget__call_history_widget_added"
    private const val GOT_SEARCH_RESULT_FROM_SERVER = "search__got_search_result_from_server"
    private const val ME_CARD_CATEGORY_PROFILE_SAVED_SUCCESSFULLY = "me_card__image_chosen_save_success"
    private const val RATE_CATEGORY__RATED1_TO_3 = "rate__13"
    private const val RATE_CATEGORY__RATED4_TO_5 = "rate__45"
    private const val RATE_CATEGORY__REQUESTED_TO_RATE_LATER = "rate__later"
    private const val REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_PHONE_INSERTION = "registration__call_me_at_phone_insertion"
    private const val REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_VERIFICATION = "registration__call_me_at_sms_verify"
    private const val REGISTRATION_CATEGORY_ENTERED_PHONE_INSERTION_FRAGMENT = "registration__entered_phone_insertion"
    private const val REGISTRATION_CATEGORY_PRESSED_CONTINUE = "registration__pressed_continue"
    private const val REGISTRATION_CATEGORY_PRESSED_GET_STARTED = "registration__pressed_get_started"
    private const val SEARCH_PHONE_ON_SERVER = "search__search_phone_in_server"
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_ENABLED_PRESSED = "tp_notification__enable_click_in_dialog"
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_LATER_PRESSED = "tp_notification__later_click_in_dialog"
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_PERMISSION_GRANTED = "tp_notification__permission_ok_in_dialog"
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_FOUND_SERVICE = "tp_notification__service_found_result"
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_PRESSED_ON_ENABLE_SETTING = "tp_notification__click_on_enable_setting"
    private const val THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_SERVICE_CALLED = "tp_notification__service_call_with_data"
    private const val USER_EXIT = "user_exit"
    private const val VK_CATEGORY_FINISHED_LOGIN = "vk__finished_login"
    private const val WELCOME_CREATED_ACCOUNT = "welcome__created_account"
    private const val VK_CATEGORY_LOGOUT = "vk__logout"

    /**
     * Created on first access of this object, which requires App.getInstance() to be usable at
     * that point. Collection is switched on each time the object is created, so an earlier disable
     * does not survive the next process start.
     */
    private val firebaseAnalyticsTracker: FirebaseAnalytics = FirebaseAnalytics.getInstance(App.getInstance()).apply {
        setAnalyticsCollectionEnabled(true)
    }


    /**
     * admob_tcf_respond is always logged, with SUCCESS 1 or 0. user_consent_admob_tcf with its
     * trigger follows only when consent was detected as personalized, so the upgrade flag is only
     * read and cleared on that path.
     */
    fun trackAdConsentDialogResult(preAdConsentDialog: PreAdConsentDialog, isDetectedAsPersonalizedAd: Boolean) {
        trackFirebaseSuccessfulEvent("admob_tcf_respond", isDetectedAsPersonalizedAd)

        if (isDetectedAsPersonalizedAd) {
            // This when is an expression over every PreAdConsentDialog value, so adding a value to
            // that enum will not compile until it gets a trigger string here.
            val triggerDescription = when (preAdConsentDialog) {
                PreAdConsentDialog.MainActivityWhenStarted, PreAdConsentDialog.AfterCallWhenStarted -> {
                    // Compared with == true so a null flag counts as false. The flag is cleared
                    // right here. Only the first personalized consent result after it was set
                    // reports an after_upgrade trigger; later ones from the same two screens
                    // report after_onboarding.
                    if (PrefsStore.isAfterUpgradeAdConsentPending() == true) {

                        PrefsStore.setAfterUpgradeAdConsentPending(false)

                        if (preAdConsentDialog == PreAdConsentDialog.MainActivityWhenStarted)
                            "after_upgrade_main_activity"
                        else
                            "after_upgrade_after_call"

                    } else {
                        "after_onboarding"
                    }
                }

                PreAdConsentDialog.AfterCallWhenUserTriesToLeave -> "after_call_when_closing"
                PreAdConsentDialog.Settings -> "settings"
            }

            trackFirebaseEvent("user_consent_admob_tcf", mapOf("trigger" to triggerDescription))
        }
    }

    fun trackAddCallHistoryWidget() {
        trackFirebaseEvent("widget__call_history_widget_added")
    }

    fun trackAddedBlockedCountryCode() {
        trackFirebaseEvent("block_screen__added_country_code")
    }

    fun trackAddedBlockedPhoneFromManuallyEnteringIt() {
        trackFirebaseEvent("block_screen__phone_add_manual")
    }

    fun trackAddedBlockedPhoneFromRecentCalls() {
        trackFirebaseEvent("block_screen__phone_add_recent_calls")
    }

    fun trackAddedBlockedPhoneFromRecentSMS() {
        trackFirebaseEvent("block_screen__phone_add_recent_sms")
    }

    /**
     * The enum constant's own name is the event name, so renaming a constant changes the reported
     * event, e.g. "AfterCallAdShown".
     */
    fun trackAfterCallAdEvent(event: AfterCallAdEvent) {
        trackFirebaseEvent(event.name)
    }

    fun trackAfterCallEvent(event: AfterCallAnalyticsEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackBackgroundSyncEvent(event: BackgroundSyncEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    @UiThread
    fun trackBackupButtonPressed() {
        // The premium-access check and the logging both run on a background executor, so this
        // returns to the UI thread before the event is sent. Events logged afterwards from the UI
        // thread can reach the tracker before this one.
        BackgroundExecutors.backgroundExecutor.execute {

            val withBackup = PremiumFeatures.hasAccessToAutomaticBackupFeature()
            // Sent as parameter "paid user" with "Paid" or "Free"; the map overload turns the key
            // into "paid_user".
            val tag = if (withBackup) "Paid" else "Free"

            trackFirebaseEvent("tap_backup_button", mapOf("paid user" to tag))
        }
    }

    fun trackBirthdaysEditingGreetingCardPhoto() {
        trackFirebaseEvent(BIRTHDAYS_EDITING_GREETING_CARD_PHOTO)
    }

    fun trackBirthdaysEditingGreetingCardText() {
        trackFirebaseEvent(BIRTHDAYS_EDITING_GREETING_CARD_TEXT)
    }

    fun trackBirthdaysNotificationIsShown() {
        trackFirebaseEvent(BIRTHDAYS_NOTIFICATION_IS_SHOWN)
    }

    fun trackBirthdaysPressedOnEmoticonAction() {
        trackFirebaseEvent(BIRTHDAYS_PRESSED_ON_EMOTICON_ACTION)
    }

    fun trackBirthdaysSelectedEmoticon(emoticonId: String?) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_EMOTICONS_CATEGORY, emoticonId)
    }

    fun trackBirthdaysSelectedEmoticonCategory(categoryId: Int) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_EMOTICON, categoryId.toString())
    }

    fun trackBirthdaysSelectedGreetingCard(greetingCardId: Long) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_GREETING_CARD, greetingCardId.toString())
    }

    fun trackBirthdaysSelectedGreetingCardCategory(categoryName: Int) {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_GREETING_CATEGORY, categoryName.toString())
    }

    fun trackBirthdaysSelectedPhotoFromAddressBook() {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_PHOTO_FROM_ADDRESS_BOOK)
    }

    fun trackBirthdaysSelectedPhotoFromGallery() {
        trackFirebaseEvent(BIRTHDAYS_SELECTED_PHOTO_FROM_GALLERY)
    }

    fun trackBirthdaysSharedGreetingCard() {
        trackFirebaseEvent(BIRTHDAYS_SHARED_GREETING_CARD)
    }

    fun trackBlockPrivateNumbers() {
        trackFirebaseEvent(BLOCK_SCREEN_BLOCK_PRIVATE_NUMBERS)
    }

    fun trackBlockTopSpammers() {
        trackFirebaseEvent(BLOCK_SCREEN_BLOCK_TOP_SPAMMERS)
    }

    @JvmOverloads
    fun trackCallerIdEvent(event: AnalyticsCallerIdEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackMissedCallActivityEvent(event: AnalyticsMissedCallActivityEvent) {
        trackFirebaseEvent(event.eventName)
    }

    /** A tap on one of the missed-call sheet's networks, by the network's name. */
    fun trackMissedCallActivityMissedCallNetworkClickEvent(network: com.dormezo.activities.missed_call.MissedCallNetwork) {
        trackFirebaseEvent("missed_call__network_click", network.name.lowercase())
    }

    fun trackCallMeFromPhoneInsertion() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_PHONE_INSERTION)
    }

    fun trackCallMeFromVerification() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_CALL_ME_PRESSED_AT_VERIFICATION)
    }

    fun trackCallerIdThemeEvent(event: CallerIdThemeEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    fun trackCallerIdClipEvent(event: CallerIdClipEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackContactDetailsEvent(event: ContactDetailsEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    fun trackContactsBackupEvent(event: ContactsBackupEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackContactsDuplicateMergeEvent(event: ContactsDuplicatesMergeEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackEnterPhoneInsertionFragment() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_ENTERED_PHONE_INSERTION_FRAGMENT)
    }

    fun trackEnteredGreetingCardChooser() {
        trackFirebaseEvent(BIRTHDAYS_ENTERED_GREETING_CARD_CHOOSER)
    }

    /**
     * Only the exception's simple class name is sent as the label. A null exception logs the event
     * with no parameters.
     */
    fun trackException(name: String, ex: Exception?) {
        trackFirebaseEvent(name, ex?.javaClass?.simpleName)
    }

    /**
     * The feedback text is sent as the label, with whitespace, commas and colons turned into
     * underscores.
     */
    fun trackExitWithFeedbackEvent(dataToSend: String) {
        trackFirebaseEvent(USER_EXIT, dataToSend)
    }

    /**
     * action is used directly as the event name, so it must itself meet the 1 to 40 character
     * rule.
     */
    fun trackExperimentEvent(action: String, label: String?, value: Long) {
        trackFirebaseEvent(action, label, value)
    }

    /**
     * The label goes under ITEM_NAME and the value under VALUE, and either may be set alone. A
     * label such as "a b,c:d" is reported as "a_b_c_d"; tabs and newlines count as whitespace too.
     */
    fun trackFirebaseEvent(@Size(max = 40, min = 1) eventName: String, label: String? = null, value: Long? = null) {
        // With neither a label nor a value, no bundle is built and the event is logged without
        // parameters.
        if (label == null && value == null) {
            trackFirebaseEvent(eventName)
            return
        }

        val bundle = Bundle()

        // label (item name) support
        if (label != null) {
            // whitespace, commas and colons are replaced with underscores
            val itemNameToReport = label.replace("[\\s,:]".toRegex(), "_")
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemNameToReport)
        }

        // value support
        if (value != null) {
            bundle.putLong(FirebaseAnalytics.Param.VALUE, value)
        }

        trackFirebaseEvent(eventName, bundle)
    }

    /**
     * Logs the event to Firebase Analytics.
     * Event names must be 1 to 40 chars long.
     */
    fun trackFirebaseEvent(@Size(max = 40, min = 1) eventName: String, bundle: Bundle? = null) {

        "trackFirebaseEvent eventName:$eventName params:${bundle?.let { it.toDebugString() }}"

        // Every tracking overload ends here. Any exception thrown while renaming or logging is
        // swallowed, so tracking never throws to the caller; the event is simply dropped.
        runCatching {

            // whitespace, commas and colons are replaced with underscores
            val nameToTrack = eventName.replace("[\\s,:]".toRegex(), "_")

            // The event name gets the same replacement as labels, so " login_to_twitter" is logged
            // as "_login_to_twitter" and "sync__network chooser_next_click" as
            // "sync__network_chooser_next_click".
            firebaseAnalyticsTracker.logEvent(nameToTrack, bundle)
        }
    }

    /**
     * Keys and values are both rewritten, so "paid user" becomes the key "paid_user" and "Turn on"
     * becomes "Turn_on". If two keys end up the same after rewriting, the one iterated later
     * overwrites the earlier one in the bundle.
     */
    fun trackFirebaseEvent(@Size(max = 40, min = 1) eventName: String, params: Map<String, String>) {
        // An empty map logs the event with no bundle rather than with an empty one.
        if (params.isEmpty()) {
            trackFirebaseEvent(eventName)
            return
        }

        // Built once per call and reused for every key and value.
        val regex = "[\\s,:]".toRegex()
        val bundle = Bundle().apply {
            params.forEach { (key, value) ->
                putString(key.replace(regex, "_"), value.replace(regex, "_"))
            }
        }

        trackFirebaseEvent(eventName, bundle)
    }

    /**
     * SUCCESS is sent as a Long, 1 or 0, not as a boolean.
     */
    fun trackFirebaseSuccessfulEvent(@Size(max = 40, min = 1) eventName: String, success: Boolean) {
        val bundle = Bundle().apply {
            putLong(FirebaseAnalytics.Param.SUCCESS, if (success) 1 else 0)
        }

        trackFirebaseEvent(eventName, bundle)
    }

    fun trackFreeGiftViaSmsEvent(event: FreeGiftViaSmsEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackFullReportEvent(event: FullReportEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackGeneralEvent(event: GeneralEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackGotSearchResultFromServer() {
        trackFirebaseEvent(GOT_SEARCH_RESULT_FROM_SERVER)
    }

    fun trackHtmlBrowserParserEvent(event: BrowserParserEvent) {
        trackFirebaseEvent(event.eventName)
    }

    fun trackInvitationEvent(event: InvitationEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackMeCardImageFromDeviceSavedSuccessfully() {
        trackFirebaseEvent(ME_CARD_CATEGORY_PROFILE_SAVED_SUCCESSFULLY)
    }

    fun trackMissedCallAssistantEvent(event: MissedCallAssistantEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    /**
     * Turning the reminder on is reported as type "Turn_on" after character replacement.
     */
    fun trackMissedCallReminderToggleByUser(isTurnedOn: Boolean) {
        trackFirebaseEvent("missed_calls_reminder_status", mapOf("type" to if (isTurnedOn) "Turn on" else "Turn off"))
    }

    /**
     * The when must cover every Trigger, so a new trigger will not compile until it is mapped
     * here. The spaces in "exact reminder" and "regular reminder" become underscores when
     * reported.
     */
    fun trackMissedCallReminderViewed(missedCallReminderTrigger: MissedCallReminderScheduler.TriggerSource) {
        trackFirebaseEvent("missed_calls_reminder_viewed", mapOf("type" to when (missedCallReminderTrigger) {
            MissedCallReminderScheduler.TriggerSource.ManualByUser -> "exact reminder"
            MissedCallReminderScheduler.TriggerSource.PeriodicOnLockScreen -> "regular reminder"
        }))
    }

    fun trackNoAccessLoginEvent(event: NoAccessLoginEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    /**
     * Logs only the event name; the overload below also reports which permissions are granted.
     */
    fun trackPermissionsEvent(event: PermissionEvent) {
        trackFirebaseEvent(event.eventName)
    }

    /**
     * Reports only the granted permissions; denied ones are left out. The TreeSet keeps the names
     * sorted and unique, so the same grant state always gives the same label whatever the input
     * order. A null collection skips the runtime permissions, leaving the overlay check as the
     * only possible entry.
     */
    fun trackPermissionsEvent(permissionEvent: PermissionEvent, permissionsToCheckAndReportAboutBeingGranted: Collection<PermissionGroup>?, alsoCheckOverlayPermission: Boolean) {
        val grantedPermissionsSet = TreeSet<String>()

        val app = App.getInstance()

        if (permissionsToCheckAndReportAboutBeingGranted != null) {
            for (curPermission in permissionsToCheckAndReportAboutBeingGranted) {
                if (PermissionManager.hasPermissionGroup(app, curPermission)) {
                    grantedPermissionsSet.add(curPermission.name)
                }
            }
        }

        if (alsoCheckOverlayPermission) {
            if (SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(app)) {
                // "ON_TOP" stands for the overlay permission and is sorted in among the other
                // permission names.
                grantedPermissionsSet.add("ON_TOP")
            }
        }

        // Joins the sorted names with commas, so granted "B" and "A" plus the overlay give
        // "A,B,ON_TOP". The label path then replaces commas with underscores, and the event
        // carries "A_B_ON_TOP". With nothing granted the label is "", which is non-null and still
        // adds an empty item name parameter.
        val sb = StringBuilder()

        for (element in grantedPermissionsSet) {
            if (sb.isNotEmpty()) {
                sb.append(',')
            }

            sb.append(element)
        }

        val grantedPermissionsStr = sb.toString()

        trackFirebaseEvent(permissionEvent.eventName, grantedPermissionsStr)
    }

    fun trackPhoneCallRecordingEvent(event: PhoneCallRecordingEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    /**
     * Without a label the screen's enum name is the whole label. With one it becomes name + "__" +
     * label, so screen X with label "monthly" gives "X__monthly".
     */
    fun trackPremiumEvent(premiumEvent: PremiumEvent, prePurchaseScreen: PrePurchaseScreen, label: String?) {
        if (label == null) {
            trackFirebaseEvent(premiumEvent.eventName, prePurchaseScreen.name)
        } else {
            trackFirebaseEvent(premiumEvent.eventName, prePurchaseScreen.name + "__" + label)
        }
    }

    /**
     * Only a value is ever attached here; the label is always null.
     */
    fun trackPremiumSyncEvent(event: PremiumSyncEvent, value: Long? = null) {
        trackFirebaseEvent(event.eventName, null, value)
    }

    fun trackPressedContinue() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_PRESSED_CONTINUE)
    }

    fun trackPressedGetStarted() {
        trackFirebaseEvent(REGISTRATION_CATEGORY_PRESSED_GET_STARTED)
    }

    fun trackPromoEvent(promoEvent: PromoEvent) {
        trackFirebaseEvent(promoEvent.eventName)
    }

    /**
     * A null extraData logs the event without parameters.
     */
    fun trackPurchaseTrackingEvent(purchaseTrackingErrorEvent: PurchaseTrackingErrorEvent, extraData: String?) {
        trackFirebaseEvent(purchaseTrackingErrorEvent.eventName, extraData)
    }

    fun trackRateEventRated1to3() {
        trackFirebaseEvent(RATE_CATEGORY__RATED1_TO_3)
    }

    fun trackRateEventRated4to5() {
        trackFirebaseEvent(RATE_CATEGORY__RATED4_TO_5)
    }

    fun trackRateEventRequestedToRateLater() {
        trackFirebaseEvent(RATE_CATEGORY__REQUESTED_TO_RATE_LATER)
    }

    fun trackRemindMeEvent(event: AnalyticsRemindMeEvent) {
        trackFirebaseEvent(event.eventName)
    }

    fun trackScraperEvent(event: ScraperEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    /**
     * value is non-null, so this always logs a VALUE parameter.
     */
    fun trackScreenEvent(event: ScreenEvent, label: String?, value: Long) {
        trackFirebaseEvent(event.eventName, label, value)
    }

    fun trackSearchOnServer() {
        trackFirebaseEvent(SEARCH_PHONE_ON_SERVER)
    }

    /**
     * A null mode logs the event without parameters.
     */
    fun trackSettingsChangedEvent(event: SettingsChangedEvent, mode: String?) {
        trackFirebaseEvent(event.eventName, mode)
    }

    /**
     * The given api string becomes the event name itself, after the same character replacement.
     */
    fun trackSmartCloudSuccessEvent(api: String) {
        trackFirebaseEvent(api)
    }

    fun trackSocialNetworksEvent(event: SocialNetworks) {
        trackFirebaseEvent(event.eventName)
    }

    fun trackSyncContactsTabEvent(event: SyncContactsTabEvent, label: String? = null) {
        trackFirebaseEvent(event.eventName, label)
    }

    fun trackSyncEvent(syncEvent: SyncEvent) {
        trackFirebaseEvent(syncEvent.eventName)
    }

    /**
     * This overload carries a label and value; the single-argument one above logs the name alone.
     */
    fun trackSyncEvent(syncEvent: SyncEvent, label: String? = null, value: Long? = null) {
        trackFirebaseEvent(syncEvent.eventName, label, value)
    }

    /**
     * Label format is "stage_<stage name>_isBack_<true|false>", with "_exception_<simple class
     * name>" appended when e is non-null, e.g. "stage_S_isBack_true_exception_IOException". Only
     * the class name is sent, never the exception message.
     */
    fun trackSyncStageEnded(syncStage: SyncStage.StageType, isBackgroundSync: Boolean, e: Exception?) {
        val eventMessage: String = if (e == null) {
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync
        } else {
            // exception
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync + "_exception_" + e::class.java.simpleName
        }

        trackSyncEvent(SyncEvent.SYNC_STAGE_ENDED_EVENT, eventMessage)
    }

    /**
     * Same label format as trackSyncStageEnded, reported under SYNC_STAGE_FAILED_EVENT.
     */
    fun trackSyncStageFailed(syncStage: SyncStage.StageType, isBackgroundSync: Boolean, e: Exception?) {
        val eventMessage: String = if (e == null) {
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync
        } else {
            // exception
            "stage_" + syncStage.name + "_isBack_" + isBackgroundSync + "_exception_" + e::class.java.simpleName
        }

        trackSyncEvent(SyncEvent.SYNC_STAGE_FAILED_EVENT, eventMessage)
    }

    /**
     * Same label format as the ended and failed variants, without the exception part.
     */
    fun trackSyncStageStarted(syncStage: SyncStage.StageType, isBackgroundSync: Boolean) {
        trackSyncEvent(SyncEvent.SYNC_STAGE_STARTED_EVENT, "stage_" + syncStage.name + "_isBack_" + isBackgroundSync)
    }

    fun trackThirdPartyNotificationsIdentificationPermissionGrantedFromDialog() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_PERMISSION_GRANTED)
    }

    fun trackThirdPartyNotificationsIdentificationPressedOnEnableSetting() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_PRESSED_ON_ENABLE_SETTING)
    }

    fun trackThirdPartyNotificationsIdentificationPressedOnEnabledInDialog() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_ENABLED_PRESSED)
    }

    fun trackThirdPartyNotificationsIdentificationPressedOnLaterInDialog() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_DIALOG_LATER_PRESSED)
    }

    fun trackThirdPartyNotificationsIdentificationServiceCalledWithRelevantData() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_SERVICE_CALLED)
    }

    fun trackThirdPartyNotificationsIdentificationServiceShowResult() {
        trackFirebaseEvent(THIRD_PARTY_NOTIFICATIONS_IDENTIFICATION_FOUND_SERVICE)
    }

    /**
     * The default "" is non-null, so even with no label given the event carries an empty ITEM_NAME
     * parameter.
     */
    @JvmOverloads
    fun trackViralEvent(event: AnalyticsViralEvent, label: String? = "") {
        trackFirebaseEvent(event.eventName, label)
    }

    fun trackWelcomeCreatedAccount() {
        trackFirebaseEvent(WELCOME_CREATED_ACCOUNT)
    }

    fun trackVKFinishedLogin() {
        trackFirebaseEvent(VK_CATEGORY_FINISHED_LOGIN)
    }

    fun trackVKLogout() {
        trackFirebaseEvent(VK_CATEGORY_LOGOUT)
    }


    /**
     * Where the consent dialog was shown. Each value maps to a trigger string in
     * trackAdConsentDialogResult.
     */
    enum class PreAdConsentDialog {
        MainActivityWhenStarted, AfterCallWhenStarted, AfterCallWhenUserTriesToLeave, Settings
    }

    /**
     * Has no eventName field; trackAfterCallAdEvent reports the constant's name as the event name.
     */
    enum class AfterCallAdEvent {
        AfterCallAdLoaded,
        AfterCallAdFailedToLoad,
        AfterCallAdShown,
        AfterCallAdClicked,
        AfterCallAdDestroyed
    }

    /**
     * In this and the enums below, the string argument, not the Kotlin constant name, is the
     * reported event name. Renaming a constant keeps the reported name; editing the string changes
     * it.
     */
    enum class AnalyticsMissedCallActivityEvent(val eventName: String) {
        MISSED_CALL_ACTIVITY__ACTIVITY_SHOWN("missed_call__shown"),
        MISSED_CALL_ACTIVITY__SETTINGS_MENU_ITEM_PRESSED("missed_call__settings_click"),
        MISSED_CALL_ACTIVITY__REMIND_ME_LATER_PRESSED("missed_call__remind_me_later_click"),
        MISSED_CALL_ACTIVITY__DIAL_CONTACT_PRESSED("missed_call__dial_click"),
        MISSED_CALL_ACTIVITY__SHOW_CONTACT_DETAILS_PRESSED("missed_call__contact_details_click"),
        MISSED_CALL_ACTIVITY__TEXT_MESSAGE_PRESSED("missed_call__text_message_click")
    }

    enum class AnalyticsCallerIdEvent(val eventName: String) {
        AFTER_CALL_ACTIVITY__AD_SHOWN("after_call__ad_shown"),
        DURING_CALL__APPEARED("during_call__appeared"),
        DURING_CALL__DATA_AB_APPEARED("during_call__data_from_address_book"),
        DURING_CALL__DATA_SMART_CLOUD_APPEARED("during_call__data_from_smart_cloud"),
        DURING_CALL__DATA_HISTORY_APPEARED("during_call__data_from_history"),
        DURING_CALL__BLOCKED_CALL("during_call__blocked_call"),
        DURING_CALL__PRESS_ON_DURING_CALL("during_call__on_during_call_screen_click"),
        DURING_CALL__CONTACT_SERVER_FETCH_TIME("during_call__contact_server_fetch_time"),
        DURING_CALL__CONTACT_FETCHED_FROM_TOP_NUMBERS("during_call__contact_fetch_top_numbers"),
        BLOCKED_CALL_NOTIFICATION__UNBLOCK_ACTION_PRESSED("blocked_call_notification__unblock_click"),

        PRESSED_ON_SHOW_CALLER_ID_DEMO_BUTTON("show_caller_id_demo_button_click"),

        SHOWING_CALLER_ID_THEME_DURING_CALL("during_call__showing_caller_id_theme"),

        AFTER_CALL_ACTIVITY__DIAL_PRESSED("after_call__dial_button_click"),
        AFTER_CALL_ACTIVITY__CLICKED_TO_SUGGEST_NAME_FOR_UNRECOGNIZED_CONTACT("after_call__suggest_name_unrecogn"),
        AFTER_CALL_ACTIVITY__CLICKED_TO_SUGGEST_NAME_FOR_RECOGNIZED_CONTACT("after_call__suggest_name_recogn"),
        AFTER_CALL_ACTIVITY__BLOCK_PRESSED("after_call__block_button_click"),
        AFTER_CALL_ACTIVITY__ADD_TO_AB_PRESSED("after_call__add_to_address_book_click"),
        AFTER_CALL_ACTIVITY__CONTACT_INFO_PRESSED("after_call__contact_info_button_click"),
        AFTER_CALL_ACTIVITY__INVITE_FRIENDS_PRESSED("after_call__menu_invite_friends_click"),
        AFTER_CALL_ACTIVITY__SEARCH_THE_WEB_PRESSED("after_call__search_the_web_click"),
        AFTER_CALL_ACTIVITY__SEND_SMS_PRESSED("after_call__send_sms_button_click"),
        AFTER_CALL_ACTIVITY__GO_TO_SETTINGS("after_call__go_to_settings_click"),
        AFTER_CALL_NOTIFICATION_BLOCK__ACTION_PRESSED("after_call__notification_block_click"),
        AFTER_CALL_ACTIVITY__CONTACT_CLICK_FULL_REPORT("after_call__full_report_click"),
        AFTER_CALL_ACTIVITY__REMIND_ME_LATER_BUTTON_PRESSED("after_call__remind_me_later_click"),

        AFTER_CALL_ACTIVITY__PRESSED_ON_SEND_EDITABLE_SMS_MESSAGE_BUTTON("after_call__send_sms_message_btn_click"),
        AFTER_CALL_ACTIVITY__ERROR_WHILE_SENDING_EDITABLE_SMS_MESSAGE("after_call__error_sending_sms_message"),
        AFTER_CALL_ACTIVITY_SENT_EDITABLE_SMS_MESSAGE("after_call__success_sending_sms_message")
    }

    enum class AnalyticsRemindMeEvent(val eventName: String) {
        REMIND_ME_DIALOG__OPTION_CHOSEN_10_MINUTES("remind_me__dialog_option_chosen_10_minutes"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_30_MINUTES("remind_me__dialog_option_chosen_30_minutes"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_1_HOUR("remind_me__dialog_option_chosen_1_hour"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_2_HOURS("remind_me__dialog_option_chosen_2_hours"),
        REMIND_ME_DIALOG__OPTION_CHOSEN_MORNING_OR_EVENING_OR_AFTERNOON("remind_me__dialog_option_chosen_morning_evening_afternoon"),
        REMIND_ME_NOTIFICATION__NOTIFICATION_SHOWN("remind_me__notification_shown"),
        REMIND_ME_NOTIFICATION__CHOSEN_CALL_BACK("remind_me__notification_option_chosen_call_back"),
        REMIND_ME_NOTIFICATION__CHOSEN_REMIND_LATER("remind_me__notification_option_chosen_remind_later")
    }

    enum class AnalyticsViralEvent(val eventName: String) {
        VIRAL_LIST_PREMIUM_PRESS_ON_GO_PREMIUM("list_premium_item__go-premium_click"),
        VIRAL_LIST_ITEM_PRESS_ON_INVITE_FRIENDS("list_invite_item__invite_click"),
        VIRAL_LIST_PRESS_ON_DISMISS_ITEM("list_invite_item__later_click"),
        VIRAL_POST_SYNC_INVITE_FRIENDS_SHOWN("post_sync_invite_friends__shown"),
        VIRAL_POST_SYNC_INVITE_FRIENDS_CLICKED_ON_INVITE("post_sync_invite_friends__invite_click"),
        AFTER_CALL_APP_INVITE_DIALOG_SHOWN("after_call_app_invite__shown"),
        AFTER_CALL_APP_INVITE_DIALOG_PRESSED_ON_INVITE("after_call_app_invite__invite_click"),
        INVITE_FRIENDS_GOOGLE_PLUS_SENT("invite_friends__google_sent")
    }

    enum class AfterCallAnalyticsEvent(val eventName: String) {
        PREMIUM_SECTION_SHOWN("premium_section_shown"),
        PREMIUM_SECTION_ITEM_SHOWN("premium_section_item_shown"),
        PREMIUM_SECTION_ITEM_CLICKED_FOR_PREMIUM_USER("premium_item_click_for_premium_user"),
        PREMIUM_CONTACT_CLICK_SOCIAL_NETWORK_ITEM("premium_user_click_on_social_network_item"),
        PREMIUM_PRO_ITEM_CLICKED_IN_AFTER_CALL("pro_item_clicked_in_after_call"),
    }

    enum class BackgroundSyncEvent(val eventName: String) {
        BACKGROUND_SYNC_STARTED_EVENT("background_sync__started"),
        BACKGROUND_SYNC_FINISHED_EVENT("background_sync__finished"),
        BACKGROUND_SYNC_CONNECTION_ERROR("background_sync__failed"),
        BACKGROUND_SYNC_NOTIFICATION_SETTINGS_ACTION_PRESSED("background_sync__notif_settings_click"),
    }

    enum class BrowserParserEvent(val eventName: String) {
        HTML_PARSER_INSTRUCTIONS_ACTIVITY_SHOWN("html_parser__activity_shown"),
        HTML_PARSER_INSTRUCTIONS_ACTIVITY_CHOSEN_TO_IMPORT_FROM_FILE("html_parser__chosen_import_from_file"),
        HTML_PARSER_INSTRUCTIONS_ACTIVITY__DIALOG__SHOWN("html_parser__dialog_shown"),
        HTML_PARSER_INSTRUCTIONS_ACTIVITY__DIALOG__CHOSEN_TO_GET_WEB_BROWSER_APP("html_parser__dialog_chosen_get_browser"),
        HTML_PARSER_INSTRUCTIONS_ACTIVITY__DIALOG__CHOSEN_TO_IMPORT_FRIENDS("html_parser__dialog_chosen_import"),
        HTML_PARSER__STARTED_PARSING_HTML_CONTENT("html_parser__started_parsing"),
        HTML_PARSER__ERROR_UNABLE_TO_ACCESS_FILE("html_parser__error_unable_to_access_file"),
        HTML_PARSER__ERROR_NOT_HTML_FILE("html_parser__error_not_html_file"),
    }

    enum class CallerIdThemeEvent(val eventName: String) {
        THEME_VIEWED("caller_id_theme__theme_viewed"),
        THEME_APPLIED("caller_id_theme__theme_applied"),
        REACHED_CALLER_ID_THEME_CHOOSER_SCREEN("caller_id_theme__reached_theme_chooser_screen"),
        USER_REQUESTED_TO_REJECT_CALL("caller_id_theme__user_reject_call"),
        USER_REQUESTED_TO_ANSWER_CALL("caller_id_theme__user_answer_call"),
        DETECTED_POSSIBLE_BUG_OF_REPORTING_FAILED_CALL_REJECTION_ON_ANDROID_P("caller_id_theme__failed_call_reject_bug"),
        CHOSEN_TO_RESET_CALLER_ID_THEME_FOR_CONTACT("caller_id_theme__reset_for_contact")
    }

    enum class ContactDetailsEvent(val eventName: String) {
        SEND_GIFT_CARD_PRESSED("contact_details__send_giftcard_click"),
        EDIT_CONTACT_PRESSED("contact_details__edit_contact_click"),
        BLOCK_PRESSED("contact_details__block_number_click"),
        UNBLOCK_PRESSED("contact_details__unblock_number_click"),
        ADD_TO_AB_PRESSED("contact_details__add_to_ab_click"),
        OPEN_SOCIAL_PROFILE_PRESSED("contact_details__open_social_profile_click"),
        SERVER_CONTACT_DETAILS_FRAGMENT__CLICKED_TO_SUGGEST_NAME_FOR_RECOGNIZED_CONTACT("contact_details__suggest_name_recogn"),
        SERVER_CONTACT_DETAILS_FRAGMENT__CLICKED_TO_SUGGEST_NAME_FOR_UNRECOGNIZED_CONTACT("contact_details__suggest_name_unrecogn")
    }

    /**
     * Events of the caller-ID clips: creating, trimming, previewing, uploading and sharing a clip,
     * the demo clip and the notification permission the clips need.
     */
    enum class CallerIdClipEvent(val eventName: String) {
        CLIP_CREATION__REACHED_CREATE_CALLER_ID_CLIP_ACTIVITY("clip__reached_create_clip"),
        CLIP_CREATION__CHOSEN_TO_CREATE_NEW_CLIP_USING_CREATE_CLIPS_BUTTON("clip__create_by_create_clips_button"),
        CLIP_CREATION__CHOSEN_TO_CREATE_NEW_CLIP_USING_FAB("clip__create_by_fab"),
        CLIP_CREATION__CHOSEN_TO_IMPORT_NEW_CLIP_USING_FILE_CHOOSER_BUTTON("clip__import_by_file_chooser"),
        CLIP_CREATION__CHOSEN_BUILT_IN_CLIP_EFFECT("clip__chosen_built_in_effect"),
        CLIP_CREATION__SELECTED_FILE_AS_CLIP("clip__selected_file_as_clip"),
        CLIP_CREATION__FAILED_ACCESSING_SELECTED_FILE("clip__failed_accessing_selected_file"),
        CLIP_CREATION__INITIATED_TRIMMING_OF_VIDEO_FILE("clip__initiated_trimming"),
        CLIP_CREATION__FAILED_OPENING_VIDEO_FILE_FOR_VIEWING_IN_TRIMMING_SCREEN("clip__failed_opening_video_for_trimming"),
        CLIP_CREATION__FAILED_TRIMMING_OF_VIDEO_FILE("clip__failed_trimming"),
        CLIP_CREATION__PRESSED_BACK_KEY_WHEN_TRIMMING_OF_VIDEO_FILE("clip__pressed_back_when_trimming"),
        CLIP_CREATION__REACHED_CALLER_ID_CLIP_PREVIEW_ACTIVITY("clip__reached_clip_preview"),
        CLIP_CREATION__REACHED_SHARE_CLIP_WITH_FRIENDS_ACTIVITY("clip__reached_share_clip"),
        CLIP_UPLOADED__CLIP_TYPE("clip__uploaded_clip_type"),
        CLIP_UPLOADED__CLIP_FRIENDS_COUNT("clip__uploaded_friends_count"),
        CLIP_UPLOADED__IS_EVERYONE_SELECTED("clip__uploaded_for_everyone"),
        CLIP_FAILED_TO_BE_UPLOADED("clip__failed_to_upload"),
        CLIP_FRIENDS_FAILED_TO_BE_UPDATED("clip__friends_failed_to_update"),
        CLIP_MEDIA_FAILED_TO_BE_UPDATED("clip__media_failed_to_update"),
        CLIP_DEMO__STARTED_WATCHING("clip_demo__started_watching"),
        CLIP_DEMO__WATCHED_ENTIRE_VIDEO("clip_demo__watched_entire_video"),
        CLIP_DEMO__USER_MANUALLY_CANCELLED_WATCHING("clip_demo__user_cancelled_watching"),
        CLIP_DEMO__OS_CANCELLED_WATCHING("clip_demo__os_cancelled_watching"),
        GRANTED_NOTIFICATION_PERMISSION("clip__granted_notification_permission"),
        DENIED_NOTIFICATION_PERMISSION("clip__denied_notification_permission")
    }

    enum class ContactsBackupEvent(val eventName: String) {
        CONTACTS_BACKUP_MAIN_ACTIVITY__PRESSED_ON_MY_BACKUPS("contacts_backup__my_backups_click"),
        CONTACTS_BACKUP_MAIN_ACTIVITY__PRESSED_ON_AUTO_BACKUP("contacts_backup__auto_backup_click"),
        CONTACTS_BACKUP_SETTINGS_FRAGMENT__CHOSEN_TO_TURN_ON_GOOGLE_DRIVE_BACKUP("contacts_backup__turn_on_g_drive_click"),
        CONTACTS_BACKUP_SETTINGS_FRAGMENT__SUCCEEDED_LOGIN_TO_GOOGLE_DRIVE_BACKUP("contacts_backup__success_login_g_drive"),
        CONTACTS_BACKUPS_LIST_ACTIVITY__CHOSEN_BACKUP_CARD_ITEM("contacts_backup__chosen_backup_card_item"),
        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_SHARE_CONTACTS_BACKUP("contacts_backup__share_contacts_backup"),
        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_DELETE_CONTACTS_BACKUP("contacts_backup__delete_contacts_backup"),
        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_PREVIEW_CONTACTS_BACKUP("contacts_backup__preview_contacts_backup"),
        CONTACTS_SINGLE_BACKUP_DETAILS_ACTIVITY__CHOSEN_TO_RESTORE_CONTACTS_BACKUP("contacts_backup__restore_contacts_backup"),
        CONTACTS_BACKUP_TASK_SERVICE__STARTED_AUTO_BACKUP("contacts_backup__started_auto_backup"),
        CONTACTS_BACKUP_TASK_SERVICE__SUCCEEDED_AUTO_BACKUP("contacts_backup__succeeded_auto_backup"),
        CONTACTS_BACKUP_TASK_SERVICE__FAILED_AUTO_BACKUP("contacts_backup__failed_auto_backup")
    }

    enum class ContactsDuplicatesMergeEvent(val eventName: String) {
        CONTACTS_DUPLICATES_ACTIVITY__OPENED_FROM_CONTACTS_DUPLICATIONS_NOTIFICATION("contact_dupl__contacts_dupl_notif_open"),
        CONTACTS_DUPLICATES_ACTIVITY__CANCELED_DUPLICATES_FINDING("contact_dupl__canceled_duplicates_find"),
        CONTACTS_DUPLICATES_ACTIVITY__FINISHED_FINDING_DUPLICATES("contact_dupl__finished_find_duplicates"),
        /**
         * Reports under the same event name as the entry above.
         */
        CONTACTS_DUPLICATES_ACTIVITY__FINISHED_FINDING_DUPLICATES_TIME_REPORT("contact_dupl__finished_find_duplicates"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_RELOAD("contact_dupl__pressed_reload"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_MERGE("contact_dupl__pressed_on_merge"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_DISMISS("contact_dupl__pressed_on_dismiss"),
        CONTACTS_FRAGMENT_LAUNCH_CONTACTS_DUPLICATES_ACTIVITY_FROM_COLLAPSING_TOOLBAR("launched_contact_duplicates_from_toolbar"),
        CONTACTS_DUPLICATES_ACTIVITY__PRESSED_ON_MERGE_ALL("contact_dupl__pressed_on_merge_all")
    }

    enum class FreeGiftViaSmsEvent(val eventName: String) {
        GIFT_BUTTON_PRESSED_WITH_MINIMAL_REQUIRED_ITEMS_SELECTED("gift__gift_button_tapped_exact_friends"),
        GIFT_BUTTON_PRESSED_WITH_PARTIAL_ITEMS_SELECTED("gift__gift_button_tapped_partial_friends"),
        FREE_GIFT_CONTACTS_LIST_CHOOSER_FRAGMENT_SHOWN("gift__get_gift_screen_appeared"),
        USER_GOT_REQUIREMENTS_TO_GET_FREE_GIFT("gift__gift_button_tapped_goal_reached"),
        USER_SELECTED_FREE_GIFT("gift__user_selected_gift"),
        FREE_GIFT_BANNER_CHOSEN_TO_BE_SHOWN("free_gift_banner__chosen_to_be_shown"),
        FREE_GIFT_BANNER_CLICKED("free_gift_banner__clicked_by_user")
    }

    enum class FullReportEvent(val eventName: String) {
        SERVER_CONTACT_DETAILS_FRAGMENT__PRESSED_ON_VIEW_FULL_REPORT("report__pressed_on_view_full_report"),
        /**
         * Reports under the same event name as the entry above, so the two cannot be told apart by
         * event name alone.
         */
        AB_CONTACT_DETAILS_FRAGMENT__PRESSED_ON_VIEW_FULL_REPORT("report__pressed_on_view_full_report"),
        CONTACT_FULL_REPORT_ACTIVITY__ERROR_LOADING_PAGE("report__error_loading_page"),
        CONTACT_FULL_REPORT_ACTIVITY__PHONE_NUMBER_FIELD_PRESSED("report__phone_number_field_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__EMAIL_FIELD_PRESSED("report__email_field_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__SHARE_LINK_PRESSED("report__share_link_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__SOCIAL_NETWORK_PROFILE_PRESSED("report__social_network_profile_pressed"),
        CONTACT_FULL_REPORT_ACTIVITY__REACHED_ACTIVITY("report__reached_activity"),
        SCHEDULED_FULL_REPORT_NOTIFICATION("scheduled_full_report_notification")
    }

    enum class GeneralEvent(val eventName: String) {
        WHATS_NEW_NAV_DRAWER_ITEM_CLICKED("whats_new_nav_drawer_item_clicked"),
        REGISTER_ERROR("register_error"),
        PURCHASE_ERROR("purchase_error"),
        MAIN_ACTIVITY__WHITE_LISTING_BATTERY_OPTIMIZATION("white_listing_battery_optimization"),
    }

    enum class InvitationEvent(val eventName: String) {

        /**
         * Event is triggered when the CampaignMeasurementBroadcastReceiver is called
         */
        CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED("campaign_measure__intent_received"),

        /**
         * Event is triggered when the CampaignMeasurementBroadcastReceiver is called, with specific source (Google play install referer)
         */
        CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__INTENT_RECEIVED_WITH_SOURCE("campaign_measure__intent_received_source"),

        /**
         * Event is triggered when pressing on "redeem code" in the purchases activity
         */
        REDEEM_CODE_CLICKED_IN_PURCHASES_ACTIVITY("purchases__redeem_code_click"),

        /**
         * Event is triggered when user chose an app to invite from in the invite friends activity
         */
        CHOSEN_APP_TO_INVITE_FROM_IN_INVITE_FRIENDS_ACTIVITY("invite_friends__chosen_an_app_from_list"),

        /**
         * Event is triggered when user pressed on invite friends via sms item card in the invite friends activity
         */
        INITIATED_INVITE_FRIENDS_VIA_SMS_IN_INVITE_FRIENDS_ACTIVITY("invite_friends__init_invitation_via_sms"),

        CAMPAIGN_MEASUREMENTS_BROADCAST_RECEIVER__PARSING_ERROR("campaign_measure__error_parsing_referrer")
    }

    enum class MissedCallAssistantEvent(val eventName: String) {

        /**
         * Event is triggered when "missed call assistant tutorial" dialog is shown
         */
        MISSED_CALL_ASSISTANT_TUTORIAL_DIALOG_FRAGMENT_SHOWN("missed_call_assist__tutorial_shown"),

        /**
         * Event is triggered when "missed call assistant tutorial - permission denied" dialog is shown
         */
        MISSED_CALL_ASSISTANT_TUTORIAL_PERMISSION_DENIED_DIALOG_FRAGMENT_SHOWN("missed_call_assist__perm_denied_shown"),

        /**
         * Event is triggered when user had chosen to turn on the missed call assistant, from the "missed call assistant tutorial" dialog
         */
        MISSED_CALL_ASSISTANT_TUTORIAL_DIALOG_FRAGMENT__TURNED_ON_ASSISTANT("missed_call_assist__tutorial_turn_on"),

        /**
         * Event is triggered when "missed call assistant enabled" dialog is shown
         */
        MISSED_CALL_ASSISTANT_ENABLED_DIALOG_FRAGMENT_SHOWN("missed_call_assist__enabled_shown"),


        /**
         * Event is triggered when "After call missed call assistant enabled" dialog is shown
         */
        AFTER_CALL_MISSED_CALL_ASSISTANT_ENABLED_DIALOG_FRAGMENT_SHOWN("missed_call_assist__aftercall_on_shown"),


        /**
         * Event is triggered when user had pressed on the action item in the 'after call' screen, that enables the missed call assistant feature
         */
        AFTER_CALL_ACTIVITY__CLICKED_ASSISTANT_ACTION_ITEM_TO_TURN_IT_ON("after_call__assistant_item_click"),


        /**
         * Event is triggered when user had pressed on the action item in the 'after call' screen, that opens the "missed call assistant settings" screen
         */
        AFTER_CALL_ACTIVITY__CLICKED_ASSISTANT_SETTINGS_ACTION_ITEM("after_call__assistant_settings_click"),


        /**
         * Event is triggered when user had pressed on the "Turn off missed call assistant" in settings
         */
        SETTINGS__TURNED_OFF_MISSED_CALL_ASSISTANT("settings__turn_off_missed_call_assistant"),

        /**
         * Event is triggered when 'Add exclude contacts' fragment shown
         */
        MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT_SHOWN("missed_call_assist__add_exclude_shown"),

        /**
         * Event is triggered when user pressed on the save button in the 'Add exclude contacts' fragment
         * and chose to add phones from the list, with the values:
         *  1 - selected all (no exclusion, missed call assistant disabled for the phone)
         *  1-4 - selected 1-4 of the icons (specific types as exclusion rules, missed call assistant enabled only for specific types for the phone)
         */
        MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT__ADDED_PHONES_TO_EXCLUSION_LIST("missed_call_assist__added_phones_list"),

        /**
         * Event is triggered when user pressed on the save button in the 'Add exclude contacts' fragment
         * and the selected type was "all phones"
         */
        MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT__SELECTED_ALL_PHONES("missed_call_assist__select_all_click"),

        /**
         * Event is triggered when the 'exclude list' fragment is shown
         */
        MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT_SHOWN("missed_call_assist__exclude_list_shown"),

        /**
         * Event is triggered when user had pressed on the action item to select all types from all the
         * excluded phones (selected all phones) in the missed calls assistant exclusion list.
         */
        MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT__SELECTED_TO_INCLUDE_ALL_EXCLUDED_PHONES("missed_call_assist__select_all_phones"),

        /**
         * Event is triggered when user had pressed on the "+" item, to add the remaining excluded
         * phones of an excluded contact, in the missed calls assistant exclusion list.
         */
        MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT__ADDED_REMAINING_PHONES_OF_EXCLUDED_CONTACT("missed_call_assist__add_remaining_phones"),

        /**
         * Event is triggered when user pressed on the save button in the 'Settings' activity
         * and the selected type isn't "all phones"
         */
        SETTINGS__CHOSEN_TARGET_TO_ENABLE_MISSED_CALL_ASSISTANT_FOR("settings__chose_enable_miss_call_assist"),

        /**
         * Event is triggered when the missed call assistant succeeded to send an SMS
         */
        SENT_SMS("sent_sms"),

        /**
         * Event is triggered when the user got push notification to return a missed call
         */
        GOT_PUSH_NOTIFICATION_OF_ACCEPTING_TIME_TO_RETURN_CALL("got_push_notification_time_to_return_call")
    }

    enum class NoAccessLoginEvent(val eventName: String) {

        FB_LOGIN_SUCCESS("fb_login_success"),

        FB_LOGIN_SUCCESS_1_TO_50("fb_login_success_1_to_50"),

        FB_LOGIN_SUCCESS_51_TO_100("fb_login_success_51_to_100"),

        FB_LOGIN_SUCCESS_101_TO_200("fb_login_success_101_to_200"),

        FB_LOGIN_SUCCESS_201_TO_300("fb_login_success_201_to_300"),

        FB_LOGIN_SUCCESS_300_PLUS("fb_login_success_300_plus"),

        FB_LOGIN_FRIENDS_NOT_FOUND("fb_login_friends_not_found"),

        FB_LOGIN_SUCCESS_SCROLL_ENABLED("FB_LOGIN_SUCCESS_SCROLL_ENABLED"),

        FB_LOGIN_SUCCESS_1_TO_50_SCROLL_ENABLED("fb_login_success_1_to_50_scroll_enabled"),

        FB_LOGIN_SUCCESS_51_TO_100_SCROLL_ENABLED("fb_login_success_51_to_100_scroll_enabled"),

        FB_LOGIN_SUCCESS_101_TO_200_SCROLL_ENABLED("fb_login_success_101_to_200_scroll_enabled"),

        FB_LOGIN_SUCCESS_201_TO_300_SCROLL_ENABLED("fb_login_success_201_to_300_scroll_enabled"),

        FB_LOGIN_SUCCESS_300_PLUS_SCROLL_ENABLED("fb_login_success_300_plus_scroll_enabled"),

        FB_LOGIN_FRIENDS_NOT_FOUND_SCROLL_ENABLED("fb_login_friends_not_found_scroll_enabled"),

        /**
         * Event is triggered if the login using FB flow redirect managed to bring back the result
         * from FB (not the normal way, because the normal flow has failed due to time interval the for the page to get focus...).
         * The identification is detected using the activity onResume and onStop "static map" variables.
         */
        FB_LOGIN_REDIRECT_FALLBACK_HELPED("fb_login_redirect_fallback_helped"),

        LN_LOGIN_SUCCESS("ln_login_success"),

        LN_LOGIN_SUCCESS_1_TO_50("ln_login_success_1_to_50"),

        LN_LOGIN_SUCCESS_51_TO_100("ln_login_success_51_to_100"),

        LN_LOGIN_SUCCESS_101_TO_200("ln_login_success_101_to_200"),

        LN_LOGIN_SUCCESS_201_TO_300("ln_login_success_201_to_300"),

        LN_LOGIN_SUCCESS_300_PLUS("ln_login_success_300_plus"),

        LN_LOGIN_FRIENDS_NOT_FOUND("ln_login_friends_not_found"),

        LN_LOGIN_REDIRECT_FALLBACK_HELPED("ln_login_redirect_fallback_helped"),

        IG_LOGIN_SUCCESS("ig_login_success"),

        IG_LOGIN_SUCCESS_1_TO_50("ig_login_success_1_to_50"),

        IG_LOGIN_SUCCESS_51_TO_100("ig_login_success_51_to_100"),

        IG_LOGIN_SUCCESS_101_TO_200("ig_login_success_101_to_200"),

        IG_LOGIN_SUCCESS_201_TO_300("ig_login_success_201_to_300"),

        IG_LOGIN_SUCCESS_300_PLUS("ig_login_success_300_plus"),

        IG_LOGIN_FRIENDS_NOT_FOUND("ig_login_friends_not_found"),
    }

    enum class PermissionEvent(val eventName: String) {
        /**
         * Event is triggered when we presenting to the user the permission screen.
         */
        GRANTED_PERMISSIONS_ON_REGISTRATION("granted_permissions_on_registration"),

        /**
         * Event is triggered when we presenting to the user the accept terms screen, and he grant us some of the permissions (contacts or phone).
         */
        GRANTED_PERMISSIONS_ON_ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY("accept_terms__permissions_granted"),

        /**
         * Event is triggered when we presenting to the user the accept terms screen
         */
        ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY__SHOWN("accept_terms__shown"),

        /**
         * Event is triggered when the user clicks to accept the terms.
         */
        ACCEPT_CONTACTS_UPLOAD_TERMS_ACTIVITY__ACCEPTED_TERMS("accept_terms__accepted_terms"),
    }

    enum class PhoneCallRecordingEvent(val eventName: String) {

        /**
         * Event is triggered when during call, the floating recorder button is shown
         */
        DURING_CALL__FLOATING_CALL_RECORDER_BUTTON_SHOWN("during_call__call_recorder_btn_shown"),

        /**
         * Event is triggered when during call, the floating recorder button is selected to start recording
         */
        DURING_CALL__REQUESTED_TO_START_RECORDING("during_call__request_to_start_recording"),

        /**
         * Event is triggered when during call, the floating recorder button is dragged to the dismiss button
         */
        DURING_CALL__DRAGGED_BUBBLE_TO_DISMISS("during_call__dragged_bubble_to_dismiss"),

        /**
         * Event is triggered when during call, the floating recorder button is dragged to the "disable recorder" button
         */
        DURING_CALL__DRAGGED_BUBBLE_TO_DISABLE_RECORDING("during_call__drag_to_disable_recording"),

        /**
         * Event is triggered when during call, the floating recorder button is selected to start recording - and the phone recorder can't be prepared
         */
        DURING_CALL__FAILED_TO_PREPARE_TO_RECORD("during_call__failed_to_prepare_to_record"),

        /**
         * Event is triggered when the media recorder API is reporting an error while recording a call.
         */
        DURING_CALL__ERROR_WHILE_RECORDING("during_call__error_while_recording"),

        /**
         * Event is triggered when the standard phone recorder API is failing to start recording
         */
        DURING_CALL__FAILED_TO_START_RECORDING("during_call__failed_to_start_recording"),

        /**
         * Event is triggered when during call, the floating recorder button is not shown, but call
         * recording is started automatically by the system phone recorder.
         */
        DURING_CALL__STARTED_AUTO_RECORDING("during_call__started_auto_recording"),

        /**
         * Event is triggered when during call, the recorder button is shown and the automatic phone
         * recorder is started, then the call has ended and recorder automatically stopped.
         */
        DURING_CALL__STOPPED_RECORDING("during_call__stopped_recording"),

        DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_NOT_FOUND("during_call__error_file_not_found"),


        DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FILE_TOO_SMALL("during_call__error_file_too_small"),


        DURING_CALL__FOUND_ERROR_WHILE_STOPPING_TO_RECORD__FAILED_TO_RENAME("during_call__error_failed_to_rename"),

        DURING_CALL__FOUND_ERROR_WHILE_SAVING_METADATA("during_call__error_while_saving_metadata"),

        /**
         * Event is triggered when the phone call recoding list activity is shown
         */
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SHOWN("call_record__shown"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user pressed on the settings menu item action button
         */
        PHONE_CALL_RECORDING_LIST_ACTIVITY__PRESSED_ON_SETTINGS_BUTTON("call_record__pressed_on_settings_button"),

        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_DELETE("call_record__single_pressed_to_delete"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_SHARE("call_record__single_pressed_to_share"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_CONTACT_INFO("call_record__single_contact_info_click"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__SELECTED_ITEM_TO_START_PLAYING("call_record__single_start_playing_click"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__PRESSED_TO_PAUSE_PLAYBACK("call_record__single_pause_playback_click"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__SINGLE_SELECTION__ERROR_WHILE_PLAYING("call_record__single_error_while_playing"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_DELETE("call_record__multi_pressed_to_delete"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_SHARE("call_record__multi_pressed_to_share"),
        PHONE_CALL_RECORDING_LIST_ACTIVITY__MULTI_SELECTION__PRESSED_TO_SELECT_ALL("call_record__multi_pressed_to_select_all"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user enabled call recording in the settings
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__ENABLED_CALL_RECORDING("call_record__enabled_call_recording"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user disabled call recording in the settings
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__DISABLED_CALL_RECORDING("call_record__disabled_call_recording"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user enabled automatic call recording in the settings
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__ENABLED_AUTOMATIC_CALL_RECORDING("call_record__enabled_auto_call_recording"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user disabled automatic call recording in the settings
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__DISABLED_AUTOMATIC_CALL_RECORDING("call_record__disabled_auto_call_recording"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user enabled automatic call recording for "Address Book Contacts" in the settings
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__ENABLED_AUTOMATIC_CALL_RECORDING_FOR_ADDRESS_BOOK_CONTACTS("call_record__auto_call_record_ab_c_on"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user disabled automatic call recording for "Address Book Contacts" in the settings
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__DISABLED_AUTOMATIC_CALL_RECORDING_FOR_ADDRESS_BOOK_CONTACTS("call_record__auto_call_record_ab_c_off"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user choose an audio source for call recording in the settings.
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__CHOSEN_AUDIO_SOURCE("call_record__chosen_audio_source"),

        /**
         * Event is triggered when in the phone call recoding list activity, the user choose max recordings for call recording in the settings.
         */
        PHONE_CALL_RECORDING_SETTINGS_FRAGMENT__CHOSEN_MAX_RECORDINGS("call_record__chosen_max_recordings"),

        /**
         * Event is triggered when in the auto phone call recording summary notification, user pressed on the "delete recording" action
         */
        PHONE_CALL_RECORD_NOTIFICATION_BROADCAST_RECEIVER__CHOSEN_TO_DELETE_RECORDING("call_record__delete_call_record");
    }

    enum class PremiumEvent(val eventName: String) {
        PURCHASE_START("purchases__purchase_start"),
        PURCHASE_SUCCESS("purchases__purchase_success"),
        SHOWN_IN_APP_BILLING_ACTIVITY("purchases__premium_dialog_shown")
    }

    enum class PremiumSyncEvent(val eventName: String) {
        SHOWN_PREMIUM_SYNC_LOGIN_ACTIVITY("premium_sync__activity_shown"),

        GOT_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__premium_sync_metadata"),
        GOT_NO_RESULTS_FOR_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__no_premium_sync_metadata"),
        ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__error_get_sync_metadata"),
        TIMEOUT_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_METADATA("premium_sync__timeout_get_sync_metadata"),

        SHOWN_PREMIUM_SYNC_LOGIN_FRAGMENT("premium_sync__fragment_shown"),
        GOT_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__premium_sync_data"),
        GOT_NO_RESULTS_FOR_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__no_premium_sync_data"),
        ERROR_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__error_get_sync_data"),
        TIMEOUT_WHEN_GETTING_PREMIUM_SYNC_CONTACTS_DATA("premium_sync__timeout_get_sync_data")
    }

    enum class PromoEvent(val eventName: String) {

        /**
         * Event is triggered when the invitation to premium trial voucher - free trial about to end soon notification appeared (free trial with time zone option).
         */
        INVITATION_PREMIUM_FREE_TRIAL_ENDING_SOON_NOTIFICATION_APPEARED("promo__notif_premium_free_trial_end_soon"),

        /**
         * Event is triggered when the not registered notification has been pressed
         */
        NOT_REGISTERED_NOTIFICATION_PRESSED("promo__not_registered_notification_click"),

        /**
         * Event is triggered when the Google Sign in promotion activity was shown.
         */
        GOOGLE_SIGN_IN_PROMOTION_ACTIVITY__SHOWN("promo__google_sign_in_promo_shown"),

        /**
         * Event is triggered when the Google Sign in promotion activity - user pressed on login.
         */
        GOOGLE_SIGN_IN_PROMOTION_ACTIVITY__CHOSEN_TO_LOGIN("promo__google_sign_in_promo_login_click"),

        /**
         * Event is triggered when the Google Sign in promotion activity - user successfully logged in.
         */
        GOOGLE_SIGN_IN_PROMOTION_ACTIVITY__SUCCEEDED_TO_LOGIN("promo__google_sign_in_promo_login_done"),


        /**
         * Event is triggered when the system Calendar app promotion item was pressed (in the drawer view)
         */
        CLICKED_ON_DRAWER_APP_PROMOTION_ITEM("taps_calendar_promo_side_menu"),

        TWITTER_SHOWED_PROMOTION_AFTER_LOGIN("twitter_show_promo_after_login"),

        TWITTER_LOGIN_PROMOTION_PRESSED_OK("twitter_promo_pressed_ok"),

        TWITTER_LOGIN_PROMOTION_PRESSED_CANCEL("twitter_promo_pressed_cancel"),

        /**
         * Event is triggered when the system Calendar app promotion item was pressed (in the contacts view)
         */
        CLICKED_ON_CONTACTS_FRAGMENT_APP_PROMOTION_LIST_ITEM("taps_calendar_promo_contacts"),

        /**
         * Event is triggered when the system Calendar app promotion item was pressed (in the history view)
         */
        CLICKED_ON_HISTORY_FRAGMENT_APP_PROMOTION_LIST_ITEM("taps_calendar_promo_call_log"),

        /**
         * Event is triggered when the app promotion dialog of the main screen was shown.
         */
        MAIN_ACTIVITY_APP_PROMOTION_AD_DIALOG_FRAGMENT_SHOWN("main_app_promo_dialog_shown"),

        /**
         * Event is triggered when the download button of the main screen's app promotion dialog was pressed.
         */
        CLICKED_ON_MAIN_ACTIVITY_APP_PROMOTION_DIALOG_DOWNLOAD_BUTTON("taps_main_app_promo_dialog_download"),
    }

    enum class PurchaseTrackingErrorEvent(val eventName: String) {

        /**
         * Event is triggered when a purchase is fetched from Google server, but not
         * verified/validated in our server.
         */
        PURCHASE_NOT_VALIDATED_ON_SERVER("purchase_not_validated_on_server"),

        /**
         * Event is triggered when a purchase is fetched as "purchased" in our server,
         * but not fetched (therefore not exist) using Google client Purchases API.
         */
        PURCHASE_NOT_FETCHED_FROM_GOOGLE("purchase_not_fetched_from_google"),

        /**
         * Event is triggered if there were error when trying to fetch the products from google play
         */
        UNABLE_TO_FETCH_PRODUCTS_FROM_GOOGLE_PLAY_IN_LOADER("fetch_products_from_google_play_failed")
    }

    enum class ScraperEvent(val eventName: String) {
        FB_NAME_NULL("name_is_null"),
        FB_NAME_IS_EMPTY_AFTER_REGEX("fb_name_is_empty_after_regex"),
        FB_FIND_USER_REGEX_3_SUCCESS("fb_find_user_regex_3_success"),
        FB_FIND_USER_REGEX_3_SUCCESS_WITH_NAME_AND_ID("fb_find_user_regex_3_ok_with_name_and_id"),
        FB_FIND_USER_REGEX_1_SUCCESS("fb_find_user_regex_1_success"),
        FB_FIND_USER_REGEX_1_SUCCESS_WITH_NAME_AND_ID("fb_find_user_regex_1_ok_with_name_and_id"),
        FB_FIND_USER_REGEX_2_SUCCESS("fb_find_user_regex_2_success"),
        FB_USER_PRELOADED_BUT_NO_USER_ID("fb_user_preloaded_but_no_user_id"),

        FB_FOUND_PROFILE_MANUAL_MATCH("fb_found_profile_manual_match"),
        LN_FOUND_PROFILE_MANUAL_MATCH("ln_found_profile_manual_match"),
        TW_FOUND_PROFILE_MANUAL_MATCH("tw_found_profile_manual_match"),
    }

    enum class ScreenEvent(val eventName: String) {
        MAIN_ACTIVITY__SWITCH_TAB("main_activity__switched_to_tab")
    }

    enum class SettingsChangedEvent(val eventName: String) {
        SilentWhenSpam("settings__silent_ringtone_during_spam")
    }

    enum class SocialNetworks(val eventName: String) {

        /**
         * This is triggered whenever the user login to twitter.
         */
        LoginToTwitter(" login_to_twitter"),

        /**
         * This is triggered whenever the user starts to login to a google account within our registration flow
         */
        StartedLoginToGoogleOnRegistration("google__started_login_on_registration"),

        /**
         * This is triggered whenever the user logins to a google account within our registration flow
         */
        LoginToGoogleOnRegistration("google__successful_login_on_registration")
    }

    enum class SyncContactsTabEvent(val eventName: String) {

        /**
         * Event is triggered when user chose a network to be synced.
         */
        CHOSEN_TO_SYNC("sync_contacts__chosen_to_sync"),

        /**
         * Event is triggered when user chose a social network to login to.
         */
        CHOSEN_NETWORK_TO_LOGIN("sync_contacts__chosen_network_login"),

        /**
         * Event is triggered when user chose a social network to logout.
         */
        CHOSEN_NETWORK_TO_LOGOUT("sync_contacts__chosen_network_logout")
    }

    enum class SyncEvent(val eventName: String) {
        SYNC_STARTED_EVENT("sync__sync_started"),
        SYNC_ERROR("sync__sync_error"),

        REACHED_MANUAL_MATCHING_FRAGMENT("sync__view_manual_matching_screen"),
        REACHED_RESOLVE_CONFLICTS_FRAGMENT("sync__view_resolve_conflicts_screen"),

        SYNC_STAGE_STARTED_EVENT("sync__stage_started"),
        SYNC_STAGE_ENDED_EVENT("sync__stage_ended"),
        SYNC_STAGE_FAILED_EVENT("sync__stage_failed"),
        SYNC_FINISHED_EVENT("sync__finished"),
        SYNC_STOPPED_EVENT("sync__stopped"),

        /**
         * Event is triggered when after a successfully Google Contacts connection a sync is performed, and the progress bar is changes to "Syncing your contacts...".
         */
        SYNC_WHEN_IN_CONTACTS("sync__sync_when_in_contacts"),

        /**
         * Event is triggered when after a successfully Google Contacts connection a sync is performed, and the progress bar is changes to "Syncing your favorites...".
         */
        SYNC_WHEN_IN_FAVORITES("sync__sync_when_in_favorites"),

        /**
         * Event is triggered when pressed on skip sync.
         */
        SKIP_SYNC("sync__skip_sync"),


        /**
         * Triggered when new manual match feature is used (instead of registering to google)
         */
        SPECIAL_MANUAL_MATCH_PRESSED("sync__special_manual_match_click"),

        /**
         * Triggered when new manual match feature is used (instead of registering to google)
         */
        SPECIAL_MANUAL_MATCH_DONE("sync__special_manual_match_done"),

        NO_SDK_LOGIN_STARTED("sync__no_sdk_login_started"),

        /**
         * Triggered when a matches are wanted from LN and FB is the network initially found!
         */
        NO_SDK_LN_LOGIN_STARTED("sync__no_sdk_ln_login_started"),

        /**
         * Triggered when a matches are wanted from TW and FB is the network initially found!
         */
        NO_SDK_TW_LOGIN_STARTED("sync__no_sdk_tw_login_started"),

        /**
         * Triggered when TikTok matches are wanted and found by scraping mechanism
         */
        NO_SDK_TIKTOK_LOGIN_STARTED("sync__no_sdk_tiktok_login_started"),

        /**
         * Triggered when a matches are wanted from IG and FB is the network initially found!
         */
        NO_SDK_IG_LOGIN_STARTED("sync__no_sdk_ig_login_started"),

        /**
         * Triggered when new matches are found without any login to google!
         */
        NO_SDK_MATCHES_FOUND("sync__no_sdk_matches_found"),


        /**
         * Triggered when opening the sync network chooser
         */
        OPENED_NETWORK_CHOOSER_FOR_SYNCING("sync__network_chooser_view"),

        /**
         * Triggered when after selecting a network - when pressing the next button
         */
        PRESSED_ON_NEXT_IN_NETWORK_CHOOSER("sync__network chooser_next_click"),

        /**
         * Triggered when after manually matching - when pressing the next button
         */
        PRESSED_ON_NEXT_IN_MANUAL_MATCHING_FRAGMENT("sync__manual_matching_screen_next_click"),

        /**
         * Event is triggered when during manual matching, a google automatic sync has done performing
         */
        AUTOMATIC_MATCH_FINISHED_DURING_MANUAL_SYNC("sync__auto_match_done_during_manual_sync"),

        /**
         * Event is triggered when matches were found and it is the first sync performed after login
         */
        MATCHES_FOUND_FIRST_SYNC("sync__matches_found_first_sync"),

        /**
         * Event is triggered before the mail invitation screen is shown and it is first sync
         */
        BEFORE_MAIL_INVITATION_FIRST_SYNC("sync__before_mail_invitation_first_sync"),

        /**
         * Event is triggered after the matches screen is shown and it is first sync
         */
        AFTER_MATCHES_SCREEN_FIRST_SYNC("sync__after_matches_screen_first_sync"),
        AFTER_OPEN_FRIENDS_INVITE_FIRST_SYNC("sync__after_open_friends_invite_first_sync"),
        AFTER_WRONG_MATCHES_FIRST_SYNC("sync__after_wrong_matches_first_sync"),

        /**
         * Event is triggered when found no matches and it is the first sync performed after login
         */
        NO_MATCHES_FIRST_SYNC("sync__no_matches_first_sync"),

        /**
         * Event is triggered when found matches and conflicts and it is the first sync performed after login
         */
        CONFLICTS_FIRST_SYNC("sync__conflicts_first_sync"),

        /**
         * Event is triggered when found matches, and manual action is required from the user
         */
        MANUAL_MATCH_SCREEN_SET_RESULT("sync__manual_match_screen_set_result"),

        MANUAL_MATCH_DECIDE_HOW_TO_HANDLE_MATCHES("sync__manual_match_decide_how_to_handle"),

        /**
         * Event is triggered when found conflicts, and manual action is required from the user
         */
        RESOLVE_CONFLICTS_SET_RESULT_LISTENER("sync__resolve_conflicts_set_result"),

        /**
         * Event is triggered when manually matching screen has no conflicts (as the screen has been created when there were conflicts)
         */
        MANUAL_MATCH_SCREEN_CONFLICTS_EMPTY("sync__manual_match_screen_no_conflicts"),

        /**
         * Event is triggered when, after getting matches, need to update the manual matching screen according to the real data
         */
        MANUAL_MATCH_SCREEN_AFTER_RETRIEVE_CONTACT_MATCHES("sync__manual_match_screen_after_matches"),

        /**
         * Event that provides time stamp to when, after getting matches, need to update the manual matching screen according to the real data, when a UI handler callback is starting to run
         */
        MANUAL_MATCH_SCREEN_UI_MATCHES_HANDLER_HANDLE_EVENT_START("sync__new_matches_found_event_start"),

        /**
         * Event that provides time stamp to when, after getting matches, need to update the manual matching screen according to the real data, when a UI handler callback is started copying NewMatchesFound event members
         */
        MANUAL_MATCH_SCREEN_UI_MATCHES_HANDLER_HANDLE_EVENT_GET_COPY("sync__new_matches_found_event_get_copy"),

        /**
         * Event that is triggered each time that the sync fragment got a new event with data
         */
        SYNC_FRAGMENT_GOT_EVENT("sync__sync_fragment_got_event"),

        /**
         * Event that is triggered each time that the sync fragment handles an event
         */
        SYNC_FRAGMENT_HANDLE_EVENT("sync__sync_fragment_handle_event"),

        /**
         * Event that is triggered when the sync fragment got a new event and the title updated
         */
        SYNC_FRAGMENT_HANDLE_EVENT_TITLE_CHANGE("sync__sync_fragment_event_title_changed"),

        /**
         * Event that is triggered in the sync fragment when the activity is alive, and got a new event
         */
        SYNC_FRAGMENT_HANDLE_EVENT_ACTIVITY_ALIVE("sync__sync_fragment_event_activity_alive"),

        /**
         * The following events will be fired from the google new sync (phone only or phone and firstname+lastname sync functionality).
         */
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_0("sync__google_found_friends_first_0"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_1_100("sync__google__found_friends_first_1_100"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_101_200("sync__google_found_friends_first_101_200"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_FIRST_LOGIN_201_MORE("sync__google_found_friends_first_201"),

        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_0("sync__google_found_friends_next_0"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_1_100("sync__google_found_friends_next_1_100"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_101_200("sync__google_found_friends_next_101_200"),
        GOOGLE_NEW_SYNC_FOUND_FRIENDS_NEXT_LOGIN_201_MORE("sync__google_found_friends_next_201"),

        /**
         * This will be fired from the google new sync after a background sync job found new friends or changes
         */
        GOOGLE_NEW_SYNC_FOUND_MATCHES("sync__google_found_matches"),

        HAS_LISTENERS_TO_NEW_MATCHES_EVENT("sync__has_listeners_to_new_matches_event")
    }
}
