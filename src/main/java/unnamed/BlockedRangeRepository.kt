package unnamed

import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import com.dormezo.caller_id.db.CallerIdDBManager
import java.util.Locale
import javax.inject.Inject

/**
 * Number ranges the user blocked: a digit pattern that a number starts with, contains or ends
 * with.
 */
class BlockedRangeRepository @Inject constructor(
    private val app: ContextSource,
    private val blockedRangeDao: BlockedRangeDao,
) {

    /**
     * The number is tried both as dialled and in international form (for the network's country),
     * so the range "44" at the start also matches a national number of that country. The app's
     * own blocked number series count too.
     */
    suspend fun checkPhoneNumber(phoneNumber: String): Boolean {
        if (PhoneHelper.getPhoneEx(phoneNumber)?.let { CallerIdDBManager.isSpamRangeAsync(it) } == true) return true
        val digits = phoneNumber.filter { it.isDigit() }
        if (digits.isEmpty()) return false
        val country = app.context.getSystemService(TelephonyManager::class.java)?.networkCountryIso
            ?.takeIf { it.isNotBlank() } ?: Locale.getDefault().country
        val international = PhoneNumberUtils.formatNumberToE164(phoneNumber, country.uppercase(Locale.ROOT))
            ?.filter { it.isDigit() }
        val forms = listOfNotNull(digits, international).distinct()
        return blockedRangeDao.getAll().any { range ->
            val pattern = range.pattern.filter { it.isDigit() }
            pattern.isNotEmpty() && forms.any { number ->
                when (range.placement) {
                    SegmentPosition.Start -> number.startsWith(pattern)
                    SegmentPosition.Middle -> number.contains(pattern)
                    SegmentPosition.End -> number.endsWith(pattern)
                }
            }
        }
    }
}
