/*
 * Renders the during-call screen in Compose from a CallScreenState snapshot, sending every user
 * action to CallViewModel. SamsungDuringCall picks one of three headers: a duration line while the
 * dial pad is on, a compact avatar row plus ConferenceSheet for conferences, or a large centred
 * header otherwise. The compact and normal headers tag the avatar and title with the same
 * SharedElementKey values and wrap their parts in enter/exit fades and slides. So they need a
 * SharedTransitionScope and an AnimatedVisibilityScope read from LocalAnimatedVisibilityScope.
 * Call controls sit under the header, and a manage-conference sheet and a contact-note dialog
 * appear from callUiState flags. The screen has no local state, so anything shown changes only
 * when the view model emits new state.
 */
@file:OptIn(
    ExperimentalSharedTransitionApi::class,
    ExperimentalLayoutApi::class,
    ExperimentalMaterial3Api::class,
)

package unnamed

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.BaseInfo
import kotlinx.collections.immutable.ImmutableList

/**
 * Top-level during-call composable. isDialPadOn is tested before isConference, so a conference
 * with the dial pad open shows only the duration header. listItems is used only by the
 * manage-conference sheet. The sheet and the note dialog are tested separately, so both can be on
 * screen at once if both flags are set.
 */
@Composable
fun SamsungDuringCall(
    sharedTransitionScope: SharedTransitionScope,
    modifier: Modifier = Modifier,
    callState: CallScreenState,
    customContentColor: Long,
    callDetails: BaseInfo,
    listItems: ImmutableList<out CallState>,
    isConference: Boolean,
    callViewModel: CallViewModel,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Example: isDialPadOn false and isConference true compose ConferenceSheet followed by
        // CompactContent. Both false give NormalContent.
        if (callState.isDialPadOn) {
            DialPadContent(
                customContentColor = customContentColor,
                callDetails = callDetails,
            )
        } else if (isConference) {
            // With an ad loaded the banner goes above the compact header, not the full-size one.
            ConferenceSheet(callState.updateCounter, callViewModel)
            CompactContent(
                sharedTransitionScope = sharedTransitionScope,
                customContentColor = customContentColor,
                callDetails = callDetails,
            )
        } else {
            NormalContent(
                sharedTransitionScope = sharedTransitionScope,
                customContentColor = customContentColor,
                callDetails = callDetails,
            )
        }
        
        // The Column fills the screen, so this weighted spacer takes all leftover height and pins
        // SamsungCallControls to the bottom. In dial pad mode DialPadContent adds a second weighted
        // spacer. The two share the space equally, and with nothing between them the panel still
        // ends at the bottom.
        Spacer(modifier = Modifier.weight(1F))
        
        // Called with sharedTransitionScope as receiver. showKeypad reads the same isDialPadOn
        // flag that chose the header above, so the header and the controls change mode in the same
        // recomposition. callId comes from the header's callDetails, and fading follows whether
        // the call UI has a custom background.
        sharedTransitionScope.SamsungCallControls(
            modifier = Modifier.padding(start = 27.dp, end = 27.dp, bottom = 8.dp),
            showKeypad = callState.isDialPadOn,
            title = callState.dialPadText,
            voiceCall = callState.dialPadBtnState,
            holdCall = callState.muteBtnState,
            swapCall = callState.audioSourceBtnState,
            muteCall = callState.holdSwapBtnState,
            addCall = callState.messageBtnState,
            mergeCall = callState.addCallBtnState,
            manageCalls = callState.mergeBtnState,
            mergeAllCalls = callState.manageBtnState,
            callId = callDetails.callId,
            enableHangup = false,
            hangupState = callState.messageAppsState.currentApp,
            callStates = callState.messageAppsState.messageApps,
            fading = callState.callUiState.hasCustomBackground,
            viewModel = callViewModel
        )
    }
    
    // The sheet and the dialog sit outside the Column and are shown only while their callUiState
    // flags are set. The dismiss callbacks must clear those flags, or the next recomposition shows
    // them again.
    if (callState.callUiState.isShowManageConference) {
        // The sheet's content lambda is a ColumnScope, which CallItemsColumn needs as its
        // receiver. Every participant row is rebuilt from listItems on each recomposition.
        ModalBottomSheet(callViewModel::onCloseManageConference) {
            CallItemsColumn(listItems, callState, callViewModel, callDetails)
        }
    }
    
    if (callState.callUiState.isShowContactNote) {
        // DialogProperties() keeps the defaults, so a back press or a tap outside the card reaches
        // onCloseContactNoteClick, the same handler as the note's Close button.
        Dialog(
            onDismissRequest = callViewModel::onCloseContactNoteClick,
            properties = DialogProperties()
        ) {
            NoteCard(callState = callState, viewModel = callViewModel)
        }
    }
}

