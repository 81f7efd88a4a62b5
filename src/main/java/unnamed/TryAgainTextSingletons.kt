/*
 * Holds one composable lambda that renders the localized try-again text in white inside a RowScope
 * slot.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.dormezo.syncmeapp.R

object TryAgainTextSingletons {
    /**
     * Kept in an object so every caller reuses the same lambda instance.
     */
    val tryAgainLambda: @Composable RowScope.() -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.try_again),
            color = Color.White,
        )
    }
}
