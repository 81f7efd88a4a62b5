/*
 * A singleton that resolves most preference keys and their defaults from the app's resources once,
 * then reads and writes the values through one shared preferences instance. Keys with property
 * initialisers are resolved first. The vals left without initialisers are filled in by the init
 * block at the end, which Kotlin runs after the initialisers above it, in source order. Each
 * getter passes a resource default or a literal to its read, so an unset key yields that default,
 * and each setter writes with apply(). Several values are stored as strings and parsed on read.
 * Selecting an audio source combines the auto-configuration flag, the stored source name and a
 * device support check.
 */
package unnamed

import android.content.Context
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.R
import me.sync.phone_call_recording_library.core.RecordingConfiguration

/**
 * Being a Kotlin object, it has one instance, and its initialisers run once, on first access; that
 * first access reads App.instance's resources, so the application instance must already be
 * available by then.
 */
object SettingsStore {
    /**
     * Every getter and setter below goes through this one instance, so a value written by a setter
     * is what the matching getter reads back.
     */
    val prefs = SharedPreferencesProvider.getPreferences(App.instance)
    /**
     * Declared without an initialiser, like the other bare vals here; each is assigned in the init
     * block at the bottom of the object.
     */
    val showNotificationKey: String
    val showNotificationDefault: Boolean
    val missedCallAssistantKey: String

    val enableAutoCallRecordingForContacts: String
    val enableAutoCallRecordingDefault: Boolean
    val enableCallerIdKey: String
    val enableCallerIdDefault: Boolean
    val enableCallerIdForDeviceContacts: String
    val enableCallerIdForDeviceContactsDefault: Boolean
    val enableSmsCallerIdForDeviceContacts: String
    val enableSmsCallerIdForDeviceContactsDefault: Boolean
    val smsCallerIdDurationKey: String
    val smsCallerIdDurationDefault: String

    val enableSmsCallerIdKey: String
    val enableSmsCallerIdDefault: Boolean
    val ringtoneEnabledIdKey: String
    val ringtoneEnabledIdDefault: Boolean
    val enableNotificationIdentificationAppsKey: String
    val enableVoipCallerIdAppsKey: String
    val silentRingtoneModeKey: String
    val silentRingtoneModeDefault: String
    /**
     * From here on, keys and defaults are read straight from resources in property initialisers,
     * which run before the init block.
     */
    val birthdayOverwriteKey = App.instance.getResources().getString(R.string.pref_birthday_overwrite)
    val photoOverwriteKey = App.instance.getResources().getString(R.string.pref_photo_overwrite)
    val pref_photo_overwrite_default =
        App.instance.getResources().getBoolean(R.bool.pref_photo_overwrite_default)
    val companyOverwriteKey = App.instance.getResources().getString(R.string.pref_company_overwrite)
    val websiteOverwriteKey = App.instance.getResources().getString(R.string.pref_website_overwrite)
    val addressOverwriteKey = App.instance.getResources().getString(R.string.pref_address_overwrite)
    val syncFrequencyKey = App.instance.getResources().getString(R.string.pref_sync_frequency)
    val syncFrequencyDefault =
        App.instance.getResources().getString(R.string.pref_sync_frequency_default_value)
    val syncOnlyOnWifiKey = App.instance.getResources().getString(R.string.pref_sync_only_on_wifi)
    val syncOnlyWhileChargingKey =
        App.instance.getResources().getString(R.string.pref_sync_only_while_charging)
    val showNotificationsKey =
        App.instance.getResources().getString(R.string.pref_background_sync_notifications)
    val syncOnlyOnWifiDefault =
        App.instance.getResources().getBoolean(R.bool.pref_sync_only_on_wifi_default_value)
    val syncOnlyWhileChargingDefault =
        App.instance.getResources().getBoolean(R.bool.pref_sync_only_while_charging_default_value)
    val showNotificationsDefault =
        App.instance.getResources().getBoolean(R.bool.pref_background_sync_notifications_default_value)
    val autoBackupKey =
        App.instance.getResources().getString(R.string.pref_auto_backup_contacts_frequency)
    val autoBackupDefault =
        App.instance.getResources().getString(R.string.pref_auto_backup_contacts_frequency_default_value)
    val enableAutoBackupKey =
        App.instance.getResources().getString(R.string.pref_enable_auto_backup_contacts)
    val enableAutoBackupDefault =
        App.instance.getResources().getBoolean(R.bool.pref_enable_auto_backup_contacts_default_value)
    val enableGoogleDriveBackupKey =
        App.instance.getResources().getString(R.string.pref_backup_contacts_to_google_drive)
    val contactsMergeKey =
        App.instance.getResources().getString(R.string.pref_debug__are_contacts_merge_operations_allowed)
    val callerIdClipSoundKey =
        App.instance.getResources().getString(R.string.pref__enable_caller_id_clip_sound_for_incoming_calls)
    val callRecordingKey =
        App.instance.getResources().getString(R.string.pref__enable_phone_call_recording)
    val callRecordingAutoConfiguredKey =
        App.instance.getResources().getString(R.string.pref__enable_phone_call_recording_automatic_configuration)
    val callRecordingSourceKey =
        App.instance.getResources().getString(R.string.pref__phone_call_recording_audio_source)
    val alwaysRecordCallsKey =
        App.instance.getResources().getString(R.string.pref__enable_automatic_phone_call_recording)
    val maxCallRecordingsKey =
        App.instance.getResources().getString(R.string.pref__max_phone_call_recordings)
    /**
     * Parsed once during initialisation; a non-numeric resource value would make toInt throw
     * NumberFormatException and the object would fail to initialise.
     */
    val maxCallRecordingsDefault =
        App.instance.getResources().getString(R.string.pref__max_phone_call_recordings__default_value)
            .toInt()

