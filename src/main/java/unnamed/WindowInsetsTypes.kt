/*
 * Builds a WindowInsetsCompat type mask from named boolean flags, one type per flag, combined with
 * bitwise OR. Java sees it as a static method of WindowInsetsTypes; without JvmOverloads, Java
 * callers must pass all eight flags.
 */
@file:JvmName("WindowInsetsTypes")

package unnamed

import androidx.core.view.WindowInsetsCompat

fun getInsetsTypeMask(
		ime: Boolean = false,
		navigationBars: Boolean = false,
		statusBars: Boolean = false,
		systemGestures: Boolean = false,
		mandatorySystemGestures: Boolean = false,
		displayCutout: Boolean = false,
		captionBar: Boolean = false,
		tappableElement: Boolean = false
): Int {
	// The mask starts empty, so a call with every flag false returns 0.
	var types = 0
	if (ime) {
		types = types or WindowInsetsCompat.Type.ime()
	}
	if (navigationBars) {
		types = types or WindowInsetsCompat.Type.navigationBars()
	}
	if (statusBars) {
		types = types or WindowInsetsCompat.Type.statusBars()
	}
	if (systemGestures) {
		types = types or WindowInsetsCompat.Type.systemGestures()
	}
	if (displayCutout) {
		types = types or WindowInsetsCompat.Type.displayCutout()
	}
	if (captionBar) {
		types = types or WindowInsetsCompat.Type.captionBar()
	}
	if (tappableElement) {
		types = types or WindowInsetsCompat.Type.tappableElement()
	}
	// OR does not depend on order, so testing this flag last, out of parameter order, still gives
	// the same mask.
	if (mandatorySystemGestures) {
		types = types or WindowInsetsCompat.Type.mandatorySystemGestures()
	}
	return types
}
