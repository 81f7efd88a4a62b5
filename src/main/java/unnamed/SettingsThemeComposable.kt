/*
 * A Composable theme wrapper that passes its content straight to AppComposeTheme.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun SettingsComposeTheme(content: @Composable () -> Unit) {
    AppComposeTheme(content = content)
}
