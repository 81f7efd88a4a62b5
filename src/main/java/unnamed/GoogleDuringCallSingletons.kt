/*
 * Holds composable lambdas built once and reused: two 22 dp icons tinted with the theme's
 * onSurface color for row content, and a hint text for an empty note. As object properties,
 * callers receive the same lambda instance each time instead of a new one per composition.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bralero.call.master.dial.contacts.R

internal object GoogleDuringCallSingletons {
    val splitCallIconLambda: @Composable RowScope.() -> Unit = @Composable {
        // No content description is set, so accessibility services get no label for this icon.
        Icon(
            painter = painterResource(id = R.drawable.ic_split_call),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    val endCallIconLambda: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            painter = painterResource(id = R.drawable.ic_call_end),
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.onSurface
        )
    }

    /**
     * A plain lambda without RowScope, so it fits any composable slot.
     */
    val emptyNoteHintLambda: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.empty_note_hint),
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
