/*
 * Implements the actions behind the caller-id entries of the debug settings screen and binds them
 * to their preferences. bindCallerIdDebugPreferences finds each preference by its string-resource
 * key and attaches a click or change listener that forwards to one of the top-level handlers here.
 * Click handlers return false and change handlers return true, so text typed into the edit fields
 * is kept. Database inserts, the offline caller-id job and reminder scheduling run off the main
 * thread, and their toasts are posted back to it. The emulate-call field's text is also read by
 * the post-call action as the number to show.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telecom.DisconnectCause
import android.telecom.PhoneAccount
import android.telecom.TelecomManager
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.dormezo.activities.caller_id_demo.CallerIdDemoActivity
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.caller_id.events.ContactSavedAfterCallEvent
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSActivity
import com.dormezo.caller_id.sms.after_sms.ui.entities.UISMS
import com.dormezo.db.remind_me_later.RemindMeLaterDTO
import com.dormezo.gcm.messages.handlers.missed_call.MissedCallSetTimeFCMHandler
import com.dormezo.job_task.GetOfflineCallerIdsJobTask
import com.dormezo.missed_call_assistant.MissedCallAutoReplyHelper
import com.dormezo.post_call.PostCallActivity
import com.dormezo.remind_me_later.RemindMeAlarmReceiver
import com.dormezo.syncmeapp.R
import com.dormezo.utils.DebugUtil
import com.dormezo.utils.FakeData
import java.util.concurrent.ThreadLocalRandom
import kotlin.concurrent.thread

/**
 * Returning false tells the preference framework the click was not consumed, so its default click
 * handling still runs.
 */
internal fun onClearCallerIdCacheClicked(it: Preference): Boolean {
    CallerIdDBManager.clearCache()
    return false
}

