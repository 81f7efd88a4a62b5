/*
 * Turns an ended call into a caller lookup and a post-call hand-off. handlePostCall normalizes the
 * number and derives the incoming and missed flags from the call type. lookupContact then fetches
 * the caller, giving priority to local data, and writes a caller-id entity for it. The contact and
 * flags then go to the fallback's onPostCall on the main context. The method returns false when
 * the number is null or no phone can be built from it, and true once the fallback has been called.
 */
package unnamed

import android.content.Context
import androidx.annotation.UiThread
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.post_call.PostCallInfo
import com.dormezo.utils.Debug
import com.dormezo.utils.withMainContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Handles an ended call: looks up the caller, stores it as a caller-id entry and hands it to the
 * fallback post-call handler on the main thread.
 */
@Singleton
internal class PostCallHandler @Inject constructor(
    private val context: Context,
    private val fallback: ContactFallback,
): PostCallProcessor {
    companion object {
        private fun log(msg: String) = Debug.Log.v("CallerId", "PostCallHandler: $msg")
    }

    override suspend fun handlePostCall(info: PostCallInfo): Boolean {
        log("handle: info = $info")
        withMainContext { closeService(context, isCloseService = true) }

        // A null number ends handling with false. Numbers that pass isPhoneNumber are normalized,
        // and anything else passes through unchanged.
        val number = normalizePhoneNumber(info.number) ?: return false
        // Unknown and Missed count as incoming, so any other call type is treated as outgoing for
        // the fetch action and the stored flag.
        val isIncoming = info.type == CallLogType.Incoming || info.type == CallLogType.Unknown ||
            info.type == CallLogType.Missed
        // A missed call therefore has both isIncoming and isMissed set.
        val isMissed = info.type == CallLogType.Missed
        val contact = lookupContact(
            number = number,
            isIncoming = isIncoming,
            isMissed = isMissed,
        ) ?: return false

        log("handle: onPostCall: info = $info")
        log("handle: onPostCall: type=${info.type}, duration=${info.duration}, $contact")
        withMainContext {
            fallback.onPostCall(
                contact = contact,
                isIncoming = isIncoming,
                isMissed = isMissed,
                callDuration = info.duration.toLong(),
            )
        }
        return true
    }

    @UiThread
    private fun closeService(context: Context, isCloseService: Boolean) {
    }

    /** Fetches the caller and records it in the caller-id database. */
    private suspend fun lookupContact(
        number: String,
        isIncoming: Boolean,
        isMissed: Boolean,
    ): ICEContact? {
        val seedContact = ICEContact.Builder()
            .apply { calledNumber = number }
            .build()

        // A number that is not phone-like gets a contact holding only the called number, and
        // nothing is fetched or written to the database.
        if (!number.isPhoneNumber()) return seedContact

        // A null result here makes handlePostCall return false before the fallback is called.
        val phone = PhoneHelper.getPhoneEx(number) ?: return null
        val action = if (isIncoming) {
            ICEContactFetcher.CallerIdAction.INCOMING_CALL
        } else {
            ICEContactFetcher.CallerIdAction.OUTGOING_CALL
        }
        val contact = ICEContactFetcher.getContactWithPriorityToLocalData(phone, action)

        val mapper = ContactMapper()
        // The entity copies contact, social, geo and premium data from the fetched contact, then
        // gets the current time and the call flags.
        val entity = CallerIdEntity().also { entity ->
            mapper.copyFromContact(entity, contact)
            mapper.copySocialNetworks(entity, contact)
            mapper.copyGeoLocation(entity, contact)
            mapper.copyPremiumMetadata(entity, contact)
            entity.reachedAt = System.currentTimeMillis()
            entity.isIncoming = isIncoming
            entity.isMissed = isMissed
        }

        CallerIdDBManager.addCallerId(entity.copy())
        return contact
    }

    /**
     * Only phone-like numbers are normalized, so the caller's isPhoneNumber check in lookupContact
     * sees the same kind of value.
     */
    private fun normalizePhoneNumber(number: String?): String? {
        if (number == null) return null
        return if (number.isPhoneNumber()) {
            PhoneHelper.normalizePhone(number)
        } else {
            number
        }
    }
}
