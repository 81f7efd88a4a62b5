package unnamed

/** The module's own internal settings. */
interface AppSettingsRepository {
    fun isAdsEnabled(): Boolean

    companion object {
        /** Ads on: the module's default when the app supplies no settings. */
        fun default(): AppSettingsRepository = object : AppSettingsRepository {
            override fun isAdsEnabled() = true
        }
    }
}
