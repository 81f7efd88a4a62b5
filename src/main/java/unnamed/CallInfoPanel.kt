/*
 * Draws the in-call control panel: an optional title, a rounded surface that switches between a
 * row of call-control buttons and a twelve-key dial pad, a fixed second row of three buttons, and
 * a round hang-up button. SamsungCallControls reads each button's icon, label, enabled, checked
 * and visible flags from the CallControlState values it is given. Button taps go to the
 * CallActionListener through small private helpers that forward a CallAction with the call id, or
 * call onEndCall or onMessageAppClick. Digit presses go directly to onDialPadButtonClick. The
 * function must run inside a SharedTransitionScope with LocalAnimatedVisibilityScope provided,
 * because the surface, the second row and the hang-up button are tagged as shared elements, and
 * the title and surface fade with the enclosing visibility transition.
 */
package unnamed

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallControlButtonState as CallControlState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel
import kotlinx.collections.immutable.ImmutableList

/**
 * Lays out four rows of three keys in phone order. Each row spreads its keys with SpaceBetween,
 * and each key takes weight 1, so all twelve keys get equal width. onDigitClick is passed as both
 * the tap handler and the long-press handler, so a long press on "0" reports "0", exactly as a tap
 * does.
 */
@Composable
private fun Keypad(
    modifier: Modifier = Modifier,
    onDigitClick: (String) -> Unit,
) {
    Column(
        modifier = modifier.padding(start = 7.dp, end = 7.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 1 key passes CallControlsSingletons.voicemailIcon as its second argument, so the
            // KeypadButton overload chosen depends on that value's type: a String selects the
            // letters overload, and a composable lambda selects the custom-content overload.
            KeypadButton("1", CallControlsSingletons.voicemailIcon, onDigitClick, onDigitClick)
            KeypadButton("2", "ABC", onDigitClick, onDigitClick)
            KeypadButton("3", "DEF", onDigitClick, onDigitClick)
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KeypadButton("4", "GHI", onDigitClick, onDigitClick)
            KeypadButton("5", "JKL", onDigitClick, onDigitClick)
            KeypadButton("6", "MNO", onDigitClick, onDigitClick)
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KeypadButton("7", "PQRS", onDigitClick, onDigitClick)
            KeypadButton("8", "TUV", onDigitClick, onDigitClick)
            KeypadButton("9", "WXYZ", onDigitClick, onDigitClick)
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KeypadButton("*", "", onDigitClick, onDigitClick)
            KeypadButton("0", "+", onDigitClick, onDigitClick)
            KeypadButton("#", "", onDigitClick, onDigitClick)
        }
    }
}

/**
 * Each CallControlState supplies one button's icon, label, enabled flag and checked flag, and
 * checked turns on the themed background. In the swappable row, visible decides whether a button
 * is emitted at all, and highlight turns on shimmer. callStates is read only for its size, and
 * hangupState is only handed to onMessageAppClick. Every callback captures callId, so each action
 * is reported against the call this panel was built for.
 */
