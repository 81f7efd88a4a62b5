/*
 * Draws the bottom panel of an in-call screen and turns taps into calls on a CallActionListener.
 * GoogleCallControls sets up the sheet's look and animation, then hands every state object to
 * GoogleCallControlsContent. That function stacks up to three optional sections above a fixed row
 * of four buttons and a hang-up button. The sections are a row of extra call controls, a dial pad
 * and a list of call items. The remaining functions build the dial pad out of equal-width keys,
 * and each key reports its own label string through the callbacks it is given. Button appearance
 * comes entirely from the CallControlState values passed in, so this code keeps no state of its
 * own beyond press and animation state.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallAction
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallControlButtonState as CallControlState
import kotlinx.collections.immutable.ImmutableList

/**
 * Entry point for the controls sheet. It must run inside a provider of
 * LocalAnimatedVisibilityScope and inside the given SharedTransitionScope, because both scopes are
 * needed to build the container modifier. isCompact switches the sheet between a translucent, flat
 * look and an opaque, raised one. Every other argument is passed through unchanged to
 * GoogleCallControlsContent.
 */
@Composable
fun GoogleCallControls(
    sharedTransitionScope: SharedTransitionScope,
    modifier: Modifier = Modifier,
    controlsVisible: Boolean,
    dialPadVisible: Boolean,
    callSelectionVisible: Boolean,
    dialedNumber: String,
    dialPad: CallControlState,
    controls: CallControlState,
    holdSwap: CallControlState,
    message: CallControlState,
    videoCall: CallControlState,
    manage: CallControlState,
    addCall: CallControlState,
    merge: CallControlState,
    mute: CallControlState,
    audioSource: CallControlState,
    selectedCall: CallItem,
    callItems: ImmutableList<CallItem>,
    callId: String,
    isHangupDisabled: Boolean,
    isCompact: Boolean,
    switchTarget: AppInfo,
    switchTargets: ImmutableList<AppInfo>,
    listener: CallActionListener,
) {
    // Read from the composition local rather than taken as a parameter. The same scope is passed
    // down so the content's shared elements animate together with this container.
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current

    audioSource.enabled
    audioSource.checked

    // The caller's modifier comes first, so its settings apply before the full-width, wrap-height
    // sizing and the animations added here.
    val containerModifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .let { baseModifier ->
            with(sharedTransitionScope) {
                with(animatedVisibilityScope) {
                    // The offset lambdas return the full measured height, so the sheet slides in
                    // from fully below its slot while fading in, and leaves the same way. The
                    // container is also a shared element keyed CallControlsContainer, so a
                    // matching element elsewhere can morph into it.
                    baseModifier
                        .animateEnterExit(
                            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
                        )
                        .sharedElement(
                            sharedContentState = rememberSharedContentState(key = SharedElementKey.CallControlsContainer),
                            animatedVisibilityScope = animatedVisibilityScope,
                        )
                }
            }
        }

    // Only the top corners are rounded (25dp), which suits a sheet anchored to the bottom edge.
    Surface(
        modifier = containerModifier,
        shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp),
        color = if (isCompact) {
            MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)
        } else {
            MaterialTheme.colorScheme.surface
        },
        shadowElevation = if (isCompact) 0.dp else 8.dp,
    ) {
        GoogleCallControlsContent(
            controlsVisible = controlsVisible,
            dialPadVisible = dialPadVisible,
            callSelectionVisible = callSelectionVisible,
            sharedTransitionScope = sharedTransitionScope,
            animatedVisibilityScope = animatedVisibilityScope,
            isHangupDisabled = isHangupDisabled,
            listener = listener,
            callId = callId,
            holdSwap = holdSwap,
            message = message,
            switchTargets = switchTargets,
            switchTarget = switchTarget,
            videoCall = videoCall,
            manage = manage,
            addCall = addCall,
            merge = merge,
            dialedNumber = dialedNumber,
            callItems = callItems,
            selectedCall = selectedCall,
            dialPad = dialPad,
            mute = mute,
            audioSource = audioSource,
            controls = controls,
        )
    }
}

/**
 * Lays out the sheet from top to bottom: controls row, dial pad, call list, the fixed button row,
 * then hang-up. The three visibility flags are independent, so any mix of the optional sections
 * can be on screen at once, stacked in that order.
 */
