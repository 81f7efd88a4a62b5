/*
 * Draws a full-screen error view: a centred error-loading message above a button whose click calls
 * onRetry. The button's label comes from a shared lambda in TryAgainTextSingletons rather than
 * being built here.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.syncmeapp.R

@Composable
fun PremiumErrorState(onRetry: () -> Unit) {
    // Fills the available space with 32dp padding and centres the children on both axes, so the
    // message and button sit in the middle.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            text = stringResource(R.string.activity_in_app_billing__error_loading),
            color = PremiumColors.textDark,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )

        // A fixed 16dp gap between the message and the button.
        Spacer(modifier = Modifier.height(16.dp))

        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(
                containerColor = PremiumColors.accentBlue
            ),
            content = TryAgainTextSingletons.tryAgainLambda
        )
    }
}
