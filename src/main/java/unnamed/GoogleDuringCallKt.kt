/*
 * Draws the during-call screen. GoogleDuringCall picks one of two layouts: the full NormalContent,
 * with a large centred avatar, or CallTopBar plus CompactContent, with a small avatar beside the
 * details. It lays GoogleCallControls over the bottom of the screen and opens the conference
 * sheet, the note dialog or the video-call confirmation when the matching callUiState flags are
 * set. All data comes in through CallScreenState and BaseInfo, and each user action goes straight
 * back to CallViewModel through small forwarding helpers. The two layouts reuse SharedElementKey
 * values for the avatar, title and business mark, so those elements can animate between them.
 */
@file:OptIn(
    ExperimentalSharedTransitionApi::class,
    ExperimentalMaterial3Api::class,
    ExperimentalLayoutApi::class
)

package unnamed

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.BaseInfo
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel
import kotlinx.collections.immutable.ImmutableList

/**
 * Google dialer style during-call screen.
 * The call UI config picks the normal or the compact layout.
 */
@Composable
fun GoogleDuringCall(
    sharedTransitionScope: SharedTransitionScope,
    modifier: Modifier = Modifier,
    state: CallScreenState,
    duration: Long,
    currentActiveCallState: BaseInfo,
    callList: ImmutableList<CallScreenState.CallState>,
    showContent: Boolean,
    viewModel: CallViewModel
) {
    // The Box stacks two layers: the caller Column filling the screen, and the controls aligned to
    // its bottom edge. The controls are composed later, so they draw above the column wherever the
    // two overlap.
    Box(
        modifier = modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // On-hold and ending calls always use the full NormalContent layout
            val onHoldOrEnding = state.isOnHold() || state.isDisconnecting()
            // Layout choice, traced: showContent false gives NormalContent, and a call that is on
            // hold or finished also gives NormalContent. Otherwise NormalContent is used only
            // while the controls or the dial pad are open. Example: an active call with controls
            // and dial pad both off and showContent true is the one case that gets CallTopBar plus
            // CompactContent.
            if (showContent) {
                if (onHoldOrEnding) {
                    NormalContent(
                        duration, currentActiveCallState
                    )
                } else {
                    // callUiConfig returns the same state, and isNormalVariant is isControlsOn ||
                    // isDialPadOn. Turning either flag on therefore switches to the full layout on
                    // the next recomposition.
                    if (state.callUiConfig().isNormalVariant()) {
                        NormalContent(
                            duration, currentActiveCallState
                        )
                    } else {
                        // The top bar appears only in the compact branch. It is given the state's
                        // updateCounter as its Int input, so its input changes whenever that
                        // counter does.
                        CallTopBar(
                            topBarState = state.topBarState(),
                            viewModel = viewModel
                        )
                        CompactContent(
                            sharedTransitionScope,
                            duration,
                            currentActiveCallState
                        )
                    }
                }
            } else {
                NormalContent(
                    duration, currentActiveCallState
                )
            }

            // Pushes the call content to the top, the controls sit at the bottom of the Box
            Spacer(Modifier.weight(1f))
        }

        // The arguments are positional, so their order must match the GoogleCallControls parameter
        // list. Many are Booleans or button states of similar types, so a swapped pair could still
        // compile. The two false literals and the active call's callId sit in fixed slots.
        GoogleCallControls(
            sharedTransitionScope,
            Modifier.align(Alignment.BottomCenter),
            state.isControlsOn,
            state.isDialPadOn,
            state.isShowAudioRoutes,
            state.dialPadText,
            state.dialPadBtnState,
            state.controlsBtnState,
            state.holdSwapBtnState,
            state.messageBtnState,
            state.videoCallBtnState,
            state.manageBtnState,
            state.addCallBtnState,
            state.mergeBtnState,
            state.muteBtnState,
            state.audioSourceBtnState,
            state.currentEndpoint,
            state.availableEndpoints,
            currentActiveCallState.callId,
            false,
            false,
            state.messageAppsState.currentApp,
            state.messageAppsState.messageApps,
            viewModel
        )
    }

    // Bottom sheet for managing the conference participants
    if (state.callUiState.isShowManageConference) {
        // dragHandle = null removes the default handle. Dismissing calls onCloseManageConference.
        // The sheet is composed only while isShowManageConference is true, so that flag decides
        // whether it is on screen.
        ModalBottomSheet(
            onDismissRequest = { viewModel.onCloseManageConference() },
            dragHandle = null
        ) {
            // participantList is a ColumnScope extension, which is why it can be called directly
            // from the sheet's ColumnScope content.
            participantList(
                callList,
                state,
                viewModel,
                currentActiveCallState
            )
        }
    }
    // Dialog for the contact note
    if (state.callUiState.isShowContactNote) {
        // The dialog holds ManageConferenceCard, whose content is the contact note editor. With
        // default DialogProperties, back press or an outside tap calls onCloseContactNoteClick,
        // the same handler as the card's Close button.
        Dialog(
            onDismissRequest = { viewModel.onCloseContactNoteClick() },
            properties = DialogProperties()
        ) {
            ManageConferenceCard(state, viewModel)
        }
    }
    // Video call confirmation dialog
    if (state.callUiState.isShowStartVideoCallConfirmation) {
        // The remember sits inside the if. The checkbox state leaves composition when the
        // confirmation hides, so it starts again at false each time the confirmation is shown.
        val askAgain = remember { mutableStateOf(false) }
        // Confirming sends the current call's id and the checkbox value to the view model. The
        // dismiss path calls onDeclineStartVideoCallClick and does not pass the checkbox value.
        confirmDialogWithDefaults(
            title = stringResource(R.string.confirm_start_video_call_title),
            text = stringResource(R.string.confirm_start_video_call_text),
            additionalText = {
                DontShowAgainRow(askAgain)
            },
            positiveText = stringResource(R.string.yes),
            negativeText = stringResource(R.string.no),
            onConfirm = {
                confirmVideoCall(
                    viewModel, currentActiveCallState, askAgain
                )
            },
            onDismissRequest = { -> viewModel.onDeclineStartVideoCallClick() })
    }
}

