/*
 * Decides whether a phone call should be blocked, using a settings flag, a set of filter rules, a
 * device-contact lookup and a call screener. isNumberBlocked first finds out whether the number
 * belongs to a device contact and whether the screener rejects it. It then passes both facts to
 * matchesRules, which blocks only when every rule agrees. Both entry points return false when
 * blocking is disabled and true when the rule set is empty.
 */
package unnamed

import com.dormezo.utils.withIoContext
import javax.inject.Inject
import javax.inject.Singleton
import me.sync.contact.legacy.model.DeviceContact

@Singleton
class ContactBlockChecker @Inject constructor(
    private val settings: SettingsRepository,
    private val contactRepository: DeviceContactRepository2,
    private val phoneNumberHelper: PhoneNumberFormatter2,
    private val blocker: CallScreener,
) : AfterCallSettings {

    companion object {}

    override val isEnabled: Boolean
        get() = settings.blockingEnabled

    private val blockRules = SynchronizedSet<PhoneCallFilter>()

    override suspend fun isNumberBlocked(phoneNumber: String, isIncoming: Boolean): Boolean {
        if (!isEnabled) {
            return false
        }

        // Once blocking is enabled, an empty rule set blocks every number, before any contact
        // lookup is done.
        if (blockRules.isEmpty) {
            return true
        }

        val contact: DeviceContact? = runInBackground {
            // The number is normalized to E.164 before the lookup, and contact is non-null only
            // when a matching device contact exists.
            val e164 = phoneNumberHelper.e164(phoneNumber)
            contactRepository.fetchContactByPhone(e164)
        }

        return matchesRules(
            phoneNumber = phoneNumber,
            isIncoming = isIncoming,
            hasContact = contact != null,
            blockedByBlocker = isBlockedByBlocker(phoneNumber)
        )
    }

    suspend fun isBlockedByBlocker(phoneNumber: String): Boolean {
        return runInBackground {
            // The screener is always asked with isPrivate set to false.
            blocker.shouldRejectCall(
                phoneNumber = phoneNumber,
                isPrivate = false
            )
        }
    }

    override suspend fun matchesRules(
        phoneNumber: String,
        isIncoming: Boolean,
        hasContact: Boolean,
        blockedByBlocker: Boolean,
    ): Boolean {
        if (!isEnabled) {
            return false
        }

        if (blockRules.isEmpty) {
            return true
        }

        // Every rule has to accept the call
        return runInBackground {
            for (rule in blockRules) {
                // isIncomingCallBlocked is always passed as false. The first rule that returns
                // false ends the loop and the call is not blocked.
                if (!rule.shouldBlock(
                        phoneNumber = phoneNumber,
                        isIncoming = isIncoming,
                        isAddressBook = hasContact,
                        isBlockedContact = blockedByBlocker,
                        isIncomingCallBlocked = false
                    )
                ) {
                    return@runInBackground false
                }
            }
            true
        }
    }
}
