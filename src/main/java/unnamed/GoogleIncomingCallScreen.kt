/*
 * Draws a full-screen incoming-call UI in which the user drags a round call button up to answer or
 * down to decline. It also offers outlined buttons to reply with a message and, for fraud or spam
 * calls, to block. One drag-offset state is updated by the pointer handler on the outer Box. Every
 * swipe effect is derived from it: background scale and fade, button offset, rotation and colors,
 * and the opacity of the two hint labels. Two infinite transitions make the resting button bob and
 * its icon jiggle; both show only while the offset is near zero. Caller details feed an avatar,
 * text rows and at most one badge, and actions go to the CallActionListener with the call id.
 */
package unnamed

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.IncomingCallState
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * When isActive is true, text and button colors use readTextStyle's white shadowed look; otherwise
 * they use theme colors. Answer and reject are called only from onDragEnd. After either call, dy
 * is left at its limit, so the button stays where it was released.
 */
@Composable
fun SharedTransitionScope.GoogleIncomingCallScreen(
    modifier: Modifier = Modifier,
    uiState: IncomingCallState,
    actionListener: CallActionListener,
    isActive: Boolean
) {
    val details = uiState.baseInfo
    // The local names do not match their sources: isMissed holds the fraud flag, isBlocked holds
    // the spam flag and isSpam holds the business flag. Every later use of these locals follows
    // the source flag, not the local name.
    val isMissed = details.isFraud
    val isBlocked = details.isSpam
    val isSpam = details.isBusiness
    details.isDormezo
    // Business-name text, shown as the business mark only when the call is a business and the
    // text is non-blank.
    val rawNumber = details.company.compose()
    val numberPresent = rawNumber.isNotBlank()
    // The call id serves as the pointerInput key, so the drag detector restarts when it changes.
    // It is also the argument passed to answer, reject and block.
    val callerAuthKey = uiState.baseInfo.callId

    // Cubic curve that starts fast and settles slowly. It is used only for the button's bobbing
    // motion.
    val springInterpolator = CubicBezierEasing(0.4f, 0.0f, 0.2f, 1.0f)
    // Vertical drag offset in pixels, negative when dragging up. Every swipe-driven alpha, scale,
    // color and offset below is derived from it. Here it returns to 0 when a drag ends short
    // of both limits or is cancelled.
    val dy = remember { mutableFloatStateOf(0f) }

    // buttonFloat and jiggleActivation share this transition. The fast icon jiggle runs on its own
    // transition so that its 50 ms period is independent.
    val transition = rememberInfiniteTransition(label = "buttonFloat")
    val iconJiggleTransition = rememberInfiniteTransition(label = "iconJiggle")

    // Pixel offset that swings from 0 up to -120 and back, 1000 ms each way, for a 2 s cycle.
    // Negative values move the content upward; it is applied only while dy is near zero.
    val buttonFloat by transition.animateFloat(
        initialValue = 0f,
        targetValue = -120f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = springInterpolator),
            repeatMode = RepeatMode.Reverse
        ),
        label = "buttonFloat"
    )

    // This runs on the same transition, with the same 1000 ms duration and the default tween
    // easing, which is the same curve as buttonFloat's. It therefore moves in step with
    // buttonFloat: at -60 px, jiggleActivation is 0.5.
    val jiggleActivation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000),
            repeatMode = RepeatMode.Reverse
        ),
        label = "jiggleActivation"
    )

    // Rotation in degrees that swings between -5 and 5 every 50 ms, a 100 ms full cycle.
    val iconJiggle by iconJiggleTransition.animateFloat(
        initialValue = -5f,
        targetValue = 5f,
        animationSpec = infiniteRepeatable(
            animation = tween(50, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "iconJiggle"
    )

    // This is true during the upper half of each bob, while buttonFloat is below -60. The icon
    // shakes only near the top of the float and rests level otherwise.
    val shouldJiggle = jiggleActivation > 0.5f
    val current = if (shouldJiggle) iconJiggle else 0f

    // Animate transparency and scale based on swipe progress
    val downSwipeAlpha by animateFloatAsState(
        targetValue = when {
            // Downward drags fade the background over the 207 px decline range. For example, dy =
            // 103.5 gives alpha 0.5, and alpha reaches 0 at the limit.
            dy.floatValue > 0f -> {
                val progress = dy.floatValue / 207f
                (1f - progress).coerceIn(0f, 1f)
            }
            dy.floatValue < 0f -> {
                // Upward drags fade over the longer 575 px answer range. For example, dy = -287.5
                // gives alpha 0.5.
                val progress = kotlin.math.abs(dy.floatValue) / 575f
                (1f - progress).coerceIn(0f, 1f)
            }
            else -> 1f
        },
        label = "contentAlpha"
    )

    // Shrinks the background by up to 20 percent, reached once |dy| is at least 115 px. For
    // example, dy = -57.5 gives scale 0.9, and the full 207 px down drag stops at 0.8.
    val swipeScale by animateFloatAsState(
        targetValue = 1f - (kotlin.math.abs(dy.floatValue) / 575f).coerceIn(0f, 0.2f),
        label = "scale"
    )

    // The button turns only when dragged down, at 180 degrees per 207 px, capped at 135. The cap
    // is reached at dy = 155.25, before the decline limit.
    val fabRotation by animateFloatAsState(
        targetValue = if (dy.floatValue > 0) (dy.floatValue / 207f * 180f).coerceIn(0f, 135f) else 0f,
        label = "rotation"
    )

    val swipeIconColor by animateColorAsState(
        targetValue = when {
            // Pulling up overlays green on the theme primary, with the green's alpha equal to the
            // fraction of the 575 px range covered. It is half strength at dy = -287.5.
            dy.floatValue < 0 -> {
                val progress = (-dy.floatValue / 575f)
                androidx.compose.ui.graphics.Color.Green.copy(alpha = progress.coerceIn(0f, 1f))
                    .compositeOver(MaterialTheme.colorScheme.primary)
            }
            // Any downward movement switches straight to solid red, with no gradual blend.
            dy.floatValue > 0 -> androidx.compose.ui.graphics.Color.Red
            else -> {
                // At rest, active mode uses a white container and inactive mode uses a faint
                // surfaceVariant. The value is animated, so colors crossfade as the drag direction
                // changes.
                if (isActive) {
                    androidx.compose.ui.graphics.Color.White
                } else {
                    // Theme-aware surfaceVariant color
                    MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
                }
            }
        },
        label = "color"
    )

    // Animate button offset and up-label opacity
    val buttonOrigin by animateFloatAsState(
        targetValue = dy.floatValue,
        animationSpec = spring(dampingRatio = 1f, stiffness = 1500f),
        label = "buttonOffset"
    )
    val downLabelTransp by animateFloatAsState(
        targetValue = when {
            // A margin of 1 px counts as at rest, the same test used elsewhere in this function to
            // re-enable the bobbing motion.
            kotlin.math.abs(dy.floatValue) < 1f -> 1f
            // The first 25 px of upward drag hides the label. Just past that point it reappears at
            // about 0.96, because the fade formula then takes over.
            dy.floatValue >= -25f -> 0f
            else -> {
                // For example, dy = -287.5 gives 0.5, and the label is gone at the answer limit.
                // The stiff spring makes opacity follow the finger almost immediately.
                val alphaProgress = ((-dy.floatValue) / 575f).coerceIn(0f, 1f)
                1f - alphaProgress
            }
        },
        animationSpec = spring(stiffness = 10000f),
        label = "upLabelAlpha"
    )
    // Decline label: fades as the button is pulled down
    val upEnterFactor by animateFloatAsState(
        targetValue = when {
            // At rest, the decline label is shown only while the button is in the lower half of
            // its bob, so it blinks in step with the float.
            kotlin.math.abs(dy.floatValue) < 1f -> if (buttonFloat > -60f) 1f else 0f
            // This hides the label for every upward drag and for the first 17 px down. Past that
            // point it jumps in at about 0.91.
            dy.floatValue <= 17f -> 0f
            else -> 1f - (dy.floatValue / 207f).coerceIn(0f, 1f)
        },
        animationSpec = spring(stiffness = 10000f),
        label = "downLabelAlpha"
    )
    // Grows the resting button as it floats upward. For example, buttonFloat = -120 gives 1 + 0.1
    // = 1.1, and -60 gives 1.05. During a drag the scale is 1.
    val upScale = if (kotlin.math.abs(dy.floatValue) < 1f) {
        val s = (-buttonFloat / 120f) * 0.1f
        1f + s.coerceIn(0f, 0.1f)
    } else 1f

    // Base color for the answer icon
    val baseJgcGreen = "#2b914c".parseHexColor()
    // For example, a downward dy of 103.5 gives t = 0.5, a half-white blend. The answer direction
    // needs 287.5 px for the same blend.
    val jgcPurpleTarget = when {
        // Dragging up (negative dy) → blends toward white at the answer limit
        dy.floatValue < 0f -> {
            val t = (-dy.floatValue / 575f).coerceIn(0f, 1f)
            Color.White.copy(alpha = t).compositeOver(baseJgcGreen)
        }
        // Dragging down (positive dy) → blends toward white at the decline limit
        dy.floatValue > 0f -> {
            val t = (dy.floatValue / 207f).coerceIn(0f, 1f)
            Color.White.copy(alpha = t).compositeOver(baseJgcGreen)
        }
        else -> baseJgcGreen
    }
    // Animated so the icon tint eases between drag steps instead of snapping.
    val jgcPurple by animateColorAsState(targetValue = jgcPurpleTarget, label = "iconColor")

    // Set true by a tap on the call button. A tap never answers the call; it only triggers the
    // pulse below.
    val isPressed = remember { mutableStateOf(false) }
    // Springs toward 1.2 with bounce (damping 0.5). When that animation finishes, the listener
    // clears isPressed, so the button springs back to 1 and one tap yields one pulse.
    val scale by animateFloatAsState(
        targetValue = if (isPressed.value) 1.2f else 1f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 500f),
        label = "buttonPressScale",
        finishedListener = { if (isPressed.value) isPressed.value = false }
    )

    // Drag amounts arrive in pixels, so the 575 and 207 limits are pixel distances, not dp. dy
    // stays clamped to [-575, 207] throughout the gesture. Only the end of a drag decides whether
    // to answer, decline or reset; a cancelled drag resets.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(callerAuthKey, actionListener) {
                // Drag range: 575 up answers the call, 207 down declines it
                detectVerticalDragGestures(
                    onDragCancel = { dy.floatValue = 0f },
                    onVerticalDrag = { _, dragAmount ->
                        dy.floatValue = (dy.floatValue + dragAmount).coerceIn(-575f, 207f)
                    },
                    onDragEnd = {
                        when {
                            // Because drag values are clamped to -575, this matches only when the
                            // drag has reached the clamp exactly. Stopping at -574 resets instead.
                            dy.floatValue <= -575f -> {
                                // dy is not reset here, so the button and every derived effect
                                // stay at the answer extreme after release.
                                actionListener.onAnswerCall(callerAuthKey)
                            }
                            // Likewise, this matches only at the 207 px clamp, and dy stays there
                            // after the reject call.
                            dy.floatValue >= 207f -> actionListener.onRejectCall(callerAuthKey)
                            else -> dy.floatValue = 0f
                        }
                    }
                )
            }
    ) {
        // Background content (upper text/rows) fades out as the user drags
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Only scale and fade the background, no vertical movement
                    scaleX = swipeScale
                    scaleY = swipeScale
                    alpha = downSwipeAlpha
                    // No translation - background stays static
                }
        ) {

            // Unspecified tint keeps the drawable's own colors instead of applying the content
            // color.
            val logoPainter = painterResource(R.drawable.logo)
            Icon(
                painter = logoPainter,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 37.dp)
                    .size(width = 48.dp, height = 14.dp),
                tint = androidx.compose.ui.graphics.Color.Unspecified
            )
            // The fixed 85 dp top padding places the caller block below the logo at 37 dp plus 14
            // dp.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 85.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Avatar flags are passed from the same locals: isScam gets the fraud flag, isSpam
                // gets the spam flag and isBusiness gets the business flag. The monogram style
                // overrides only the family, size and style of getMonogramTextStyle.
                GoogleContactAvatar(
                    photoUri = details.contactImage,
                    monogramName = details.contactMonogram,
                    isScam = isMissed,
                    isSpam = isBlocked,
                    isBusiness = isSpam,
                    textStyle = getMonogramTextStyle().copy(
                        fontFamily = FontFamily.SansSerif,
                        fontSize = 45.sp,
                        fontStyle = FontStyle.Normal
                    ),
                    backgroundColor = details.contactBackgroundTint,
                    isConference = details.isConference
                )
                // From here, the rows run top to bottom: the call-from text, the title with its
                // optional mark, the subtitle, and extra caller data.
                Spacer(Modifier.height(34.dp))
                CallFromText(isActive = isActive)
                PhoneTextWithLabel(uiState = uiState, isActive = isActive)
                PhoneLabelText(
                    label = details.subtitle.compose(),
                    isActive = isActive,
                )
                // The shadowed parameter follows isActive, matching the shadowed text style of the
                // other rows.
                CallerExtraDataText(callDetails = details, shadowed = isActive)
                // Only one badge shows, in priority order: suspected fraud, then spam, then a
                // business with a non-blank business name.
                if (isMissed){
                    GoogleSuspectedFraud(modifier = Modifier.padding(top = 7.dp))

                } else if (isBlocked){
                    // The spam badge receives the report count from the call details.
                    GoogleSpamReports(
                        modifier = Modifier.padding(top = 7.dp),
                        spamReports = details.spamReportCount
                    )

                } else if (isSpam && numberPresent) {
                    // The business-name text is shown here, so PhoneTextWithLabel shows the small
                    // mark only when this name is blank.
                    BusinessMark(modifier = Modifier.padding(top = 7.dp), businessName = rawNumber)
                } else {

                }
            }
            // This row is centered in the screen. Each button's own 120 dp offset then draws it
            // lower without changing the row's layout.
            Row(
                modifier = Modifier
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // isActive is passed positionally as the third argument.
                MessageButton(contactAuthKey = callerAuthKey, actionListener = actionListener, isActive)


                // The block button appears only for suspected fraud or spam calls; otherwise the
                // message button stands alone.
                if (isMissed || isBlocked){
                    // The spacer is added only alongside the block button, so a lone message
                    // button stays centered.
                    Spacer(Modifier.width(10.dp))
                    BlockButton(contactAuthKey = callerAuthKey, actionListener = actionListener, isActive)

                }else{

                }

            }
        }

        // Anchors the label, button and label stack 63 dp above the bottom edge, outside the
        // scaled and faded background.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 63.dp)
        ) {

            // Swipe labels around the answer button
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Upward progressive label (no background box). Right above the FAB.
                Text(
                    text = stringResource(R.string.dialer_swipe_up_to_answer),
                    modifier = Modifier
                        .padding(bottom = 25.dp)
                        .offset {
                            // While at rest, the answer label bobs together with the button.
                            // During a drag it holds still and only fades.
                            IntOffset(
                                0,
                                if (abs(dy.floatValue) < 1f) buttonFloat.roundToInt() else 0
                            )
                        }
                        .graphicsLayer {
                            alpha = downLabelTransp
                        },
                    color = if (isActive) readTextStyle().color
                    else MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.SansSerif,
                    fontStyle = FontStyle.Italic,
                    lineHeight = 24.sp,
                    style = if (isActive) readTextStyle()
                    else TextStyle.Default
                )

                // Remembered so that the same onClick lambda instance is reused on every
                // recomposition.
                val headsupPanelState = remember { { isPressed.value = true } }

                // Tapping runs only the press pulse; answering or declining requires the vertical
                // drag.
                FloatingActionButton(
                    onClick = headsupPanelState,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .offset {
                            // The vertical offset is the spring-animated dy plus the bob when at
                            // rest. A short release resets dy to 0, and the critically damped
                            // spring at stiffness 1500 slides the button home without overshoot.
                            IntOffset(
                                0,
                                buttonOrigin.roundToInt() +
                                    (if (abs(dy.floatValue) < 1f) buttonFloat.roundToInt() else 0)
                            )
                        }
                        .size(72.dp)
                        .graphicsLayer {
                            // Rotation grows only on downward drags, up to 135 degrees.
                            rotationZ = fabRotation
                            // The press pulse multiplies with the bob scale. For example, a tap at
                            // the top of the float gives 1.2 × 1.1 = 1.32.
                            scaleX = scale * upScale
                            scaleY = upScale * scale
                        }
                        .shadow(
                            elevation = 24.dp,
                            shape = CircleShape,
                            ambientColor = Color.Black.copy(alpha = 0.3f),
                            spotColor = Color.Black.copy(alpha = 0.4f)
                        ),
                    containerColor = swipeIconColor,
                    contentColor = Color.White,
                    elevation = FloatingActionButtonDefaults.elevation(
                        defaultElevation = 0.dp,
                        pressedElevation = 0.dp
                    ),
                ) {
                    // The icon tint blends from the base color toward white as either limit nears,
                    // while the container color changes independently.
                    Icon(
                        painter = painterResource(R.drawable.ic_dialer_phone),
                        contentDescription = stringResource(R.string.dialer_call),
                        modifier = Modifier
                            .size(32.dp)
                            .graphicsLayer {
                                // Jiggle only while the button is at rest
                                if (abs(dy.floatValue) < 1f) {
                                    // Applies the jiggle rotation, which is non-zero only during
                                    // the upper half of each bob.
                                    rotationZ = current
                                }
                            },
                        tint = jgcPurple
                    )
                }


                // Downward progressive label under the FAB (no background)
                Text(
                    text = stringResource(R.string.dialer_swipe_down_to_decline),
                    modifier = Modifier
                        .padding(top = 17.dp)
                        .graphicsLayer {
                            // The decline label fades over the 207 px downward range. For example,
                            // dy = 103.5 gives 0.5.
                            alpha = upEnterFactor
                        },
                    color = if (isActive) readTextStyle().color
                    else MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.SansSerif,
                    fontStyle = FontStyle.Italic,
                    lineHeight = 24.sp,
                    style = if (isActive) readTextStyle()
                    else TextStyle.Default
                )
            }
        }
    }
}
/**
 * Fixed call-from heading. Its color and shadow follow the same isActive rule as the other rows.
 */
