/*
 * Decides how an incoming call number is treated by running rule checks in a fixed order and
 * stopping at the first match. Each check reads its own setting or repository, and both country
 * checks parse the number separately through parseNumber. The result pairs the chosen BlockMode
 * with the block type and notification flag from settings.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import java.util.Locale
import javax.inject.Inject

class NumberBlockChecker @Inject constructor(
    private val app: ContextSource,
    private val contactsRepository: ContactDataSource,
    private val blockedNumbersRepository: SpamNumberChecker,
    private val blockedCountryRepository: CountryCodeLookup,
    private val blockedRangesRepository: BlockedRangeRepository,
    private val whitelistCountryRepository: CountryCodeMatcher,
    private val settingsRepository: SettingsRepository2,
) : AsyncExecutor<String?, CallBlockingResult> {
    private val appContext: Context get() = app.context

    override suspend fun execute(input: String?): CallBlockingResult {
        // The first matching rule decides the block mode.
        val reason =
            if (isUnknownCallerBlocked(input))
                BlockMode.BlockHidden
            else if (isBlockedNumber(input))
                BlockMode.BlockManual
            else if (isBlockedByContacts(input))
                BlockMode.BlockNotInPhonebook
            else if (isBlockedCountry(input))
                BlockMode.BlockCountry
            else if (isWhitelistedCountry(input))
                BlockMode.BlockForeignCountry
            else if (isInBlockedRange(input))
                BlockMode.BlockByRange
            else
                BlockMode.DoNotBlock

        val blockMode: BlockMode = reason
        // The block type is read even when the mode is DoNotBlock, so callers must look at
        // isBlocked and not at blockMethod alone.
        val callAction = settingsRepository.getBlockType()
        val isBlocked = reason != BlockMode.DoNotBlock
        val showNotification = settingsRepository.getShowBlockedCallNotification()

        return CallBlockingResult(
            blockReason = blockMode,
            blockMethod = callAction,
            isBlocked = isBlocked,
            showNotification = showNotification
        )
    }

    /**
     * Numbers without a country prefix are read as numbers of the network's country (or of the
     * device locale when there is no network).
     */
    private fun parseNumber(phoneNumber: String?): Phonenumber.PhoneNumber? = try {
        val networkCountry = appContext.getSystemService(TelephonyManager::class.java)?.networkCountryIso
        // A missing TelephonyManager or a blank network ISO falls back to the locale's country,
        // and the region is upper-cased, so network ISO "fr" becomes "FR".
        val region = networkCountry?.takeIf { it.isNotBlank() } ?: Locale.getDefault().country
        PhoneNumberUtil.getInstance().parse(phoneNumber, region.uppercase(Locale.ROOT))
    } catch (e: Exception) {
        // Any exception while parsing yields null, and both country checks then return false.
        null
    }

    private suspend fun isBlockedCountry(phoneNumber: String?): Boolean {
        val parsedNumber = parseNumber(phoneNumber) ?: return false
        // A number whose region cannot be resolved is never blocked by country; otherwise both the
        // numeric calling code and the region code go to the lookup.
        val countryCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber) ?: return false
        return blockedCountryRepository.matchesCountry(parsedNumber.countryCode, countryCode)
    }

    private suspend fun isWhitelistedCountry(phoneNumber: String?): Boolean {
        val parsedNumber = parseNumber(phoneNumber) ?: return false
        val countryCode = PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsedNumber) ?: return false
        return when {
            // With foreign-country blocking off, this rule never matches; when it is on, it
            // matches any number whose country the whitelist does not contain.
            !settingsRepository.getBlockForeignCountries() -> false
            else -> !whitelistCountryRepository.matchesCountry(parsedNumber.countryCode, countryCode)
        }
    }

    private suspend fun isUnknownCallerBlocked(phoneNumber: String?) =
        when {
            !settingsRepository.getBlockHiddenNumbers() -> false
            // With hidden-number blocking on, a null or blank number counts as unknown without
            // further checks.
            phoneNumber.isNullOrBlank() -> true
            else -> phoneNumber.isUnknownNumber()
        }

    private suspend fun isBlockedNumber(phoneNumber: String?): Boolean =
        when {
            // A null number never matches the manual list, but the hidden-number or contacts rules
            // can still catch it.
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
            // When this setting is on, the number is blocked if the lookup returns no contact
            // data; a null number is passed to the lookup as is.
            settingsRepository.getBlockNotInPhonebook().not() -> false
            else -> contactsRepository.fetchContactData(phoneNumber, ContactDataSource.ContactDataType.Base) == null
        }
}
