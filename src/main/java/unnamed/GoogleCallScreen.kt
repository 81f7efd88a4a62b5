/*
 * Draws the in-call screen from one CallScreenState snapshot and sends the user actions shown here
 * to CallViewModel, so the view model owns all state and these composables only read it. The entry
 * composable draws the main content first, then adds a bottom sheet of canned replies and a custom
 * reply dialog on top when answerWithMessageState flags ask for them. The main content opens a
 * shared-transition layout and an AnimatedContent keyed on the call types and the ad flag. It
 * publishes both scopes through composition locals, picks a surface color and hands off to the
 * composable for the current call state. Dismissing the sheet or dialog only calls the view model,
 * and each stays visible until state clears its flag.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalSharedTransitionApi::class)

package unnamed

import android.content.Context
import android.view.View
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallType
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.EmptyCallState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.IncomingCallState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.OutgoingCallState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.DuringCallState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.FinishedCallState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel
import com.bralero.call.master.dial.contacts.presentation.call.callId

/**
 * Lets nested composables read the current AnimatedContent scope without it being passed down.
 * Reading it outside a provider throws, because the default factory calls error, so there is no
 * silent fallback.
 */
val LocalAnimatedVisibilityScope =
    compositionLocalOf<AnimatedVisibilityScope> { noAnimatedVisibilityScope() }

/**
 * Same contract for the SharedTransitionScope that the content layer provides from its
 * SharedTransitionLayout; reading it without a provider throws IllegalStateException.
 */
val LocalCallSharedTransitionScope =
    compositionLocalOf<SharedTransitionScope> { noSharedTransitionScope() }

/**
 * Typed to return the scope so it fits the default-value lambda, but it never returns: error
 * throws IllegalStateException with this message.
 */
private fun noAnimatedVisibilityScope(): AnimatedVisibilityScope =
    error("AnimatedVisibilityScope not present")

private fun noSharedTransitionScope(): SharedTransitionScope =
    error("SharedTransitionScope not present")

/**
 * State should be a fresh snapshot on each call. onViewCreated builds an optional platform view
 * behind the call content, and onViewUpdate runs on that view once, when it is created; passing
 * null for onViewUpdate skips that step.
 */
@Composable
fun GoogleCallScreen(
    state: CallScreenState,
    viewModel: CallViewModel,
    onViewCreated: (Context.() -> View?)? = null,
    onViewUpdate: (View.() -> Unit)? = { },
) {
    // The main screen is composed on every pass. The sheet and dialog below are emitted after it
    // in their own windows, so they cover it rather than replace it.
    CappedCallScreenFontScale {
        GoogleCallScreenContent(
            state = state,
            onViewCreated = onViewCreated,
            onViewUpdate = onViewUpdate,
            viewModel = viewModel
        )
    }

    // Shown only while isShowDialog is true. Swiping it away or tapping outside calls
    // onAnswerWithMessageClose, and the sheet leaves only once state turns the flag off. Nothing
    // here keeps the sheet and the dialog below from showing together if both flags are set.
    if (state.callUiState.answerWithMessageState.isShowDialog) {
        ModalBottomSheet(
            onDismissRequest = {
                viewModel.onAnswerWithMessageClose()
            }
        ) {
            AnswerMessageSheet(state, viewModel)
        }
    }

    // Default DialogProperties let both back press and an outside tap dismiss, and both go through
    // onCloseCustomAnswerMessageDialog.
    if (state.callUiState.answerWithMessageState.isShowCustomDialog) {
        Dialog(
            onDismissRequest = {
                viewModel.onCloseCustomAnswerMessageDialog()
            },
            properties = DialogProperties()
        ) {
            CustomAnswerMessageCard(state, viewModel)
        }
    }
}

