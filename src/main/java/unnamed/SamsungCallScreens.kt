package unnamed

import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

/**
 * Answer the call.
 */
private fun answerCall(listener: CallActionListener, 
    callKey: String
) {
    listener.onAnswerCall(callKey)
}

/**
 * Update answer active state.
 */
private fun updateAnswerState(
    answerActive: MutableState<Boolean>,
    answerOffset: MutableFloatState,
    active: Boolean,
    offsetY: Float) {
    // Writes the flag and offset that the reject button draws from, not those of the answer
    // button.
    setAnswerActive(answerActive, active)
    setAnswerOffsetValue(answerOffset, offsetY)
}

/**
 * Reject the call.
 */
private fun rejectCall(listener: CallActionListener, 
    callKey: String
) {
    listener.onRejectCall(callKey)
}

/**
 * Update reject active state.
 */
private fun updateRejectState(
    rejectActive: MutableState<Boolean>,
    rejectOffset: MutableFloatState,
    active: Boolean,
    offsetY: Float) {
    // Writes the flag and offset that the answer button draws from, not those of the reject
    // button.
    setRejectActive(rejectActive, active)
    setRejectDragOffset(rejectOffset, offsetY)
}

/**
 * Get the drag offset value.
 */
private fun getDragOffset(dragOffset: MutableFloatState): Float {
    return dragOffset.floatValue
}

/**
 * Set the drag offset value.
 */
private fun setDragOffset(dragOffset: MutableFloatState, value: Float) {
    dragOffset.floatValue = value
}

/**
 * Check if reject is active.
 */
private fun isRejectActive(rejectActive: MutableState<Boolean>): Boolean {
    return rejectActive.value
}

/**
 * Set the answer active state.
 */
private fun setAnswerActive(answerActive: MutableState<Boolean>, value: Boolean) {
    answerActive.value = value
}

/**
 * Check if answer is active.
 */
private fun isAnswerActive(answerActive: MutableState<Boolean>): Boolean {
    return answerActive.value
}

/**
 * Set the reject active state.
 */
private fun setRejectActive(rejectActive: MutableState<Boolean>, value: Boolean) {
    rejectActive.value = value
}

/**
 * Shows spam or blocked caller information UI.
 */
@Composable
private fun SpamReports(
    details: CallScreenState.CallState.BaseInfo,
    contactIsBusiness: Boolean,
    hasPrimaryText: Boolean,
    primaryText: String) {
    val isLikelySpam = details.isFraud
    val isMarkAsBlocked = details.isSpam
    // Suspected fraud takes precedence over spam, and spam over business. A caller flagged both
    // shows only the fraud chip, and the business mark needs neither flag set.
    if (isLikelySpam) {
        // Separates the chip from the caller text above. The business mark uses its own 7 dp top
        // padding instead.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.Companion.height(15.dp))
        androidx.compose.material3.Surface(
            modifier = Modifier.Companion.wrapContentSize(),
            shape = RoundedCornerShape(8.5.dp),
            color = spamSurfaceColor
        ) {
            Row(
                modifier = Modifier.wrapContentWidth().height(17.dp).padding(horizontal = 9.2.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_dialer_spam),
                    contentDescription = null,
                    modifier = Modifier.size(8.dp),
                    tint = Color.Companion.White
                )
                // Keeps 4 dp between the 8 dp icon and the label inside the 17 dp-high chip.
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = stringResource(id = R.string.dialer_likely_spam),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Companion.SansSerif,
                    lineHeight = 10.sp
                )
            }
        }
    } else {
        if (isMarkAsBlocked) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.Companion.height(15.dp))
            // A spam caller gets a red chip whose label may carry the report count.
            androidx.compose.material3.Surface(
                modifier = Modifier.Companion.wrapContentSize(),
                shape = RoundedCornerShape(8.5.dp),
                color = Color.Companion.Red,
                content = { spamReportsContent(details = details) })
        } else {
            // The business mark needs non-blank primary text as well, because that text is its
            // label.
            if (contactIsBusiness && hasPrimaryText) {
                BusinessMark(
                    modifier = Modifier.Companion.padding(top = 7.dp),
                    businessName = primaryText
                )
            }
        }
    }
}

/**
 * Set the answer drag offset value.
 */
private fun setAnswerOffset(answerOffset: MutableFloatState, value: Float) {
    setAnswerOffsetValue(answerOffset, value)
}

/**
 * Set the reject drag offset value.
 */
private fun setRejectOffset(rejectOffset: MutableFloatState, value: Float) {
    setRejectDragOffset(rejectOffset, value)
}

