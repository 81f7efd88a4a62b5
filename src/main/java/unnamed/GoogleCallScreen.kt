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
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState.CallType
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState.CallActionState.IdleCallStatus
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState.CallActionState.ActiveCallStatus
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState.CallActionState.AnswerMessageCallStatus
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState.CallActionState.CallParticipantBusy
import com.bralero.call.master.dial.contacts.presentation.call.CallUiState.CallActionState.EndedCallStatus

/**
 * Reading this local outside a provider throws at read time instead of yielding a default.
 * GoogleCallScreenContent provides it inside AnimatedContent, so it is only available to
 * composables below that point.
 */
val LocalAnimatedVisibilityScope =
    compositionLocalOf<AnimatedVisibilityScope> { noAnimatedVisibilityScope() }

/**
 * Like LocalAnimatedVisibilityScope, this throws when read outside the SharedTransitionLayout that
 * provides it.
 */
val LocalCallSharedTransitionScope =
    compositionLocalOf<SharedTransitionScope> { noSharedTransitionScope() }

private fun noAnimatedVisibilityScope(): AnimatedVisibilityScope =
    error("AnimatedVisibilityScope not present")

private fun noSharedTransitionScope(): SharedTransitionScope =
    error("SharedTransitionScope not present")

@Composable
fun GoogleCallScreen(
    state: CallUiState,
    viewModel: CallViewModel,
    onViewCreated: (Context.() -> View?)? = null,
    onViewUpdate: (View.() -> Unit)? = { },
) {
    CappedCallScreenFontScale {
        GoogleCallScreenContent(
            state = state,
            onViewCreated = onViewCreated,
            onViewUpdate = onViewUpdate,
            viewModel = viewModel
        )
    }

    // The sheet's visibility comes only from state. Dismissing by swipe or outside tap reports
    // back through onAnswerWithMessageClose, and the flag must be cleared there or the sheet
    // stays.
    if (state.screen.answerWithMessageState().isShowAnswerSheet()) {
        ModalBottomSheet(
            onDismissRequest = {
                viewModel.onAnswerWithMessageClose()
            }
        ) {
            AnswerMessageSheet(state, viewModel)
        }
    }

    // This dialog is checked independently of the sheet, so both can be shown if both flags are
    // set. Default DialogProperties dismiss on back press and outside tap, and both go through
    // onCloseCustomAnswerMessageDialog.
    if (state.screen.answerWithMessageState().isShowCustomAnswerDialog()) {
        Dialog(
            onDismissRequest = {
                viewModel.onCloseCustomAnswerMessageDialog()
            },
            properties = DialogProperties()
        ) {
            CustomAnswerMessageDialog(state, viewModel)
        }
    }
}

