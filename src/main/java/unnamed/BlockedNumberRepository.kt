package unnamed

import android.telephony.PhoneNumberUtils
import com.dormezo.caller_id.db.CallerIdDBManager
import javax.inject.Inject

/**
 * The numbers the user blocked, stored in normalized form.
 */
class BlockedNumberRepository @Inject constructor(
    private val dao: BlockedNumberDao2
) : SpamNumberChecker {

    /**
     * Formatting is dropped before the look-up, so "+1 (555) 010-2030" finds "+15550102030". The
     * app's own block list (CallerIdDBManager.addSpamPhone) counts too.
     */
    override suspend fun isSpam(phoneNumber: String?): Boolean {
        if (phoneNumber.isNullOrBlank()) return false
        return dao.findByPhoneNumber(PhoneNumberUtils.normalizeNumber(phoneNumber)) != null ||
            PhoneHelper.normalizePhone(phoneNumber)?.let { CallerIdDBManager.isSpamPhoneAsync(it) } == true
    }
}