@Composable
private fun CallFromText(
    isActive: Boolean = false
) {
    Text(
        text = stringResource(R.string.full_screen_caller_id__call_from),
        color = if (isActive) readTextStyle().color
        else MaterialTheme.colorScheme.onSurface,
        fontSize = 17.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 24.sp,
        style = if (isActive) readTextStyle()
        else TextStyle.Default
    )
}

/**
 * Shows the subtitle text from the call details, with no font family override.
 */
@Composable
private fun PhoneLabelText(
    label: String,
    isActive: Boolean = false
) {
    Text(
        text = label,
        fontSize = 17.sp,
        lineHeight = 24.sp,
        color = if (isActive) readTextStyle().color
        else MaterialTheme.colorScheme.onSurface,
        style = if (isActive) readTextStyle()
        else TextStyle.Default
    )
}



/**
 * Calls onBlockClick with the call id. The remembered lambda is rebuilt only when the listener or
 * the id changes.
 */
@Composable
private fun BlockButton(
    contactAuthKey: String,
    actionListener: CallActionListener,
    isActive: Boolean = false
) {
    val shape = RoundedCornerShape(8.dp)
    // The 120 dp offset moves only the drawn button, leaving the row's layout size unchanged. The
    // 52 dp bottom padding falls inside the 39 dp height constraint that follows it.
    OutlinedButton(
        modifier= Modifier
            .offset(y = 120.dp)
            .defaultMinSize(minWidth = 130.dp)
            .padding(bottom = 52.dp)
            .widthIn(max = 150.dp)
            .height(39.dp),
        onClick = remember(actionListener, contactAuthKey) {
            {
                actionListener.onBlockClick(contactAuthKey)
            }
        },
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = if (isActive) readTextStyle().color
            else MaterialTheme.colorScheme.onSurface
        ),
        border = BorderStroke(
            1.dp, if (isActive) readTextStyle().color
                    else MaterialTheme.colorScheme.onSurface
        )
    ) {
        // With no tint argument, the icon takes the button's content color: white when active,
        // onSurface otherwise.
        Icon(
            painter = painterResource(R.drawable.ic_dialer_block),
            contentDescription = stringResource(R.string.dialer_block),
            modifier = Modifier.size(14.dp),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.dialer_block),
            color = if (isActive) readTextStyle().color
            else MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            fontStyle = FontStyle.Normal,
            maxLines = 1,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            style = if (isActive) readTextStyle()
                    else TextStyle.Default
        )
    }
}

