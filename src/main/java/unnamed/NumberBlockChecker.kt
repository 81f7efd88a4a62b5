package unnamed

import android.content.Context
import javax.inject.Inject

class NumberBlockChecker @Inject constructor(
    private val app: App,
    private val contactsRepository: ContactDataSource,
    private val blockedNumbersRepository: SpamNumberChecker,
    private val blockedCountryRepository: CountryCodeLookup,
    private val blockedRangesRepository: PhoneNumberChecker,
    private val whitelistCountryRepository: CountryCodeMatcher,
    private val settingsRepository: SettingsRepository,
) : AsyncExecutor<String?, CallBlockingResult> {
    private val appContext: Context get() = app.context

    /**
     * Each check receives the raw, possibly null number and handles null or blank input itself.
     */
    override suspend fun checkBlocked(input: String?): CallBlockingResult {
        // The first matching rule decides the block mode.
        val reason =
            if (isUnknownCallerBlocked(input))
                // With unknown-caller blocking on, a null or blank number stops here as hidden,
                // before any list lookup.
                BlockMode.BlockHidden
            else if (isBlockedNumber(input))
                BlockMode.BlockManual
            else if (isBlockedByContacts(input))
                BlockMode.BlockNotInPhonebook
            else if (isBlockedCountry(input))
                BlockMode.BlockCountry
            else if (isWhitelistedCountry(input))
                // True means the number's country is not on the whitelist, so any other country is
                // blocked as foreign.
                BlockMode.BlockForeignCountry
            else if (isInBlockedRange(input))
                BlockMode.BlockByRange
            else
                BlockMode.DoNotBlock

        // The action and notification setting are read even when the call is not blocked;
        // isBlocked depends only on the mode.
        val blockMode: BlockMode = reason
        val callAction = settingsRepository.getIncomingCallAction()
        val isBlocked = reason != BlockMode.DoNotBlock
        val showNotification = settingsRepository.isNotificationEnabled()

        return CallBlockingResult(
            callBlockMode = blockMode,
            callIncomingCallAction = callAction,
            isBlocked = isBlocked,
            showNotification = showNotification
        )
    }

    private suspend fun isBlockedCountry(phoneNumber: String?): Boolean {
        // A number that fails to parse or format never counts as a blocked country.
        val parsedNumber =
            PhoneNumberHelper.phoneNumberParser.forContext(appContext).parse(phoneNumber)
                ?: return false
        val countryCode = PhoneNumberHelper.phoneNumberParser
            .forContext(appContext).format(parsedNumber) ?: return false
        return blockedCountryRepository.matchesCountry(parsedNumber.countryCode, countryCode)
    }

    private suspend fun isWhitelistedCountry(phoneNumber: String?): Boolean {
        val parsedNumber =
            PhoneNumberHelper.phoneNumberParser.forContext(appContext).parse(phoneNumber)
                ?: return false
        val countryCode = PhoneNumberHelper.phoneNumberParser
            .forContext(appContext).format(parsedNumber) ?: return false
        return when {
            // With the whitelist off, no country counts as foreign.
            !settingsRepository.isCountryWhitelistEnabled() -> false
            else -> !whitelistCountryRepository.matchesCountry(parsedNumber.countryCode, countryCode)
        }
    }

    private suspend fun isUnknownCallerBlocked(phoneNumber: String?) =
        when {
            !settingsRepository.isUnknownCallerBlockEnabled() -> false
            // A missing or empty number counts as hidden while this setting is on.
            phoneNumber.isNullOrBlank() -> true
            else -> phoneNumber.isUnknownNumber
        }

    private suspend fun isBlockedNumber(phoneNumber: String?): Boolean =
        when {
            phoneNumber == null -> false
            else -> blockedNumbersRepository.isSpam(phoneNumber)
        }

    private suspend fun isInBlockedRange(phoneNumber: String?): Boolean =
        when {
            phoneNumber == null -> false
            else -> blockedRangesRepository.checkPhoneNumber(phoneNumber)
        }

    private suspend fun isBlockedByContacts(phoneNumber: String?): Boolean =
        when {
            // Blocks when no contact data is found for the number, and only while contacts
            // blocking is on.
            settingsRepository.isContactsBlockEnabled().not() -> false
            else -> contactsRepository.fetchContactData(phoneNumber, ContactDataSource.ContactDataType.Base) == null
        }
}
