/*
 * Holds one Coil subcompose content lambda, created once with the object and shared by every
 * caller.
 */
package unnamed

import androidx.compose.runtime.Composable
import coil3.compose.SubcomposeAsyncImageContent
import coil3.compose.SubcomposeAsyncImageScope

internal object AsyncImageSingletons {
    val imageContent: @Composable SubcomposeAsyncImageScope.() -> Unit = @Composable {
        SubcomposeAsyncImageContent()
    }
}
