package unnamed

/**
 * What the dialer customization screen shows: the call themes with the chosen one, the chosen
 * call screen style and the chosen dial pad.
 */
data class DialerCustomizationState(
    val themeState: ThemeState,
    val selectedDefaultDialer: VendorType,
    val selectedDialpadOption: Option,
)

/** The themes to choose from and the id of the chosen one, if any. */
data class ThemeState(
    val themesDefaults: List<ThemeDefaults>,
    val selectedTheme: String?,
)