/**
 * A ColumnScope extension, so its weighted spacer can share leftover height with the caller's
 * spacer. DurationText is an extension on SharedTransitionScope. customContentColor is passed to
 * it as startTime, as in the other two headers.
 */
@Composable
private fun ColumnScope.DialPadContent(
    customContentColor: Long,
    callDetails: BaseInfo,
) {
    // The scope is read from the composition local, not passed in, so this must run under a
    // provider of LocalCallSharedTransitionScope.
    val sharedTransitionScope = LocalCallSharedTransitionScope.current
    sharedTransitionScope.DurationText(
        modifier = Modifier.padding(top = 12.dp),
        details = callDetails,
        startTime = customContentColor
    )
    Spacer(modifier = Modifier.weight(1F))
}

/**
 * Draws one participant's title in the manage-conference sheet. When baseInfo.isDormezo is set, it
 * adds a 47 by 14dp logo from identityLogoRes after a 5dp gap. Color.Unspecified as tint keeps the
 * drawable's own colours. As a FlowRowScope extension, the logo wraps under the title when the
 * name block is too narrow.
 */
@Composable
private fun FlowRowScope.buildLabelChip(
    action: CallState,
    callDetails: BaseInfo,
) {
    Text(
        text = action.baseInfo.title.compose(),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 15.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 20.sp
    )

    if (action.baseInfo.isDormezo) {
        Spacer(modifier = Modifier.width(5.dp))
        Icon(
            painter = painterResource(action.baseInfo.identityLogoRes()),
            contentDescription = null,
            modifier = Modifier.width(47.dp).height(14.dp),
            tint = Color.Unspecified
        )
    }
}

/**
 * Contact-note editor with no local state. The text, the save button's state and the close action
 * all go through the view model: typing calls onContactNoteChanged, Close calls
 * onCloseContactNoteClick, and the save button calls onSaveContactNoteClick. Items are 12dp apart
 * with 16dp padding inside the card.
 */
@Composable
private fun ColumnScope.NoteCardContent(
    callState: CallScreenState,
    viewModel: CallViewModel,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // align overrides the column's Start alignment for the heading only, so the title is
        // centred while the field and the button row keep their own placement.
        Text(
            text = stringResource(R.string.note),
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        // The value comes only from state, so a keystroke appears only after onContactNoteChanged
        // updates the note text field. heightIn caps the field at 400dp, and longer notes scroll
        // inside it.
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 400.dp),
            value = callState.callUiState.contactNoteState.noteTextField,
            onValueChange = { viewModel.onContactNoteChanged(it) },
            placeholder = {
                Text(text = stringResource(R.string.note))
            },
            shape = RoundedCornerShape(12.dp),
            colors = TextFieldDefaults.colors().copy(
                unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                focusedContainerColor = MaterialTheme.colorScheme.surfaceContainer,
                unfocusedIndicatorColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
            ),
        )
        // Close and save are right-aligned with 12dp between them. The save button comes from
        // state rather than a fixed string.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            AppButtonWithLabels(
                text = stringResource(R.string.close_btn_text),
                onClick = viewModel::onCloseContactNoteClick
            )
            Spacer(modifier = Modifier.width(12.dp))
            AppLabeledButton(
                state = callState.callUiState.contactNoteState.saveBtnState,
                onClick = viewModel::onSaveContactNoteClick
            )
        }
    }
}

/**
 * Wraps the note editor in a full-width card with 16dp corners. Card's content lambda is a
 * ColumnScope, which NoteCardContent requires as receiver.
 */
@Composable
private fun NoteCard(
    callState: CallScreenState,
    viewModel: CallViewModel,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp)
    ) {
        NoteCardContent(callState = callState,viewModel = viewModel)
    }
}

