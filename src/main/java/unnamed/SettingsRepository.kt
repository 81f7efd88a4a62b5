package unnamed

/** The user's caller-ID switches that the notification module reads. */
interface SettingsRepository {
    fun isIncomingEnabled(): Boolean
    fun isAfterCallEnabled(): Boolean
    fun isBlockingEnabled(): Boolean

    val blockingEnabled: Boolean get() = isBlockingEnabled()

    companion object {
        /** Everything on: the module's default when the app supplies no settings. */
        fun default(): SettingsRepository = object : SettingsRepository {
            override fun isIncomingEnabled() = true
            override fun isAfterCallEnabled() = true
            override fun isBlockingEnabled() = true
        }
    }
}
