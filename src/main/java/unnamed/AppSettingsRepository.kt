package unnamed

/** The module's own internal settings. */
interface AppSettingsRepository {
    fun isAdsEnabled(): Boolean

    /** The module's switches as the remote config last sent them. */
    fun getRemoteConfig(): RemoteConfig

    /** A switch is null when the remote config did not send it. */
    data class RemoteConfig(val isAdsEnabled: Boolean? = null)

    companion object {
        /** Ads on: the module's default when the app supplies no settings. */
        fun default(): AppSettingsRepository = object : AppSettingsRepository {
            override fun isAdsEnabled() = true
            override fun getRemoteConfig() = RemoteConfig()
        }
    }
}
