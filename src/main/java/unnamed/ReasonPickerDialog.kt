/*
 * Shows a modal dialog where the user picks one DeleteAccountReason from a scrollable list of
 * radio rows, and types free text when OTHER is chosen. ReasonPickerDialog only wraps
 * ReasonPickerDialogContent in BasicAlertDialog. The content keeps the selection and the typed
 * text as its own remembered state, seeded from the reason argument. Cancel goes to onDismiss,
 * while the confirm button turns the current selection and text into one string through
 * resolveReason and passes it to onReasonChanged.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.dormezo.syncmeapp.R

/**
 * The reason argument only seeds the first selection; the content remembers its own copy without a
 * key, so a new reason passed on recomposition does not change what is shown.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReasonPickerDialog(
    onReasonChanged: (String) -> Unit,
    onDismiss: () -> Unit,
    reason: DeleteAccountReason = DeleteAccountReason.entries.first()
) {
    // onDismiss serves both as the dialog's dismiss request, such as a back press or a tap
    // outside, and as the cancel button's action.
    BasicAlertDialog(onDismiss, content = { ReasonPickerDialogContent(onReasonChanged, onDismiss, reason) })
}

@Composable
private fun ReasonPickerDialogContent(
    onReasonChanged: (String) -> Unit,
    onDismiss: () -> Unit,
    reason: DeleteAccountReason = DeleteAccountReason.entries.first()
) {
    // Rows appear in the enum's declaration order; the list is read once per dialog composition.
    val entries = remember { DeleteAccountReason.entries }
    // The state survives recomposition but is lost when the dialog leaves composition, so
    // reopening starts again from reason.
    var selectedReason by remember { mutableStateOf(reason) }
    // The typed text is not cleared when another reason is picked, so switching back to OTHER
    // restores it while the dialog stays open.
    var otherText by remember { mutableStateOf("") }
    val isOther = selectedReason == DeleteAccountReason.OTHER
    val requester = remember { FocusRequester() }
    val inspectionMode = LocalInspectionMode.current
    // Focus the free-text field once "other" is picked (not in previews)
    LaunchedEffect(isOther) {
        // The effect is keyed on isOther, so it reruns only when the selection moves into or out
        // of OTHER. Effects run after the composition that emits the text field, so the requester
        // is already attached when focus is requested.
        if (isOther && !inspectionMode) {
            requester.requestFocus()
        }
    }
    Surface(
        shape = AlertDialogDefaults.shape,
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = AlertDialogDefaults.TonalElevation
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.delete_account__reason_title),
                style = MaterialTheme.typography.headlineSmall,
                color = MaterialTheme.colorScheme.onSurface
            )
            Column(
                modifier = Modifier.padding(top = 8.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                entries.forEach {
                    // The whole row is the click target and reports its selected state for
                    // accessibility, so tapping the label also selects the reason.
                    Row(
                        modifier = Modifier.fillMaxWidth().selectable(
                            it == selectedReason
                        ) { selectedReason = it }.padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The null onClick leaves the click to the row's selectable modifier, so
                        // one tap is not handled twice.
                        RadioButton(it == selectedReason, null)
                        Text(
                            text = stringResource(it.labelRes),
                            modifier = Modifier.padding(start = 8.dp),
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
                if (isOther) {
                    // The field exists only while OTHER is selected, and it grows from three to
                    // five visible lines before it scrolls.
                    OutlinedTextField(
                        otherText,
                        { otherText = it },
                        modifier = Modifier.fillMaxWidth().padding(top = 4.dp).focusRequester(requester),
                        label = { Text(stringResource(R.string.delete_account__reason_other_hint)) },
                        keyboardOptions = KeyboardOptions.Default.copy(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Text
                        ),
                        minLines = 3,
                        maxLines = 5
                    )
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                TextButton(
                    onClick = onDismiss,
                    content = { Text(stringResource(R.string.btn_cancel)) }
                )
                // The reported value depends on both the selection and the text held when the
                // button is pressed, not on any earlier state.
                TextButton(
                    onClick = {
                        onReasonChanged(resolveReason(selectedReason, otherText))
                    },
                    content = { Text(stringResource(R.string.btn_reset)) }
                )
            }
        }
    }
}

// For "other", the trimmed free text is reported unless it is blank
private fun resolveReason(reason: DeleteAccountReason, otherText: String): String {
    if (reason == DeleteAccountReason.OTHER) {
        // For example, "  too slow " is reported as "too slow", while "   " trims to empty and
        // falls back to OTHER's analyticsValue.
        return otherText.trim().ifEmpty { DeleteAccountReason.OTHER.analyticsValue }
    }
    // Every reason other than OTHER reports its analyticsValue, and any leftover free text is
    // ignored.
    return reason.analyticsValue
}
