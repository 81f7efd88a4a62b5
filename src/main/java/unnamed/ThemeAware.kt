/*
 * Customization state that can have a ThemeDefaults theme applied.
 */
package unnamed

interface ThemeAware : CustomizationState {
    fun applyTheme (theme: ThemeDefaults)
}