@Composable
private fun GoogleCallControlsContent(
    controlsVisible: Boolean,
    dialPadVisible: Boolean,
    callSelectionVisible: Boolean,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    isHangupDisabled: Boolean,
    listener: CallActionListener,
    callId: String,
    holdSwap: CallControlState,
    message: CallControlState,
    switchTargets: ImmutableList<AppInfo>,
    switchTarget: AppInfo,
    videoCall: CallControlState,
    manage: CallControlState,
    addCall: CallControlState,
    merge: CallControlState,
    dialedNumber: String,
    callItems: ImmutableList<CallItem>,
    selectedCall: CallItem,
    dialPad: CallControlState,
    mute: CallControlState,
    audioSource: CallControlState,
    controls: CallControlState,
) {
    // navigationBarsPadding keeps the hang-up button clear of the system navigation bar, on top of
    // the fixed 35dp bottom padding.
    Column(
        modifier = Modifier
            .padding(top = 12.dp, bottom = 35.dp)
            .fillMaxWidth()
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Each AnimatedVisibility expands or collapses its section, so the sheet's height changes
        // as the flags flip.
        AnimatedVisibility(controlsVisible) {
            CallControlsRow(
                holdSwap = holdSwap,
                listener = listener,
                callId = callId,
                message = message,
                switchTargets = switchTargets,
                switchTarget = switchTarget,
                videoCall = videoCall,
                manage = manage,
                addCall = addCall,
                merge = merge,
            )
        }

        // The dial pad only receives the number typed so far and the listener. Digit and clear
        // taps go straight to the listener and do not change local state.
        AnimatedVisibility(dialPadVisible) {
            DialPadOverlay(
                dialedNumber = dialedNumber,
                listener = listener,
            )
        }

        AnimatedVisibility(callSelectionVisible) {
            CallSelectionList(
                callItems = callItems,
                listener = listener,
                selectedCall = selectedCall,
            )
        }

        // This fixed row is always shown and is a shared element keyed CallControlsRow1. Its scope
        // comes from LocalAnimatedVisibilityScope.current inside this function rather than from
        // the animatedVisibilityScope parameter.
        Row(
            modifier = with(sharedTransitionScope) {
                Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 49.dp)
                    .sharedElement(
                        sharedContentState = rememberSharedContentState(key = SharedElementKey.CallControlsRow1),
                        animatedVisibilityScope = LocalAnimatedVisibilityScope.current,
                    )
            },
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // All four buttons get weight 1, so each takes a quarter of the row width. Every click
            // reports its CallAction together with callId, so the listener can tell which call the
            // action targets.
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = dialPad.iconResId,
                label = dialPad.label,
                enabled = dialPad.enabled,
                highlighted = dialPad.checked,
                onClick = { listener.onControlButtonClick(CallAction.DialPad, callId) },
            )
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = mute.iconResId,
                label = mute.label,
                enabled = mute.enabled,
                highlighted = mute.checked,
                onClick = { listener.onControlButtonClick(CallAction.Mute, callId) },
            )
            // audioSource is the only button in this row that passes showMoreOptions.
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = audioSource.iconResId,
                label = audioSource.label,
                enabled = audioSource.enabled,
                highlighted = audioSource.checked,
                showMoreOptions = audioSource.showMoreOptions,
                onClick = { listener.onControlButtonClick(CallAction.AudioSource, callId) },
            )
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = controls.iconResId,
                label = controls.label,
                enabled = controls.enabled,
                highlighted = controls.checked,
                onClick = { listener.onControlButtonClick(CallAction.Controls, callId) },
            )
        }

        // A 60dp circle that calls onEndCall with callId. When isHangupDisabled is true, the
        // button is disabled and its fill drops to half of endCallColor's alpha. Zero content
        // padding leaves the whole circle for the icon lambda.
        Button(
            onClick = { listener.onEndCall(callId) },
            modifier = with(sharedTransitionScope) {
                Modifier
                    .size(60.dp)
                    .sharedElement(
                        sharedContentState = rememberSharedContentState(key = SharedElementKey.HangupBtn),
                        animatedVisibilityScope = animatedVisibilityScope,
                    )
            },
            enabled = !isHangupDisabled,
            shape = CircleShape,
            colors = ButtonDefaults.buttonColors().copy(
                containerColor = endCallColor(),
                disabledContainerColor = endCallColor().copy(alpha = 0.5f),
            ),
            elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 4.dp),
            contentPadding = PaddingValues(0.dp),
            content = GoogleCallControlsComposables.endCallIconLambda,
        )
    }
}

