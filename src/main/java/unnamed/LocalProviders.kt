/*
 * A static composition local that supplies ThemeConfig.Default wherever no provider overrides it.
 */
package unnamed

import androidx.compose.runtime.staticCompositionLocalOf

val localDialerConfig = staticCompositionLocalOf { ThemeConfig.Default }
