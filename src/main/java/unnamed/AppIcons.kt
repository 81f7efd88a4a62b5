package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Icons and titles of the sign-in screens' top bars. */
object AppIcons {
    object NavigationIcons {
        /** A top bar without a title. */
        @Composable
        fun EmptyTitle() {
            Text(text = "")
        }

        @Composable
        fun BackArrowIcon() {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}