/**
 * Reads askAgain.value when the confirm lambda runs, not at composition, so the latest checkbox
 * choice is what reaches onConfirmStartVideoCall.
 */
private fun confirmVideoCall(
    viewModel: CallViewModel,
    currentCallState: BaseInfo,
    askAgain: MutableState<Boolean>
) {
    viewModel.onConfirmStartVideoCall(
        currentCallState.callId,
        askAgain.value
    )
}

/**
 * The checkbox is bound to the MutableState remembered in GoogleDuringCall. Writing it here
 * recomposes this row and sets the value that confirmVideoCall reads later.
 */
@Composable
private fun DontShowAgainRow(askAgain: MutableState<Boolean>) {
    var askAgain1 = askAgain
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The value is read during composition, so each write made in onCheckedChange shows up as
        // the new checked state.
        var value = askAgain1.value
        Checkbox(
            checked = value,
            onCheckedChange = { askAgain1.value = it }
        )
        Text(stringResource(R.string.dont_show_again), color = MaterialTheme.colorScheme.onSurface)
    }
}

/**
 * Wraps the note editor in a full-width card with 16 dp corners. The card's content is a
 * ColumnScope, which lets ManageConferenceContent, a ColumnScope extension, be called inside it.
 */
@Composable
private fun ManageConferenceCard(
    state: CallScreenState,
    viewModel: CallViewModel
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp)
    ) {
        ManageConferenceContent(state, viewModel)
    }
}

/**
 * Builds one row per entry of callList, in list order. Each row has an avatar, the title with an
 * optional badge, the subtitle, and round buttons that pass that entry's callId to onSplitCall and
 * onEndCall. An empty list gives an empty padded column.
 */
