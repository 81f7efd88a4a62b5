package unnamed

/**
 * Интерфейс для нормализации номера телефона.
 */
fun interface PhoneNumberNormalizer2 {
    /**
     * The result may be null, and callers must handle that.
     */
    fun normalize(phoneNumber: String): String?
}
