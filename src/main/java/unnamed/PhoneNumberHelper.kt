package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import java.util.Locale

/**
 * The notification module's own phone-number formatter (libphonenumber), for numbers of the
 * phone's country unless they carry a country code.
 */
class PhoneNumberHelper private constructor(private val context: Context) : PhoneNumberFormatter {

    private val util = PhoneNumberUtil.getInstance()

    private fun region(): String {
        val tm = context.getSystemService(TelephonyManager::class.java)
        val iso = tm?.simCountryIso?.takeIf { it.isNotEmpty() } ?: tm?.networkCountryIso?.takeIf { it.isNotEmpty() }
        return (iso ?: Locale.getDefault().country).uppercase(Locale.ROOT)
    }

    private fun format(phoneNumber: String, format: PhoneNumberFormat): String? = try {
        util.format(util.parse(phoneNumber, region()), format)
    } catch (e: NumberParseException) {
        null
    }

    /** The number in E.164, or its bare digits when it can't be parsed. */
    override fun normalize(phoneNumber: String): String =
        format(phoneNumber, PhoneNumberFormat.E164) ?: stripFormatting(phoneNumber)

    override fun formatNational(phoneNumber: String): String =
        format(phoneNumber, PhoneNumberFormat.NATIONAL) ?: phoneNumber

    /** Digits only, keeping a leading plus. */
    override fun stripFormatting(phoneNumber: String): String {
        val digits = phoneNumber.filter { it.isDigit() }
        return if (phoneNumber.trimStart().startsWith("+")) "+$digits" else digits
    }

    override fun formatForDisplay(context: Context, phoneNumber: String?): String? =
        phoneNumber?.let { format(it, PhoneNumberFormat.INTERNATIONAL) ?: it }

    companion object {
        fun create(context: Context): PhoneNumberHelper = PhoneNumberHelper(context.applicationContext)
    }
}
