/*
 * Theme option for the default dialer, carrying its title string resource.
 */
package unnamed

import androidx.annotation.StringRes

import com.bralero.call.master.dial.contacts.R

data class DefaultDialerTheme(
    @StringRes val titleResId: Int = R.string.activity_caller_id_theme_chooser__default_theme_title
) : ThemeDefaults()
