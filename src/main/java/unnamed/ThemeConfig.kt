package unnamed

/**
 * The dialer's look.
 */
class ThemeConfig {
    companion object {
        val Default = ThemeConfig()
    }
}
