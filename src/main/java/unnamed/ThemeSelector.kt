package unnamed

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher

/**
 * Opens the theme chooser for a theme and reports whether the user applied it.
 */
interface ThemeSelector {
    /**
     * Must run before the activity is started, as every activity result registration.
     */
    fun createLauncher(
        activity: ComponentActivity,
        onCanceled: () -> Unit,
        onSuccess: () -> Unit,
    ): ActivityResultLauncher<Intent>

    fun onSelected(activity: ComponentActivity, launcher: ActivityResultLauncher<Intent>, theme: ThemeDefaults)
}