/**
 * Lists each call in listItems as a row of avatar, name block and action buttons, with rows 10dp
 * apart. The name block has weight 1F, so it takes whatever width is left after the 42dp avatar,
 * the 40dp buttons and the 16dp gaps. When the split button is hidden, the block grows by 56dp:
 * one 40dp button plus one 16dp gap.
 */
@Composable
private fun ColumnScope.CallItemsColumn(
    listItems: ImmutableList<out CallState>,
    callState: CallScreenState,
    callViewModel: CallViewModel,
    callDetails: BaseInfo,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 13.dp,
                end = 16.dp,
                bottom = 24.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A plain loop rather than a lazy list: every participant is composed at once, in
        // listItems order, and no key() ties a row to a call.
        for (item in listItems) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The flags go in by name: isFraud becomes isScam and isSpam stays isSpam, the
                // same mapping NormalContent uses.
                GoogleContactAvatar(
                    photoUri = item.baseInfo.contactImage,
                    monogramName = item.baseInfo.contactMonogram,
                    textStyle = getMonogramTextStyle().copy(
                        fontSize = 18.sp,
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily.SansSerif,
                    ),
                    size = 42.dp,
                    isSpam = item.baseInfo.isSpam,
                    isScam = item.baseInfo.isFraud,
                    isBusiness = item.baseInfo.isBusiness,
                    backgroundColor = item.baseInfo.contactBackgroundTint,
                    isConference = item.baseInfo.isConference,
                )
                Column(
                    modifier = Modifier.weight(1F),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Centres the title chip inside the weighted name block and lets the logo wrap
                    // to a second line instead of squeezing the name.
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        itemVerticalAlignment = Alignment.CenterVertically,
                        content = {
                            buildLabelChip(
                                action = item,
                                callDetails = callDetails
                            )
                        }
                    )

                    // The subtitle is composed first so the check below can skip the Text.
                    // isNotEmpty lets a whitespace-only subtitle still take a line, unlike the
                    // isBlank test the headers apply to the company name.
                    val description = item.baseInfo.subtitle.compose()
                    
                    if (description.isNotEmpty()) {
                        Text(
                            text = description,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.SansSerif,
                            lineHeight = 16.sp,
                        )
                    }
                }
                // The separate button is hidden while the conference is on hold. The disconnect
                // button below is always shown.
                if ((callState.activeCallState as? CallState.DuringCallState)?.isOnHold != true) {
                    // The safe cast treats any activeCallState that is not a DuringCallState,
                    // including null, as not on hold, and the button then shows. Only a
                    // DuringCallState with isOnHold true hides it. Split sends this row's callId,
                    // so it acts on that participant alone.
                    TextButton(
                        onClick = { callViewModel.onSplitCall(item.baseInfo.callId) },
                        modifier = Modifier.size(40.dp),
                        shape = CircleShape,
                        contentPadding = PaddingValues(0.dp),
                        content = GoogleDuringCallSingletons.splitCallIconLambda
                    )
                }
                // End call also sends this row's own callId. Its icon comes from
                // PlaceholderDialPadFooter and fills the whole 40dp circle because contentPadding
                // is zero.
                TextButton(
                    onClick = { callViewModel.onEndCall(item.baseInfo.callId) },
                    modifier = Modifier.size(40.dp),
                    shape = CircleShape,
                    contentPadding = PaddingValues(0.dp),
                    content = PlaceholderDialPadFooter()
                )
            }
        }
    }
}

/**
 * Compact header used for conferences: a 78dp avatar to the left of a column with the title row, a
 * subtitle of up to two lines, extra caller data, the duration and at most one badge. The Avatar
 * and Title keys match NormalContent's. When one header replaces the other within the animation
 * given by LocalAnimatedVisibilityScope, those items move between the two layouts over the 700ms
 * tweens below, while the other parts fade and slide.
 */
