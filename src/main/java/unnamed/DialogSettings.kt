/*
 * Exposes four settings providers as @JvmStatic members for Java; format and secondarySettings are
 * fetched on every access, while the other two are stored once.
 */
package unnamed

object DialogSettings {

        @JvmStatic
        val format: MainSettingsProvider
            get() = MainSettingsLoader.provider

        @JvmStatic
        val defaultSettings: SettingsProvider = DefaultSettingsProvider.instance

        @JvmStatic
        val secondarySettings: SettingsProvider
            get() = SecondarySettingsProvider.instance

        @JvmStatic
        val fallbackSettings: SettingsProvider = FallbackSettingsProvider.instance
    }