@Composable
@Suppress("AnimatedContentLabel")
fun SharedTransitionScope.SamsungCallControls(
    modifier: Modifier = Modifier,
    showKeypad: Boolean,
    title: String,
    voiceCall: CallControlState,
    holdCall: CallControlState,
    swapCall: CallControlState,
    muteCall: CallControlState,
    addCall: CallControlState,
    mergeCall: CallControlState,
    manageCalls: CallControlState,
    mergeAllCalls: CallControlState,
    callId: String,
    enableHangup: Boolean,
    hangupState: AppInfo,
    callStates: ImmutableList<AppInfo>,
    fading: Boolean,
    viewModel: CallActionListener,
) {
    // This visibility scope is required by animateEnterExit and sharedElement below. Reading it
    // once ties the title, the surface and the hang-up button to the same enclosing transition.
    val scope = LocalAnimatedVisibilityScope.current

    val shape = RoundedCornerShape(25.dp)
    // When fading is true, the surface colour keeps 70 percent opacity so content behind the panel
    // shows through. Otherwise the opaque surface colour is used.
    val container = when (fading) {
        true -> MaterialTheme.colorScheme.surface.copy(alpha = .7f)
        false -> MaterialTheme.colorScheme.surface
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (showKeypad) {
            // The title is shown only together with the dial pad. It fades in over 200 ms after a
            // 300 ms delay and fades out over 100 ms with no delay, so it appears late in the
            // transition and leaves quickly. StartEllipsis on a single line trims the start of a
            // long title, so a long run of typed digits still shows the most recent ones.
            Text(
                text = title,
                with(scope) {
                    Modifier.padding(
                        start = 16.dp, end = 16.dp, bottom = 14.dp,
                    ).animateEnterExit(
                        enter = fadeIn(tween(200, 300)),
                        exit = fadeOut(tween(100, 0)),
                    )
                },
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 34.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.StartEllipsis,
                maxLines = 1,
            )
        }

        // The surface fades with the enclosing visibility scope. It is also registered under the
        // CallControlsContainer key, so an element with the same key elsewhere in the
        // SharedTransitionScope is matched to it during the transition.
        Surface(
            modifier = with(scope) {
                Modifier
                    .fillMaxWidth()
                    .animateEnterExit(
                        enter = fadeIn(),
                        exit = fadeOut(),
                    )
                    .sharedElement(
                        rememberSharedContentState(key = SharedElementKey.CallControlsContainer),
                        scope
                    )
            },
            shape = shape,
            color = container,
        ) {
            Column(
                modifier = Modifier.padding(28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The lambda's showKeypad parameter shadows the outer flag and holds the state
                // each content slot was created for. During the swap, the outgoing slot keeps
                // drawing its old layout while the incoming slot draws the new one.
                AnimatedContent(
                    showKeypad,
                ) { showKeypad ->
                    if (showKeypad) {
                        // Keypad digits bypass the CallAction helpers and reach
                        // onDialPadButtonClick directly, carrying the key's string.
                        Keypad(onDigitClick = viewModel::onDialPadButtonClick)
                    } else {
                        // Every button in this row has weight 1, and buttons whose visible flag is
                        // false are not emitted, so the remaining buttons share the width equally.
                        // For example, with the first button plus two visible ones, each gets a
                        // third of the row.
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            SamsungControlButton(
                                modifier = Modifier.weight(1f),
                                icon = muteCall.iconResId,
                                label = muteCall.label,
                                enabled = muteCall.enabled,
                                themeBackground = muteCall.checked,
                                onClick = { onHoldSwapClick(viewModel, callId) },
                            )

                            if (addCall.visible) {
                                // The label tap is wired only when callStates has more than one
                                // entry. With zero or one entry the value is null and is passed as
                                // null to onLabelClick. With two entries, a label tap calls
                                // onMessageAppClick with hangupState and callId.
                                val onLongClick = if (callStates.size > 1) {
                                    { onCallSelected(viewModel, hangupState, callId) }
                                } else null

                                // This is the only button in the panel that sets iconColor,
                                // showMoreOptions and onLabelClick. Its shimmer follows
                                // addCall.highlight.
                                SamsungControlButton(
                                    modifier = Modifier.weight(1f),
                                    icon = addCall.iconResId,
                                    label = addCall.label,
                                    enabled = addCall.enabled,
                                    themeBackground = addCall.checked,
                                    iconColor = Color.Unspecified,
                                    shimmer = addCall.highlight,
                                    showMoreOptions = addCall.showMoreOptions,
                                    onClick = { onMessageClick(viewModel, callId) },
                                    onLabelClick = onLongClick,
                                )
                            }

                            if (mergeAllCalls.visible) {
                                SamsungControlButton(
                                    modifier = Modifier.weight(1f),
                                    icon = mergeAllCalls.iconResId,
                                    label = mergeAllCalls.label,
                                    enabled = mergeAllCalls.enabled,
                                    themeBackground = mergeAllCalls.checked,
                                    onClick = { onManageClick(viewModel, callId) }
                                )
                            }

                            if (mergeCall.visible) {
                                SamsungControlButton(
                                    modifier = Modifier.weight(1f),
                                    icon = mergeCall.iconResId,
                                    label = mergeCall.label,
                                    enabled = mergeCall.enabled,
                                    themeBackground = mergeCall.checked,
                                    onClick = { onAddCallClick(viewModel, callId) }
                                )
                            }

                            if (manageCalls.visible) {
                                SamsungControlButton(
                                    modifier = Modifier.weight(1f),
                                    icon = manageCalls.iconResId,
                                    label = manageCalls.label,
                                    enabled = manageCalls.enabled,
                                    themeBackground = manageCalls.checked,
                                    onClick = { onMergeClick(viewModel, callId) }
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(12.dp))

                // This row is drawn whether or not the keypad is showing. Because it is tagged
                // with the CallControlsRow1 key, it takes part in the shared transition alongside
                // the container and the hang-up button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .sharedElement(
                            rememberSharedContentState(key = SharedElementKey.CallControlsRow1),
                            LocalAnimatedVisibilityScope.current
                        ),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The three fixed buttons each have weight 1, so each takes a third of the
                    // row. Only the third button, built from swapCall, passes a shimmer flag.
                    SamsungControlButton(
                        modifier = Modifier.weight(1f),
                        icon = voiceCall.iconResId,
                        label = voiceCall.label,
                        enabled = voiceCall.enabled,
                        themeBackground = voiceCall.checked,
                        onClick = { onDialPadClick(viewModel, callId) }
                    )
                    SamsungControlButton(
                        modifier = Modifier.weight(1f),
                        icon = holdCall.iconResId,
                        label = holdCall.label,
                        enabled = holdCall.enabled,
                        themeBackground = holdCall.checked,
                        onClick = { onMuteClick(viewModel, callId) }
                    )
                    SamsungControlButton(
                        modifier = Modifier.weight(1f),
                        icon = swapCall.iconResId,
                        label = swapCall.label,
                        enabled = swapCall.enabled,
                        themeBackground = swapCall.checked,
                        shimmer = swapCall.highlight,
                        onClick = { onAudioSourceClick(viewModel, callId) }
                    )
                }

                Spacer(Modifier.height(16.dp))
                // requiredSize forces a 60 dp square regardless of the parent's constraints, and
                // CircleShape rounds it into a circle. Zero content padding leaves the full 60 dp
                // to endCallIcon. In the disabled state the button keeps the end-call colour at
                // half alpha rather than switching to a theme grey.
                Button(
                    onClick = { onHangupClick(viewModel, callId) },
                    modifier = Modifier
                        .requiredSize(60.dp)
                        .sharedElement(
                            rememberSharedContentState(key = SharedElementKey.HangupBtn),
                            scope
                        ),
                    enabled = !enableHangup,
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = endCallColor(),
                        disabledContainerColor = endCallColor().copy(alpha = 0.5f),
                    ),
                    elevation = ButtonDefaults.elevatedButtonElevation(
                        defaultElevation = 4.dp,
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = CallControlsSingletons.endCallIcon,
                )
            }
        }

    }
}

/**
 * Each helper from here down to onAudioSourceClick forwards one fixed CallAction and the call id
 * to onControlButtonClick. The listener can therefore tell these buttons apart only by the action
 * it receives.
 */
private fun onHoldSwapClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.HoldSwap, callId)
}

