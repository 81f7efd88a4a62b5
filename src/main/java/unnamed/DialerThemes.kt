package unnamed

/**
 * The call themes to choose from and the id of the chosen one, if any.
 */
data class DialerThemes(
    val themeList: List<ThemeDefaults>,
    val selectedThemeId: String?,
)

/** The dial pad styles, as the dial pad selector offers them. */
typealias DialpadType = Option
