package unnamed

/**
 * The phone in the app's normalized form, as PhoneHelper.normalizePhone gives it; null stays null.
 */
fun String?.normalizePhone(): String? = PhoneHelper.normalizePhone(this)