/**
 * Unlike the other helpers, this one passes hangupState, an AppInfo, to onMessageAppClick instead
 * of a CallAction. Its only caller is the add button's label tap.
 */
private fun onCallSelected(viewModel: CallActionListener, hangupState: AppInfo, callId: String) {
    viewModel.onMessageAppClick(hangupState, callId)
}

private fun onMessageClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.Message, callId)
}

private fun onManageClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.Manage, callId)
}

private fun onAddCallClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.AddCall, callId)
}

private fun onMergeClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.Merge, callId)
}

private fun onDialPadClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.DialPad, callId)
}

private fun onMuteClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.Mute, callId)
}

private fun onAudioSourceClick(viewModel: CallActionListener, callId: String) {
    viewModel.onControlButtonClick(CallScreenState.CallAction.AudioSource, callId)
}

/**
 * Hang-up goes straight to onEndCall rather than through onControlButtonClick.
 */
private fun onHangupClick(viewModel: CallActionListener, callId: String) {
    viewModel.onEndCall(callId)
}

/**
 * Draws 38 sp text on a 38 sp line, so the digit gets no extra leading. The 4 dp top padding sits
 * above it.
 */
@Composable
private fun DialerDigitText(text: String) = Text(
    text = text,
    modifier = Modifier.padding(top = 4.dp),
    color = MaterialTheme.colorScheme.onSurface,
    fontSize = 38.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.SansSerif,
    textAlign = TextAlign.Center,
    lineHeight = 38.sp,
)