/**
 * A bound reference to onAnswerWithMessageClick is remembered per listener. The call id is not
 * passed to it.
 */
@Composable
private fun MessageButton(
    contactAuthKey: String,
    actionListener: CallActionListener,
    isActive: Boolean = false
) {
    val shape = RoundedCornerShape(8.dp)
    OutlinedButton(
        modifier = Modifier
            .offset(y = 120.dp)
            .padding(bottom = 52.dp)
            .defaultMinSize(minWidth = 130.dp)
            .widthIn(max = 150.dp)
            .height(39.dp),
        onClick = remember(actionListener) { actionListener::onAnswerWithMessageClick },
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = if (isActive) readTextStyle().color
            else MaterialTheme.colorScheme.onSurface
        ),
        border =BorderStroke(
            1.dp, if (isActive) readTextStyle().color
            else MaterialTheme.colorScheme.onSurface
        )
    ) {
        // When inactive, the Unspecified tint keeps the drawable's own colors, unlike the block
        // icon, which follows the content color.
        Icon(
            painter = painterResource(R.drawable.ic_dialer_message),
            contentDescription = stringResource(R.string.dialer_message),
            modifier = Modifier.size(14.dp),
            tint = if (isActive) readTextStyle().color
            else Color.Unspecified,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.dialer_message),
            color = if (isActive) readTextStyle().color
            else MaterialTheme.colorScheme.onSurface,
            fontSize = 13.sp,
            fontFamily = FontFamily.SansSerif,
            fontWeight = FontWeight.Medium,
            fontStyle = FontStyle.Normal,
            maxLines = 1,
            lineHeight = 24.sp,
            overflow = TextOverflow.Ellipsis,
            style = if (isActive) readTextStyle()
            else TextStyle.Default
        )
    }
}

