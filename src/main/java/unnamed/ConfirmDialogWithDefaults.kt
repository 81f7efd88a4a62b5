package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * A yes/no dialog: the title, the text with any extra content below it, and the two buttons.
 * The negative button and a dismissal both go to onDismissRequest.
 */
@Composable
fun confirmDialogWithDefaults(
    title: String,
    text: String,
    additionalText: @Composable () -> Unit = {},
    positiveText: String,
    negativeText: String,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = {
            Column {
                Text(text)
                additionalText()
            }
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text(positiveText) } },
        dismissButton = { TextButton(onClick = onDismissRequest) { Text(negativeText) } },
    )
}