/**
 * Builds the row of secondary call actions. Hold/swap and video call always appear, and message,
 * manage, add call and merge appear only when visible is set, so the row has between two and six
 * buttons. Each button has weight 1, so they split the width evenly. For example, with three
 * optional buttons hidden there are three buttons, each a third of the width.
 */
@Composable
private fun CallControlsRow(
    holdSwap: CallControlState,
    listener: CallActionListener,
    callId: String,
    message: CallControlState,
    switchTargets: ImmutableList<AppInfo>,
    switchTarget: AppInfo,
    videoCall: CallControlState,
    manage: CallControlState,
    addCall: CallControlState,
    merge: CallControlState,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp, bottom = 32.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        GoogleControlButton(
            modifier = Modifier.weight(1f),
            iconRes = holdSwap.iconResId,
            label = holdSwap.label,
            enabled = holdSwap.enabled,
            highlighted = holdSwap.checked,
            onClick = { listener.onControlButtonClick(CallAction.HoldSwap, callId) },
        )

        // The message button differs from the others: it passes Color.Unspecified as contentColor
        // and uses message.highlight rather than checked for highlighted.
        if (message.visible) {
            // Long press switches the call target only when there is more than one to choose from
            val onLongClick = if (switchTargets.size > 1) {
                { listener.onMessageAppClick(switchTarget, callId) }
            } else {
                null
            }

            // The optional lambda goes in as onLabelClick, a second action next to the main
            // onClick. With two or more targets it reports the current switchTarget and callId.
            // With one target or none it is null.
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = message.iconResId,
                label = message.label,
                enabled = message.enabled,
                contentColor = Color.Unspecified,
                showMoreOptions = message.showMoreOptions,
                highlighted = message.highlight,
                onClick = { listener.onControlButtonClick(CallAction.Message, callId) },
                onLabelClick = onLongClick,
            )
        }

        // Hold/swap and video call are always composed, whatever their visible flag says. Only
        // message, manage, add call and merge check it.
        GoogleControlButton(
            modifier = Modifier.weight(1f),
            iconRes = videoCall.iconResId,
            label = videoCall.label,
            enabled = videoCall.enabled,
            highlighted = videoCall.checked,
            onClick = { listener.onControlButtonClick(CallAction.VideoCall, callId) },
        )

        // Manage, add call and merge use the same pattern: composed only when visible, clicks
        // reported with their own CallAction and callId.
        if (manage.visible) {
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = manage.iconResId,
                label = manage.label,
                enabled = manage.enabled,
                highlighted = manage.checked,
                onClick = { listener.onControlButtonClick(CallAction.Manage, callId) },
            )
        }

        if (addCall.visible) {
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = addCall.iconResId,
                label = addCall.label,
                enabled = addCall.enabled,
                highlighted = addCall.checked,
                onClick = { listener.onControlButtonClick(CallAction.AddCall, callId) },
            )
        }

        if (merge.visible) {
            GoogleControlButton(
                modifier = Modifier.weight(1f),
                iconRes = merge.iconResId,
                label = merge.label,
                enabled = merge.enabled,
                highlighted = merge.checked,
                onClick = { listener.onControlButtonClick(CallAction.Merge, callId) },
            )
        }
    }
}

/**
 * Connects DialPadSection to the listener. The clear action calls onDialPadClick, and each key
 * passes its label string to onDialPadButtonClick.
 */
@Composable
private fun DialPadOverlay(
    dialedNumber: String,
    listener: CallActionListener,
) {
    // remember keyed on listener keeps the same two lambda instances across recompositions and
    // makes new ones only when a different listener arrives.
    DialPadSection(
        text = dialedNumber,
        onClear = remember(listener) {
            { listener.onDialPadClick() }
        },
        onDigit = remember(listener) {
            { char: String -> listener.onDialPadButtonClick(char) }
        },
    )
}

