/*
 * Loads theme defaults plus the selected id, or null, and exposes a selector.
 */
package unnamed

interface ThemeRepository {

    suspend fun getThemes(): Themes?

    val selector: ThemeSelector

    data class Themes(
        val themes: List<ThemeDefaults>,
        val selectedThemeId: String?,
    )
}