@Composable
private fun ColumnScope.participantList(
    callList: ImmutableList<CallScreenState.CallState>,
    state: CallScreenState,
    viewModel: CallViewModel,
    currentActiveCallState: BaseInfo
) {
    val callOptions = callList
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 13.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        for (callParticipant in callOptions) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each avatar takes its flags from the participant's own details, like the badge
                // next to the name.
                GoogleContactAvatar(
                    photoUri = callParticipant.baseInfo
                        .contactImage,
                    monogramName = callParticipant.baseInfo.contactMonogram,
                    size = 42.dp,
                    backgroundColor = callParticipant.baseInfo.contactBackgroundTint,
                    textStyle = getMonogramTextStyle().copy(
                        fontSize = 18.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily.SansSerif
                    ),
                    isSpam = callParticipant.baseInfo
                        .isSpam,
                    isScam = callParticipant.baseInfo
                        .isFraud,
                    isBusiness = callParticipant.baseInfo
                        .isBusiness,
                    isConference = callParticipant.baseInfo
                        .isConference
                )
                // weight(1f) gives the text column the width left after the 42 dp avatar and the
                // buttons are measured. Long titles therefore wrap inside the FlowRow instead of
                // pushing the buttons out of the row.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    FlowRow(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement
                            .Center,
                        itemVerticalAlignment = Alignment
                            .CenterVertically
                    ) {
                        Text(
                            text = callParticipant.baseInfo.title.compose(),
                            color = MaterialTheme
                                .colorScheme.onSurface,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.SansSerif,
                            lineHeight = 20.sp
                        )
                        // The 5 dp spacer is added even when no badge follows the title.
                        Spacer(Modifier.width(5.dp))
                        // Badge follows the participant's own details
                        if (callParticipant.baseInfo.isBusiness) {
                            // Badge precedence here is isBusiness first, then isDormezo. Unlike
                            // NormalContent, the company name and the spam and fraud flags play no
                            // part, so a business with a name still gets SmallBusinessMark.
                            SmallBusinessMark()
                        } else if (callParticipant.baseInfo.isDormezo) {
                            // The size is fixed at 47 by 14 dp, and Color.Unspecified applies no
                            // tint, so the logo keeps its own colours.
                            Icon(
                                painter = painterResource(callParticipant.baseInfo.identityLogoRes()),
                                contentDescription = null,
                                modifier = Modifier
                                    .width(47.dp)
                                    .height(14.dp),
                                tint = Color.Unspecified
                            )
                        }
                    }
                    // The subtitle is checked with length, not isNotBlank. A subtitle of only
                    // spaces still gets a Text here, while NormalContent hides it.
                    val subtitleText = callParticipant.baseInfo.subtitle
                        .compose()
                    if (subtitleText.length > 0) {
                        Text(
                            text = subtitleText,
                            color = MaterialTheme
                                .colorScheme.onSurface,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.SansSerif,
                            fontSize = 13.sp,
                            lineHeight = 16.sp
                        )
                    }
                }
                // Call action buttons for each participant; a held conference cannot be split
                if ((state.activeCallState as? CallScreenState.CallState.DuringCallState)?.isOnHold != true) {
                    // The split button is hidden only when the screen's active call is a
                    // DuringCallState with isOnHold true. A null or other active state leaves it
                    // shown. The check reads the screen state, not the participant, so it hides or
                    // shows the button on every row at once.
                    TextButton(
                        onClick = {
                            acceptParticipant(
                                viewModel,
                                callParticipant
                            )
                        },
                        modifier = Modifier
                            .size(40.dp),
                        shape = CircleShape,
                        contentPadding = PaddingValues(0.dp),
                    ) { GoogleDuringCallSingletons.splitCallIconLambda(this) }
                }
                // The end button is shown on every row, whatever the hold state.
                TextButton(
                    onClick = {
                        declineParticipant(
                            viewModel,
                            callParticipant
                        )
                    },
                    modifier = Modifier
                        .size(40.dp),
                    shape = CircleShape,
                    contentPadding = PaddingValues(0.dp),
                ) { GoogleDuringCallSingletons.endCallIconLambda(this) }
            }
        }
    }
}

