/*
 * Groups the small composables for a password screen: an empty placeholder, a back arrow tinted
 * with the theme's onBackground colour, a white uppercase confirm label, and a smaller hint drawn
 * at 60 percent opacity of onSurface. Each one is also stored as a composable lambda. This lets
 * callers pass the same instances as slot content instead of writing new lambdas at every call
 * site.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import me.sync.tg.R
import java.util.Locale

object PasswordScreenComposables {

    @Composable
    fun placeholder() {
    }

    @Composable
    fun backIcon() {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onBackground
        )
    }

    @Composable
    fun RowScope.confirmButton() {
        // Locale.ROOT keeps the uppercase label the same whatever the device language is.
        androidx.compose.material3.Text(
            text = stringResource(R.string.confirm).uppercase(Locale.ROOT),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
    }

    @Composable
    fun hintText() {
        // This hint uses the Material 2 Text, while the confirm label uses the Material 3 Text.
        Text(
            text = stringResource(R.string.hint_password),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            fontSize = 12.sp,
            lineHeight = 12.sp
        )
    }

    val placeholderLambda: @Composable () -> Unit = { placeholder() }
    val backIconLambda: @Composable () -> Unit = { backIcon() }
    /**
     * Declared with a RowScope receiver because confirmButton is a RowScope extension and can only
     * be called inside a row.
     */
    val confirmButtonLambda: @Composable RowScope.() -> Unit = { confirmButton() }
    val hintTextLambda: @Composable () -> Unit = { hintText() }
}
