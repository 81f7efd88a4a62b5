/*
 * Draws the reset-app screen in Compose from a screen state and a dialog step, holding no state of
 * its own, so every tap is handed back through the callbacks given to ResetAppScreen.
 * ResetAppScreen picks one of three bodies: a scrollable page with the reset button, a centred
 * progress indicator, or an error message with a retry button. It then draws the dialog chosen by
 * the step over that body. The caller must change the state or the step for the screen to move on;
 * for example, confirming the web-subscription warning only calls onStripeWarningConfirm.
 */
package unnamed

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.syncmeapp.R

@Composable
fun ResetAppScreen(
    state: ResetAppState,
    dialog: PaymentWarningStep,
    appName: String,
    onResetClick: () -> Unit,
    onRetryClick: () -> Unit,
    onStripeWarningConfirm: () -> Unit,
    onReasonSelected: (String) -> Unit,
    onDialogDismiss: () -> Unit
) {
    // Box stacks its children, so whatever the dialog branch draws sits above the body instead of
    // replacing it. The two when blocks are independent, so a dialog can also show over Loading or
    // Error.
    Box(modifier = Modifier.fillMaxSize()) {
        when (state) {
            is ResetAppState.Content -> ResetAppContent(state.showSubscriptionNotice, appName, onResetClick)
            ResetAppState.Loading -> ResetAppLoading()
            is ResetAppState.Error -> ResetAppError(state.messageRes, onRetryClick)
        }
        // Optional dialog shown on top of the current state
        when (dialog) {
            // With NONE only the body from the first when is shown.
            PaymentWarningStep.NONE -> {}
            // Both dialogs share onDialogDismiss, so cancelling at either step goes through the
            // same callback.
            PaymentWarningStep.STRIPE_WARNING -> StripeWarningDialog(onStripeWarningConfirm, onDialogDismiss)
            PaymentWarningStep.REASON_PICKER -> ReasonPickerDialog(onReasonSelected, onDialogDismiss)
        }
    }
}

@Composable
fun ResetAppContent(
    showSubscriptionNotice: Boolean,
    appName: String,
    onResetClick: () -> Unit
) {
    // The column scrolls so the long description below the button stays reachable when the text is
    // taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // appName fills the format argument of the short description string.
        Text(
            text = stringResource(R.string.fragment_reset_app__short_description, appName),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 23.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp
        )
        // The notice has only bottom padding because the short description already adds 23dp below
        // itself. The gap above the button is therefore 23dp whether or not the notice is shown.
        if (showSubscriptionNotice) {
            Text(
                text = stringResource(R.string.delete_account__web_subscription_notice),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 23.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 14.sp,
                fontStyle = FontStyle.Italic
            )
        }
        // Padding comes before fillMaxWidth, so the 16dp margins sit outside the button and its
        // width is the column width minus 32dp.
        Button(
            onClick = onResetClick,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .widthIn(max = 314.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.spamColor))
        ) {
            // The label uses the same string as the confirm button of StripeWarningDialog.
            Text(text = stringResource(R.string.fragment_reset_app__reset_button))
        }
        Text(
            text = stringResource(R.string.fragment_reset_app__long_description),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 15.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 14.sp
        )
    }
}

@Composable
fun ResetAppLoading() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No progress value is passed, so the indicator spins without showing how far the reset
        // has got.
        CircularProgressIndicator()
        Text(
            text = stringResource(R.string.fragment_reset_app__resetting_account_and_app),
            modifier = Modifier.padding(8.dp),
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

@Composable
fun ResetAppError(
    @StringRes messageRes: Int,
    onRetryClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // messageRes must be a valid string resource id, because it is resolved directly with
        // stringResource.
        Text(
            text = stringResource(messageRes),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 23.dp)
                .align(Alignment.CenterHorizontally)
        )
        // Unlike the reset button, this button has no width modifier, so it wraps its label.
        Button(
            onClick = onRetryClick,
            modifier = Modifier.padding(horizontal = 16.dp),
            shape = RoundedCornerShape(6.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.spamColor))
        ) {
            Text(text = stringResource(R.string.retry))
        }
    }
}

/**
 * Warns that a subscription bought on the web is not cancelled by deleting the account; confirming
 * goes on to the reason picker.
 */
@Composable
fun StripeWarningDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Tapping outside the dialog or pressing back calls onDismiss, the same as the Cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text = stringResource(R.string.delete_account__web_subscription_notice)) },
        confirmButton = {
            TextButton(onClick = onConfirm) { Text(text = stringResource(R.string.fragment_reset_app__reset_button)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = stringResource(R.string.dialog_option_cancel)) }
        }
    )
}