/**
 * Runs from the split button and passes only the row's callId, so the view model has to find that
 * call from its own data.
 */
private fun acceptParticipant(
    viewModel: CallViewModel,
    participant: CallScreenState.CallState
) {
    viewModel.onSplitCall(participant.baseInfo.callId)
}

/**
 * Runs from the end button with the row's own callId, which may differ from the active call's id.
 */
private fun declineParticipant(
    viewModel: CallViewModel,
    participant: CallScreenState.CallState
) {
    viewModel.onEndCall(participant.baseInfo.callId)
}

/**
 * The note editor: a centred bold title, a TextField bound to contactNoteState.noteTextField, then
 * Close and Save buttons aligned to the end.
 */
@Composable
private fun ColumnScope.ManageConferenceContent(
    state: CallScreenState,
    viewModel: CallViewModel
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.note),
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        // heightIn caps the field at 400 dp, so a long note does not grow the card beyond that
        // height.
        val note = state.callUiState.contactNoteState.noteTextField
        // A controlled field: it shows whatever the state holds. Edits appear only after
        // onContactNoteChanged updates the state, and that keeps cursor and selection because the
        // whole TextFieldValue goes through.
        androidx.compose.material3.TextField(
            value = note,
            onValueChange = {
                updateNoteText(
                    viewModel,
                    it
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 400.dp),
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults
                .colors()
                .copy(
                    focusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                    unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
            placeholder = { GoogleDuringCallSingletons.emptyNoteHintLambda() }
        )
        // Close only calls onCloseContactNoteClick. Save takes its state from saveBtnState and
        // calls onSaveContactNoteClick, so saving and discarding are decided in the view model.
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            AppButtonWithLabels(
                text = stringResource(R.string.close_btn_text),
                onClick = { viewModel.onCloseContactNoteClick() }
            )
            Spacer(Modifier.width(12.dp))
            AppLabeledButton(
                state = state.callUiState.contactNoteState.saveBtnState,
                onClick = { viewModel.onSaveContactNoteClick() }
            )
        }
    }
}

/**
 * Forwards the whole TextFieldValue, with its selection and composition as well as its text.
 */
private fun updateNoteText(
    viewModel: CallViewModel,
    note: TextFieldValue
) {
    viewModel.onContactNoteChanged(note)
}

