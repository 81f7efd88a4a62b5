/*
 * Stores call-blocking and dialer display settings in an injected SharedPreferences, with one key
 * per setting. Getters read a key and fall back to a default when it is absent; some defaults come
 * from PrefsStore, SettingsStore or the device manufacturer. Enum settings are saved under their
 * constant name and read back by that name. Setters write through an editor with apply, which
 * updates memory at once but writes to disk asynchronously.
 */
package unnamed

import android.content.SharedPreferences
import android.os.Build

import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.caller_id.Blocker

import javax.inject.Inject

@StabilityInferred(parameters = 0)
class PreferencesSettingsStore @Inject constructor(
    private val prefs: SharedPreferences
) : SettingsRepository2 {

    companion object {
        private val TAG = PreferencesSettingsStore::class.java.simpleName
    }

    override suspend fun getBlockForeignCountries(): Boolean {
        return prefs.getBoolean("block_foreign_countries", false)
    }

    override suspend fun getBlockType(): IncomingCallAction {
        val type = prefs.getString("block_type", null) ?: appBlockType().toString()
        // A missing key falls back to the app's block method (mute rings silent, else Reject). A
        // stored string that names no IncomingCallAction constant makes valueOf throw
        // IllegalArgumentException.
        return IncomingCallAction.valueOf(type)
    }

    override suspend fun getBlockHiddenNumbers(): Boolean {
        // The fallback is read from PrefsStore on each call, so it can change while the key stays
        // unset.
        return prefs.getBoolean("block_hidden_numbers", PrefsStore.blockPrivateNumbers)
    }

    override fun setDialpadStyle(style: OptionType) {
        val editor = prefs.edit()
        editor.putString("dialpad_style", style.name)
        editor.apply()
    }

    override suspend fun getBlockNotInPhonebook(): Boolean {
        return prefs.getBoolean("block_not_in_phonebook", false)
    }


    override fun getDialerStyle(): BrandColorTheme {
        val style = prefs.getString("dialer_style", null) ?: getDefaultDialerStyle()
        // A stored or default string that names no BrandColorTheme constant makes valueOf throw
        // IllegalArgumentException.
        return BrandColorTheme.valueOf(style)
    }

    override fun getDialpadStyle(): OptionType {
        val style = prefs.getString("dialpad_style", null) ?: getDefaultDialpadStyle()
        // As with the dialer style, the stored or default string must name an OptionType constant,
        // or valueOf throws.
        return OptionType.valueOf(style)
    }

    override suspend fun getShowBlockedCallNotification(): Boolean {
        // With no stored value, the notification counts as enabled.
        return prefs.getBoolean("show_blocked_call_notification", true)
    }

    override fun setDialerStyle(style: BrandColorTheme) {
        val editor = prefs.edit()
        editor.putString("dialer_style", style.name)
        editor.apply()
    }

    /**
     * Read on each call, so a change to SettingsStore.silentRingtoneMode moves the fallback only
     * while block_type is unset.
     */
    private fun appBlockType(): IncomingCallAction =
        if (SettingsStore.silentRingtoneMode == Blocker.BlockMethod.MUTE.blockMethodInt) IncomingCallAction.RingSilent
        else IncomingCallAction.Reject

    /**
     * Matches a substring of the lowercased manufacturer, so "SAMSUNG" or "samsung electronics"
     * both give "Samsung" and any other maker gives "Google"; both strings feed
     * BrandColorTheme.valueOf.
     */
    private fun getDefaultDialerStyle(): String {
        val manufacturer = Build.MANUFACTURER.lowercase()

        return if (manufacturer.contains("samsung")) {
            "Samsung"
        } else {
            "Google"
        }
    }

    /**
     * Same manufacturer test as the dialer style; "Option2" and "Option1" must stay valid
     * OptionType names.
     */
    private fun getDefaultDialpadStyle(): String {
        val manufacturer = Build.MANUFACTURER.lowercase()

        return if (manufacturer.contains("samsung")) {
            "Option2"
        } else {
            "Option1"
        }
    }

    fun getLastSelectedMessageApp(): AppInfo.MessagingApp {
        val defaultValue = AppInfo.MessagingApp.WhatsApp

        // An absent key and a stored name that matches no MessagingApp constant both yield
        // WhatsApp, so this getter does not throw, unlike the enum getters above.
        return prefs.getString("last_selected_message_app", null)?.let { name ->
            AppInfo.MessagingApp.values().find {
                it.name == name
            } ?: defaultValue
        } ?: defaultValue
    }

    suspend fun getFirstCallMessageAppsHintShownCount(): Int {
        return prefs.getInt("first_call_message_apps_hint_shown_count", 0)
    }

    /**
     * Returns 0L when nothing has been stored yet.
     */
    suspend fun getShowFirstCallMessageAppsHintMillis(): Long {
        return prefs.getLong("show_first_call_message_apps_hint_millis", 0L)
    }

    suspend fun getShowFirstCallMessageAppsHint(): Boolean {
        return prefs.getBoolean("show_first_call_message_apps_hint", true)
    }

    suspend fun getShowStartVideoCallConfirmation(): Boolean {
        return prefs.getBoolean("show_start_video_call_confirmation", true)
    }

    fun setLastSelectedMessageApp(value: AppInfo.MessagingApp) {
        val editor = prefs.edit()
        editor.putString("last_selected_message_app", value.name)
        editor.apply()
    }

    /**
     * Stores the count as given without incrementing it, so callers pass the new total.
     */
    suspend fun setFirstCallMessageAppsHintShownCount(count: Int) {
        val editor = prefs.edit()
        editor.putInt("first_call_message_apps_hint_shown_count", count)
        editor.apply()
    }

    suspend fun setShowFirstCallMessageAppsHintMillis(millis: Long) {
        val editor = prefs.edit()
        editor.putLong("show_first_call_message_apps_hint_millis", millis)
        editor.apply()
    }

    suspend fun setShowFirstCallMessageAppsHint(isShow: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean("show_first_call_message_apps_hint", isShow)
        editor.apply()
    }

    suspend fun setShowStartVideoCallConfirmation(isShow: Boolean) {
        val editor = prefs.edit()
        editor.putBoolean("show_start_video_call_confirmation", isShow)
        editor.apply()
    }

}