// region Shared Transition Layer
@Composable
private fun GoogleCallScreenContent(
    state: CallScreenState,
    onViewCreated: (Context.() -> View?)?,
    onViewUpdate: (View.() -> Unit)?,
    viewModel: CallViewModel,
) {
    // One SharedTransitionScope covers both the banner and the call body, so elements keyed
    // through it can be matched between the outgoing and incoming AnimatedContent children.
    SharedTransitionLayout {
        // Provided above the Box, so every descendant, including ones that only read the local,
        // gets the same scope that is passed explicitly to CallContent.
        CompositionLocalProvider(LocalCallSharedTransitionScope provides this) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The platform view is added only for incoming or outgoing calls, when the call has
                // a custom background and a factory is supplied.
                if (((state.activeCallState.type == CallType.Incoming ||
                      state.activeCallState.type == CallType.Outgoing)) &&
                    state.callUiState.hasCustomBackground &&
                    onViewCreated != null
                ) {
                    AndroidView(
                        factory = { context ->
                            // Falls back to an empty view when the factory yields none
                            val view = onViewCreated(context) ?: View(context)
                            onViewUpdate?.invoke(view)
                            view
                        },
                        modifier = Modifier.fillMaxSize(),
                    )
                }

                // Only a change in the active or background call type or the ad flag swaps the
                // content.
                // Any other state change recomposes the current content in place. The swap has no
                // enter or exit transition of its own, so only modifiers such as animateEnterExit
                // animate.
                AnimatedContent(
                    targetState = state,
                    transitionSpec = {
                        ContentTransform(EnterTransition.None, ExitTransition.None)
                    },
                    contentKey = {
                        "${it.activeCallState.type}_${it.backgroundCallState.type}_${it.isAdLoaded}"
                    },
                    label = "CallScreenAnimatedContent"
                ) { targetState ->
                    CompositionLocalProvider(
                        LocalAnimatedVisibilityScope provides this@AnimatedContent
                    ) {
                        // Receives both the outer state and this child's targetState. During a
                        // swap the exiting child still sees the latest state in the first
                        // argument, while targetState stays the snapshot that child was created
                        // for.
                        CallContent(
                            state,
                            this@SharedTransitionLayout,
                            viewModel,
                            this@AnimatedContent,
                            targetState
                        )
                    }
                }
            }
        }
    }
}
// endregion

// region Call Content Root Layer
@Composable
private fun CallContent(
    state: CallScreenState,
    scope: SharedTransitionScope,
    viewModel: CallViewModel,
    animatedVisibilityScope: AnimatedContentScope,
    targetState: CallScreenState,
) {
    // The branches are checked in order and the first match wins. Example: with a custom
    // background, an incoming spam call gets Transparent from the first branch; during a call the
    // same spam flag picks surface A, dark or light by system theme. The first branch reads the
    // latest state, the rest read targetState.
    Scaffold(
        containerColor =
            when {
                // Transparent for any type other than During, finished and empty included, so the
                // platform view drawn behind the Scaffold shows through when it exists.
                state.callUiState.hasCustomBackground &&
                state.activeCallState.type != CallType.During -> Color.Transparent
                // Spam is checked before fraud and business, so a caller flagged as both spam and
                // fraud gets the surface A colors.
                targetState.activeCallState.baseInfo.isSpam ->
                    if (isSystemInDarkTheme()) darkSurfaceA()
                    else lightSurfaceA()

                targetState.activeCallState.baseInfo.isFraud ->
                    if (isSystemInDarkTheme()) darkSurfaceB()
                    else lightSurfaceB()

                targetState.activeCallState.baseInfo.isBusiness ->
                    if (isSystemInDarkTheme()) darkSurfaceC()
                    else lightSurfaceC()

                else -> MaterialTheme.colorScheme.background
            },

        topBar = {
            CallStatusBanner(
                targetState,
                scope,
                animatedVisibilityScope,
            )
        },
        content = { innerPadding ->
            CallScaffoldContent(targetState, scope, viewModel, innerPadding)
        }
    )
}

/**
 * Used as the Scaffold topBar, so its measured height becomes the top inner padding that the body
 * applies below it.
 */
@Composable
private fun CallStatusBanner(
    targetState: CallScreenState,
    scope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedContentScope,
) {
    // There is no banner without a background call. The fade is bound to the AnimatedContent
    // scope, so the banner fades in and out whenever the content key changes.
    if (targetState.backgroundCallState != EmptyCallState) {
        // CallStatusBar is called on the SharedTransitionScope receiver. The modifier is built
        // inside the AnimatedContentScope because animateEnterExit exists only there, and
        // statusBarsPadding keeps the banner clear of the system status bar.
        scope.CallStatusBar(
            with(animatedVisibilityScope) {
                Modifier
                    .statusBarsPadding()
                    .animateEnterExit(
                        enter = fadeIn(),
                        exit = fadeOut(),
                    )
            },
            targetState.backgroundCallState.baseInfo,
        )
    }
}
// endregion

