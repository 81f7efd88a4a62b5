/*
 * Lets a debug screen fake a blocked call and show the notification Blocker would show. A number
 * typed into an EditTextPreference, or a default number when that is blank, is normalized and
 * paired with a block reason. Five preferences each trigger emulateBlockedCall with one
 * BlockReason. The caller's display name is looked up off the main thread by resolveCallerName,
 * which tries several local stores in turn.
 */
package unnamed

import androidx.annotation.WorkerThread
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.google.android.material.snackbar.Snackbar
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.caller_id.Blocker
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.SpamCallEntity
import com.dormezo.syncmeapp.R

fun DebugSettingsFragment.setupBlockedCallPreferences() {
    val emulatedNumberPreference = findPreferenceById(R.string.pref_debug__blocked_call_notification_phone_number) as EditTextPreference
    // The summary shows the stored number, or the default label when it is null or blank. The
    // change listener below keeps it in step and returns true so the new value is saved.
    emulatedNumberPreference.summary = formatPhoneSummary(emulatedNumberPreference.text)
    emulatedNumberPreference.setOnPreferenceChangeListener { preference, newValue ->
        preference.summary = formatPhoneSummary(newValue as? String)
        true
    }

    findPreferenceById(R.string.pref_debug__blocked_call_notification_emulate_blocked_number).setOnPreferenceClickListener {
        emulateBlockedCall(emulatedNumberPreference, Blocker.BlockReason.BLOCKED_NUMBER)
        true
    }
    findPreferenceById(R.string.pref_debug__blocked_call_notification_emulate_number_series).setOnPreferenceClickListener {
        emulateBlockedCall(emulatedNumberPreference, Blocker.BlockReason.NUMBER_SERIES)
        true
    }
    findPreferenceById(R.string.pref_debug__blocked_call_notification_emulate_country).setOnPreferenceClickListener {
        emulateBlockedCall(emulatedNumberPreference, Blocker.BlockReason.COUNTRY)
        true
    }
    findPreferenceById(R.string.pref_debug__blocked_call_notification_emulate_top_spammer).setOnPreferenceClickListener {
        emulateBlockedCall(emulatedNumberPreference, Blocker.BlockReason.TOP_SPAMMER)
        true
    }
    findPreferenceById(R.string.pref_debug__blocked_call_notification_emulate_private_number).setOnPreferenceClickListener {
        emulateBlockedCall(emulatedNumberPreference, Blocker.BlockReason.PRIVATE_NUMBER)
        true
    }
}

fun DebugSettingsFragment.emulateBlockedCall(emulatedNumberPreference: EditTextPreference, blockReason: Blocker.BlockReason) {
    val context = requireContext().applicationContext
    val calledNumber = emulatedNumberPreference.text.takeUnless { it.isNullOrBlank() } ?: "+14155550123"
    // If PhoneHelper cannot parse the number or yields a blank result, the raw text is used as is.
    val normalizedNumber = PhoneHelper.getPhoneEx(calledNumber)?.normalizedPhoneNumber?.takeUnless { it.isNullOrBlank() } ?: calledNumber
    // BLOCKED_NUMBER, NUMBER_SERIES and COUNTRY all map to BlockType.CUSTOM; only PRIVATE_NUMBER
    // and TOP_SPAMMER get their own type.
    val blockType = when (blockReason) {
        Blocker.BlockReason.PRIVATE_NUMBER -> Blocker.BlockType.PRIVATE_NUMBER
        Blocker.BlockReason.TOP_SPAMMER -> Blocker.BlockType.TOP_SPAMMER
        else -> Blocker.BlockType.CUSTOM
    }
    val blockParams = Blocker.BlockParams(blockType, Blocker.BlockMethod.DISCONNECT, blockReason)

    BackgroundExecutors.executor.execute {
        // A private-number emulation carries no ICEContact and, below, no number. Otherwise the
        // name falls back to "Debug Blocked Caller" when no lookup finds one.
        val emulatedIceContact = if(blockReason == Blocker.BlockReason.PRIVATE_NUMBER) null else ICEContact.Builder()
                .withContactName(resolveCallerName(normalizedNumber) ?: "Debug Blocked Caller")
                .withCalledNumber(normalizedNumber)
                .withIsBigSpammer(blockReason == Blocker.BlockReason.TOP_SPAMMER)
                .build()

        // For BLOCKED_NUMBER a spam record is written under the same normalized number before the
        // notification is shown.
        if(blockReason == Blocker.BlockReason.BLOCKED_NUMBER){
            CallerIdDBManager.addSpamPhone(SpamCallEntity(name = emulatedIceContact?.contactName, phone = normalizedNumber))
        }
        Blocker.showBlockedPrivateNumberOrSpammerNotification(context, blockParams, emulatedIceContact, if(blockReason == Blocker.BlockReason.PRIVATE_NUMBER) null else normalizedNumber)
    }
    // The Snackbar is shown at once on the calling thread, without waiting for the background work
    // to finish.
    Snackbar.make(view!!, "Showing blocked-call notification: $blockReason ($normalizedNumber)", Snackbar.LENGTH_SHORT).setAnchorViewIfPossible().show()
}

fun formatPhoneSummary(phone: String?) = phone?.takeUnless { it.isBlank() } ?: "Default: +14155550123"

@WorkerThread
fun resolveCallerName(phoneEx: String): String? = try {
    ContactCache.findContactByPhone(phoneEx, true)?.displayName?.takeUnless { it.isBlank() }
            ?: CallerIdDBManager.getTopSpammerByPhone(phoneEx)?.displayName?.takeUnless { it.isBlank() }
            ?: CallerIdDBManager.getSpam(phoneEx)?.name?.takeUnless { it.isBlank() }
            ?: CallerIdDBManager.getSearchContactEntity(phoneEx)?.name?.takeUnless { it.isBlank() }
} catch (_: Throwable) {
    null
}
