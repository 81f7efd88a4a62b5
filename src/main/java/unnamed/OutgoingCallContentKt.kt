/*
 * Builds the outgoing call screen in Compose. A full-size box holds a top column with one of three
 * headers (dial pad, compact or normal) and a controls panel pinned to the bottom.
 * OutgoingCallScreen picks the header by testing displayInfo.isDialPadOn first and isInDialerMode
 * second. Each header reads the caller fields from the same BaseInfo. The compact and normal
 * headers register their avatar and title under the same SharedElementKey values, so those
 * elements move between the two forms with 700 ms bounds tweens. The animated visibility scope
 * comes from LocalAnimatedVisibilityScope rather than from a parameter.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class, ExperimentalLayoutApi::class)

package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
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
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState
import com.bralero.call.master.dial.contacts.presentation.call.CallScreenState.CallState.BaseInfo
import com.bralero.call.master.dial.contacts.presentation.call.CallViewModel

/**
 * Displays the outgoing call screen: the caller header in its dial pad, compact or normal form,
 * and the call controls panel at the bottom.
 *
 * @param sharedTransitionScope Scope for shared element transitions.
 * @param displayInfo Current call UI state.
 * @param contact Call detail information containing caller information.
 * @param callActionListener Receiver of call actions from the conference sheet and the controls panel.
 * @param shouldHideHeader When false, the header texts use the white shadowed text style.
 * @param colorAdjustmentListener Callback for color adjustment, passed on to the avatar.
 * @param isInDialerMode Whether to show the ad banner together with the compact content.
 */
@Composable
fun OutgoingCallScreen(
    sharedTransitionScope: SharedTransitionScope,
    modifier: Modifier = Modifier,
    displayInfo: CallScreenState,
    contact: BaseInfo,
    callActionListener: CallViewModel,
    shouldHideHeader: Boolean,
    colorAdjustmentListener: (Color) -> Unit = {},
    isInDialerMode: Boolean,
) {
    // Read from the composition local so that the background's shared element is tied to whatever
    // enclosing animated content provides the scope.
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current

    // The column and the controls panel are siblings in this box. The panel is aligned to
    // BottomCenter on its own, so it overlays the bottom of the column instead of following the
    // header in the flow.
    Box(
        modifier = with(sharedTransitionScope) {
            // sharedElement needs a SharedTransitionScope receiver, hence the with block. The
            // caller's modifier comes first, so its settings apply before fillMaxSize and the
            // background shared element.
            modifier
                .fillMaxSize()
                .sharedElement(
                    sharedContentState = sharedTransitionScope.rememberSharedContentState(SharedElementKey.Background),
                    animatedVisibilityScope = animatedVisibilityScope,
                )
        },
        contentAlignment = Alignment.TopStart,
    ) {
        // Every header variant emits its children straight into this column, so they share its top
        // arrangement and horizontal centering.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The dial pad check comes first, so it wins over dialer mode. The ad banner and
            // compact content show only when the dial pad is hidden and isInDialerMode is true.
            if (displayInfo.isDialPadOn) {
                // dialPadContent is a ColumnScope extension, so it can only be called inside a
                // Column like this one. It adds its own weighted spacer below the label.
                dialPadContent(
                    contact = contact,
                    shouldHideHeader = shouldHideHeader,
                )
            } else if (isInDialerMode) {
                // The banner is stacked directly above the compact caller row in the same
                // top-aligned column.
                ConferenceSheet(displayInfo.updateCounter, callActionListener)
                // Receives the same sharedTransitionScope as the background, so its Avatar, Title
                // and TextLabel keys can match the elements of the other header forms.
                compactContent(
                    sharedTransitionScope = sharedTransitionScope,
                    contact = contact,
                )
            } else {
                // normalContent emits the label, the animated avatar block and the fraud, spam and
                // business marks as separate children of this column. It returns nothing, so all
                // of them stack in this column.
                normalContent(
                    sharedTransitionScope = sharedTransitionScope,
                    contact = contact,
                    displayInfo = displayInfo,
                    shouldHideHeader = shouldHideHeader,
                    colorAdjustmentListener = colorAdjustmentListener,
                )
            }

            // The weighted spacer claims the leftover height, so the column fills the box and the
            // header stays at the top. With the dial pad on, it splits the free space evenly with
            // dialPadContent's own weighted spacer.
            Spacer(modifier = Modifier.weight(1f))
        }

        // Called on sharedTransitionScope as receiver. The panel takes 27 dp side padding and 8 dp
        // bottom padding. showKeypad and title follow the dial pad fields, fading follows
        // callUiState.hasCustomBackground, and the view model receives the actions. The
        // button-state arguments are passed from displayInfo exactly in the order written here.
        sharedTransitionScope.SamsungCallControls(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 27.dp, end = 27.dp, bottom = 8.dp),
            showKeypad = displayInfo.isDialPadOn,
            title = displayInfo.dialPadText,
            voiceCall = displayInfo.dialPadBtnState,
            holdCall = displayInfo.muteBtnState,
            swapCall = displayInfo.audioSourceBtnState,
            muteCall = displayInfo.holdSwapBtnState,
            addCall = displayInfo.messageBtnState,
            mergeCall = displayInfo.addCallBtnState,
            manageCalls = displayInfo.mergeBtnState,
            mergeAllCalls = displayInfo.manageBtnState,
            callId = contact.callId,
            enableHangup = false,
            hangupState = displayInfo.messageAppsState.currentApp,
            callStates = displayInfo.messageAppsState.messageApps,
            fading = displayInfo.callUiState.hasCustomBackground,
            viewModel = callActionListener,
        )
    }
}

