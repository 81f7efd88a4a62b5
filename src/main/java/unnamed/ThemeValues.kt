/*
 * Shared Compose button styling: 20 dp rounded corners, 40 dp height and typography's bodyMedium
 * text.
 */
package unnamed

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.dp

@Immutable
object ThemeValues {
    val buttonShape = RoundedCornerShape(20.dp)
    val buttonHeight = 40.dp
    val textStyle = typography.bodyMedium
}