// region Call Responsive Content
@Composable
private fun CallScaffoldContent(
    state: CallScreenState,
    scope: SharedTransitionScope,
    viewModel: CallViewModel,
    innerPadding: PaddingValues,
) {
    // Only the scaffold's top padding is applied, so the body starts under the banner while the
    // bottom and side insets are left to the child composables.
    Box(
        modifier = Modifier
            .padding(top = innerPadding.calculateTopPadding())
    ) {
        // Binding the subject to action smart-casts it in each branch, so each call composable
        // gets its own state type with its baseInfo.
        when (val action = state.activeCallState) {
            is IncomingCallState -> {
                // The same hasCustomBackground flag that decides whether the platform view is
                // drawn is passed as enabled.
                IncomingCallGoogle(
                    scope = scope,
                    callStatus = action,
                    viewModel = viewModel,
                    enabled = state.callUiState.hasCustomBackground
                )
            }

            is OutgoingCallState -> {
                // isAdLoaded is passed as isCompact. Because isAdLoaded is part of the
                // AnimatedContent key, flipping it builds a new child here instead of recomposing
                // this one.
                scope.GoogleOutgoingCall(
                    uiState = state,
                    details = action.baseInfo,
                    viewModel = viewModel,
                    isPlaceholder = state.callUiState.hasCustomBackground,
                    isCompact = state.isAdLoaded
                )
            }

            is DuringCallState -> {
                // The call's startMillis is passed as duration, its children as callList, and
                // isAdLoaded as showContent.
                GoogleDuringCall(
                    sharedTransitionScope = scope,
                    state = state,
                    duration = action.startMillis,
                    currentActiveCallState = action.baseInfo,
                    callList = action.children,
                    showContent = state.isAdLoaded,
                    viewModel = viewModel
                )
            }

            is FinishedCallState -> {
                // Started from an effect, so it runs once when this branch enters composition.
                LaunchedEffect(viewModel) {
                    // Keyed on the view model, so recompositions while the call stays finished do
                    // not call this again. A fresh entry into this branch, such as after the
                    // content key changes and changes back, calls it again.
                    viewModel.onCallEndedTimeout()
                }
            }

            // No call draws nothing under the banner area.
            EmptyCallState -> Unit
        }
    }
}
// endregion

// region Answer Message Sheet Layer
@Composable
private fun ColumnScope.AnswerMessageSheet(
    state: CallScreenState,
    viewModel: CallViewModel,
) {
    // Written with a fully qualified name. The sheet's ColumnScope is only the receiver, and this
    // nested Column adds its own width, bottom padding and alignment.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // One clickable line per canned message, in list order; with an empty list only the write
        // option below is shown.
        state
            .callUiState
            .answerWithMessageState
            .messages
            .forEach { answer ->
                androidx.compose.material3.Text(
                    text = answer.message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Passes the callId read from the state this row was composed with.
                            // Nothing here closes the sheet; it stays until state clears
                            // isShowDialog.
                            viewModel.onAnswerMessageSelected(
                                state.callId,
                                answer,
                            )
                        }
                        .padding(
                            horizontal = 24.dp,
                            vertical = 12.dp,
                        ),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium,
                )
            }

        // Padded 20 by 8 dp rather than the 24 by 12 dp of the message rows, so it sits at a
        // different inset from them.
        androidx.compose.material3.Text(
            text = stringResource(R.string.write_answer_message_title),
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // This only asks the view model to move on. The custom dialog appears only
                    // once state reports isShowCustomDialog.
                    viewModel.onWriteAnswerMessageClick()
                }
                .padding(
                    horizontal = 20.dp, vertical = 8.dp
                ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
// endregion

// region Custom Answer Message Dialog Layer
@Composable
private fun CustomAnswerMessageCard(
    state: CallScreenState,
    viewModel: CallViewModel,
) {
    // The card is the dialog's whole content; its column stacks the title, the text field and the
    // button row with 12 dp gaps.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
    ) {
        androidx.compose.foundation.layout.Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Centered through its own align modifier, while the other children follow the
            // column's Start alignment.
            androidx.compose.material3.Text(
                text = stringResource(R.string.write_custom_answer_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )

            // The field shows only what state returns. If onCustomAnswerChanged does not write the
            // edit back into state, typed characters are dropped on the next recomposition.
            androidx.compose.material3.TextField(
                value = state.callUiState.answerWithMessageState.customAnswerState.customTextField,
                onValueChange = { value: TextFieldValue ->
                    viewModel.onCustomAnswerChanged(value)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 400.dp),
                placeholder = {
                    androidx.compose.material3.Text(
                        text = stringResource(R.string.write_answer_message_title)
                    )
                },
                shape = RoundedCornerShape(12.dp),
                colors = androidx.compose.material3.TextFieldDefaults.colors().copy(
                    focusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                    unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )

            // The Cancel and Send buttons are pushed to the end of the row, Cancel first.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel calls the same close handler as dialog dismissal, so both ways of leaving
                // behave alike.
                AppButtonWithLabels(
                    text = stringResource(R.string.cancel_btn_text)
                ) {
                    viewModel.onCloseCustomAnswerMessageDialog()
                }
                // Keeps a fixed 12 dp gap between the two buttons.
                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.width(12.dp)
                )
                // The send button comes from the custom message state, so it can change as the
                // message is edited.
                AppLabeledButton(
                    state = state.callUiState.answerWithMessageState.customAnswerState.sendBtnState,
                    onClick = {
                        viewModel.onSendCustomAnswerMessage(state.callId)
                    }
                )
            }
        }
    }
}
// endregion Custom Answer Message Dialog Layer