    val sMSQuickReplySignatureDefault =
        App.instance.getResources().getString(R.string.pref__sms_quick_replay_signature_default)
    val appPromotionDialogHiddenKey =
        App.instance.getResources().getString(R.string.pref__pref_do_not_show_app_promotion_dialog)

    val enableAfterCallDialogForDeviceContacts: String
    val enableAfterCallDialogForDeviceContactsDefault: Boolean
    val enableCallThemeForIncomingCalls: String
    val enableCallThemeForIncomingCallsDefault: Boolean
    val enableCallThemeForOutgoingCalls: String
    val enableCallThemeForOutgoingCallsDefault: Boolean
    val enableVoipCallerIdKey: String
    val enableVoipCallerIdDefault: Boolean
    val enableCallRecordingFeature: String
    val callRecordingAllowedOnDevice: String

    /**
     * Constant true; no device or version check is made.
     */
    val isPlatformSupported: Boolean
        get() = true
    /**
     * Defaults to false when the key has never been written, as do the birthday, company and
     * website overwrite checks.
     */
    fun isAddressOverwrite(): Boolean {
        return SettingsStore.prefs.getBoolean(SettingsStore.addressOverwriteKey, false)
    }

    fun isBirthdayOverwrite(): Boolean {
        return SettingsStore.prefs.getBoolean(SettingsStore.birthdayOverwriteKey, false)
    }

    /**
     * Stored as a string and parsed on every read, e.g. a stored "2" yields 2; nothing catches the
     * NumberFormatException a non-numeric value would throw.
     */
    val silentRingtoneMode: Int
        get() = SettingsStore.prefs.getString(
            SettingsStore.silentRingtoneModeKey,
            SettingsStore.silentRingtoneModeDefault
        )!!.toInt()

    /**
     * False until setMissedCallAssistantEnabled writes the key.
     */
    val isMissedCallAssistantEnabled: Boolean
        get() = SettingsStore.prefs.getBoolean(SettingsStore.missedCallAssistantKey, false)

