/*
 * Draws the outgoing-call screen: GoogleOutgoingCall fills the screen with a shared Background
 * element, chooses a caller header, and overlays GoogleCallControls at the bottom, passing it
 * CallScreenState values field by field. The header is either CompactContent, a left-aligned row
 * with the avatar beside the text, or NormalContent, a centred stack under a logo. Both headers
 * read the same BaseInfo flags and register the Avatar, Title and TextLabel shared keys, so
 * switching between them animates those items instead of swapping them. Both are
 * SharedTransitionScope extensions and read LocalAnimatedVisibilityScope, which an ancestor has to
 * provide.
 */
package unnamed

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.painterResource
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
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.BaseInfo
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel
import com.bralero.call.master.dial.contacts.presentation.call.callId

/**
 * Root of the outgoing-call screen. The caller's modifier is applied before fillMaxSize and the
 * Background shared element, so sizing and position set by the parent are kept. isPlaceholder is
 * passed as the isNonGsmCall argument of both headers, so placeholder screens get shadowed white
 * text.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.GoogleOutgoingCall(
    modifier: Modifier = Modifier,
    uiState: CallScreenState,
    details: BaseInfo,
    viewModel: CallViewModel,
    isPlaceholder: Boolean,
    isCompact: Boolean
) {
    // Read once and reused by every sharedElement call below, so all of them follow the same enter
    // and exit state.
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current

    // Using the Background key lets the whole screen surface morph from any element under the same
    // key in this SharedTransitionScope.
    val backgroundContent = modifier
        .fillMaxSize()
        .sharedElement(
            sharedContentState = rememberSharedContentState(SharedElementKey.Background),
            animatedVisibilityScope = animatedVisibilityScope,
        )

    // The controls are the Box's last child, so they are drawn over the caller column wherever the
    // two overlap.
    Box(modifier = backgroundContent, contentAlignment = Alignment.TopStart) {

        // Main Content (Caller ID)
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (isCompact) {
                // Whenever the controls or the dial pad are open, the compact flag is ignored and
                // NormalContent is shown. The ad banner appears only when both are closed and the
                // message button is not highlighted.
                if (uiState.isControlsOn || uiState.isDialPadOn) {
                    // Example: isCompact true with the dial pad open gives NormalContent, and
                    // ConferenceSheet is not composed.
                    NormalContent(details, isPlaceholder)
                } else {
                    when {
                        // A highlighted message button also forces the normal header, even when
                        // both panels are closed.
                        uiState.messageBtnState.highlight -> NormalContent(details, isPlaceholder)
                        else -> {
                            // The banner is placed above CompactContent in the same Column, so it
                            // pushes the caller row down rather than overlaying it.
                            ConferenceSheet(uiState.updateCounter, viewModel)
                            // Example: compact, controls off, dial pad off, message button not
                            // highlighted gives ConferenceSheet followed by the compact caller
                            // row.
                            CompactContent(details, isPlaceholder)
                        }
                    }
                }
            } else {
                NormalContent(details, isPlaceholder)
            }
            // Takes the column's leftover height, so the header stays at the top and the lower
            // area is free for the controls.
            Spacer(modifier = Modifier.weight(1f))
        }


        // Call Controls & Settings
        GoogleCallControls(
            this@GoogleOutgoingCall,
            Modifier.align(Alignment.BottomCenter),
            uiState.isControlsOn,
            uiState.isDialPadOn,
            uiState.isShowAudioRoutes,
            uiState.dialPadText,
            uiState.dialPadBtnState,
            uiState.controlsBtnState,
            uiState.holdSwapBtnState,
            uiState.messageBtnState,
            uiState.videoCallBtnState,
            uiState.manageBtnState,
            uiState.addCallBtnState,
            uiState.mergeBtnState,
            uiState.muteBtnState,
            uiState.audioSourceBtnState,
            uiState.currentEndpoint,
            uiState.availableEndpoints,
            uiState.callId,
            false,
            isPlaceholder,
            uiState.messageAppsState.currentApp,
            uiState.messageAppsState.messageApps,
            viewModel
        )
    }
}

/**
 * Single-row caller header: a 78 dp avatar on the left and a start-aligned column of title,
 * subtitle, label and extra data. Its shared keys and 700 ms bounds transforms match those in
 * NormalContent, so switching between the two morphs the avatar and title.
 */
