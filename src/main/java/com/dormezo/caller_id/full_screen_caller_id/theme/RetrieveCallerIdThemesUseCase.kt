/*
 * Loads the caller-id themes from a shared resources manager on an IO context and works out which
 * one is current. retrieveThemes reads the theme list and hands it to selectTheme. selectTheme
 * first uses a theme forced for the given phone numbers, then the stored selected id, and
 * otherwise the default theme at index 0. getThemesWithCurrentFirst reorders the list so the
 * current theme leads. The list's first entry must be a DefaultTheme, or selection throws.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.full_screen_caller_id.IFullScreenCallerIdResourcesManager
import com.dormezo.utils.withIoContext

import javax.inject.Inject

class RetrieveCallerIdThemesUseCase @Inject constructor() {
    private val resourcesManager: IFullScreenCallerIdResourcesManager = FullScreenCallerIdResourcesManager

    /**
     * Example: with themes [D, A, B] and current index 2 the result is [B, D, A]; an index outside
     * the list returns the list unchanged.
     */
    suspend fun getThemesWithCurrentFirst(phoneNumbers: Collection<String>? = null): List<Theme> = withIoContext {
        val result = retrieveThemes(phoneNumbers)
        val themes = result.themes.themes
        if (result.currentThemeIndex in themes.indices) {
            listOf(themes[result.currentThemeIndex]) +
                    themes.filterIndexed { idx, _ -> idx != result.currentThemeIndex }
        } else {
            themes
        }
    }

    data class ThemesResult(
            val themes: IFullScreenCallerIdResourcesManager.Themes,
            val currentTheme: Theme,
            val currentThemeIndex: Int
    )

    suspend fun retrieveThemes(phoneNumbers: Collection<String>? = null): ThemesResult = withIoContext {
        val themes = resourcesManager.themes
        selectTheme(phoneNumbers, themes)
    }

    private fun selectTheme(phoneNumbers: Collection<String>?, themes: IFullScreenCallerIdResourcesManager.Themes): ThemesResult {
        // A null phone collection is passed on as an empty list.
        val forcedTheme = resourcesManager.getThemeForPhones(phoneNumbers ?: emptyList())

        // only the first theme in the list may be the default one
        val defaultTheme = themes.themes.firstOrNull() as? DefaultTheme
        return if (defaultTheme != null) {
            //default
            val selected: Pair<Theme, Int> = when (forcedTheme) {
                is RemoteTheme -> {
                    //forced by numbers!
                    findThemeById(themes, forcedTheme.id) ?: (defaultTheme to 0)
                }

                is DefaultTheme -> {
                    //forced by numbers!
                    (defaultTheme to 0)
                }

                else -> {
                    //no forced
                    themes.selectedThemeId?.let { findThemeById(themes, it) } ?: (defaultTheme to 0)
                }
            }

            //selected
            ThemesResult(themes, selected.first, selected.second)
        } else {
            // error throws IllegalStateException, so both public methods fail when the list is
            // empty or does not start with a DefaultTheme.
            error("No default theme available")
        }
    }

    private fun findThemeById(themes: IFullScreenCallerIdResourcesManager.Themes, themeId: String): Pair<Theme, Int>? {
        // Only RemoteTheme entries can match, so an id of "default" never finds the built-in
        // theme.
        return themes.themes.withIndex().firstOrNull { it.value.let { it is RemoteTheme && it.id == themeId } }?.let { it.value to it.index }
    }
}
