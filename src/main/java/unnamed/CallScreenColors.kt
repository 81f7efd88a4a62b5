package unnamed

import androidx.compose.ui.graphics.Color

/**
 * Colours of the Google-style call screen for callers marked as spam, suspected fraud or business:
 * the title colours and the screen background (surface A spam, B suspected fraud, C business).
 */
val SpamTitleColor = Color(0xFFD93025)
val SuspectedTitleColor = Color(0xFFE8710A)

fun lightSurfaceA(): Color = Color(0xFFFCE8E6)
fun darkSurfaceA(): Color = Color(0xFF3C1F1C)
fun lightSurfaceB(): Color = Color(0xFFFEEFE3)
fun darkSurfaceB(): Color = Color(0xFF3D2A1A)
fun lightSurfaceC(): Color = Color(0xFFFEF7E0)
fun darkSurfaceC(): Color = Color(0xFF3B3320)

fun endCallColor(): Color = Color(0xFFE53935)

/**
 * Text colour over a light Samsung call background.
 */
fun darkContentColor(): Color = Color(0xFF1F1F1F)