/**
 * Lists the call items as tappable rows and marks the one that matches selectedCall. A row counts
 * as selected only when both type and name match. For example, a same-type item with a different
 * name stays onSurface and gets no checkmark.
 */
@Composable
private fun CallSelectionList(
    callItems: ImmutableList<CallItem>,
    listener: CallActionListener,
    selectedCall: CallItem,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
    ) {
        // remember inside forEach is keyed by position in the loop. If items are added, removed or
        // reordered, an interaction source stays with its slot, not with its item.
        callItems.forEach { callItem ->
            val interactionSource = remember { MutableInteractionSource() }
            // Tapping a row passes that whole CallItem to onAudioSourceSelected. The ripple uses
            // onSurface, and padding is applied after clickable so the whole padded row reacts to
            // touch.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(color = MaterialTheme.colorScheme.onSurface),
                        onClick = { listener.onAudioSourceSelected(callItem) },
                    )
                    .padding(horizontal = 15.dp, vertical = 17.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection test, part 1: the icon tint is primary only if both type and name
                // equal selectedCall's, and onSurface otherwise.
                val listIconTint = if (selectedCall.type == callItem.type) {
                    if (selectedCall.name == callItem.name) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                } else {
                    MaterialTheme.colorScheme.onSurface
                }

                Icon(
                    painter = painterResource(callItem.icon),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = listIconTint,
                )

                // The text colour uses the same two-step test, so icon and label always change
                // colour together.
                val listTextColor = if (selectedCall.type == callItem.type) {
                    if (selectedCall.name == callItem.name) {
                        MaterialTheme.colorScheme.primary
                    } else {
                        MaterialTheme.colorScheme.onSurface
                    }
                } else {
                    MaterialTheme.colorScheme.onSurface
                }

                Text(
                    text = callItem.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    color = listTextColor,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.SansSerif,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 20.sp,
                    maxLines = 1,
                )

                // The checkmark uses the same combined test, so at most the rows equal to
                // selectedCall show it.
                if (callItem.type == selectedCall.type && callItem.name == selectedCall.name) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_checkmark),
                        contentDescription = null,
                        modifier = Modifier.size(width = 21.dp, height = 16.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                }
            }
        }
    }
}

/**
 * A 4 by 3 keypad: 1 to 9, then *, 0 and #. Every key passes the same onClick as both its tap and
 * long-press handler. A long press therefore reports the key's own label, so pressing and holding
 * 0 sends "0", not "+".
 */
@Composable
fun CallDialPadButtons(modifier: Modifier = Modifier, onClick: (String) -> Unit) {
    // The 42dp bottom padding is applied to the caller's modifier, after anything the caller set.
    Column(
        modifier = modifier.padding(
            start = 7.dp,
            top = 6.dp,
            end = 7.dp,
            bottom = 42.dp,
        ),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Key 1 is the only icon key. It shows its digit through DialerSymbolLabel and the
            // voicemail icon in place of a letters line.
            DialerIconButton("1", { GoogleCallControlsComposables.voicemailIconLambda() }, onClick, onClick)
            DialerButton("2", "ABC", onClick, onClick)
            DialerButton("3", "DEF", onClick, onClick)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DialerButton("4", "GHI", onClick, onClick)
            DialerButton("5", "JKL", onClick, onClick)
            DialerButton("6", "MNO", onClick, onClick)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DialerButton("7", "PQRS", onClick, onClick)
            DialerButton("8", "TUV", onClick, onClick)
            DialerButton("9", "WXYZ", onClick, onClick)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            DialerButton("*", "", onClick, onClick)
            DialerButton("0", "+", onClick, onClick)
            DialerButton("#", "", onClick, onClick)
        }
    }
}

/**
 * Shows the dialed number with a clear button, then a divider, then the keypad. The modifier
 * parameter applies only to the top row, not to the outer Column or the keypad.
 */
