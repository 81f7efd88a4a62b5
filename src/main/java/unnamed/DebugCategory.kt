package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.activities.settings.DebugSettingsFragment

/**
 * One category of the developer settings: the key of its preference screen, the title, summary and
 * icon shown for it, and the function that wires its preferences.
 */
internal data class DebugCategory(
    @StringRes val keyRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val summaryRes: Int,
    @DrawableRes val iconRes: Int,
    val bindPreferences: (DebugSettingsFragment) -> Unit,
)
