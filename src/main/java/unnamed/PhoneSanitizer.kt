package unnamed

/**
 * Only the dialable part of a number (digits and '+'); null when nothing dialable is left.
 */
fun String?.sanitize(): String? = this?.let { PhoneNumberNormalizer.extractDialableNumber(it) }?.ifBlank { null }