// NORMAL UI: avatar on top, centred title, subtitle and call details below.
@Composable
private fun NormalContent(
    duration: Long,
    currentActiveCallState: BaseInfo,
) {

    // NormalContent takes its SharedTransitionScope from LocalCallSharedTransitionScope, while
    // CompactContent uses the parameter passed down from GoogleDuringCall. Both read
    // LocalAnimatedVisibilityScope for the visibility scope.
    val scope = LocalCallSharedTransitionScope.current

    // The flags get new local names: showService is isFraud, showBusinessIcon is isSpam and
    // showRcsIcon is isDormezo. The rest of the function reads them only under these names.
    val showService = currentActiveCallState.isFraud
    val showBusinessIcon = currentActiveCallState.isSpam
    val isBusiness = currentActiveCallState.isBusiness
    val showRcsIcon = currentActiveCallState.isDormezo
    // hasName is true when company composes to a non-blank string. It decides whether a business
    // gets SmallBusinessMark beside the title or BusinessMark with its name below.
    val serviceName = currentActiveCallState.company.compose()
    val hasName = serviceName.isNotBlank()

    with(scope) {

        // == Avatar
        GoogleContactAvatar(
            modifier = Modifier
                .padding(top = 79.dp, bottom = 20.dp)
                .sharedElement(
                    rememberSharedContentState(SharedElementKey.Avatar),
                    LocalAnimatedVisibilityScope.current,
                    boundsTransform = { _, _ -> tween(700) },
                    renderInOverlayDuringTransition = false
                ),
            photoUri = currentActiveCallState.contactImage,
            monogramName = currentActiveCallState.contactMonogram,
            isSpam = showBusinessIcon,
            isScam = showService,
            isBusiness = isBusiness,
            textStyle = getMonogramTextStyle().copy(
                fontSize = 45.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily.SansSerif
            ),
            backgroundColor = currentActiveCallState.contactBackgroundTint,
            isConference = currentActiveCallState.isConference
        )

        // The FlowRow lets the badge drop to a new line under a long 32 sp title instead of
        // squeezing it.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            itemVerticalAlignment = Alignment.CenterVertically
        ) {
            // Title colour precedence: fraud gives SuspectedTitleColor, otherwise spam gives
            // SpamTitleColor, otherwise onSurface. A call flagged both ways shows the fraud
            // colour.
            Text(
                text       = currentActiveCallState.title.compose(),
                modifier   = Modifier
                    .padding(horizontal = 8.dp)
                    .sharedBounds(
                        rememberSharedContentState(SharedElementKey.Title),
                        LocalAnimatedVisibilityScope.current,
                        boundsTransform = { _, _ -> tween(700) },
                        renderInOverlayDuringTransition = false
                    ),
                color      = if (showService) SuspectedTitleColor else if (showBusinessIcon) SpamTitleColor else MaterialTheme.colorScheme.onSurface,
                fontSize   = 32.sp,
                textAlign  = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 42.sp,
            )

            // This spacer is always added, even when the when below draws nothing.
            Spacer(Modifier.width(5.dp))

            // Badge cases, first match wins: fraud shows nothing. Spam with isDormezo shows the
            // logo. Not spam, a business and a blank company shows SmallBusinessMark. Not spam
            // with isDormezo shows the logo. Example: a business with a company name and isDormezo
            // true fails the third branch on hasName and matches the last.
            when {

                showService -> { }

                showBusinessIcon && showRcsIcon -> Icon(
                    painter = painterResource(currentActiveCallState.identityLogoRes()),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .width(47.dp)
                        .height(14.dp)
                )

                !showBusinessIcon && isBusiness && !hasName -> SmallBusinessMark()

                !showBusinessIcon && showRcsIcon -> Icon(
                    painter = painterResource(currentActiveCallState.identityLogoRes()),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier
                        .width(47.dp)
                        .height(14.dp)
                )

            }
        }
        // A blank subtitle is skipped entirely, so the Subtitle shared element exists only when
        // there is text.
        val subtitle = currentActiveCallState.subtitle.compose()
        if (subtitle.isNotBlank()) {
            CallSubtitleText(
                text     = subtitle,
                modifier = with(LocalAnimatedVisibilityScope.current) {
                    // animateEnterExit is a member of AnimatedVisibilityScope, hence the with
                    // block. The fade-in waits 700 ms, the length of the bounds tweens, so it
                    // starts as those transitions end.
                    Modifier
                        .padding(top = 1.dp)
                        .animateEnterExit(
                            enter = fadeIn(tween(delayMillis = 700)),
                            exit = fadeOut()
                        )
                }.sharedElement(
                    rememberSharedContentState(SharedElementKey.Subtitle),
                    LocalAnimatedVisibilityScope.current,
                    boundsTransform = { _, _ -> tween(700) },
                    renderInOverlayDuringTransition = false
                ),
                fontSize = 17.sp,
                lineHeight = 24.sp,
                textAlign  = TextAlign.Center,
                horizontalPadding = 0.dp,
            )
        }

        CallerExtraDataText(
            currentActiveCallState,
            false,
            true,
            300
        )

        DurationText(
            modifier = Modifier.padding(top = 2.dp),
            details = currentActiveCallState,
            startTime = duration
        )
        // Below the duration, at most one notice is shown. Fraud gives GoogleSuspectedFraud,
        // otherwise spam gives GoogleSpamReports with spamReportCount, otherwise a business with a
        // non-blank company gives BusinessMark with that name.
        if (showService) {
            GoogleSuspectedFraud(
                modifier = Modifier.padding(top = 7.dp),
            )
        } else if (showBusinessIcon) {
            // SpamReports is a shared key used only in this layout. CompactContent draws no spam
            // report, so it has no partner there.
            GoogleSpamReports(
                modifier = Modifier
                    .padding(top = 7.dp)
                    .sharedElement(
                        rememberSharedContentState(SharedElementKey.SpamReports),
                        LocalAnimatedVisibilityScope.current,
                        boundsTransform = { _, _ -> tween(700) },
                        renderInOverlayDuringTransition = false
                    ),
                spamReports = currentActiveCallState.spamReportCount
            )
        } else if (isBusiness && hasName) {
            BusinessMark(
                modifier = Modifier
                    .padding(top = 7.dp)
                    .sharedElement(
                        rememberSharedContentState(SharedElementKey.BusinessMark),
                        LocalAnimatedVisibilityScope.current,
                        boundsTransform = { _, _ -> tween(700) },
                        renderInOverlayDuringTransition = false
                    ),
                businessName = serviceName
            )
        }
    }
}