/**
 * Get the vertical drag offset of the screen.
 */
private fun getAnswerOffset(answerOffset: MutableFloatState): Float {
    return getDragOffset(answerOffset)
}

/**
 * Set the vertical drag offset of the screen.
 */
private fun setPointerOffset(answerOffset: MutableFloatState, value: Float) {
    setDragOffset(answerOffset, value)
}

/**
 * Set the answer active state.
 */
private fun updateAnswerActive(answerActive: MutableState<Boolean>, value: Boolean) {
    setAnswerActive(answerActive, value)
}

/**
 * Set the reject active state.
 */
private fun updateRejectActive(rejectActive: MutableState<Boolean>, value: Boolean) {
    setRejectActive(rejectActive, value)
}

/**
 * Returns the dark red accent color.
 */
private fun getMutedColor() = mutedColor

/**
 * White text style with a dark drop shadow.
 */
private fun samsungShadowTextStyle(): TextStyle {
    // A new style is built on each call, with a black shadow offset one pixel right and down and
    // blurred by one pixel.
    return TextStyle(
        color = Color.White,
        shadow = Shadow(color = Color.Companion.Black, offset = Offset(1f, 1f), blurRadius = 1f),
    )
}

/**
 * Shows spam reports with optional count.
 */
@Composable
private fun spamReportsContent(details: CallScreenState.CallState.BaseInfo) {
    val spamReports = details.spamReportCount
    
    Row(modifier = Modifier
        .wrapContentWidth()
        .height(17.dp)
        .padding(horizontal = 9.2.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = painterResource(id = R.drawable.ic_dialer_spam),
            contentDescription = null,
            modifier = Modifier.size(8.dp),
            tint = Color.Companion.White
        )
        Spacer(modifier = Modifier.width(4.dp))
        // A count of zero or below falls back to the plain label. A positive count, say 3, is
        // formatted into the reports string.
        val spamText = if (spamReports > 0) {
            stringResource(id = R.string.dialer_likely_spam_reports, spamReports)
        } else {
            stringResource(id = R.string.dialer_likely_spam)
        }
        Text(
            text = spamText,
            color = Color.White,
            fontSize = 10.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Companion.SansSerif,
            lineHeight = 10.sp
        )
    }
}

/**
 * Reusable composable for "Call From" text.
 */
@Composable
private fun CallFromText(hasShadow: Boolean = false) {
    // With a shadow, white comes from the shadow style. Otherwise the call content color is used
    // and the default style adds nothing.
    val textStyle = if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default
    val textColor = if (hasShadow) textStyle.color else callContentColor()
    val call_from = stringResource(id = R.string.full_screen_caller_id__call_from)
    Text(
        text = call_from,
        color = textColor,
        fontSize = 15.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Companion.Normal,
        fontFamily = FontFamily.Companion.SansSerif,
        lineHeight = 24.sp,
        style = if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default
    )
}

/**
 * Reusable composable for the phone label text.
 */
@Composable
private fun PhoneLabelText(phoneLabel: String, hasShadow: Boolean) {
    // Same color rule as the call-from text: white from the shadow style, else the call content
    // color.
    val textStyle = if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default
    val finalColor = if (hasShadow) textStyle.color else callContentColor()
    CallSubtitleText(
        text = phoneLabel,
        fontSize = 14.sp,
        color = finalColor,
        style = if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default,
        lineHeight = 24.sp
    )
}

