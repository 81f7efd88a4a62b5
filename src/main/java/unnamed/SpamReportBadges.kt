/*
 * Draws small rounded Compose badges for caller warnings: one for spam reports whose look depends
 * on the report count, and a fixed one for suspected fraud. GoogleSpamReports derives the style
 * from the count and passes it to SpamReportsContent, while GoogleSuspectedFraud builds a similar
 * row inline.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R

/**
 * lightPinkColor and redColor give the two spam-report badge styles; lightRedColor fills the fraud
 * badge.
 */
val lightPinkColor = Color(0xFFFFEBEB)
val redColor = Color(0xFFFF0000)
val darkRedColor = Color(0xFFB71C1C)
val lightRedColor = Color(0xFFFFC0C0)

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.GoogleSpamReports(
    modifier: Modifier = Modifier,
    spamReports: Int
) {
    // A zero or negative count is treated as no reports, which both forces the light style and
    // selects the text without a number.
    val hasSpamReports = spamReports > 0
    // Fewer than 100 reports (or none) get the light badge style
    val useLightStyle = !hasSpamReports || spamReports < 100
    val animatedContentScope = LocalAnimatedVisibilityScope.current

    // Example: 150 reports gives a red surface with white icon and text; 99 or 0 gives the pink
    // surface with red content.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.5.dp),
        color = if (useLightStyle) lightPinkColor else redColor,
    ) {
        SpamReportsContent(useLightStyle, hasSpamReports, spamReports)
    }
}

/**
 * Draws the icon and label row; the caller decides both flags, and the count is used only as a
 * format argument for the text.
 */
@Composable
private fun SpamReportsContent(
    useLightStyle: Boolean,
    hasSpamReports: Boolean,
    spamReports: Int
) {
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(horizontal = 9.2.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Icon and text share one tint rule: red on the light surface, white on the red one.
        Icon(
            painter = painterResource(R.drawable.ic_dialer_spam),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = if (useLightStyle) redColor else Color.White
        )

        Spacer(modifier = Modifier.width(4.dp))

        // With reports, the count is the format argument of dialer_likely_spam_reports, so 150 is
        // put into that string; with none, dialer_likely_spam is shown without a number.
        val spamReportText = if (hasSpamReports) {
            stringResource(R.string.dialer_likely_spam_reports, spamReports)
        } else {
            stringResource(R.string.dialer_likely_spam)
        }

        Text(
            text = spamReportText,
            color = if (useLightStyle) redColor else Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            lineHeight = 20.sp
        )
    }
}

/**
 * Takes only a modifier: lightRedColor background, white icon and text, with the same shape,
 * padding and type sizes as the spam-report badge.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.GoogleSuspectedFraud(
    modifier: Modifier = Modifier
) {
    val animatedContentScope = LocalAnimatedVisibilityScope.current

    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.5.dp),
        color = lightRedColor,
        content = {
            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(horizontal = 9.2.dp, vertical = 3.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Icon size, 4 dp gap and text style match SpamReportsContent, but the tints are
                // always white instead of depending on a style flag.
                Icon(
                    painter = painterResource(R.drawable.ic_dialer_spam),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = "Suspected Fraud Call",
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 20.sp
                )
            }
        }
    )
}
