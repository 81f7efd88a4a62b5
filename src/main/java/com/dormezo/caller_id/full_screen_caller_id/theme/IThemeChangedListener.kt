/*
 * Callback contract for reacting when the available themes change.
 */
package com.dormezo.caller_id.full_screen_caller_id.theme

interface IThemeChangedListener {

	fun onThemesChanged()
}