/**
 * Reusable composable showing the phone number text, followed by a business mark
 * or label icon when applicable.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun PhoneTextWithLabel(
    details: CallScreenState.CallState.BaseInfo, hasShadow: Boolean = false) {
    val likelySpam = details.isFraud
    val markAsBlocked = details.isSpam
    val isBusiness = details.isBusiness
    val displayNameIsPhoneNumber = details.isDormezo
    // True whenever the composed business name has non-blank content, whatever that text is.
    val displayNameIsBusiness = !details.company.compose().isBlank()
    Column(
        modifier = Modifier.Companion.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Companion.CenterHorizontally
    ) {
        androidx.compose.foundation.layout.FlowRow(
            modifier = Modifier.Companion.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center, itemVerticalAlignment = Alignment.Companion.CenterVertically) {
            // Phone number text
            val phoneNumberText = details.title.compose()
            val textStyle = if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default
            // hasShadow wins over the spam and blocked colors, so shadowed number text is always
            // white.
            val textColor = when {
                hasShadow -> textStyle.color
                likelySpam -> SuspectedTitleColor
                markAsBlocked -> SpamTitleColor
                else -> callContentColor()
            }

            // Explicit fontSize and fontWeight arguments take precedence over the style. The
            // number is therefore 34 sp bold, despite headlineMedium and the Normal weight in the
            // copy. With hasShadow, the merged style adds the black shadow, and its white matches
            // textColor.
            androidx.compose.material3.Text(
                modifier = Modifier.Companion.padding(
                    start = 12.dp,
                    end = 12.dp),
                text = phoneNumberText,
                style = MaterialTheme.typography.headlineMedium
                    .copy(color = textColor, fontWeight = FontWeight.Companion.Normal)
                    .merge(if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                fontSize = 34.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Companion.Bold,
                fontFamily = FontFamily.Companion.SansSerif,
            )
            // Only the first matching case draws. Fraud and spam callers get no trailing mark.
            // The business mark shows only when the business name is blank. The label icon needs
            // displayNameIsPhoneNumber with the business case not taken.
            when {
                likelySpam -> {}
                markAsBlocked -> {}
                isBusiness && !displayNameIsBusiness -> {
                    Spacer(modifier = Modifier.Companion.width(7.dp))
                    SmallBusinessMark()
                }
                displayNameIsPhoneNumber -> {
                    Spacer(modifier = Modifier.Companion.width(7.dp))
                    Icon(
                        painter = painterResource(details.identityLogoRes()),
                        modifier = Modifier.Companion.width(47.dp).height(14.dp),
                        tint = Color.Companion.Unspecified,
                        contentDescription = null)
                }
            }
        }
    }
}

/**
 * Full-screen UI for handling an incoming call, styled like Samsung's incoming call screen.
 * Provides a drag-based interface where users can either answer or reject the call by
 * swiping up or down on the screen. Displays caller information, action buttons,
 * and visual feedback for user interaction.
 *
 * The composable adapts its layout based on the incoming call state, such as whether the caller is
 * flagged as spam, blocked, or from a known business.
 *
 * @receiver The [SharedTransitionScope] the screen is shown in.
 * @param modifier Modifier for styling or layout customization of the root container.
 * @param duoCallStatus The incoming call, including caller info and flags.
 * @param listener Listener to handle call actions like answer or reject.
 * @param hasShadow Whether texts are drawn white with a drop shadow. Defaults to false.
 * @param showAvatar Whether to show the caller's avatar.
 * @param onColorChanged Callback passed on to the avatar for extracted colors.
 *
 * @see CallActionListener
 */