// region Shared Transition Layer
@Composable
private fun GoogleCallScreenContent(
    state: CallUiState,
    onViewCreated: (Context.() -> View?)?,
    onViewUpdate: (View.() -> Unit)?,
    viewModel: CallViewModel,
) {
    SharedTransitionLayout {
        CompositionLocalProvider(LocalCallSharedTransitionScope provides this) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // The platform view is added only for incoming or outgoing calls, when the video
                // app check passes and a factory is supplied.
                if (((state.action.type == CallType.Incoming ||
                      state.action.type == CallType.Outgoing)) &&
                    state.screen.isVideoCallingAppInstalled() &&
                    onViewCreated != null
                ) {
                    // onViewUpdate runs only inside the factory, once when the view is created.
                    // Later recompositions do not reapply it, because no update block is given.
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

                // Only a change in action type, status type or the video flag swaps the content.
                // Any other state change recomposes the current content in place. The swap has no
                // enter or exit transition of its own, so only modifiers such as animateEnterExit
                // animate.
                AnimatedContent(
                    targetState = state,
                    transitionSpec = {
                        ContentTransform(EnterTransition.None, ExitTransition.None)
                    },
                    contentKey = {
                        "${it.action.type}_${it.actionStatus.type}_${it.isVideoCall()}"
                    },
                    label = "CallScreenAnimatedContent"
                ) { targetState ->
                    CompositionLocalProvider(
                        LocalAnimatedVisibilityScope provides this@AnimatedContent
                    ) {
                        // Both the outer state and targetState are passed. During a swap, the
                        // outgoing content still reads the current state for its background
                        // transparency but keeps its own targetState for everything else.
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
    state: CallUiState,
    scope: SharedTransitionScope,
    viewModel: CallViewModel,
    animatedVisibilityScope: AnimatedContentScope,
    targetState: CallUiState,
) {
    Scaffold(
        containerColor =
            when {
                // A transparent container lets the view drawn beneath the Scaffold show through.
                // For During calls the surface colors below apply instead.
                state.screen.isVideoCallingAppInstalled() &&
                state.action.type != CallType.During -> Color.Transparent
                // The checks are tried in order, so a state that reports more than one color flag
                // gets the first matching surface.
                targetState.action.details().isDarkColor() ->
                    if (isSystemInDarkTheme()) darkSurfaceA()
                    else lightSurfaceA()

                targetState.action.details().isWarmColor() ->
                    if (isSystemInDarkTheme()) darkSurfaceB()
                    else lightSurfaceB()

                targetState.action.details().isCoolColor() ->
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

@Composable
private fun CallStatusBanner(
    targetState: CallUiState,
    scope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedContentScope,
) {
    // There is no banner while idle. The fade is bound to the AnimatedContent scope, so the banner
    // fades in and out whenever the content key changes.
    if (targetState.actionStatus != IdleCallStatus) {
        scope.CallStatusBar(
            with(animatedVisibilityScope) {
                Modifier
                    .statusBarsPadding()
                    .animateEnterExit(
                        enter = fadeIn(),
                        exit = fadeOut(),
                    )
            },
            targetState.actionStatus.details().statusInfo(),
        )
    }
}
// endregion

// region Call Responsive Content
@Composable
private fun CallScaffoldContent(
    state: CallUiState,
    scope: SharedTransitionScope,
    viewModel: CallViewModel,
    innerPadding: PaddingValues,
) {
    // Only the top inset from the Scaffold is applied. Bottom padding is left to the child
    // content.
    Box(
        modifier = Modifier
            .padding(top = innerPadding.calculateTopPadding())
    ) {
        when (val action = state.action) {
            is ActiveCallStatus -> {
                scope.CallStatusContent(
                    callStatus = action,
                    viewModel = viewModel,
                    isVideoCallingAppInstalled = state.screen.isVideoCallingAppInstalled()
                )
            }

            is AnswerMessageCallStatus -> {
                scope.AnswerMessageContent(
                    state = state,
                    answerMessage = action.answerMessage,
                    viewModel = viewModel,
                    isVideoCallingAppInstalled = state.screen.isVideoCallingAppInstalled(),
                    isVideoCall = state.isVideoCall()
                )
            }

            is CallParticipantBusy -> {
                scope.AnswerListContent(
                    state = state,
                    answers = action.answers(),
                    participant = action.participant(),
                    options = action.options,
                    isVideoCall = state.isVideoCall(),
                    viewModel = viewModel
                )
            }

            is EndedCallStatus -> {
                // This call runs during composition, so it fires each time this branch recomposes
                // while the call is ended, not just once. onFinish has to tolerate repeated calls.
                viewModel.onFinish()
            }

            // An idle status draws nothing under the banner area.
            IdleCallStatus -> Unit
        }
    }
}
// endregion

// region Answer Message Sheet Layer
@Composable
private fun ColumnScope.AnswerMessageSheet(
    state: CallUiState,
    viewModel: CallViewModel,
) {
    androidx.compose.foundation.layout.Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each stored answer becomes one tappable row. With an empty list, only the write-your-own
        // entry is shown.
        state
            .screen
            .answerWithMessageState()
            .answers()
            .forEach { answer ->
                androidx.compose.material3.Text(
                    text = answer.message(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The call id is read from the state captured at the last composition,
                            // not looked up fresh at tap time.
                            viewModel.answerWithMessage(
                                state.action.details().callId(),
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

        androidx.compose.material3.Text(
            text = stringResource(R.string.write_answer_message_title),
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // This only asks the view model to move on. The custom dialog appears only
                    // once state reports isShowCustomAnswerDialog.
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
private fun CustomAnswerMessageDialog(
    state: CallUiState,
    viewModel: CallViewModel,
) {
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
            androidx.compose.material3.Text(
                text = stringResource(R.string.write_custom_answer_title),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
            )

            // The field shows only what state returns. If updateCustomMessage does not write the
            // edit back into state, typed characters are dropped on the next recomposition.
            androidx.compose.material3.TextField(
                value = state.screen.answerWithMessageState().customMessage().text(),
                onValueChange = { value: TextFieldValue ->
                    viewModel.updateCustomMessage(value)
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

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                AppButtonWithLabels(
                    label = stringResource(R.string.cancel_btn_text)
                ) {
                    // Cancel uses the same close path as a dialog dismiss, so both leave the same
                    // state.
                    viewModel.onCloseCustomAnswerMessageDialog()
                }
                androidx.compose.foundation.layout.Spacer(
                    modifier = Modifier.width(12.dp)
                )
                // The send label comes from the custom message state, so it can change as the
                // message is edited.
                AppLabeledButton(
                    label = state.screen.answerWithMessageState().customMessage().sendButton(),
                    onClick = {
                        viewModel.sendCustomMessage(state.action.details().callId())
                    }
                )
            }
        }
    }
}
// endregion Custom Answer Message Dialog Layer