/**
 * Creates text style with shadow effect.
 */
fun createShadowTextStyle(): TextStyle {
    // White text with a black shadow offset by 1 px on both axes and blurred by 1 px. The header
    // texts use it when shouldHideHeader is false. They pair it with Color.Unspecified so that
    // this style's white actually applies. Each call builds a new TextStyle.
    return TextStyle(
        color = Color.White,
        shadow = Shadow(
            color = Color.Black,
            offset = Offset(x = 1f, y = 1f),
            blurRadius = 1f,
        ),
    )
}

/**
 * Compact content layout: avatar next to the caller details.
 */
@Composable
fun compactContent(
    sharedTransitionScope: SharedTransitionScope,
    contact: BaseInfo,
) {
    // The scope drives animateEnterExit on the avatar, title and label, and it is passed again to
    // the label's sharedBounds.
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current
    // The composed company text decides where a business marker goes. With an empty or blank name,
    // a small mark sits beside the title; with a real name, BusinessMark appears below the
    // details.
    val businessNameStr = contact.company.compose()
    val isBusinessNameBlank = businessNameStr.isBlank()
    // Uses isBlank, so a company made only of spaces, such as "  ", counts as having no business
    // name.
    val hasBusinessName = !isBusinessNameBlank

    // Avatar and details sit side by side, spaced 16 dp apart and centered vertically, inside 21
    // dp horizontal and 12 dp vertical padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed at 78 dp here. normalContent uses the avatar's default size, so the Avatar shared
        // element scales between the two sizes over the 700 ms tween.
        GoogleContactAvatar(
            monogramName = contact.contactMonogram,
            photoUri = contact.contactImage,
            modifier = with(sharedTransitionScope) {
                // animateEnterExit needs the AnimatedVisibilityScope receiver and sharedElement
                // needs the SharedTransitionScope receiver, hence the nested with blocks. The fade
                // and slide run before the shared element in the chain.
                with(animatedVisibilityScope) {
                    Modifier.animateEnterExit(
                        enter = fadeIn() + slideInVertically(),
                        exit = fadeOut() + slideOutVertically(),
                    )
                }.sharedElement(
                    sharedContentState = sharedTransitionScope.rememberSharedContentState(SharedElementKey.Avatar),
                    animatedVisibilityScope = LocalAnimatedVisibilityScope.current,
                    boundsTransform = { _, _ -> tween(700) },
                )
            },
            size = 78.dp,
            isSpam = contact.isSpam,
            isScam = contact.isFraud,
            isBusiness = contact.isBusiness,
            textStyle = getMonogramTextStyle().copy(
                fontSize = 45.sp,
                fontStyle = FontStyle.Normal,
                fontFamily = FontFamily.SansSerif,
            ),
            backgroundColor = contact.contactBackgroundTint,
            isConference = contact.isConference,
        )
        // The details column is start-aligned, unlike the centered column in the normal form.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // FlowRow lets a trailing mark wrap onto its own line when the title and mark together
            // are wider than the row.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.Start,
                itemVerticalAlignment = Alignment.CenterVertically,
            ) {
                // The title is single-line and ellipsized at 24 sp. It uses sharedBounds under the
                // Title key, the same key the normal form's 34 sp title uses with sharedElement.
                Text(
                    text = contact.title.compose(),
                    modifier = with(sharedTransitionScope) {
                        with(animatedVisibilityScope) {
                            Modifier.animateEnterExit(
                                enter = fadeIn() + slideInVertically(),
                                exit = fadeOut() + slideOutVertically(),
                            )
                        }.sharedBounds(
                            sharedContentState = sharedTransitionScope.rememberSharedContentState(SharedElementKey.Title),
                            animatedVisibilityScope = LocalAnimatedVisibilityScope.current,
                            boundsTransform = { _, _ -> tween(700) },
                        )
                    },
                    color = when {
                        // Fraud is checked before spam, so a contact flagged as both gets
                        // SuspectedTitleColor.
                        contact.isFraud -> SuspectedTitleColor
                        contact.isSpam -> SpamTitleColor
                        else -> callContentColor()
                    },
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 32.sp,
                )

                // Only the first matching branch runs. For example, a business contact that is
                // also isDormezo and has a blank company gets only the small business mark, with
                // no identity logo.
                when {
                    // Fraud and spam titles carry no trailing mark.
                    contact.isFraud -> {}

                    contact.isSpam -> {}

                    // Reached only when the contact is neither fraud nor spam. A business with a
                    // non-blank name gets nothing here and shows BusinessMark below instead.
                    contact.isBusiness && !hasBusinessName -> {
                        Spacer(
                            modifier = Modifier.width(5.dp),
                        )
                        SmallBusinessMark()
                    }

                    contact.isDormezo -> {
                        // The identity logo is drawn at 47×14 dp. Its tint is Color.Unspecified,
                        // so the painter keeps its own colors.
                        AnimatedVisibility(
                            visible = true,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Spacer(
                                    modifier = Modifier.width(5.dp),
                                )
                                Icon(
                                    painter = painterResource(id = contact.identityLogoRes()),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(47.dp)
                                        .height(14.dp),
                                    tint = Color.Unspecified,
                                )
                            }
                        }
                    }
                }
            }

            // Up to two start-aligned lines with no horizontal padding. It is composed even when
            // the subtitle is blank; the normal form hides a blank subtitle.
            CallSubtitleText(
                text = contact.subtitle.compose(),
                fontSize = 13.sp,
                lineHeight = 20.sp,
                maxLines = 2,
                textAlign = TextAlign.Start,
                horizontalPadding = 0.dp,
            )

            // The label fades in after a 300 ms delay and fades out with no delay. It uses
            // sharedBounds under the TextLabel key.
            Text(
                text = contact.label.compose(),
                modifier = with(sharedTransitionScope) {
                    with(animatedVisibilityScope) {
                        Modifier.animateEnterExit(
                            enter = fadeIn(tween(delayMillis = 300)),
                            exit = fadeOut(),
                        )
                    }.sharedBounds(
                        sharedContentState = sharedTransitionScope.rememberSharedContentState(SharedElementKey.TextLabel),
                        animatedVisibilityScope = animatedVisibilityScope,
                        boundsTransform = { _, _ -> tween(700) },
                    )
                },
                color = callContentColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 24.sp,
            )

            // Passed shadowed = false, so the extra caller data is drawn without the shadow style.
            CallerExtraDataText(
                callDetails = contact,
                shadowed = false,
            )

            // Fraud takes precedence over business. A spam contact matches neither branch, so no
            // marker appears below the details in this form.
            when {
                contact.isFraud -> {
                    sharedTransitionScope.GoogleSuspectedFraud(
                        modifier = Modifier.padding(top = 7.dp),
                    )
                }

                // Needs a non-blank company. This is the other side of the title-row branch that
                // shows the small mark when the company is blank.
                !contact.isSpam && contact.isBusiness && !isBusinessNameBlank -> {
                    BusinessMark(
                        modifier = Modifier.padding(top = 7.dp),
                        businessName = businessNameStr,
                    )
                }
            }
        }
    }
}

