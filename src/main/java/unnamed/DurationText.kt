/*
 * Shows a call's elapsed time as centered text that updates every second and joins a
 * shared-element transition. The text state is seeded from the current time minus startTime, then
 * a coroutine overwrites it each second. The Text gets a modifier that ties it to the matching
 * element on the other side of the transition, so its bounds animate between the two.
 */
package unnamed

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import kotlinx.coroutines.delay

@Composable
fun SharedTransitionScope.DurationText(modifier: Modifier = Modifier, details: CallScreenState.CallState.BaseInfo, startTime: Long) {
    // Seeded at once so the first frame already shows the elapsed time instead of waiting for the
    // effect's first pass.
    var text by remember { mutableStateOf((System.currentTimeMillis() - startTime).formatDuration()) }

    // Refreshes the elapsed time once per second
    LaunchedEffect(details.callId, startTime) {
        // Keyed on the call id and start time, so a different call or start time restarts the
        // loop, while leaving composition cancels it during the delay.
        while (true) {
            val durationMillis = System.currentTimeMillis() - startTime
            text = durationMillis.formatDuration()
            delay(1000)
        }
    }

    // The key must match the one used on the other screen; bounds animate over 700 ms and the text
    // is not drawn in the overlay while moving.
    val sharedState = rememberSharedContentState(SharedElementKey.TextLabel)
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current
    val textModifier =
        modifier.sharedElement(
            sharedContentState = sharedState,
            animatedVisibilityScope = animatedVisibilityScope,
            boundsTransform = BoundsTransform { _, _ -> tween(durationMillis = 700) },
            renderInOverlayDuringTransition = false,
        )


    Text(
        text = text,
        modifier = textModifier,
        color = callContentColor(),
        fontSize = 17.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
    )
}