    fun isCompanyOverwrite(): Boolean {
        return SettingsStore.prefs.getBoolean(SettingsStore.companyOverwriteKey, false)
    }

    /**
     * Parses the stored string, or the resource default when unset, as a Long, e.g. "86400000"
     * gives 86400000L; a non-numeric stored value throws.
     */
    fun getAutoBackupFrequencyMillis(): Long {
        return SettingsStore.prefs.getString(
            SettingsStore.autoBackupKey,
            SettingsStore.autoBackupDefault
        )!!.toLong()
    }

    /**
     * Writes the same key that isDuringCallExperienceEnabled reads.
     */
    fun setDuringCallExperienceEnabled(enable: Boolean) {
        SettingsStore.prefs.edit().putBoolean(SettingsStore.enableCallerIdKey, enable).apply()
    }

    /**
     * Defaults to true, so until setCallRecordingAutoConfigured(false) is called,
     * getRecordingSource delegates to RecordingManager and ignores the stored audio source.
     */
    val isCallRecordingAutoConfigured: Boolean
        get() = SettingsStore.prefs.getBoolean(SettingsStore.callRecordingAutoConfiguredKey, true)

    fun setCallRecordingAutoConfigured(value: Boolean) {
        SettingsStore.prefs.edit()
            .putBoolean(SettingsStore.callRecordingAutoConfiguredKey, value).apply()
    }

    /**
     * Unlike the other numeric getters, a missing key and an unparsable value both fall back to
     * maxCallRecordingsDefault instead of throwing; e.g. a stored "abc" returns the default, while
     * "0" returns 0.
     */
    fun getMaxCallRecordings(): Int {
        val value = SettingsStore.prefs.getString(SettingsStore.maxCallRecordingsKey, null)
            ?: return SettingsStore.maxCallRecordingsDefault
        try {
            return value.toInt()
        } catch (ignored: Exception) {
            return SettingsStore.maxCallRecordingsDefault
        }
    }

    /**
     * Negative input is clamped to zero before storing, e.g. -3 is saved as "0"; the value is kept
     * as a string because that is the form getMaxCallRecordings parses.
     */
    fun setMaxCallRecordings(value: Int) {
        SettingsStore.prefs.edit()
            .putString(SettingsStore.maxCallRecordingsKey, kotlin.math.max(value, 0).toString())
            .apply()
    }

    /**
     * Seeds the resource default only when the key is absent, so an existing choice, including 0,
     * survives repeated calls.
     */
    fun initMaxCallRecordings() {
        if (!SettingsStore.prefs.contains(SettingsStore.maxCallRecordingsKey)) {
            SettingsStore.prefs.edit()
                .putString(SettingsStore.maxCallRecordingsKey, SettingsStore.maxCallRecordingsDefault.toString())
                .apply()
        }
    }

    /**
     * Same guard as initMaxCallRecordings but seeds 0; whichever of the two runs first decides the
     * value, and the other then does nothing.
     */
    fun initMaxCallRecordingsZero() {
        if (!SettingsStore.prefs.contains(SettingsStore.maxCallRecordingsKey)) {
            setMaxCallRecordings(0)
        }
    }

    /**
     * Same string-to-Long parse as getAutoBackupFrequencyMillis, throwing in the same way on a
     * non-numeric stored value.
     */
    fun getSyncFrequencyMillis(): Long {
        return SettingsStore.prefs.getString(
            SettingsStore.syncFrequencyKey,
            SettingsStore.syncFrequencyDefault
        )!!.toLong()
    }

    /**
     * An unset key returns this fresh empty set, so callers get an empty set rather than null.
     */
    fun getSystemNotificationApps(): Set<String> {
        val notificationApps: MutableSet<String> = HashSet<String>()
        return SettingsStore.prefs.getStringSet(
            SettingsStore.enableNotificationIdentificationAppsKey,
            notificationApps
        )!!
    }

