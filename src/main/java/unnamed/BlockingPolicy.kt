/*
 * Decides whether a phone number or alias should be blocked. Each public check returns false when
 * blocking is turned off in settings. Otherwise it asks an external checker on dispatcher A and
 * passes that verdict to the rule set. With no rules, the checker's verdict stands; with rules,
 * every rule has to match.
 */
package unnamed

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BlockingPolicy @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val deviceContactRepository: DeviceContactRepository2,
    private val phoneNumberHelper: PhoneNumberFormatter2,
    private val blocker: CallScreener,
    private val aliasBlocker: AliasChecker
) : NumberBlockChecker2 {
    private val rules = SynchronizedSet<BlockRule>()

    override fun isEnabled(): Boolean = settingsRepository.isBlockingEnabled()

    override suspend fun checkAlias(alias: String): Boolean {
        if (!isEnabled()) return false
        val isBlocked = isBlockedByAlias(alias)
        return matchesRulesWithoutContact(
            alias = alias,
            isBlockedByService = isBlocked
        )
    }

    override suspend fun isNumberBlocked(phoneNumber: String): Boolean {
        if (!isEnabled()) return false
        // The raw number is converted to E.164 before the contact lookup, and only whether a
        // contact comes back is used.
        val deviceContact = runOnDispatcherA {
            val e164 = phoneNumberHelper.e164(phoneNumber = phoneNumber)
            deviceContactRepository.fetchContactByPhone(e164)
        }
        val isBlockedByService = isBlockedByNumber(phoneNumber)
        return matchesRules(
            number = phoneNumber,
            isInContacts = deviceContact != null,
            isBlockedByService = isBlockedByService
        )
    }

    private suspend fun isBlockedByNumber(number: String): Boolean {
        val formattedNumber = runOnDispatcherA {
            blocker.shouldRejectCall(
                phoneNumber = number,
                isPrivate = false
            )
        }
        return formattedNumber
    }

    private suspend fun isBlockedByAlias(alias: String): Boolean {
        return runOnDispatcherA {
            aliasBlocker.checkAlias(alias)
        }
    }

    suspend fun matchesRules(
        number: String,
        isInContacts: Boolean,
        isBlockedByService: Boolean,
    ): Boolean {
        // Checked again because this method is public and can be called directly, not only through
        // isNumberBlocked.
        if (!isEnabled()) return false
        // For example, with no rules and a service verdict of true, the result is true. With two
        // rules where one fails, the result is false even if the service said true.
        if (rules.none()) return isBlockedByService

        return runOnDispatcherA {
            rules.all {
                it.matches(
                    number = number,
                    isInContacts = isInContacts,
                    isBlockedByService = isBlockedByService
                )
            }
        }
    }

    suspend fun matchesRulesWithoutContact(
        alias: String,
        isBlockedByService: Boolean,
    ): Boolean {
        if (!isEnabled()) return false
        // This uses the same empty-set fallback as matchesRules. An alias has no contact status,
        // so the rules use their contact-free check.
        if (rules.none()) return isBlockedByService

        return runOnDispatcherA {
            rules.all {
                it.matchesWithoutContact(
                    alias = alias,
                    isBlockedByService = isBlockedByService
                )
            }
        }
    }

    companion object
}
