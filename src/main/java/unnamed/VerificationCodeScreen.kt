/*
 * Composes the screen for entering a sent code: a top bar with back navigation, an illustration, a
 * heading, a message containing the phone number, and an OTP field. The field's error look follows
 * authView.statusFlow, and every edit in the field is forwarded to authView. Back presses from the
 * system and from the toolbar arrow both end in onBack. All content stacks from the top of a
 * column, and a weighted spacer fills the leftover height.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import me.sync.tg.R

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun VerificationCodeScreen(
    authView: PhoneAuthView,
    onBack: () -> Unit,
) {
    // Routes the system back gesture to the same onBack as the toolbar arrow, so both exits behave
    // alike.
    BackHandler {
        onBack()
    }

    // Collecting as state recomposes the screen whenever statusFlow emits, and that recomposition
    // is what refreshes isError below.
    val status = authView.statusFlow.collectAsState()
    // This value is read directly, not collected, so it changes on screen only when something else
    // causes recomposition. It fills the placeholder in the sent-code message.
    val phoneNumber = authView.password

    Scaffold(
        topBar = {
            TopAppBar(
                title = { AppIcons.NavigationIcons.EmptyTitle() },
                navigationIcon = {
                    IconButton(onClick = { onBack() }) {
                        AppIcons.NavigationIcons.BackArrowIcon()
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A fixed top gap. With Arrangement.Top the content starts here rather than being
            // centred vertically.
            Spacer(modifier = Modifier.height(78.dp))
            Image(
                painter = painterResource(R.drawable.ic_message_with_code),
                contentDescription = "Country Flag",
                modifier = Modifier
                    .width(64.dp)
                    .height(78.dp)
                    .padding(start = 16.dp)
                    .align(Alignment.CenterHorizontally),
                alignment = Alignment.Center
            )
            Spacer(modifier = Modifier.height(22.dp))
            Text(
                text = stringResource(R.string.enter_code),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The 64dp side padding narrows the message, so it wraps and stays centred under the
            // heading.
            Text(
                text = stringResource(R.string.we_have_sent_message_with_code, phoneNumber),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 64.dp),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(48.dp))
            // Any non-null status, whatever its value, puts the field into its error state; only
            // null clears it.
            val isError = status.value != null

            // Each change to the entered code goes straight to authView.setCountryCode. This
            // screen holds no local copy of the input.
            OtpInputField(
                isError = isError,
                onValueChange = {
                    authView.setCountryCode(it)
                }
            )

            // As the last child, this weighted spacer takes all remaining height, which keeps the
            // content block pinned to the top of the column.
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