@Composable
fun SharedTransitionScope.SamsungIncomingCallScreen(
    modifier: Modifier = Modifier,
    duoCallStatus: CallScreenState.CallState.IncomingCallState,
    listener: CallActionListener,
    hasShadow: Boolean = false,
    showAvatar: Boolean = false,
    onColorChanged: (Color) -> Unit = {}
) {
    val details = duoCallStatus.baseInfo
    val likelySpam = details.isFraud
    val markAsBlocked = details.isSpam
    val contactIsBusiness = details.isBusiness
    val displayNameIsPhoneNumber = details.isDormezo
    val primaryText = details.company.compose()
    val hasPrimaryText = primaryText.isNotBlank()
    val callKey = details.callId
    // answerOffset holds the whole-screen drag. answerDragOffset and rejectDragOffset hold offsets
    // reported by the buttons. Only the drag-end reset writes both kinds.
    val answerOffset = remember { mutableFloatStateOf(0f) }
    val answerActive = remember { mutableStateOf(false) }
    val rejectActive = remember { mutableStateOf(false) }
    val answerDragOffset = remember { mutableFloatStateOf(0f) }
    val rejectDragOffset = remember { mutableFloatStateOf(0f) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(callKey, listener) {
                // The drag reports pixels, negative upward, so the -575 and 207 thresholds are raw
                // pixels and span a different physical distance on each screen density. The block
                // restarts when the call or listener changes, so a swipe acts on the current call.
                detectVerticalDragGestures(
                    onDragCancel = { setPointerOffset(answerOffset = answerOffset, value = 0f) },
                    onDragEnd = {
                        when {
                            // The drag is clamped to the range -575 to 207, so these tests pass
                            // only when the finger reached a bound. Starting at 0 and dragging up
                            // 600 px stores -575, and release answers. Dragging down 100 px stores
                            // 100, and release falls to the reset branch. Answering or rejecting
                            // leaves every offset where it ended.
                            getDragOffset(answerOffset) <= mediumHighHeight -> answerCall(
                                listener = listener,
                                callKey = callKey)

                            getDragOffset(answerOffset) >= heightOfRejectSlide -> rejectCall(
                                listener = listener, callKey = callKey)

                            else -> {
                                // A release between the bounds clears the screen drag, both active
                                // flags and both button offsets, so everything returns to rest at
                                // once.
                                setPointerOffset(
                                    answerOffset = answerOffset,
                                    value = 0f)
                                updateAnswerActive(answerActive = answerActive, value = false)
                                updateRejectActive(rejectActive = rejectActive, value = false)
                                setAnswerOffset(answerOffset = answerDragOffset, value = 0f)
                                setRejectOffset(rejectOffset = rejectDragOffset, value = 0f)
                            }
                        }
                    },
                    onVerticalDrag = { change, dragAmount ->
                        val newOffset = getAnswerOffset(answerOffset) + dragAmount
                        setPointerOffset(
                            answerOffset = answerOffset,
                            value = newOffset.coerceIn(mediumHighHeight, heightOfRejectSlide))
                    }
                )
            },
        contentAlignment = Alignment.Companion.TopStart
    ) {
        Box(
            modifier = Modifier.Companion.fillMaxSize(), contentAlignment = Alignment.Companion.TopStart) {
            Icon(
                painter = painterResource(R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.Companion
                    .align(Alignment.Companion.TopCenter)
                    .padding(top = marginHeight2)
                    .size(48.dp, 14.dp),
                tint = Color.Companion.Unspecified)
            Column(
                modifier = Modifier.Companion.fillMaxWidth().padding(top = mediumHeight2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Companion.CenterHorizontally) {

                // Caller avatar
                GoogleContactAvatar(
                    photoUri = details.contactImage,
                    monogramName = details.contactMonogram,
                    isSpam = markAsBlocked,
                    isScam = likelySpam,
                    isBusiness = contactIsBusiness,
                    textStyle = getMonogramTextStyle().copy(
                        fontSize = 45.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily.Companion.SansSerif
                    ),
                    backgroundColor = details.contactBackgroundTint,
                    isConference = details.isConference,
                    hasBorder = showAvatar,
                    onColor = onColorChanged
                )
                Spacer(modifier = Modifier.Companion.height(34.dp))
                CallFromText(hasShadow = hasShadow)
                PhoneTextWithLabel(details = details, hasShadow = hasShadow)
                PhoneLabelText(phoneLabel = details.subtitle.compose(), hasShadow = hasShadow)
                CallerExtraDataText(callDetails = details, shadowed = hasShadow)
                SpamReports(details, contactIsBusiness, hasPrimaryText, primaryText)
            }
            // Fraud and spam callers get white button fills, so the icon, label and border
            // switch to black against them.
            val contentColor = if (likelySpam || markAsBlocked) Color.Black else callContentColor()
            Row(
                modifier = Modifier.Companion.align(Alignment.Companion.Center),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Companion.CenterVertically
            ) {
                // The offset shifts the drawn button 120 dp down without changing the Row's
                // measured size, so the Row is centred as if unshifted. The message action gets no
                // callKey.
                androidx.compose.material3.OutlinedButton(
                    onClick = listener::onAnswerWithMessageClick,
                    modifier = Modifier.Companion
                        .offset(y = 120.dp)
                        .padding(bottom = 52.dp)
                        .defaultMinSize(minWidth = 130.dp)
                        .widthIn(max = 150.dp)
                        .height(39.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(
                        containerColor = if (likelySpam || duoCallStatus.baseInfo.isSpam) { Color.White } else  Color.Companion.Transparent,
                        contentColor = contentColor),
                    border = androidx.compose.foundation.BorderStroke(1.dp, contentColor)
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_dialer_message),
                        contentDescription = stringResource(id = R.string.dialer_message),
                        modifier = Modifier.Companion.size(14.dp),
                        tint = contentColor
                    )
                    Spacer(modifier = Modifier.Companion.width(8.dp))
                    Text(
                        text = stringResource(id = R.string.dialer_message),
                        color = contentColor,
                        maxLines = 1,
                        overflow = TextOverflow.Companion.Ellipsis,
                        style = if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default
                    )
                }
                // The block button appears only for fraud or spam callers, the same condition
                // that picks the white fill and black content.
                if (likelySpam || duoCallStatus.baseInfo.isSpam) {
                    Spacer(modifier = Modifier.Companion.width(10.dp))
                    OutlinedButton(
                        onClick = { block(listener, callKey) },
                        modifier = Modifier.Companion
                            .offset(y = 120.dp)
                            .defaultMinSize(minWidth = 130.dp)
                            .padding(bottom = 52.dp)
                            .widthIn(max = 150.dp)
                            .height(39.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = androidx.compose.material3.ButtonDefaults.outlinedButtonColors(
                            containerColor = if (likelySpam || duoCallStatus.baseInfo.isSpam) Color.Companion.White else Color.Companion.Transparent,
                            contentColor = contentColor),
                        border = androidx.compose.foundation.BorderStroke(1.dp, contentColor)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_dialer_block),
                            contentDescription = stringResource(
                                id = R.string.dialer_block),
                            modifier = Modifier.Companion.size(14.dp),
                            tint = contentColor
                        )
                        Spacer(modifier = Modifier.Companion.width(8.dp))
                        Text(
                            text = stringResource(id = R.string.dialer_block),
                            color = contentColor,
                            maxLines = 1,
                            overflow = TextOverflow.Companion.Ellipsis,
                            style = if (hasShadow) samsungShadowTextStyle() else TextStyle.Companion.Default
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.Companion
                .align(Alignment.Companion.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = defaultHeightWidth, vertical = mediumHeight),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            // The answer and reject buttons mirror each other's drag state.
            Box(
                modifier = Modifier.Companion.size(94.dp),
                contentAlignment = Alignment.Companion.Center
            ) {
                // This button reads rejectActive and rejectDragOffset, but its own onChange
                // writes answerActive and answerDragOffset. Dragging it therefore moves and
                // highlights the reject button, and the reject button does the same to this one.
                SamsungButton(
                    action = CallAction.Answer,
                    onClick = { answerCall(listener = listener, callKey = callKey) },
                    filled = isAnswerActive(answerActive = rejectActive),
                    highlighted = hasShadow,
                    fadeProgress = getAnswerDragOffset(answerOffset = rejectDragOffset),
                    onChange = { active, offsetY ->
                        updateAnswerState(answerActive = answerActive, answerOffset = answerDragOffset,
                            active = active, offsetY = offsetY)
                    }
                )
            }
            Box(
                modifier = Modifier.Companion.size(94.dp),
                contentAlignment = Alignment.Companion.Center
            ) {
                // Reads the state the answer button writes, and writes the state the answer button
                // reads.
                SamsungButton(
                    action = CallAction.Reject,
                    onClick = { rejectCall(listener = listener, callKey = callKey) },
                    filled = isRejectActive(rejectActive = answerActive),
                    highlighted = hasShadow,
                    fadeProgress = getRejectOffset(answerOffset = answerDragOffset),
                    onChange = { active, offsetY ->
                        updateRejectState(rejectActive = rejectActive, rejectOffset = rejectDragOffset,
                            active = active, offsetY = offsetY)
                    }
                )
            }
        }
    }
}

/**
 * Get drag offset for answer button.
 */
private fun getAnswerDragOffset(answerOffset: MutableFloatState): Float {
    return answerOffset.floatValue
}

/**
 * Get drag offset for reject button.
 */
private fun getRejectOffset(answerOffset: MutableFloatState): Float {
    return answerOffset.floatValue
}

/**
 * Set answer offset value.
 */
private fun setAnswerOffsetValue(answerOffset: MutableFloatState, value: Float) {
    answerOffset.floatValue = value
}

/**
 * Set reject drag offset value.
 */
private fun setRejectDragOffset(rejectOffset: MutableFloatState, value: Float) {
    rejectOffset.floatValue = value
}

/**
 * Block the caller.
 */
private fun block(listener: CallActionListener, callKey: String) {
    listener.onBlockClick(callKey)
}

/**
 * Drag offset at or below which releasing answers the call; also the lower drag bound.
 */
private val mediumHighHeight = -575f

/**
 * Drag offset at or above which releasing rejects the call; also the upper drag bound.
 */
private val heightOfRejectSlide = 207f

/**
 * Top padding of the logo. The logo is 14 dp high, so it ends 51 dp from the top.
 */
private val marginHeight2 = 37.dp

/**
 * Top padding of the caller column. With the logo ending at 51 dp, this leaves a 34 dp gap above
 * the avatar.
 */
private val mediumHeight2 = 85.dp

/**
 * Vertical padding of the answer and reject row, keeping the 94 dp button boxes 70 dp above the
 * bottom edge.
 */
private val mediumHeight = 70.dp

/**
 * Horizontal padding of the answer and reject row. SpaceBetween pushes the two 94 dp boxes against
 * these insets.
 */
private val defaultHeightWidth = 41.dp

/**
 * Dark red accent color.
 */
private val mutedColor = Color(0xFFB71C1C)

/**
 * Surface background color for likely spam callers.
 */
private val spamSurfaceColor = Color(0xFFFF9999)