@Composable
fun DialPadSection(
    modifier: Modifier = Modifier,
    text: String,
    onClear: () -> Unit,
    onDigit: (String) -> Unit,
) {
    Column {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(start = 15.dp, end = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // onClear runs on every tap of this button. Any clearing happens in the caller.
            IconButton(onClick = onClear) {
                GoogleCallControlsComposables.clearIconLambda()
            }
            // maxLines is 1 and the text weight is 1, so a long number stays on one line between
            // the clear button and the spacer.
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = MaterialTheme.typography.headlineLarge,
            )
            // A 48dp spacer on the right balances the clear button on the left, so the centered
            // number sits close to the middle of the row.
            Spacer(Modifier.size(48.dp))
        }

        HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp), thickness = Dp.Hairline, color = MaterialTheme.colorScheme.outlineVariant)

        // onDigit is forwarded as the keypad's onClick, so each key press reports exactly that
        // key's label string.
        CallDialPadButtons(onClick = onDigit)
    }
}

/**
 * A keypad key with a large digit above a small letters line. Being a RowScope extension, it can
 * only be called inside a Row, because DialerButtonContent weights it within that row.
 */
@Composable
fun RowScope.DialerButton(
    text: String,
    letters: String,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
) {
    DialerButtonContent(
        text = text,
        primary = { DialerDigitLabel(text) },
        secondary = { DialerButtonLabel(letters) },
        onClick = onClick,
        onLongClick = onLongClick,
    )
}

/**
 * Like DialerButton, but any composable can stand in as the second line under the label.
 */
@Composable
fun RowScope.DialerIconButton(
    text: String,
    icon: @Composable () -> Unit,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
) {
    DialerButtonContent(
        text = text,
        primary = { DialerSymbolLabel(text) },
        secondary = icon,
        onClick = onClick,
        onLongClick = onLongClick,
    )
}

/**
 * Shared body for all keypad keys. Tap and long press both pass text to their callbacks. Each key
 * takes an equal share of the row width through weight 1. The corner radius animates from 30dp to
 * 8dp while pressed and back on release.
 */
@Composable
fun RowScope.DialerButtonContent(
    text: String,
    primary: @Composable () -> Unit,
    secondary: @Composable () -> Unit,
    containerColor: Color = MaterialTheme.colorScheme.background,
    onClick: (String) -> Unit,
    onLongClick: (String) -> Unit,
) {
    // The same interaction source drives both the pressed-state animation and combinedClickable.
    // Without sharing it, the corner animation would never see presses.
    val interactionSource = remember { MutableInteractionSource() }
    // Corners tighten while the button is pressed
    val cornerRadius by animateDpAsState(if (interactionSource.collectIsPressedAsState().value) 8.dp else 30.dp)

    // Overrides the ripple for this key only: primary colour with every alpha set to 1, so the
    // ripple() below shows at full strength.
    CompositionLocalProvider(
        LocalRippleConfiguration provides RippleConfiguration(
            color = MaterialTheme.colorScheme.primary,
            rippleAlpha = RippleAlpha(
                pressedAlpha = 1f,
                focusedAlpha = 1f,
                draggedAlpha = 1f,
                hoveredAlpha = 1f,
            ),
        ),
    ) {
        // Modifier order matters here. Padding comes before weight, so the gap sits inside each
        // key's share. clip comes before background and the clickable, so both the fill and the
        // ripple follow the animated rounded shape.
        Column(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 3.5.dp)
                .weight(1f)
                .clip(RoundedCornerShape(cornerRadius))
                .background(containerColor)
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    onLongClick = { onLongClick(text) },
                    onClick = { onClick(text) },
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            // The label is drawn above the second line. Both are centred horizontally and
            // vertically inside the key.
            primary()
            secondary()
        }
    }
}

/**
 * Small 12sp line under a digit, used for the letters of a key. The 4dp bottom padding keeps it
 * off the key's lower edge.
 */
@Composable
private fun DialerButtonLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 4.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 12.sp,
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        lineHeight = 20.sp,
    )
}

/**
 * Large 29sp digit with 4dp top padding, used by DialerButton.
 */
@Composable
private fun DialerDigitLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 4.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 29.sp,
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        lineHeight = 32.sp,
    )
}

/**
 * Styled the same as DialerDigitLabel, with the same size, padding and colour. It is used only by
 * DialerIconButton.
 */
@Composable
private fun DialerSymbolLabel(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(top = 4.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 29.sp,
        fontFamily = FontFamily.SansSerif,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        lineHeight = 32.sp,
    )
}