    /**
     * Unlike the notification app set, the default here is every value in the resource array, so
     * until the user edits the set all of those apps count as enabled; the array is re-read on
     * each access.
     */
    val voipCallerIdApps: Set<String>
        get() {
            val apps: Set<String> = App.instance.getResources()
                .getStringArray(R.array.com_dormezo_voip_caller_id_apps_values).toSet()

            return SettingsStore.prefs.getStringSet(
                SettingsStore.enableVoipCallerIdAppsKey,
                apps
            )!!
        }

    /**
     * The only overwrite flag whose default comes from a resource rather than a literal false.
     */
    fun isPhotoOverwrite(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.photoOverwriteKey,
            SettingsStore.pref_photo_overwrite_default
        )
    }

    fun isWebsiteOverwrite(): Boolean {
        return SettingsStore.prefs.getBoolean(SettingsStore.websiteOverwriteKey, false)
    }

    fun isAfterCallDialogForDeviceContacts(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.enableAfterCallDialogForDeviceContacts,
            SettingsStore.enableAfterCallDialogForDeviceContactsDefault
        )
    }

    /**
     * Reads alwaysRecordCallsKey with default false; isAutoRecordContacts below uses its own key
     * and resource default.
     */
    val isAutoCallRecording: Boolean
        get() = SettingsStore.prefs.getBoolean(SettingsStore.alwaysRecordCallsKey, false)

    fun isAutoRecordContacts(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.enableAutoCallRecordingForContacts,
            SettingsStore.enableAutoCallRecordingDefault
        )
    }

    fun isSyncOnlyOnWifi(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.syncOnlyOnWifiKey,
            SettingsStore.syncOnlyOnWifiDefault
        )
    }

    fun isSyncOnlyWhileCharging(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.syncOnlyWhileChargingKey,
            SettingsStore.syncOnlyWhileChargingDefault
        )
    }

    /**
     * The computed default applies only while no value is stored. It is true only below API 29 and
     * not for Samsung at API 28: a Samsung phone on API 28 gets false, another maker's phone on
     * API 28 gets true, and any device on API 29 or newer gets false.
     */
    fun isCallRecordingFeatureEnabled(): Boolean {
        // Default is off on Samsung devices with Android 9 and on Android 10 and newer
        val default = (!"samsung".equals(android.os.Build.MANUFACTURER, ignoreCase = true)
                || android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.P) && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q
        return SettingsStore.prefs.getBoolean(SettingsStore.enableCallRecordingFeature, default)
    }

    fun setCallRecordingFeatureEnabled(value: Boolean) {
        SettingsStore.prefs.edit().putBoolean(SettingsStore.enableCallRecordingFeature, value)
            .apply()
    }

    val isCallerIdClipSoundEnabled: Boolean
        get() = SettingsStore.prefs.getBoolean(SettingsStore.callerIdClipSoundKey, true)

    fun isDuringCallExperienceEnabled(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.enableCallerIdKey,
            SettingsStore.enableCallerIdDefault
        )
    }

    fun isDuringCallDeviceContactsEnabled(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.enableCallerIdForDeviceContacts,
            SettingsStore.enableCallerIdForDeviceContactsDefault
        )
    }

    /**
     * Resolution order: auto-configuration hands the choice to RecordingManager; otherwise the
     * stored enum name is used if it parses and the device supports it; otherwise
     * RecordingConfiguration's default is returned.
     */
    fun getRecordingSource(context: Context): AudioSource {
        val defaultAudioSource = RecordingConfiguration.DEFAULT_AUDIO_SOURCE
        if (this.isCallRecordingAutoConfigured) {
            return RecordingManager.selectAudioSource(context)
        }
        // An unset key reads as the empty string, which skips the parsing block and returns the
        // default.
        val value = SettingsStore.prefs.getString(SettingsStore.callRecordingSourceKey, "")!!

        // fix shared preferences value
        if (value.length > 0) {
            val audioSource: AudioSource
            // A stored name that matches no AudioSource constant makes valueOf throw; the default
            // is returned, but the stored value is left in place.
            try {
                audioSource = AudioSource.valueOf(value)
            } catch (ignored: Exception) {
                return defaultAudioSource
            }
            try {
                // An unsupported source is removed from preferences, so later reads reach the
                // default without parsing and checking it again.
                if (!audioSource.isSupported(context)) {
                    SettingsStore.prefs.edit().remove(SettingsStore.callRecordingSourceKey).apply()
                    return defaultAudioSource
                }
                return audioSource
            } catch (ignored: Exception) {
                return audioSource
            }
        }

        return defaultAudioSource
    }

    val isAutoBackupEnabled: Boolean
        get() = SettingsStore.prefs.getBoolean(
            SettingsStore.enableAutoBackupKey,
            SettingsStore.enableAutoBackupDefault
        )
    val isBackupToGoogleDrive: Boolean
        get() = SettingsStore.prefs.getBoolean(SettingsStore.enableGoogleDriveBackupKey, false)

    /**
     * True when the enabled VoIP app set, or the resource default when the key is unset, contains
     * the literal "default_messenger" entry.
     */
    val isDefaultMessenger: Boolean
        get() = this.voipCallerIdApps.contains("default_messenger")

    fun isShowMissedCallReminder(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.showNotificationKey,
            SettingsStore.showNotificationDefault
        )
    }

    /**
     * Default false; a separate flag from isCallRecordingFeatureEnabled, and
     * isCallRecordingSupported consults only the feature flag, not this one.
     */
    fun isCallRecordingEnabled(): Boolean {
        return SettingsStore.prefs.getBoolean(SettingsStore.callRecordingKey, false)
    }

    fun setCallRecordingEnabled(value: Boolean) {
        SettingsStore.prefs.edit().putBoolean(SettingsStore.callRecordingKey, value).apply()
    }

    // Supported while the recording feature is on and the device can record from the chosen source
    fun isCallRecordingSupported(context: Context): Boolean {
        // With auto-configuration on, this checks the source RecordingManager picks; otherwise
        // getRecordingSource may remove an unsupported stored source as a side effect of this
        // check.
        return isCallRecordingFeatureEnabled() && getRecordingSource(context).isSupported(context)
    }

    val isSMSCallerIdEnabled: Boolean
        get() = SettingsStore.prefs.getBoolean(
            SettingsStore.enableSmsCallerIdKey,
            SettingsStore.enableSmsCallerIdDefault
        )

    /**
     * Writes the key that isMissedCallAssistantEnabled reads.
     */
    fun setMissedCallAssistantEnabled(value: Boolean) {
        SettingsStore.prefs.edit().putBoolean(SettingsStore.missedCallAssistantKey, value).apply()
    }

    /**
     * Writes the key read by isSMSCallerIdEnabled.
     */
    fun setSmsCallerIdEnabled(isSMSCallerIdEnabled: Boolean) {
        SettingsStore.prefs.edit()
            .putBoolean(SettingsStore.enableSmsCallerIdKey, isSMSCallerIdEnabled).apply()
    }

    /**
     * Writes the device-contacts SMS key read by isSmsCallerIdEnabledForDeviceContacts,
     * independent of the general SMS caller ID switch.
     */
    fun setSmsDeviceContactsEnabled(value: Boolean) {
        SettingsStore.prefs.edit()
            .putBoolean(SettingsStore.enableSmsCallerIdForDeviceContacts, value).apply()
    }

    val isSmsCallerIdEnabledForDeviceContacts: Boolean
        get() = SettingsStore.prefs.getBoolean(
            SettingsStore.enableSmsCallerIdForDeviceContacts,
            SettingsStore.enableSmsCallerIdForDeviceContactsDefault
        )

    /**
     * Reads showNotificationsKey, the background sync notification key, which is a different key
     * from showNotificationKey used by isShowMissedCallReminder.
     */
    val isBackgroundSyncNotifications: Boolean
        get() = SettingsStore.prefs.getBoolean(
            SettingsStore.showNotificationsKey,
            SettingsStore.showNotificationsDefault
        )

    /**
     * Incoming and outgoing call themes have separate keys and resource defaults, so each can be
     * switched without touching the other.
     */
    fun isCallThemesIncomingEnabled(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.enableCallThemeForIncomingCalls,
            SettingsStore.enableCallThemeForIncomingCallsDefault
        )
    }

    fun setCallThemesIncomingEnabled(value: Boolean) {
        SettingsStore.prefs.edit()
            .putBoolean(SettingsStore.enableCallThemeForIncomingCalls, value).apply()
    }

    fun isCallThemesOutgoingEnabled(): Boolean {
        return SettingsStore.prefs.getBoolean(
            SettingsStore.enableCallThemeForOutgoingCalls,
            SettingsStore.enableCallThemeForOutgoingCallsDefault
        )
    }

    fun setCallThemesOutgoingEnabled(value: Boolean) {
        SettingsStore.prefs.edit()
            .putBoolean(SettingsStore.enableCallThemeForOutgoingCalls, value).apply()
    }

    /**
     * Reads ringtoneEnabledIdKey, which init fills from the system notification identification
     * resource; the setter below writes the same key.
     */
    val isSystemNotificationIdentification: Boolean
        get() = SettingsStore.prefs.getBoolean(
            SettingsStore.ringtoneEnabledIdKey,
            SettingsStore.ringtoneEnabledIdDefault
        )

    fun setSystemNotificationIdentification(value: Boolean) {
        SettingsStore.prefs.edit().putBoolean(SettingsStore.ringtoneEnabledIdKey, value).apply()
    }

    val isVoipCallerIdEnabled: Boolean
        get() = SettingsStore.prefs.getBoolean(
            SettingsStore.enableVoipCallerIdKey,
            SettingsStore.enableVoipCallerIdDefault
        )

    /**
     * Both the key and the default are resolved from the given context on each call; the default
     * message is formatted with the app name string, and the elvis turns a null read into an empty
     * string.
     */
    fun getMissedCallAssistantMessage(context: Context): String {
        return SettingsStore.prefs.getString(
            context.getString(R.string.pref__missed_call_assistant_custom_message),
            context.getString(
                R.string.default_missed_call_assistant_message,
                context.getString(zendesk.support.R.string.app_name)
            )
        ) ?: ""
    }

    /**
     * The stored string is compared with the resource string of each AutoReplyTarget in
     * declaration order, and the first equal one is returned.
     */
    fun getMissedCallAssistantTargets(context: Context): MissedCallAutoReplyHelper.AutoReplyTarget {
        val strTargets = SettingsStore.prefs.getString(
            context.getString(R.string.pref__missed_call_assistant_targets),
            context.getString(R.string.pref__missed_call_assistant_targets__value_default)
        )

        for (target in MissedCallAutoReplyHelper.AutoReplyTarget.values()) {
            val targetStr = context.getString(target.prefResId)
            if (targetStr == strTargets) {
                return target
            }
        }

        // Reached when the stored text equals no target's resource string.
        return MissedCallAutoReplyHelper.AutoReplyTarget.ALL_EXCEPT_FAVORITES
    }

    /**
     * Runs after every property initialiser above it and assigns each val declared without an
     * initialiser.
     */
    init {
        // One Resources instance is reused for every lookup below.
        val resources = App.instance.getResources()

        this.showNotificationKey =
            resources.getString(R.string.pref__show_missed_call_reminder)
        this.showNotificationDefault =
            resources.getBoolean(R.bool.pref__show_missed_call_reminder_default)

        this.missedCallAssistantKey =
            resources.getString(R.string.pref__missed_call_assistant_enabled)
        this.enableAutoCallRecordingForContacts =
            resources.getString(R.string.pref__enable_automatic_phone_call_recording_for_contacts)
        this.enableAutoCallRecordingDefault =
            resources.getBoolean(R.bool.pref__enable_automatic_phone_call_recording_for_contacts_default)
        this.enableCallerIdKey =
            resources.getString(R.string.com_dormezo_pref_enable_during_call_experience)
        this.enableCallerIdDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_during_call_experience_default)
        this.enableCallerIdForDeviceContacts =
            resources.getString(R.string.com_dormezo_pref_enable_during_call_experience_for_device_contacts)
        this.enableCallerIdForDeviceContactsDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_during_call_experience_for_device_contacts_default)
        this.enableSmsCallerIdForDeviceContacts =
            resources.getString(R.string.com_dormezo_pref_enable_sms_experience_for_device_contacts)
        this.enableSmsCallerIdForDeviceContactsDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_sms_experience_for_device_contacts_default)
        this.smsCallerIdDurationKey =
            resources.getString(R.string.com_dormezo_pref_sms_caller_id_duration)
        this.smsCallerIdDurationDefault =
            resources.getString(R.string.com_dormezo_pref_sms_caller_id_duration_default)
        this.enableSmsCallerIdKey =
            resources.getString(R.string.com_dormezo_pref_enable_sms_caller_id)
        this.enableSmsCallerIdDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_sms_caller_id_default)
        this.ringtoneEnabledIdKey =
            resources.getString(R.string.com_dormezo_pref_enable_system_notification_identification)
        this.ringtoneEnabledIdDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_system_notification_identification_default)
        this.enableNotificationIdentificationAppsKey =
            resources.getString(R.string.com_dormezo_pref_enable_system_notification_identification_apps)
        this.enableVoipCallerIdAppsKey =
            resources.getString(R.string.com_dormezo_pref_enable_voip_caller_id_apps)
        // The silent ringtone mode default is a string resource; silentRingtoneMode parses it or
        // the stored value to Int.
        this.silentRingtoneModeKey =
            resources.getString(R.string.com_dormezo_pref_silent_ringtone_when_spam)
        this.silentRingtoneModeDefault =
            resources.getString(R.string.com_dormezo_pref_silent_ringtone_when_spam_default)

        this.enableAfterCallDialogForDeviceContacts = resources.getString(R.string.pref_show_after_call_dialog_for_device_contacts)
        this.enableAfterCallDialogForDeviceContactsDefault = resources.getBoolean(R.bool.pref_show_after_call_dialog_for_device_contacts_default)

        this.enableCallThemeForIncomingCalls =
            resources.getString(R.string.com_dormezo_pref_enable_call_themes_for_incoming_calls)
        this.enableCallThemeForIncomingCallsDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_call_themes_for_incoming_calls_default)
        this.enableCallThemeForOutgoingCalls =
            resources.getString(R.string.com_dormezo_pref_enable_call_themes_for_outgoing_calls)
        this.enableCallThemeForOutgoingCallsDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_call_themes_for_outgoing_calls_default)

        this.enableVoipCallerIdKey =
            resources.getString(R.string.com_dormezo_pref_enable_voip_caller_id)
        this.enableVoipCallerIdDefault =
            resources.getBoolean(R.bool.com_dormezo_pref_enable_voip_caller_id_default)

        // Key for the feature flag whose device-dependent default is computed in
        // isCallRecordingFeatureEnabled.
        this.enableCallRecordingFeature =
            resources.getString(R.string.com_dormezo_pref_feature_call_recording_enable)
        this.callRecordingAllowedOnDevice =
            resources.getString(R.string.pref_debug__call_recording_feature_enabled)
    }
}