/**
 * Compact UI: small avatar on the left, call details in a column beside it.
 */
@Composable
private fun CompactContent(
    sharedTransitionScope: SharedTransitionScope,
    duration: Long,
    currentActiveCallState: BaseInfo,
) {

    // These are the same flag reads as in NormalContent, but the badge and notice rules below
    // differ from it. A change to what a flag means has to be made in both layouts.
    val showService = currentActiveCallState.isFraud
    val showBusinessIcon = currentActiveCallState.isSpam
    val isBusiness = currentActiveCallState.isBusiness
    val showRcsIcon = currentActiveCallState.isDormezo
    val serviceName = currentActiveCallState.company.compose()
    val hasName = serviceName.isNotBlank()

    // The row holds the 78 dp avatar first and the details column after it, spaced 16 dp apart.
    // Top alignment keeps the avatar level with the title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 21.dp,  top = 27.dp, end = 21.dp,),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {

        with(sharedTransitionScope) {

            // Uses SharedElementKey.Avatar like NormalContent, so the avatar can move and resize
            // between the 78 dp compact size and the full layout. Here
            // renderInOverlayDuringTransition keeps its default value.
            GoogleContactAvatar(
                modifier =
                    Modifier.sharedElement(
                        rememberSharedContentState(key = SharedElementKey.Avatar),
                        LocalAnimatedVisibilityScope.current,
                        boundsTransform = { _, _ ->
                            tween(700)
                        }
                    ),
                size          = 78.dp,
                photoUri      = currentActiveCallState.contactImage,
                monogramName    = currentActiveCallState.contactMonogram,
                textStyle = getMonogramTextStyle().copy(
                    fontSize = 45.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily.SansSerif
                ),
                backgroundColor           = currentActiveCallState.contactBackgroundTint,
                isSpam       = currentActiveCallState.isSpam,
                isScam     = currentActiveCallState.isFraud,
                isBusiness     = currentActiveCallState.isBusiness,
                isConference   = currentActiveCallState.isConference,
            )

            Column(
                modifier            = Modifier,
                horizontalAlignment = Alignment.Start,
            ) {

                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    itemVerticalAlignment = Alignment.CenterVertically,
                ) {

                    // maxLines = 1 with Ellipsis keeps the title on a single line here, whereas
                    // NormalContent lets it wrap.
                    Text(
                        text       = currentActiveCallState.title.compose(),
                        modifier   = Modifier.sharedBounds(
                            rememberSharedContentState(SharedElementKey.Title),
                            LocalAnimatedVisibilityScope.current,
                            boundsTransform = { _, _ -> tween(700) }
                        ),
                        color      = when {
                            showService -> SuspectedTitleColor
                            showBusinessIcon -> SpamTitleColor
                            else -> MaterialTheme.colorScheme.onSurface
                        },
                        fontSize   = 24.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.SansSerif,
                        overflow   = TextOverflow.Ellipsis,
                        maxLines   = 1,
                        lineHeight = 32.sp,
                    )

                    // Badge cases, first match wins: fraud or spam shows nothing, even with
                    // isDormezo. A business with a blank company shows SmallBusinessMark.
                    // Otherwise isDormezo shows the logo. Each 5 dp spacer sits inside its branch,
                    // so no gap is left when nothing is drawn.
                    when {
                        showService -> {}
                        showBusinessIcon -> {}
                        isBusiness && !hasName -> {
                            Spacer(Modifier.width(5.dp))
                            SmallBusinessMark()
                        }
                        showRcsIcon -> {
                            Spacer(Modifier.width(5.dp))
                            Icon(
                                painter = painterResource(currentActiveCallState.identityLogoRes()),
                                contentDescription = null,
                                tint = Color.Unspecified,
                                modifier = Modifier
                                    .width(47.dp)
                                    .height(14.dp)
                            )
                        }
                    }

                }

                // Unlike NormalContent, this Text is not guarded by isNotBlank: it is always
                // composed, up to two lines, and it has no shared key.
                CallSubtitleText(
                    text       = currentActiveCallState.subtitle.compose(),
                    fontSize   = 13.sp,
                    lineHeight = 20.sp,
                    maxLines   = 2,
                    textAlign  = TextAlign.Start,
                    horizontalPadding = 0.dp,
                )

                CallerExtraDataText(currentActiveCallState, false)

                DurationText(
                    details = currentActiveCallState,
                    startTime = duration
                )

                // Only the fraud notice and the named-business notice appear here. A spam call
                // shows no GoogleSpamReports in this layout.
                if (showService) {
                    GoogleSuspectedFraud(
                        modifier = Modifier.padding(top = 7.dp)
                    )
                } else if (isBusiness && hasName) {
                    // Pairs with NormalContent's BusinessMark by key, but it uses the library's
                    // default bounds transform instead of the explicit 700 ms tween.
                    BusinessMark(
                        modifier = Modifier
                            .padding(top = 7.dp)
                            .sharedElement(
                                rememberSharedContentState(key = SharedElementKey.BusinessMark),
                                LocalAnimatedVisibilityScope.current
                            ),
                        businessName = serviceName
                    )
                }
            }
        }
    }
}

