/*
 * Applies the app's Material 3 theme to Compose content and keeps the system bars in step with it.
 * AppComposeTheme builds its color scheme from color resources through appComposeColorScheme.
 * After each composition, a side effect uses findActivity to reach the hosting window and sets the
 * bar icon appearance from darkTheme.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.core.view.WindowCompat
import com.dormezo.syncmeapp.R

@Composable
public fun AppComposeTheme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  content: @Composable () -> Unit
) {
  val view = LocalView.current
  // Preview tooling runs in edit mode with no real Activity window, so the bars are only changed
  // at runtime.
  if (!view.isInEditMode) {
    // Keeps the system bar icons readable against the theme's background.
    SideEffect {
      // If no Activity wraps the view's context, the effect returns and leaves the bars untouched.
      val window = (view.context.findActivity() ?: return@SideEffect).window
      // This setting exists from Android Q onward; turning it off stops the system drawing its own
      // scrim behind the navigation bar.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        window.isNavigationBarContrastEnforced = false
      }
      // Light appearance means dark icons, so a light theme gets dark icons and a dark theme gets
      // light ones.
      WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = !darkTheme
      WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars = !darkTheme
    }
  }

  MaterialTheme(
    colorScheme = appComposeColorScheme(darkTheme),
    typography = typography,
    content = content,
  )
}

@Composable
fun appComposeColorScheme(darkTheme: Boolean): ColorScheme {
  val primary = colorResource(R.color.colorPrimary)
  val onPrimary = Color.White
  val backgroundColor = colorResource(R.color.windowBackground)
  val textColor = colorResource(me.sync.tg.R.color.black_white)
  val floatingSurface = colorResource(R.color.colorBackgroundFloating)
  val subtleTextColor = colorResource(me.sync.tg.R.color.black_white)
  val accentColor = colorResource(R.color.colorAccent)

  // Both branches pass the same resource colors; darkTheme only picks which baseline scheme fills
  // the roles not set here.
  return if (darkTheme) {
    darkColorScheme(
      primary = primary,
      onPrimary = onPrimary,
      secondary = accentColor,
      onSecondary = onPrimary,
      background = backgroundColor,
      onBackground = textColor,
      surface = floatingSurface,
      onSurface = subtleTextColor,
      onSurfaceVariant = subtleTextColor,
    )
  } else {
    lightColorScheme(
      primary = primary,
      onPrimary = onPrimary,
      secondary = accentColor,
      onSecondary = onPrimary,
      background = backgroundColor,
      onBackground = textColor,
      surface = floatingSurface,
      onSurface = subtleTextColor,
      onSurfaceVariant = subtleTextColor,
    )
  }
}

fun Context.findActivity(): Activity? {
  var context = this

  // Climbs the baseContext chain: a theme wrapper around an Activity yields that Activity, while
  // reaching a base that is not a wrapper ends the loop with null.
  while (context is ContextWrapper) {
    if (context is Activity) return context
    context = context.baseContext
  }

  return null
}
