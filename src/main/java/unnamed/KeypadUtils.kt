package unnamed

import android.content.Context
import kotlin.text.isBlank

fun String.formatPhoneNumber(
    context: Context
): String {
    return PhoneNumberFormatter.getInstance(context).formatNational(this)
}

fun String.stripFormatting(context: Context): String {
    return PhoneNumberFormatter.getInstance(context).stripFormatting(this)
}

fun String.isUnknownNumber(): Boolean {
    // Only the exact string "-1" counts as unknown.
    return this == "-1"
}

fun String.isBlankString(): Boolean{
    return this.isBlank()
}


fun String.encodeDigits(context: Context): String {
    return PhoneNumberFormatter.getInstance(context).normalize(this)
}

fun String.lookupName(
    context: Context
): String? {
    return PhoneNumberFormatter.getInstance(context).formatForDisplay(context, this)
}

/**
 * Translates letters (abc, ABC) to the corresponding digit on telephone keypad
 */
fun keypadDigit(char: Char): Char {
    // Lower-casing first lets upper- and lower-case letters map to the same digit.
    val lower = Character.toLowerCase(char)
    return when {
        "abc".contains(lower) -> '2'
        "def".contains(lower) -> '3'
        "ghi".contains(lower) -> '4'
        "jkl".contains(lower) -> '5'
        "mno".contains(lower) -> '6'
        "pqrs".contains(lower) -> '7'
        "tuv".contains(lower) -> '8'
        "wxyz".contains(lower) -> '9'
        else -> ' '
    }
}

/**
 * Converts a phone number string that may contain letters (e.g. "1-800-FLOWERS")
 * into one that's only digits (e.g. "18003569377")
 */
fun String.toKeypadDigits(): String {
    // The input length is an upper bound, because each character adds at most one digit.
    val builder = StringBuilder(length)
    for (i in indices) {
        val char = this[i]
        when {
            // Only ASCII letters reach keypadDigit, so its space result never appears here. Other
            // characters, such as '+', '-', spaces and brackets, are dropped. For example, "+1
            // (555) CALL" becomes "15552255".
            char in 'a'..'z' || char in 'A'..'Z' -> builder.append(keypadDigit(char))
            char.isDigit() -> builder.append(char)
        }
    }
    return builder.toString()
}

/**
 * The number as it is dialled: digits and '+' only, e.g. "+1 (555) 123-4567" gives "+15551234567".
 */
fun String.toDialableNumber(): String? = PhoneNumberNormalizer.extractDialableNumber(this)

/**
 * The normalized form under which caller-ID entries store the number.
 */
fun String.toNormalizedNumber(): String? = PhoneHelper.normalizePhone(this)