@Composable
private fun CompactContent(
    sharedTransitionScope: SharedTransitionScope,
    customContentColor: Long,
    callDetails: BaseInfo,
) {
    // Read once and reused for every animateEnterExit below. An enclosing animated content must
    // provide it for these modifiers to have a scope.
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current
    
    val isSpamSuspected = callDetails.isFraud
    val hasSpamReports = callDetails.isSpam
    val isBusinessAccount = callDetails.isBusiness
    val showDuration = callDetails.isDormezo
    // company is composed to a string once. A blank result means there is no business name, which
    // decides below whether the business mark goes under the title with the name or beside it
    // without one.
    val originalCallerName = callDetails.company.compose()
    val hasOriginalCallerNameUnbound = originalCallerName.isBlank()
    
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 21.dp,
                vertical = 12.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(
            space = 16.dp,
        ),
        verticalAlignment = Alignment.Top,
    ) {
        // Arguments up to the text style and tint are positional, so their order must match
        // GoogleContactAvatar's parameter list. Size is given here as 78dp.
        GoogleContactAvatar(
            callDetails.contactImage,
            callDetails.contactMonogram,
            
            78.dp,
            callDetails.isFraud,
            callDetails.isSpam,
            callDetails.isBusiness,

            getMonogramTextStyle().copy(
                fontSize = 45.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily.SansSerif
            ),
            callDetails.contactBackgroundTint,

            isConference = callDetails.isConference,
            
            modifier = with(sharedTransitionScope) {
                // The Avatar key is shared with NormalContent. When both avatars exist during a
                // transition, the bounds travel between them using createCompactAvatarBoundsSpec.
                // animateEnterExit handles the case where the avatar enters or leaves with no
                // partner.
                with(animatedVisibilityScope) {
                    Modifier.animateEnterExit(
                        enter = fadeIn() + slideInVertically(),
                        exit = fadeOut() + slideOutVertically()
                    )
                }.sharedElement(
                    sharedContentState = rememberSharedContentState(key = SharedElementKey.Avatar),
                    animatedVisibilityScope = LocalAnimatedVisibilityScope.current,
                    boundsTransform = { initialBounds, targetBounds ->
                        createCompactAvatarBoundsSpec(
                            initialBounds,
                            targetBounds
                        )
                    }
                )
            }
        )

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title and any marker beside it share a FlowRow, so the marker drops to the next
            // line when the name fills the width. Start arrangement keeps both next to the avatar.
            FlowRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                itemVerticalAlignment = Alignment.CenterVertically
            ) {
                CompactFlowItems(
                    sharedTransitionScope, 
                    animatedVisibilityScope, 
                    callDetails, 
                    isSpamSuspected, 
                    hasSpamReports, 
                    isBusinessAccount, 
                    hasOriginalCallerNameUnbound, 
                    showDuration
                )
            }
            
            // Passed even when it composes to an empty string. maxLines 2 applies only here, since
            // NormalContent sets no limit on its subtitle.
            val otherCallerName = callDetails.subtitle.compose()
            
            CallSubtitleText(
                text = otherCallerName,
                fontSize = 13.sp,
                lineHeight = 20.sp,
                maxLines = 2,
                textAlign = TextAlign.Start,
                horizontalPadding = 0.dp
            )

            CallerExtraDataText(
                callDetails = callDetails,
                shadowed = false
            )
            
            // No modifier is given, so the duration sits directly under the extra data, with none
            // of the 2dp or 12dp top padding used by the other headers.
            sharedTransitionScope.DurationText(
                details = callDetails,
                startTime = customContentColor
            )

            // At most one badge goes under the title: fraud first, then a named business. There is
            // no spam-reports branch here. Example: isSpam true, isBusiness true and a non-blank
            // company show BusinessMark in this header, while NormalContent shows spam reports for
            // the same call.
            if (isSpamSuspected) {
                sharedTransitionScope.GoogleSuspectedFraud(
                    modifier = Modifier.padding(top = 7.dp)
                )
            } else if (isBusinessAccount && !hasOriginalCallerNameUnbound) {
                val textToUse = originalCallerName

                BusinessMark(
                    modifier = with(sharedTransitionScope) {
                        Modifier.padding(top = 7.dp).sharedElement(
                            sharedContentState = rememberSharedContentState(key = SharedElementKey.BusinessMark),
                            animatedVisibilityScope = LocalAnimatedVisibilityScope.current
                        )
                    },
                    businessName = textToUse
                )
            }
        }
    }
}

/**
 * Fills the compact title FlowRow: the title limited to one line with an ellipsis, then at most
 * one marker chosen by the when below. The flags come from the caller, so the beside-title and
 * below-title choices in CompactContent use the same values.
 */