/**
 * The letter line under a digit uses 13 sp text on a 20 sp line, with 4 dp bottom padding that
 * balances the digit's top padding.
 */
@Composable
private fun DialerLetterText(text: String) = Text(
    text = text,
    modifier = Modifier.padding(bottom = 4.dp),
    color = MaterialTheme.colorScheme.onSurface,
    fontSize = 13.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.SansSerif,
    textAlign = TextAlign.Center,
    lineHeight = 20.sp,
)

/**
 * Uses the same styling as DialerDigitText. It is called only by the overload that takes custom
 * secondary content.
 */
@Composable
private fun DialerDigitTextPlain(text: String) = Text(
    text = text,
    modifier = Modifier.padding(top = 4.dp),
    color = MaterialTheme.colorScheme.onSurface,
    fontSize = 38.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.SansSerif,
    textAlign = TextAlign.Center,
    lineHeight = 38.sp,
)

/**
 * This overload covers the common case of a digit over a line of letters. It forwards both
 * handlers unchanged to the full overload.
 */
@Composable
private fun RowScope.KeypadButton(
    digit: String,
    letters: String,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
): Unit = KeypadButton(
    digit = digit,
    primaryContent = { DialerDigitText(digit) },
    secondaryContent = { DialerLetterText(letters) },
    onClick = onClick,
    onLongClick = onLongClick,
)

/**
 * This overload is for keys whose second line is arbitrary composable content instead of letters.
 * The digit itself is drawn with DialerDigitTextPlain.
 */
@Composable
private fun RowScope.KeypadButton(
    digit: String,
    secondaryContent: @Composable () -> Unit,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
): Unit = KeypadButton(
    digit = digit,
    primaryContent = { DialerDigitTextPlain(digit) },
    secondaryContent = secondaryContent,
    onClick = onClick,
    onLongClick = onLongClick,
)

/**
 * This is the full overload that both shorter overloads call. It stacks primaryContent above
 * secondaryContent, centred, inside one clickable column.
 */
@Composable
private fun RowScope.KeypadButton(
    digit: String,
    primaryContent: @Composable () -> Unit,
    secondaryContent: @Composable () -> Unit,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
) {
    // remember keeps one MutableInteractionSource per key across recompositions, so the press
    // state that feeds the ripple is not lost when the keypad recomposes.
    val interactions = remember { MutableInteractionSource() }

    // Modifier order matters here. Padding comes first, so the 3.5 dp gaps above and below lie
    // outside the clip and the touch area. clip precedes combinedClickable, so the ripple stays
    // inside the 30 dp rounded shape. Both handlers receive the key's digit string, for example
    // "5" from the 5 key.
    Column(
        modifier = Modifier
            .padding(vertical = 3.5.dp)
            .weight(1f)
            .clip(RoundedCornerShape(30.dp))
            .combinedClickable(
                interactionSource = interactions,
                indication = ripple(
                    color = MaterialTheme.colorScheme.onSurface
                ),
                onLongClick = { onLongClick(digit) },
                onClick = { onClick(digit) },
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        primaryContent()
        secondaryContent()
    }
}
