/*
 * Holds composable lambdas in a singleton object, so each is created once and the same instance is
 * returned on every access. Two show the reason-picker dialog with no-op callbacks, one starting
 * at OTHER; the rest render the other-reason hint and the cancel and reset button labels from
 * string resources.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.dormezo.syncmeapp.R

internal object ReasonPickerDialogSingletons {
    val reasonPicker: @Composable () -> Unit = { ReasonPickerDialogContent(onReasonChanged = { _ -> }, onDismiss = { }) }
    val reasonPickerWithOtherReason: @Composable () -> Unit = { ReasonPickerDialogContent(onReasonChanged = { _ -> }, onDismiss = { }, initialReason = DeleteAccountReason.OTHER) }
    val otherReasonHintText: @Composable () -> Unit = { Text(text = stringResource(id = R.string.delete_account__reason_other_hint)) }
    val cancelButtonText: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.dialog_option_cancel)) }
    val resetButtonText: @Composable RowScope.() -> Unit = { Text(text = stringResource(id = R.string.fragment_reset_app__reset_button)) }
}
