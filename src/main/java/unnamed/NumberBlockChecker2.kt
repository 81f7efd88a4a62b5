package unnamed

/**
 * Implementers must supply the blocking check and isEnabled, since checkAlias already allows every
 * alias.
 */
interface NumberBlockChecker2 {

    /** По умолчанию любой псевдоним разрешён */
    suspend fun checkAlias(alias: String): Boolean? = true

    /**
     * Проверяет, заблокирован ли номер
     */
    suspend fun isNumberBlocked(phoneNumber: String): Boolean?

    /** Блокировка включена пользователем */
    fun isEnabled(): Boolean
}