/**
 * Content layout for displaying the dial pad UI.
 */
@Composable
fun ColumnScope.dialPadContent(
    contact: BaseInfo,
    shouldHideHeader: Boolean,
) {
    val sharedTransitionScope = LocalCallSharedTransitionScope.current

    // When shouldHideHeader is true, the label uses the content color and the current text style.
    // Otherwise the color is Unspecified, so the white of the shadow style shows.
    Text(
        text = contact.label.compose(),
        modifier = Modifier
            .padding(top = 34.dp),
        color = if (shouldHideHeader) callContentColor() else Color.Unspecified,
        fontSize = 17.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
        style = if (shouldHideHeader) LocalTextStyle.current else createShadowTextStyle(),
    )

    // A weighted spacer is only possible because this function is a ColumnScope extension. It
    // pushes whatever follows in the parent column downward.
    Spacer(
        modifier = Modifier.weight(1f)
    )
}

/**
 * Normal content layout for the outgoing call screen.
 */
@Composable
fun normalContent(
    sharedTransitionScope: SharedTransitionScope,
    contact: BaseInfo,
    displayInfo: CallScreenState,
    shouldHideHeader: Boolean,
    colorAdjustmentListener: (Color) -> Unit = {},
) {
    // The visibility scope from the composition local is used for every shared element in this
    // layout.
    val animatedVisibilityScope = LocalAnimatedVisibilityScope.current
    val businessNameStr = contact.company.compose()
    val isBusinessNameBlank = businessNameStr.isBlank()
    // Same rule as the compact form: a blank company counts as having no business name.
    val hasBusinessName = !isBusinessNameBlank

    // The label sits outside the visibility wrapper below. It is emitted directly into the
    // caller's column and is not animated out by the isDialPadOn checks.
    Text(
        text = contact.label.compose(),
        modifier = Modifier
            .padding(top = 34.dp),
        color = if (shouldHideHeader) callContentColor() else Color.Unspecified,
        fontSize = 17.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        textAlign = TextAlign.Center,
        lineHeight = 24.sp,
        style = if (shouldHideHeader) LocalTextStyle.current else createShadowTextStyle(),
    )
    // The avatar, title, subtitle and extra data animate in and out as one block as the dial pad
    // flag changes.
    AnimatedVisibility(visible = !displayInfo.isDialPadOn) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padded 28 dp from the label and shared under the Avatar key. It draws a border when
            // shouldHideHeader is true and reports colors through the onColor callback.
            GoogleContactAvatar(
                monogramName = contact.contactMonogram,
                photoUri = contact.contactImage,
                modifier = with(sharedTransitionScope) {
                    Modifier
                        .padding(top = 28.dp)
                        .sharedElement(
                            sharedContentState = sharedTransitionScope.rememberSharedContentState(
                                key = SharedElementKey.Avatar
                            ),
                            animatedVisibilityScope = animatedVisibilityScope,
                            boundsTransform = { _, _ -> tween(700) },
                        )
                },
                isSpam = contact.isSpam,
                isScam = contact.isFraud,
                isBusiness = contact.isBusiness,
                textStyle = getMonogramTextStyle().copy(
                    fontSize = 45.sp,
                    fontStyle = FontStyle.Normal,
                    fontFamily = FontFamily.SansSerif,
                ),
                backgroundColor = contact.contactBackgroundTint,
                isConference = contact.isConference,
                hasBorder = shouldHideHeader,
                onColor = colorAdjustmentListener,
            )

            // Centered, unlike the compact form's start-aligned row. A mark that doesn't fit next
            // to the title wraps to a centered second line.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp),
                horizontalArrangement = Arrangement.Center,
                itemVerticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = contact.title.compose(),
                    modifier = with(sharedTransitionScope) {
                        // The horizontal padding is applied before sharedElement, so it is
                        // included in the bounds that animate under the Title key.
                        Modifier
                            .padding(horizontal = 8.dp)
                            .sharedElement(
                                sharedContentState = sharedTransitionScope.rememberSharedContentState(
                                    key = SharedElementKey.Title
                                ),
                                animatedVisibilityScope = animatedVisibilityScope,
                                boundsTransform = { _, _ -> tween(700) },
                            )
                    },
                    color = when {
                        // shouldHideHeader is tested first. In shadowed mode even a fraud or spam
                        // title renders white from the shadow style rather than in its warning
                        // color.
                        !shouldHideHeader -> Color.Unspecified
                        contact.isFraud -> SuspectedTitleColor
                        contact.isSpam -> SpamTitleColor
                        else -> callContentColor()
                    },
                    fontSize = 34.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                    lineHeight = 42.sp,
                    style = if (shouldHideHeader) LocalTextStyle.current else createShadowTextStyle(),
                )

                // The same first-match precedence applies as in the compact form: fraud, then
                // spam, then a business with a blank name, then isDormezo.
                when {
                    // Fraud and spam titles carry no trailing mark.
                    contact.isFraud -> {}

                    contact.isSpam -> {}

                    contact.isBusiness && !hasBusinessName -> {
                        Spacer(
                            modifier = Modifier.width(5.dp),
                        )
                        SmallBusinessMark()
                    }

                    contact.isDormezo -> {
                        AnimatedVisibility(
                            visible = true,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Spacer(
                                    modifier = Modifier.width(5.dp),
                                )
                                Icon(
                                    painter = painterResource(id = contact.identityLogoRes()),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(47.dp)
                                        .height(14.dp),
                                    tint = Color.Unspecified,
                                )
                            }
                        }
                    }
                }
            }

            // Composed once and reused, both for the visibility check and as the displayed text.
            val subtitleStr = contact.subtitle.compose()
            // isNotBlank hides a subtitle that is empty or contains only spaces.
            AnimatedVisibility(
                visible = subtitleStr.isNotBlank(),
            ) {
                CallSubtitleText(
                    text = subtitleStr,
                    modifier = with(sharedTransitionScope) {
                        Modifier
                            .padding(top = 1.dp)
                            .sharedBounds(
                                sharedContentState = sharedTransitionScope.rememberSharedContentState(
                                    key = SharedElementKey.Subtitle
                                ),
                                animatedVisibilityScope = animatedVisibilityScope,
                                boundsTransform = { _, _ -> tween(700) },
                            )
                    },
                    fontSize = 14.sp,
                    lineHeight = 24.sp,
                    color = if (shouldHideHeader) callContentColor() else Color.Unspecified,
                    style = if (shouldHideHeader) LocalTextStyle.current else createShadowTextStyle(),
                )
            }

            // Centered and limited to a width of 300, to match this layout's centered header.
            CallerExtraDataText(
                callDetails = contact,
                shadowed = false,
                centered = true,
                maxTextWidth = 300,
            )
        }
    }
    // Fraud and spam banners are controlled independently. A contact flagged as both shows the
    // fraud banner with the spam reports below it.
    AnimatedVisibility(visible = !displayInfo.isDialPadOn && contact.isFraud) {
        sharedTransitionScope.GoogleSuspectedFraud(
            modifier = Modifier.padding(top = 7.dp),
        )
    }
    // The banner takes the contact's spamReportCount and is shared under the SpamReports key,
    // without a custom bounds transform.
    AnimatedVisibility(visible = !displayInfo.isDialPadOn && contact.isSpam) {
        sharedTransitionScope.GoogleSpamReports(
            modifier = with(sharedTransitionScope) {
                Modifier
                    .padding(top = 7.dp)
                    .sharedElement(
                        sharedContentState = sharedTransitionScope.rememberSharedContentState(
                            key = SharedElementKey.SpamReports
                        ),
                        animatedVisibilityScope = animatedVisibilityScope,
                    )
            },
            spamReports = contact.spamReportCount,
        )
    }

    // Shown only for a business contact that is neither fraud nor spam and has a non-blank
    // company. It is a plain if rather than AnimatedVisibility, so the mark appears and disappears
    // without a fade.
    if (!displayInfo.isDialPadOn && !contact.isFraud && !contact.isSpam && contact.isBusiness && !isBusinessNameBlank) {
        BusinessMark(
            modifier = with(sharedTransitionScope) {
                Modifier
                    .padding(top = 7.dp)
                    .sharedElement(
                        sharedContentState = sharedTransitionScope.rememberSharedContentState(SharedElementKey.BusinessMark),
                        animatedVisibilityScope = animatedVisibilityScope,
                    )
            },
            businessName = businessNameStr,
        )
    }
}
