/*
 * Builds incoming-call screen content for a Compose shared-transition setup, plus a small
 * suspected-fraud badge. Each of the three lambda values opens a Scaffold. It passes the
 * SharedTransitionScope, the call status and the Scaffold's inner padding to a matching
 * ScaffoldContent function. That function builds the screen modifier, adds the padding and draws
 * SamsungIncomingCallScreen through the scope with sample preview data. The badge lambda does not
 * depend on the screens and only reads resources and fraudLabelColor.
 */
package unnamed

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.ActiveCallStatus

/**
 * Kept as a composable function value, so callers can hand it over wherever a
 * (SharedTransitionScope, ActiveCallStatus) renderer is expected; the Scaffold content lambda's
 * argument `it` is the Scaffold's inner padding.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
val incomingCallContent: @Composable (SharedTransitionScope, ActiveCallStatus) -> Unit =
    { scope, activeCallStatus ->
        Scaffold { ScaffoldContent(scope, activeCallStatus, it) }
    }

@OptIn(ExperimentalSharedTransitionApi::class)
val incomingCallContentAlt: @Composable (SharedTransitionScope, ActiveCallStatus) -> Unit =
    { scope, activeCallStatus ->
        Scaffold { ScaffoldContentAlt(scope, activeCallStatus, it) }
    }

@OptIn(ExperimentalSharedTransitionApi::class)
val incomingCallContentFraud: @Composable (SharedTransitionScope, ActiveCallStatus) -> Unit =
    { scope, activeCallStatus ->
        Scaffold { ScaffoldContentFraud(scope, activeCallStatus, it) }
    }

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ScaffoldContent(
    scope: SharedTransitionScope,
    status: ActiveCallStatus,
    padding: PaddingValues
) {
    // The Scaffold padding is chained after screenContainer(false, false), so the screen also
    // stays inside the Scaffold's content insets.
    val modifier = Modifier.screenContainer(false, false)
    // The sample is not remembered, so a new one is built on every recomposition; only the
    // ActiveCallStatus comes from the caller.
    val previewCallData = PreviewCallData.sample()
    // SamsungIncomingCallScreen is an extension on SharedTransitionScope, so it can only be called
    // through the scope that was passed in.
    scope.SamsungIncomingCallScreen(
        modifier.padding(padding),
        status,
        previewCallData
    )
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ScaffoldContentAlt(
    scope: SharedTransitionScope,
    status: ActiveCallStatus,
    padding: PaddingValues
) {
    // Uses the same modifier, sample data and screen call as ScaffoldContent.
    val modifier = Modifier.screenContainer(false, false)
    val previewCallData = PreviewCallData.sample()
    scope.SamsungIncomingCallScreen(
        modifier.padding(padding),
        status,
        previewCallData
    )
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun ScaffoldContentFraud(
    scope: SharedTransitionScope,
    status: ActiveCallStatus,
    padding: PaddingValues
) {
    // Uses the same modifier, sample data and screen call as ScaffoldContent.
    val modifier = Modifier.screenContainer(false, false)
    val previewCallData = PreviewCallData.sample()
    scope.SamsungIncomingCallScreen(
        modifier.padding(padding),
        status,
        previewCallData
    )
}

/**
 * The height is fixed at 17.dp and the width wraps its content, so the badge is 8 + 4 + text width
 * + 18.4 dp wide, counting 9.2.dp of padding on each side.
 */
val suspectedFraudLabel: @Composable () -> Unit = {
    Row(
        Modifier
            .wrapContentWidth()
            .height(17.dp)
            .padding(horizontal = 9.2.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No content description is set because the text beside it already names the label; the
        // icon and the text share fraudLabelColor so their colours match.
        Icon(
            painter = painterResource(R.drawable.ic_dialer_spam),
            contentDescription = null,
            modifier = Modifier.size(8.dp),
            tint = fraudLabelColor()
        )
        Spacer(Modifier.width(4.dp))
        // lineHeight is equal to fontSize (10.sp), so this single line adds no extra leading
        // inside the 17.dp row.
        Text(
            text = stringResource(R.string.dialer_suspected_fraud),
            color = fraudLabelColor(),
            fontSize = 10.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            letterSpacing = TextUnit.Unspecified,
            lineHeight = 10.sp
        )
    }
}
