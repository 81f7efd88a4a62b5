/*
 * Keeps call statistics for promotion triggers in SharedPreferences and mirrors them into one
 * StateFlow of TriggerContext that collectors observe. The state is seeded once from the stored
 * values when the object is built. After that, each tracking method first writes to preferences,
 * then copies the previous state with the changed fields and publishes the copy. Incoming and
 * outgoing calls feed one shared total. recordContactMerge classifies a contact, raises the
 * matching identified counters, and then pushes their stored values through updateIdentifiedCalls
 * or updateVoipIdentifiedCalls. Counter and flag objects are created anew on each call, so
 * preferences are the only lasting store.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dormezo.caller_id.ICEContact
import com.dormezo.utils.getPromoTriggersSharedPrefs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope means every injection point shares this one StateFlow, so all collectors see the
 * same counts.
 */
@Singleton
class PromoTriggerObserver @Inject constructor(
    private val context: Context
) {

    /**
     * This must stay declared above _triggerState. Property initializers run in order, and
     * createInitialTriggerContext reads prefs, which would still be null if this line moved below
     * it.
     */
    private val prefs: SharedPreferences =
        context.getPromoTriggersSharedPrefs()

    /**
     * Every write replaces the whole TriggerContext through copy. StateFlow drops a value equal to
     * the current one, so a change reaches collectors only when some field, the timestamp
     * included, differs.
     */
    private val _triggerState = MutableStateFlow(createInitialTriggerContext())
    val triggerFlow = _triggerState.asStateFlow()

    private fun createInitialTriggerContext(): TriggerContext {
        val incomeCalls = SharedPrefsCounter(prefs, PREF_INCOME_CALL_COUNT).get()
        val outcomeCalls = SharedPrefsCounter(prefs, PREF_OUTCOME_CALL_COUNT).get()
        // Incoming and outgoing counts are stored apart, but only their sum is published. For
        // example, 3 incoming plus 2 outgoing gives totalCalls 5.
        val totalCalls = incomeCalls + outcomeCalls

        val identifiedCalls = SharedPrefsCounter(prefs, PREF_IDENTIFIED_CALLERS_COUNT).get()
        val identifiedCallsWithPhoto = SharedPrefsCounter(prefs, PREF_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT).get()
        val identifiedSpamCalls = SharedPrefsCounter(prefs, PREF_IDENTIFIED_SPAM_CALLERS_COUNT).get()
        val voipIdentifiedCalls = SharedPrefsCounter(prefs, PREF_VOIP_IDENTIFIED_CALLERS_COUNT).get()
        val voipIdentifiedCallsWithPhoto = SharedPrefsCounter(prefs, PREF_VOIP_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT).get()
        // The flag reads as false when it was never written.
        val wasLastCallIdentified = PersistentFlag(prefs, PREF_WAS_LAST_CALL_IDENTIFIED, false).get()

        return TriggerContext(
            totalCalls = totalCalls,
            identifiedCalls = identifiedCalls,
            identifiedCallsWithPhoto = identifiedCallsWithPhoto,
            voipIdentifiedCalls = voipIdentifiedCalls,
            voipIdentifiedCallsWithPhoto = voipIdentifiedCallsWithPhoto,
            identifiedSpamCalls = identifiedSpamCalls,
            lastCallIdentified = wasLastCallIdentified
        )
    }

    // Identified by the server, or named by a source other than the device address book
    private fun isExternallyIdentified(contact: ICEContact): Boolean {
        // hasRemoteCallerId is compared with true, so a null value counts as no remote id and
        // falls through to the name checks.
        return if (contact.hasRemoteCallerId == true && !contact.isDeviceContact) {
            true
        } else {
            // Example: contactName A and addressBookName A, with no remote id and not a device
            // contact, gives false because the name only repeats the address-book entry. If
            // addressBookName is null or B, the result is true. A null or blank name always gives
            // false here.
            !contact.contactName.isNullOrBlank() &&
                    !contact.isDeviceContact &&
                    !(contact.addressBookName != null && contact.addressBookName == contact.contactName)
        }
    }

    fun trackIncomingCall() {
        // Only the stored incoming counter and the in-memory total move; the timestamp is left as
        // it was. The new total always differs from the old one, so the value is still emitted.
        SharedPrefsCounter(prefs, PREF_INCOME_CALL_COUNT).increment()
        val current = _triggerState.value
        val updated = current.copy(totalCalls = current.totalCalls + 1)
        _triggerState.value = updated
        logTriggerChange("trackIncomingCall", current, updated)
    }

    fun trackOutgoingCall() {
        // Mirrors trackIncomingCall for the outgoing counter; both raise the same totalCalls.
        SharedPrefsCounter(prefs, PREF_OUTCOME_CALL_COUNT).increment()
        val current = _triggerState.value
        val updated = current.copy(totalCalls = current.totalCalls + 1)
        _triggerState.value = updated
        logTriggerChange("trackOutgoingCall", current, updated)
    }

    /**
     * Overwrites the non-VoIP identified fields with absolute values instead of adding to them,
     * and stamps the current time. recordContactMerge passes the stored counter values here.
     */
    fun updateIdentifiedCalls(
        identifiedCalls: Int,
        identifiedCallsWithPhoto: Int,
        identifiedSpamCalls: Int,
        lastCallWasIdentified: Boolean
    ) {
        val current = _triggerState.value
        val updated = current.copy(
            timestamp = System.currentTimeMillis(),
            identifiedCalls = identifiedCalls,
            identifiedCallsWithPhoto = identifiedCallsWithPhoto,
            identifiedSpamCalls = identifiedSpamCalls,
            lastCallIdentified = lastCallWasIdentified
        )
        _triggerState.value = updated
        logTriggerChange("updateIdentifiedCalls", current, updated)
        Logger.logMessageOptions(LogTag.PROMO, {
            "PromoTriggerObserver: Updated identified calls - " +
                    "Total: $identifiedCalls, " +
                    "With photo: $identifiedCallsWithPhoto, " +
                    "Spam: $identifiedSpamCalls, " +
                    "Last call identified: $lastCallWasIdentified"
        })
    }

    /**
     * Like updateIdentifiedCalls, but touches only the two VoIP fields. Spam count and
     * lastCallIdentified in the state keep their previous values.
     */
    fun updateVoipIdentifiedCalls(
        voipIdentifiedCalls: Int,
        voipIdentifiedCallsWithPhoto: Int
    ) {
        val current = _triggerState.value
        val updated = current.copy(
            timestamp = System.currentTimeMillis(),
            voipIdentifiedCalls = voipIdentifiedCalls,
            voipIdentifiedCallsWithPhoto = voipIdentifiedCallsWithPhoto
        )
        _triggerState.value = updated
        logTriggerChange("updateVoipIdentifiedCalls", current, updated)
        Logger.logMessageOptions(LogTag.PROMO, {
            "PromoTriggerObserver: Updated voip identified calls - " +
                    "Total: $voipIdentifiedCalls, " +
                    "With photo: $voipIdentifiedCallsWithPhoto"
        })
    }

    /**
     * Each call can add one to each matching counter, so calling this twice for the same phone
     * call counts that call twice.
     */
    fun recordContactMerge(
        mergedContact: ICEContact,
        isVoipCall: Boolean = false
    ) {
        // VoIP and regular calls keep separate totals for identified callers and identified
        // callers with photo; isVoipCall picks the pair used here.
        val identifiedCounter = if (isVoipCall) {
            SharedPrefsCounter(prefs, PREF_VOIP_IDENTIFIED_CALLERS_COUNT)
        } else {
            SharedPrefsCounter(prefs, PREF_IDENTIFIED_CALLERS_COUNT)
        }

        val identifiedWithPhotoCounter = if (isVoipCall) {
            SharedPrefsCounter(prefs, PREF_VOIP_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT)
        } else {
            SharedPrefsCounter(prefs, PREF_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT)
        }

        // The spam counter and the last-call flag have no VoIP variant, so both use shared keys.
        val identifiedSpamCounter = SharedPrefsCounter(prefs, PREF_IDENTIFIED_SPAM_CALLERS_COUNT)
        val wasLastCallIdentifiedFlag = PersistentFlag(prefs, PREF_WAS_LAST_CALL_IDENTIFIED, false)

        val isExternallyIdentified = isExternallyIdentified(mergedContact)

        if (isExternallyIdentified) {
            wasLastCallIdentifiedFlag.set(true)

            identifiedCounter.increment()
            Logger.logMessageOptions(LogTag.PROMO, {
                "CallIdentificationTracker: Identified call detected. Total: $identifiedCounter"
            })

            // A non-blank thumbnail path or a non-blank full photo path is enough to count as a
            // photo.
            val hasPhoto = !mergedContact.contactPhotoThumbnailPath.isNullOrBlank() ||
                    !mergedContact.contactPhotoPath.isNullOrBlank()
            if (hasPhoto) {
                identifiedWithPhotoCounter.increment()
                Logger.logMessageOptions(LogTag.PROMO, {
                    "CallIdentificationTracker: Identified call with photo. Total: $identifiedWithPhotoCounter, " +
                            "is from Voip: $isVoipCall"
                })
            }

            // Spam is counted only for non-VoIP calls whose contact passed the identification
            // check above and has at least one spam report or is marked as a big spammer.
            if (!isVoipCall && (mergedContact.reportedAsSpam > 0 || mergedContact.isBigSpammer)) {
                identifiedSpamCounter.increment()
                Logger.logMessageOptions(LogTag.PROMO, {
                    "CallIdentificationTracker: Identified spam call detected. Total: $identifiedSpamCounter"
                })
            }
        } else {
            // An unidentified contact resets the flag, so the flag reflects only the most recent
            // merge.
            wasLastCallIdentifiedFlag.set(false)
            Logger.logMessageOptions(LogTag.PROMO, {
                "CallIdentificationTracker: Contact not identified by server - " +
                        "isDeviceContact: ${mergedContact.isDeviceContact}, " +
                        "hasRemoteCallerId: ${mergedContact.hasRemoteCallerId}"
            })
        }

        // The state is refreshed from the stored counters rather than from local increments, so it
        // matches preferences. On the VoIP path the last-call flag is stored but not pushed into
        // the state. It arrives there only with a later non-VoIP merge or when a new instance
        // reads it.
        if (isVoipCall) {
            updateVoipIdentifiedCalls(
                voipIdentifiedCalls = identifiedCounter.get(),
                voipIdentifiedCallsWithPhoto = identifiedWithPhotoCounter.get()
            )
        } else {
            updateIdentifiedCalls(
                identifiedCalls = identifiedCounter.get(),
                identifiedCallsWithPhoto = identifiedWithPhotoCounter.get(),
                identifiedSpamCalls = identifiedSpamCounter.get(),
                lastCallWasIdentified = wasLastCallIdentifiedFlag.get()
            )
        }
    }

    /**
     * Changes only the timestamp, which is enough for the StateFlow to emit again while all counts
     * stay the same.
     */
    fun refreshTimestamp() {
        val current = _triggerState.value
        val updated = current.copy(timestamp = System.currentTimeMillis())
        _triggerState.value = updated
        logTriggerChange("refreshRateUsTrigger", current, updated)
    }

    /**
     * The message is passed as a lambda, so the before and after strings are built only if the
     * lambda is invoked.
     */
    private fun logTriggerChange(
        source: String,
        oldState: TriggerContext,
        newState: TriggerContext
    ) {
        Logger.logMessageOptions(LogTag.PROMO, {
            "PromoTriggerObserver::$source TriggerContext changed:\n" +
                    "before=$oldState\n" +
                    "after=$newState"
        })
    }

    companion object {

        private const val PREF_INCOME_CALL_COUNT = "promo_trigger_income_call_count"
        private const val PREF_OUTCOME_CALL_COUNT = "promo_trigger_outcome_call_count"
        private const val PREF_DIALER_DIALOG_LAST_SHOW_CALL_COUNT = "promo_trigger_dialer_dialog_last_show_call_count"
        private const val PREF_DIALER_BANNER_LAST_SHOW_CALL_COUNT = "promo_trigger_dialer_banner_last_show_call_count"
        private const val PREF_IDENTIFIED_CALLERS_COUNT = "promo_trigger_identified_callers_count"
        private const val PREF_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT = "promo_trigger_identified_callers_with_photo_count"
        private const val PREF_IDENTIFIED_SPAM_CALLERS_COUNT = "promo_trigger_identified_spam_callers_count"
        private const val PREF_VOIP_IDENTIFIED_CALLERS_COUNT = "promo_trigger_voip_identified_callers_count"
        private const val PREF_VOIP_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT =
            "promo_trigger_voip_identified_callers_with_photo_count"
        private const val PREF_WAS_LAST_CALL_IDENTIFIED = "promo_trigger_was_last_call_identified"
        private const val PREF_DIALER_BANNER_AFTER_CALL_SESSIONS_COUNT =
            "promo_trigger_dialer_banner_after_call_sessions_count"

        /**
         * Lists all eleven keys declared in this companion, including the dialer dialog, dialer
         * banner and session keys that this class never reads or writes. Code elsewhere can
         * therefore address every promo trigger key at once.
         */
        val promoTriggerKeys: List<String> = listOf(
            PREF_INCOME_CALL_COUNT,
            PREF_OUTCOME_CALL_COUNT,
            PREF_DIALER_DIALOG_LAST_SHOW_CALL_COUNT,
            PREF_DIALER_BANNER_LAST_SHOW_CALL_COUNT,
            PREF_IDENTIFIED_CALLERS_COUNT,
            PREF_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT,
            PREF_IDENTIFIED_SPAM_CALLERS_COUNT,
            PREF_VOIP_IDENTIFIED_CALLERS_COUNT,
            PREF_VOIP_IDENTIFIED_CALLERS_WITH_PHOTO_COUNT,
            PREF_WAS_LAST_CALL_IDENTIFIED,
            PREF_DIALER_BANNER_AFTER_CALL_SESSIONS_COUNT
        )
    }

}
