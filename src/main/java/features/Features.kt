package features

import unnamed.RemoteConfigManager

/**
 * Features switched on and off by the remote config, each under its own key.
 */
object Features {

    /** The Telegram promo dialog of the main screen. */
    val telegramPromo = Feature("telegram_promo_enabled")

    class Feature(private val remoteConfigKey: String) {
        fun isEnabled(): Boolean = RemoteConfigManager.getBoolean(remoteConfigKey)
    }
}