@Composable
private fun FlowRowScope.CompactFlowItems(
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    callDetails: BaseInfo,
    isSpamSuspected: Boolean,
    hasSpamReports: Boolean,
    isBusinessAccount: Boolean,
    hasOriginalCallerNameUnbound: Boolean,
    showDuration: Boolean,
) {
    Text(
        text = callDetails.title.compose(),
    
        modifier = with(sharedTransitionScope) {
            // sharedBounds animates only the bounds, so each header keeps its own text size (24sp
            // here, 34sp in NormalFlowItems). On this side, its default fade-in and fade-out
            // cross-fade the two versions of the title.
            with(animatedVisibilityScope) {
                Modifier.animateEnterExit(
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically()
                )
            }.sharedBounds(
                sharedContentState = rememberSharedContentState(key = SharedElementKey.Title),
                animatedVisibilityScope = LocalAnimatedVisibilityScope.current,
                boundsTransform = { initialBounds, targetBounds ->
                    createCompactTitleBoundsSpec(
                        initialBounds,
                        targetBounds
                    )
                }
            )
        },
        
        color = callContentColor(),
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        lineHeight = 32.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
    
    // Branches are tried in order and the first true one wins, so the fraud and spam flags
    // suppress every marker beside the title. Example: isBusiness true with a blank company and
    // isDormezo true gives the small business mark, not the logo. With isBusiness false, the logo
    // shows.
    when {
        isSpamSuspected -> {
        }
        
        hasSpamReports -> {
        }
        
        // Without a business name the small mark sits next to the title
        isBusinessAccount && hasOriginalCallerNameUnbound -> {
            Spacer(modifier = Modifier.width(5.dp))
            SmallBusinessMark()
        }

        // showDuration holds callDetails.isDormezo. The logo has its own animateEnterExit but no
        // shared key, so during a header switch it fades and slides instead of moving.
        showDuration -> {
            Spacer(modifier = Modifier.width(5.dp))
            Icon(
                painter = painterResource(callDetails.identityLogoRes()),
                contentDescription = null,
                modifier = with(animatedVisibilityScope) {
                    Modifier.width(47.dp).height(14.dp).animateEnterExit(
                        enter = fadeIn() + slideInVertically(),
                        exit = fadeOut() + slideOutVertically()
                    )
                },
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Returns, rather than calls, a RowScope content lambda for TextButton. The ic_arrow_back icon
 * fills its slot and has no content description.
 */
private fun PlaceholderDialPadFooter(): @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_arrow_back),
        contentDescription = null,
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Large centred header for single calls. It emits its items straight into the caller's Column,
 * which stacks them and centres them horizontally: avatar, title row, subtitle, extra caller data,
 * duration, then at most one badge. The avatar, title, subtitle, spam-reports and business badges
 * carry SharedElementKey values. Any other layout that uses the same keys under this
 * SharedTransitionScope animates toward these positions.
 */
@Composable
private fun NormalContent(
    sharedTransitionScope: SharedTransitionScope,
    customContentColor: Long,
    callDetails: BaseInfo,
) {
    // Also passed explicitly to every sharedElement call below, so all items here animate against
    // the same visibility transition.
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current
    
    val isSpamSuspected = callDetails.isFraud
    val hasSpamReports = callDetails.isSpam
    val isBusinessAccount = callDetails.isBusiness
    
    val showDuration = callDetails.isDormezo
    
    val originalCallerName = callDetails.company.compose()
    val hasOriginalCallerNameUnbound = originalCallerName.isBlank()
    
    // Size is not passed, so GoogleContactAvatar's default applies instead of the compact 78dp.
    // The 45sp monogram style matches the compact header.
    GoogleContactAvatar(
        callDetails.contactImage,
        callDetails.contactMonogram,
        isBusiness = callDetails.isBusiness,
        isScam = isSpamSuspected,
        isSpam = hasSpamReports,
        textStyle = getMonogramTextStyle().copy(
            fontSize = 45.sp,
            fontStyle = FontStyle.Normal,
            fontFamily = FontFamily.SansSerif
        ),
        backgroundColor = callDetails.contactBackgroundTint,
        isConference = callDetails.isConference,

        modifier = with(sharedTransitionScope) {
            // 86dp of top padding is part of the avatar's modifier chain, so it spaces the header
            // from the top of the screen in this layout only.
            with(animatedVisibilityScope) {
                Modifier.padding(
                    top = 86.dp,
                    bottom = 20.dp
                ).animateEnterExit(
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically()
                )
            }.sharedElement(
                sharedContentState = rememberSharedContentState(key = SharedElementKey.Avatar),
                animatedVisibilityScope = animatedVisibilityScope,
                boundsTransform = { initialBounds, targetBounds ->
                    createAvatarBoundsSpec(
                        initialBounds,
                        targetBounds
                    )
                }
            )
        }
    )

    // A centred FlowRow keeps the title and its marker on one line when they fit and centres the
    // wrapped line when they do not.
    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        itemVerticalAlignment = Alignment.CenterVertically
    ) {
        NormalFlowItems(
            animatedVisibilityScope = animatedVisibilityScope,
            sharedTransitionScope = sharedTransitionScope,
            callDetails = callDetails,
            isSpamSuspected = isSpamSuspected,
            hasSpamReports = hasSpamReports,
            isBusinessAccount = isBusinessAccount,
            hasOriginalCallerNameUnbound = hasOriginalCallerNameUnbound,
            showDuration = showDuration
        )
    }

    val subtitleText = callDetails.subtitle.compose()

    // The Subtitle key appears only in this header, so a matching element must come from another
    // layout using the same key.
    CallSubtitleText(
        text = subtitleText,
        modifier = with(sharedTransitionScope) {
            with(animatedVisibilityScope) {
                Modifier.padding(top = 1.dp).animateEnterExit(
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically()
                )
            }.sharedElement(
                sharedContentState = rememberSharedContentState(key = SharedElementKey.Subtitle),
                animatedVisibilityScope = animatedVisibilityScope,
                boundsTransform = { initialBounds, targetBounds ->
                    createSubtitleBoundsSpec(
                        initialBounds,
                        targetBounds
                    )
                }
            )
        },
        fontSize = 14.sp,
        lineHeight = 24.sp,
        textAlign = TextAlign.Center,
        horizontalPadding = 0.dp
    )

    // centered and maxTextWidth 300 are set only in this header. The compact header passes
    // neither.
    CallerExtraDataText(
        callDetails = callDetails,
        shadowed = false,
        centered = true,
        maxTextWidth = 300,
    )

    sharedTransitionScope.DurationText(
        modifier = Modifier.padding(top = 2.dp),
        details = callDetails,
        startTime = customContentColor
    )

    // Badges under the title follow the same order as the when in NormalFlowItems: fraud, then
    // spam reports with spamReportCount, then a named business. The business case splits on
    // whether the company name is blank, so a business call never gets both the small mark and
    // BusinessMark.
    if (isSpamSuspected) {
        sharedTransitionScope.GoogleSuspectedFraud(
            modifier = Modifier.padding(top = 7.dp)
        )
    } else if (hasSpamReports) {
        sharedTransitionScope.GoogleSpamReports(
            modifier = with(sharedTransitionScope) {
                with(animatedVisibilityScope) {
                    Modifier.padding(top = 7.dp).animateEnterExit(
                        enter = fadeIn() + slideInVertically(),
                        exit = fadeOut() + slideOutVertically()
                    )
                }.sharedElement(
                    sharedContentState = rememberSharedContentState(key = SharedElementKey.SpamReports),
                    animatedVisibilityScope = animatedVisibilityScope
                )
            },
            spamReports = callDetails.spamReportCount
        )
    } else if (isBusinessAccount && !hasOriginalCallerNameUnbound) {
        val textToUse = originalCallerName
        
        BusinessMark(
            modifier = with(sharedTransitionScope) {
                with(animatedVisibilityScope) {
                    Modifier.padding(top = 7.dp).animateEnterExit(
                        enter = fadeIn() + slideInVertically(),
                        exit = fadeOut() + slideOutVertically()
                    )
                }.sharedElement(
                    sharedContentState = rememberSharedContentState(key = SharedElementKey.BusinessMark),
                    animatedVisibilityScope = animatedVisibilityScope
                )
            },
            businessName = textToUse
        )
    }
}

/**
 * Same marker rules as CompactFlowItems, but the title is 34sp, centred, with 8dp side padding and
 * no line limit, so long names wrap instead of being cut with an ellipsis.
 */
@Composable
private fun FlowRowScope.NormalFlowItems(
    animatedVisibilityScope: AnimatedVisibilityScope,
    sharedTransitionScope: SharedTransitionScope,
    callDetails: BaseInfo,
    isSpamSuspected: Boolean,
    hasSpamReports: Boolean,
    isBusinessAccount: Boolean,
    hasOriginalCallerNameUnbound: Boolean,
    showDuration: Boolean,
) {
    Text(
        text = callDetails.title.compose(),
        
        modifier = with(sharedTransitionScope) {
            // EnterTransition.None and ExitTransition.None switch off sharedBounds' default fades
            // on this side. The large title stays opaque while its bounds move, and only the
            // compact title fades.
            with(animatedVisibilityScope) {
                Modifier.padding(horizontal = 8.dp).animateEnterExit(
                    enter = fadeIn() + slideInVertically(),
                    exit = fadeOut() + slideOutVertically()
                )
            }.sharedBounds(
                sharedContentState = rememberSharedContentState(key = SharedElementKey.Title),
                animatedVisibilityScope = animatedVisibilityScope,
                enter = EnterTransition.None,
                exit = ExitTransition.None,
                boundsTransform = { initialBounds, targetBounds ->
                    createTitleBoundsSpec(
                        initialBounds,
                        targetBounds
                    )
                }
            )
        },

        color = callContentColor(),
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center,
        lineHeight = 42.sp
    )

    // Same precedence as in CompactFlowItems. Spam flags take a branch that draws nothing, so in
    // this header the fraud badge and the spam-reports badge below the title are the only spam
    // indicators.
    when {
        isSpamSuspected -> {
        }
        
        hasSpamReports -> {
        }
        
        // Without a business name the small mark sits next to the title
        isBusinessAccount && hasOriginalCallerNameUnbound -> {
            Spacer(modifier = Modifier.width(5.dp))
            SmallBusinessMark()
        }
        
        // Only reached when the call is neither fraud, spam nor an unnamed business. The logo
        // fades and slides but has no shared key.
        showDuration -> {
            Spacer(modifier = Modifier.width(5.dp))
            Icon(
                painter = painterResource(callDetails.identityLogoRes()),
                contentDescription = null,
                modifier = with(animatedVisibilityScope) {
                    Modifier.width(47.dp).height(14.dp).animateEnterExit(
                        enter = fadeIn() + slideInVertically(),
                        exit = fadeOut() + slideOutVertically()
                    )
                },
                tint = Color.Unspecified
            )
        }
    }
}

/**
 * Returns a RowScope lambda holding a weight 1F spacer, which takes all leftover width in whatever
 * Row composes it.
 */
private fun getDialPadSpacer(): @Composable RowScope.() -> Unit = {
    Spacer(modifier = Modifier.weight(1F))
}

/**
 * Each bounds spec returns a 700ms tween with default easing, and the rects handed over by
 * boundsTransform do not affect the result. Example: a title moving 20px and one moving 400px both
 * take 700ms. This one drives the normal title.
 */
private fun createTitleBoundsSpec(
    initialBounds: Rect,
    targetBounds: Rect,
) = tween<Rect>(700)

/**
 * Drives the normal header's subtitle, with the same 700ms duration as the other specs, so it
 * moves in step with the avatar and title.
 */
private fun createSubtitleBoundsSpec(
    initialBounds: Rect,
    targetBounds: Rect,
) = tween<Rect>(700)

/**
 * Drives the compact avatar's side of the Avatar key.
 */
private fun createCompactAvatarBoundsSpec(
    initialBounds: Rect,
    targetBounds: Rect,
) = tween<Rect>(700)

/**
 * Drives the compact title's sharedBounds.
 */
private fun createCompactTitleBoundsSpec(
    initialBounds: Rect,
    targetBounds: Rect,
) = tween<Rect>(700)

/**
 * Drives the normal avatar's side of the Avatar key.
 */
private fun createAvatarBoundsSpec(
    initialBounds: Rect,
    targetBounds: Rect,
) = tween<Rect>(700)