/**
 * True only when the active call is a DuringCallState whose isOnHold is true. A null or any other
 * state gives false.
 */
private fun CallScreenState.isOnHold(): Boolean =
    (activeCallState as? CallScreenState.CallState.DuringCallState)?.isOnHold == true

/**
 * A FinishedCallState counts as disconnecting, which keeps the ended call in the full layout.
 */
private fun CallScreenState.isDisconnecting(): Boolean = activeCallState is CallScreenState.CallState.FinishedCallState

/** The screen's layout settings: the state itself, whose open controls or dial pad ask for the full layout. */
private fun CallScreenState.callUiConfig(): CallScreenState = this

/**
 * Example: controls on and dial pad off gives true. Both off gives false, the only value that lets
 * GoogleDuringCall choose the compact layout, and even then only when showContent is true and the
 * call is neither on hold nor finished.
 */
private fun CallScreenState.isNormalVariant(): Boolean = isControlsOn || isDialPadOn

/**
 * The top bar's input is the state's updateCounter.
 */
private fun CallScreenState.topBarState(): Int = updateCounter

/** The bar above the compact caller row: the call screen's ad banner, read again on each [topBarState]. */
@Composable
private fun CallTopBar(topBarState: Int, viewModel: CallViewModel) = ConferenceSheet(topBarState, viewModel)