internal fun onPullTopNumbersClicked(it: Preference): Boolean {
    // Runs the offline caller-id job on a new plain thread so the click does not block the UI; any
    // exception is only printed.
    thread {
        try {
            GetOfflineCallerIdsJobTask.executeImmediately(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return false
}

internal fun onShowCallerIdDemoClicked(fragment: DebugSettingsFragment, it: Preference): Boolean {
    val activity = fragment.requireActivity()
    fragment.startActivity(CallerIdDemoActivity.createIntent(activity))
    return false
}

/**
 * newValue is the text entered in the edit field; returning true lets the preference store it, so
 * the field is prefilled with it next time.
 */
internal fun onEmulateCallChanged(fragment: DebugSettingsFragment, pref: Preference, newValue: Any): Boolean {
    val activity = fragment.requireActivity()
    val application = activity.application
    DebugUtil.testAfterCall(application, newValue as String)
    return true
}

/**
 * Inserts one caller-id row per listed number, each dated a random gap before the previous one,
 * then notifies listeners and shows a toast.
 */
internal fun onAddUnrecognizedCallsClicked(fragment: DebugSettingsFragment, it: Preference): Boolean {
    val rnd = ThreadLocalRandom.current()
    val phones = arrayOf(
        "12025550100", "12025550101", "258840000101", "351910000102", "35220000103",
        "35690000104", "359890000105", "390800000106", "393200000107", "393400000108",
        "40720000109", "40770000110", "48500000111", "61400000112", "886960000113",
        "902120000114", "902120000115", "902120000116", "905320000117", "905320000118",
        "905330000119", "905460000120", "905460000121", "919900000122", "923200000123",
        "995570000124"
    )
    // The first generated entry is dated relative to one minute before now.
    val startDate = System.currentTimeMillis() - DEBUG_UNRECOGNIZED_STARTING_FROM_DIFF

    PrefsStore.lastTimestampForFetchingUnrecognizedCallerIds = 0L

    thread {
        var lastCallerId: CallerIdEntity? = null

        for (phone in phones) {
            val callerId = CallerIdEntity().apply {
                phoneNumber = PhoneHelper.normalizePhone(phone)
                // Each date is the previous entry's timestamp minus (a random draw between 0 and
                // two days, minus one hour); e.g. a draw of 3 hours puts the entry 2 hours
                // earlier, while a draw under one hour puts it later than the previous one.
                reachedAt = (lastCallerId?.timestamp ?: startDate) -
                    (FakeData.nextLong(rnd, 0L, DEBUG_UNRECOGNIZED_DIFF_UNTIL) - DEBUG_UNRECOGNIZED_DIFF_STARTING_FROM)
                isIncoming = rnd.nextBoolean()
                isFetchRetry = true
            }

            CallerIdDBManager.addCallerId(callerId)
            lastCallerId = callerId
        }

        // Fired once after all rows are in, so observers react a single time.
        ContactSavedAfterCallEvent().dispatch()

        // The loop runs on a background thread, so the toast is posted through the fragment's
        // handler.
        fragment.handler.post {
            Toast.makeText(fragment.requireActivity(), "Added", Toast.LENGTH_SHORT).show()
        }
    }

    return false
}

internal fun onScheduleMissedCallReminderChanged(
    fragment: DebugSettingsFragment,
    preference: Preference,
    newValue: Any,
): Boolean {
    // Taken before switching threads so the background work needs only the application context,
    // not the fragment.
    val appKtx = fragment.requireActivity().applicationContext
    BackgroundExecutors.executor.execute {
        val phone = newValue as String

        // When a cached contact matches, its key and display name go into the reminder; otherwise
        // both stay null and only the phone is set.
        val cci = ContactCache.findContactByPhone(phone, true)
        val dto = if (cci == null) {
            // Id 0 and a trigger time three seconds after now, so the reminder fires almost at
            // once.
            RemindMeLaterDTO(
                /* id = */ 0L,
                /* contactKey = */ null,
                /* contactDisplayName = */ null,
                /* phone = */ phone,
                /* triggerTS = */ (System.currentTimeMillis() + 3_000L),
            )
        } else {
            RemindMeLaterDTO(
                /* id = */ 0L,
                /* contactKey = */ cci.contactKey,
                /* contactDisplayName = */ cci.displayName,
                /* phone = */ phone,
                /* triggerTS = */ (System.currentTimeMillis() + 3_000L),
            )
        }

        RemindMeAlarmReceiver.RemindMeAlarmScheduler.schedule(appKtx, dto)

        // The toast has to be shown on the UI thread, not on the executor thread.
        ThreadUtils.runOnUiThread {
            Toast.makeText(appKtx, "scheduled", Toast.LENGTH_SHORT).show()
        }
    }

    return true
}

/**
 * Builds the JSON body of an ASAP missed-call reminder push for the entered number and hands it
 * straight to the FCM handler, as if that message had arrived.
 */
internal fun onEmulateAsapReminderPushChanged(
    fragment: DebugSettingsFragment,
    preference: Preference,
    newValue: Any,
): Boolean {
    val appKtx = fragment.requireActivity().applicationContext
    BackgroundExecutors.executor.execute {
        // A null value becomes an empty string, which leaves no digits to encode.
        val phone: String = (newValue as String?).orEmpty()
        // Keeps only digits, e.g. "+44 20 7946" becomes "44207946".
        val digitsOnly =
            phone.filter { ch -> ch.isDigit() }
        val code = MissedCallAutoReplyHelper
            .encodeDigitsToLetters(digitsOnly)
        // The letter encoding of the digits goes in code; timestamp and utc_offset are fixed at 0
        // and type is asap.
        val data = "{\"timestamp\":0,\"code\":\"$code\",\"utc_offset\":0,\"type\":\"asap\"}"

        MissedCallSetTimeFCMHandler(
            /* pMessageBody = */ data,
            /* pContext = */ appKtx,
        ).execute()

        ThreadUtils.runOnUiThread {
            Toast.makeText(appKtx, "ASAP reminder push emulated", Toast.LENGTH_SHORT).show()
        }
    }

    return true
}

internal fun showAfterSmsDemo(fragment: DebugSettingsFragment, it: Preference): Boolean {
    val activity = fragment.requireActivity()

    val iceContact = ICEContact.Builder().apply {
        calledNumber = "0501234567"

        contactName = "Jane"
        isDeviceContact = true
        contactPhotoThumbnailPath = "https://picsum.photos/id/237/200/300"
        isBigSpammer = true
        reportedAsSpam = 5
        jobTitle = "CEO"
        company = "XCorp"
        companyDomain = "xcorp.com"
    }.build()

    val sms = UISMS(
        /* messageBody = */ "The quick, brown fox jumps over a lazy dog 5465456. DJs flock by when MTV ax quiz prog. Junk MTV quiz graced by fox whelps. Bawds jog, flick quartz, vex nymphs. Waltz, bad nymph, for quick jigs vex! Fox nymphs grab quick-jived waltz. Brick quiz whangs jumpy veldt fox. Bright vixens jump; dozy fowl quack. Quick wafting zephyrs vex bold",
        /* iceContact = */ iceContact,
        /* time = */ System.currentTimeMillis(),
        /* iceContactExtended = */ false,
        /* autoHidden = */ true,
        /* autoTTSLevel = */ null,
    )

    fragment.startActivity(AfterSMSActivity.createIntent(activity, sms))
    return false
}

/**
 * Attaches the handlers above to the fragment's debug preferences; the emulate-call, reminder and
 * ASAP keys must be EditTextPreference or the casts throw.
 */
fun DebugSettingsFragment.bindCallerIdDebugPreferences() {
    // clear caller id cache
    findPreferenceByKeyRes(R.string.pref_clear_caller_id_cache)
        .setOnPreferenceClickListener { onClearCallerIdCacheClicked(it) }

    findPreferenceByKeyRes(R.string.pref_pull_top_numbers)
        .setOnPreferenceClickListener { onPullTopNumbersClicked(it) }

    //debug emulate call after
    val debugCallAfter = (findPreferenceByKeyRes(R.string.pref_debug_emulate_phone_call) as EditTextPreference)
        .also {
            it.bindVisibilityToDebug()
            // Prefills an empty field with the stored full phone number.
            if (it.text.isNullOrEmpty()) {
                it.text = PrefsStore.fullPhoneNumber
            }
        }
    // Kept in a local because the post-call action reads its current text on each click.
    debugCallAfter
        .setOnPreferenceChangeListener { pref, newValue ->
            onEmulateCallChanged(this, pref, newValue)
        }

    findPreferenceByKeyRes(R.string.pref_debug_show_callerid_demo)
        .setOnPreferenceClickListener { onShowCallerIdDemoClicked(this, it) }

    findPreferenceByKeyRes(R.string.pref_debug_show_after_sms)
        .setOnPreferenceClickListener { showAfterSmsDemo(this, it) }

    findPreferenceByKeyRes(R.string.pref_debug_start_post_call_activity)
        .setOnPreferenceClickListener {
            onStartPostCallClicked(debugCallAfter, it)
        }

    findPreferenceByKeyRes(R.string.pref_debug_add_unrecognized_phone_calls)
        .setOnPreferenceClickListener {
            onAddUnrecognizedCallsClicked(
                fragment = this,
                it = it
            )
        }

    // The text entered here is the phone number the reminder is scheduled for.
    val timePref = findPreferenceByKeyRes(R.string.pref_debug_schedule_missed_call_reminder)
    (timePref as EditTextPreference)
        .apply {
            setOnPreferenceChangeListener { preference, newValue ->
                onScheduleMissedCallReminderChanged(
                    fragment = this@bindCallerIdDebugPreferences,
                    preference = preference,
                    newValue = newValue,
                )
            }
        }

    val pref = findPreferenceByKeyRes(R.string.pref_debug__emulate_asap_reminder_push)
    (pref as EditTextPreference)
        .apply {
            setOnPreferenceChangeListener { preference, newValue ->
                onEmulateAsapReminderPushChanged(
                    fragment = this@bindCallerIdDebugPreferences,
                    preference = preference,
                    newValue = newValue
                )
            }
        }
}

/**
 * Opens PostCallActivity with the extras an ACTION_POST_CALL intent carries: a number handle, a
 * remote disconnect cause and a call duration.
 */
private fun DebugSettingsFragment.onStartPostCallClicked(
    debugCallAfter: EditTextPreference,
    it: Preference,
): Boolean {
    // ACTION_POST_CALL and its extras need API 30 (Android 11), so older versions only get a
    // toast.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        Toast.makeText(
            /* context = */ requireActivity(),
            /* text = */ "POST_CALL needs Android 11+",
            /* duration = */ Toast.LENGTH_SHORT
        ).show()
        return false
    }

    // Only a warning: the activity is still started below.
    if (DialerRoleHelper.isDefaultDialer(requireContext())) {
        Toast.makeText(
            /* context = */ requireActivity(),
            /* text = */ "We are the default dialer - post-call is skipped by design",
            /* duration = */ Toast.LENGTH_LONG
        ).show()
    }

    // The number is chosen in order from the emulate-call text, then the stored full phone number,
    // then a fixed fallback; blank values are skipped.
    val phone = debugCallAfter.text.takeIf { !it.isNullOrBlank() }
        ?: PrefsStore.fullPhoneNumber.takeIf { it.isNullOrBlank().not() }
        ?: "12025550100"

    // Wraps the number in a tel: URI for EXTRA_HANDLE.
    val handle = Uri.fromParts(PhoneAccount.SCHEME_TEL, phone, null)

    // setClass makes the intent explicit, so it reaches only this app's PostCallActivity.
    val intent = Intent(TelecomManager.ACTION_POST_CALL)
        .setClass(requireContext(), PostCallActivity::class.java)
        .putExtra(TelecomManager.EXTRA_HANDLE, handle)
        .putExtra(TelecomManager.EXTRA_DISCONNECT_CAUSE, DisconnectCause.REMOTE)
        .putExtra(TelecomManager.EXTRA_CALL_DURATION, DEBUG_POST_CALL_DURATION_SECONDS)

    startActivity(intent)
    return false
}

/**
 * Bounds for the random gap between generated entries: up to two days, shifted by one hour.
 */
private const val DEBUG_UNRECOGNIZED_DIFF_UNTIL = 2 * (24 * 3600L * 1000L) // two days
private const val DEBUG_UNRECOGNIZED_OFFSET_DIFF = 3600L * 1000L // 1 hour
private const val DEBUG_UNRECOGNIZED_DIFF_STARTING_FROM = DEBUG_UNRECOGNIZED_OFFSET_DIFF
/**
 * How far before now the first generated entry is dated from.
 */
private const val DEBUG_UNRECOGNIZED_STARTING_FROM_DIFF = 60L * 1000L // 1 minute
private const val DEBUG_POST_CALL_DURATION_SECONDS = 42

/**
 * Shows the preference only while the app's debug mode is on.
 */
fun Preference.bindVisibilityToDebug() {
    // Read once per call; later changes to debug mode do not update visibility until this runs
    // again.
    isVisible = me.sync.common.debug.Debug.isDebugMode
}
