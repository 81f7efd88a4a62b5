/*
 * Holds composable lambdas for spam-report UI. Two of them take a SharedTransitionScope and an Int
 * and render GoogleSpamReports in that scope, passing the Int as the spamReports count. The third
 * draws a small label: a spam icon followed by the suspected-fraud string, both tinted
 * darkRedColor. Because they are stored as values, callers can pass them wherever a composable
 * lambda is expected.
 */
package unnamed

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R

object SpamReportComposables {

    /**
     * The opt-in is needed because SharedTransitionScope is an experimental Compose animation API.
     * The position argument becomes the spamReports value.
     */
    @OptIn(ExperimentalSharedTransitionApi::class)
    val previewSharedTransitionScope: @Composable (sharedTransitionScope: SharedTransitionScope, position: Int) -> Unit =
        { sharedTransitionScope, position ->
            sharedTransitionScope.GoogleSpamReports(
                spamReports = position,
            )
        }

    /**
     * This has the same body as previewSharedTransitionScope, so both render identically for the
     * same inputs.
     */
    @OptIn(ExperimentalSharedTransitionApi::class)
    val previewSharedTransitionItem: @Composable (sharedTransitionScope: SharedTransitionScope, position: Int) -> Unit =
        { sharedTransitionScope, position ->
            sharedTransitionScope.GoogleSpamReports(
                spamReports = position,
            )
        }

    /**
     * wrapContentWidth sizes the row to its icon and text, and the padding forms the label's inner
     * margin.
     */
    val suspectedFraudLabelLambda: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .padding(
                    horizontal = 9.2.dp,
                    vertical = 3.dp,
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // A null contentDescription makes accessibility services skip the icon, leaving the
            // text to carry the meaning.
            Icon(
                modifier = Modifier
                    .size(12.dp),
                painter = painterResource(R.drawable.ic_dialer_spam),
                contentDescription = null,
                tint = darkRedColor,
            )

            Spacer(modifier = Modifier.width(4.dp))

            // A 20sp line height on 10sp text adds vertical space around the single line.
            Text(
                text = stringResource(R.string.dialer_suspected_fraud),
                color = darkRedColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 20.sp,
            )
        }
    }
}