@OptIn(ExperimentalSharedTransitionApi::class, ExperimentalAnimationApi::class)
@Composable
fun SharedTransitionScope.CompactContent(
    callDetails: BaseInfo,
    isNonGsmCall: Boolean
) {
    val scope = LocalAnimatedVisibilityScope.current

    // These flags are derived exactly as in NormalContent, so both layouts classify a caller the
    // same way.
    val isSpamCall = callDetails.isSpam
    val isSuspectedCall = callDetails.isFraud
    val isBusinessCall = callDetails.isBusiness
    val canCallerProvideVerificationBadge = callDetails.isDormezo
    // Resolved to a plain string here, so the blank checks below test the final text.
    val businessName = callDetails.company.compose()
    // Example: isBusiness true with company "Shop" sets WithNameOnly, so the name is shown under
    // the label. A blank company sets WithOnlyNumber, so only the small mark is shown beside the
    // title.
    val isBusinessCallWithNameOnly = isBusinessCall && businessName.isNotBlank()
    val isBusinessCallWithOnlyNumber = isBusinessCall && businessName.isBlank()

    Row(
        Modifier
            .fillMaxWidth()
            .padding(start = 21.dp, top = 27.dp, end = 21.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Same Avatar key as NormalContent, whose avatar has no explicit size, so the bounds tween
        // animates the size change as well as the position.
        GoogleContactAvatar(
            callDetails.contactImage,
            callDetails.contactMonogram,
            size = 78.dp,
            isScam = isSuspectedCall,
            isSpam = isSpamCall,
            isBusiness = isBusinessCall,
            textStyle = getMonogramTextStyle().copy(
                fontSize = 45.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily.SansSerif,
            ),
            backgroundColor = callDetails.contactBackgroundTint,
            isConference = callDetails.isConference,
            modifier = Modifier.sharedElement(
                sharedContentState = rememberSharedContentState(SharedElementKey.Avatar),
                animatedVisibilityScope = scope,
                boundsTransform = { _, _ -> tween(durationMillis = 700) }
            )
        )


        Column(horizontalAlignment = Alignment.Start) {


            // FlowRow lets a mark or badge drop to the next line when the title leaves no room for
            // it.
            FlowRow(
                Modifier.fillMaxWidth().padding(top = 20.dp),
                horizontalArrangement = Arrangement.Start,
                itemVerticalAlignment = Alignment.CenterVertically,
            ) {

                // Limited to one ellipsized line so a long name does not push the row taller.
                // NormalContent lets the title wrap.
                Text(
                    modifier = Modifier.sharedBounds(
                        sharedContentState = rememberSharedContentState(SharedElementKey.Title),
                        animatedVisibilityScope = scope,
                        boundsTransform = { _, _ -> tween(durationMillis = 700) }
                    ),
                    text = callDetails.title.compose(),
                    style = if (isNonGsmCall) shadowedWhiteTextStyle() else LocalTextStyle.current,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 32.sp,
                    color = when {
                        // Unspecified makes Text fall back to the style's colour, which is white
                        // from shadowedWhiteTextStyle. Spam and fraud colours apply only to
                        // non-placeholder calls.
                        isNonGsmCall -> Color.Unspecified
                        isSpamCall -> SpamTitleColor
                        isSuspectedCall -> SuspectedTitleColor
                        else -> MaterialTheme.colorScheme.onSurface
                    }
                )

                // The first true branch wins. A spam or suspected caller gets nothing beside the
                // title, even if it is also a business or has isDormezo set.
                when {
                    isSpamCall -> {

                    }
                    isSuspectedCall -> {
                    }
                    isBusinessCallWithOnlyNumber -> {
                        Spacer(Modifier.width(5.dp))
                        SmallBusinessMark()
                    }
                    // Shown only for callers that are not spam, not suspected and not a
                    // number-only business.
                    canCallerProvideVerificationBadge -> {
                        Spacer(Modifier.width(5.dp))
                        Icon(
                            painter = painterResource(callDetails.identityLogoRes()),
                            contentDescription = null,
                            modifier = with(scope) {
                                // The 700 ms delay equals the title's 700 ms bounds transform, so
                                // the badge fades in after the title has settled.
                                Modifier.width(47.dp).height(14.dp).animateEnterExit(
                                    enter = fadeIn(tween(delayMillis = 700)),
                                    exit = fadeOut()
                                )
                            },
                            tint = Color.Unspecified
                        )
                    }
                }
            }




            // Up to two start-aligned lines with no horizontal padding, to line up with the title.
            // Unlike NormalContent, it registers no Subtitle shared key.
            CallSubtitleText(
                text = callDetails.subtitle.compose(),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                color = if (isNonGsmCall) Color.Unspecified
                else MaterialTheme.colorScheme.onSurface,
                style = if (isNonGsmCall) shadowedWhiteTextStyle() else LocalTextStyle.current,
                maxLines = 2,
                textAlign = TextAlign.Start,
                horizontalPadding = 0.dp,
            )


            // The label shares the TextLabel key with NormalContent. The fade-in waits 300 ms,
            // while NormalContent's label waits 700 ms.
            Text(
                modifier = with(scope) {
                    Modifier.animateEnterExit(
                        enter = fadeIn(tween(delayMillis = 300)),
                        exit = fadeOut()
                    )
                }.sharedBounds(
                    sharedContentState = rememberSharedContentState(SharedElementKey.TextLabel),
                    animatedVisibilityScope = scope,
                    boundsTransform = { _, _ -> tween(durationMillis = 700) }
                ),
                text = callDetails.label.compose(),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )

            // Uses the default values for the two parameters that NormalContent passes explicitly.
            CallerExtraDataText(
                callDetails,
                isNonGsmCall
            )

            // A suspected call shows nothing here, unlike NormalContent, which shows
            // GoogleSuspectedFraud. The business name appears only when the call is neither spam
            // nor suspected.
            if (isSpamCall) {
                GoogleSpamReports(Modifier.padding(top = 7.dp), callDetails.spamReportCount)
            } else if (!isSuspectedCall && isBusinessCallWithNameOnly) {
                BusinessMark(
                    Modifier.padding(top = 7.dp),
                    businessName
                )
            }
        }

    }
}


/**
 * Centred caller header: a logo icon, the avatar, the title with an optional mark, subtitle, extra
 * data and label, then at most one status line. The subtitle, label and status elements fade in
 * after a 700 ms delay and carry shared keys, so they morph when the layout changes.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun SharedTransitionScope.NormalContent(
    callDetails: BaseInfo,
    isNonGsmCall: Boolean
) {
    val scope = LocalAnimatedVisibilityScope.current

    val isSpamCall = callDetails.isSpam
    val isSuspectedCall = callDetails.isFraud
    val isBusinessCall = callDetails.isBusiness
    val canCallerProvideVerificationBadge = callDetails.isDormezo
    val businessName = callDetails.company.compose()
    val isBusinessCallWithNameOnly = isBusinessCall && businessName.isNotBlank()
    // Example: a business with a blank company name yields the small mark beside the title and no
    // BusinessMark below.
    val isBusinessCallWithOnlyNumber = isBusinessCall && businessName.isBlank()
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // R.drawable.logo is drawn at a fixed 48 by 14 dp with its own colours, because
        // Color.Unspecified disables tinting.
        Icon(
            painter = painterResource(R.drawable.logo),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 37.dp).size(48.dp, 14.dp),
            tint = Color.Unspecified,
        )
        // No size argument, so GoogleContactAvatar's default size applies. It uses the default
        // bounds transform rather than the 700 ms tween used by the compact avatar.
        GoogleContactAvatar(
            callDetails.contactImage,
            callDetails.contactMonogram,
            isScam = isSuspectedCall,
            isSpam = isSpamCall,
            isBusiness = isBusinessCall,
            textStyle = getMonogramTextStyle().copy(
                fontSize = 45.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily.SansSerif,
            ),
            backgroundColor = callDetails.contactBackgroundTint,
            isConference = callDetails.isConference,
            modifier = Modifier.padding(top = 28.dp).sharedElement(
                sharedContentState = rememberSharedContentState(SharedElementKey.Avatar),
                animatedVisibilityScope = scope,
            )
        )
        // Centred FlowRow: when the title and mark do not fit on one line, the mark wraps under
        // the title and stays centred.
        FlowRow(
            Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            horizontalArrangement = Arrangement.Center,
            itemVerticalAlignment = Alignment.CenterVertically,
        ) {




                // No maxLines here, so a long title wraps onto several centred lines instead of
                // being ellipsized.
                Text(
                    modifier = Modifier.padding(horizontal = 8.dp).sharedBounds(
                        sharedContentState = rememberSharedContentState(SharedElementKey.Title),
                        animatedVisibilityScope = scope,
                    boundsTransform = { _, _ -> tween(durationMillis = 700) }
                ),
                    text = callDetails.title.compose(),
                    style = if (isNonGsmCall) shadowedWhiteTextStyle() else LocalTextStyle.current,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                color = when {
                    // The same colour order as in CompactContent: the placeholder case, then spam,
                    // then suspected, then the theme colour.
                    isNonGsmCall -> Color.Unspecified
                    isSpamCall -> SpamTitleColor
                    isSuspectedCall -> SuspectedTitleColor
                    else -> MaterialTheme.colorScheme.onSurface
                },
                    lineHeight = 42.sp
                )
            // Same first-match order as CompactContent, so spam and suspected callers never get
            // the small business mark or the verification badge.
            when{
                isSpamCall -> {


                }
                isSuspectedCall -> {
                }
                isBusinessCallWithOnlyNumber -> {
                    Spacer(Modifier.width(5.dp))
                    SmallBusinessMark()
                }

                // The badge image comes from callDetails.identityLogoRes() and is drawn with its
                // own colours.
                canCallerProvideVerificationBadge -> {
                    Spacer(Modifier.width(5.dp))
                    Icon(
                        painter = painterResource(callDetails.identityLogoRes()),
                        contentDescription = null,
                        modifier = with(scope) {
                            Modifier.width(47.dp).height(14.dp).animateEnterExit(
                                enter = fadeIn(tween(delayMillis = 700)),
                                exit = fadeOut()
                            )
                        },
                        tint = Color.Unspecified
                    )
                }
            }

        }

            // The Subtitle key exists only in this layout, so in a compact-to-normal switch the
            // subtitle only fades in after 700 ms and does not morph from the compact subtitle.
            CallSubtitleText(
                text = callDetails.subtitle.compose(),
                modifier = with(scope) {
                    Modifier.padding(top = 1.dp).animateEnterExit(
                        enter = fadeIn(tween(delayMillis = 700)),
                        exit = fadeOut()
                    )
                }.sharedElement(
                    sharedContentState = rememberSharedContentState(SharedElementKey.Subtitle),
                    animatedVisibilityScope = scope,
                    boundsTransform = { _, _ -> tween(durationMillis = 700) }
                ),
                fontSize = 17.sp,
                lineHeight = 24.sp,
                color = if (isNonGsmCall) Color.Unspecified
                else MaterialTheme.colorScheme.onSurface,
                style = if (isNonGsmCall) shadowedWhiteTextStyle() else LocalTextStyle.current,
            )
            // Passes true and 300 to the two parameters that CompactContent leaves at their
            // defaults.
            CallerExtraDataText(
                callDetails,
                isNonGsmCall,
                true,
                300
            )


            // Unlike the compact label, this label uses the white shadowed style and an
            // unspecified colour for placeholder calls.
            Text(
                modifier = with(scope) {
                    Modifier.padding(top = 2.dp).animateEnterExit(
                        enter = fadeIn(tween(delayMillis = 700)),
                        exit = fadeOut()
                    )
                }.sharedElement(
                    sharedContentState = rememberSharedContentState(SharedElementKey.TextLabel),
                    animatedVisibilityScope = scope,
                ),
                text = callDetails.label.compose(),
                color = if (isNonGsmCall) Color.Unspecified
                else MaterialTheme.colorScheme.onSurface,
                fontSize = 17.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 24.sp,
                textAlign = TextAlign.Center,
                style = if (isNonGsmCall) shadowedWhiteTextStyle() else LocalTextStyle.current,

                )


        // At most one status line appears, in the order spam, then suspected, then business with a
        // name. Spam reports and the fraud notice share the SpamReports key, which is safe because
        // only one branch runs.
        if (isSpamCall) {
            GoogleSpamReports(
                Modifier.padding(top = 7.dp).sharedElement(
                    sharedContentState = rememberSharedContentState(SharedElementKey.SpamReports),
                    animatedVisibilityScope = scope,
                ),
                callDetails.spamReportCount
            )
        } else if (isSuspectedCall) {
            GoogleSuspectedFraud(
                Modifier.padding(top = 7.dp).sharedElement(
                    sharedContentState = rememberSharedContentState(SharedElementKey.SpamReports),
                    animatedVisibilityScope = scope,
                )
            )
        } else if (isBusinessCallWithNameOnly) {
            BusinessMark(
                Modifier.padding(top = 7.dp).sharedElement(
                    sharedContentState = rememberSharedContentState(SharedElementKey.BusinessMark),
                    animatedVisibilityScope = scope,
                ),
                businessName
            )
        }
        Spacer(Modifier.weight(1f))
    }

}




/**
 * White text with a 1 px black shadow offset down and to the right. Callers pair it with
 * Color.Unspecified so Text takes the white from this style.
 */
fun shadowedWhiteTextStyle(): TextStyle = TextStyle(color = Color.White, shadow = Shadow(Color.Black, offset = Offset(1f,1f), blurRadius = 1f))