/**
 * Builds the title row and recomputes the same flag aliases as the main screen from uiState. The
 * title color follows a priority order: white when active, then the fraud color, then the spam
 * color, then onSurface.
 */
@Composable
private fun PhoneTextWithLabel(
    uiState: IncomingCallState,
    isActive: Boolean = false,
) {
    val details = uiState.baseInfo
    val isMissed = details.isFraud
    val isBlocked = details.isSpam
    val isSpam = details.isBusiness
    // This flag is consulted only when the fraud, spam and business-without-name cases do not
    // apply.
    val isLegacyVerified = details.isDormezo
    val numberPresent = details.company.compose().isNotBlank()
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            // The bold headline style is merged with readTextStyle when active, which adds its
            // shadow. The explicit color argument still decides the text color.
            Text(
                modifier = Modifier.padding(horizontal = 8.dp),
                     text = details.title.compose(),
                     color = if (isActive) readTextStyle().color
                     else if (isMissed) SuspectedTitleColor
                     else if (isBlocked) SpamTitleColor
                     else MaterialTheme.colorScheme.onSurface,
                     style = MaterialTheme.typography.headlineMedium.copy(
                         fontWeight = FontWeight.Bold
                     ).merge(
                         if (isActive) readTextStyle()
                         else TextStyle.Default
                     ),
                     textAlign = TextAlign.Center,
                 )
            // The small mark sits beside the number only for a business without a business name.
            // With a name, the screen shows the business mark below instead, so exactly one
            // appears.
            if (isMissed){

            }else if (isBlocked){

            } else if (isSpam && !numberPresent) {
                // This small mark appears for a business without a business name. A named business
                // gets the larger BusinessMark in the main column instead.
                Spacer(Modifier.width(5.dp))
                SmallBusinessMark()
            } else if (isLegacyVerified) {
                Spacer(Modifier.width(5.dp))
                // The logo is chosen by identityLogoRes on the call details, drawn at a fixed 47
                // by 14 dp, and shown in its own colors.
                Icon(
                    painter = painterResource(details.identityLogoRes()),
                    tint = Color.Unspecified,
                    contentDescription = null,
                    modifier = Modifier
                        .width(47.dp).height(14.dp),
                )
            } else {

            }
        }
    }
}

// White text with a small black shadow, used for the active style
fun readTextStyle(): TextStyle = TextStyle(
    color = Color.White,
    shadow = Shadow(
        color = Color.Black,
        offset = Offset(1f, 1f),
        blurRadius = 1f
    )
)
