/*
 * Renders a premium purchase screen in Jetpack Compose. PremiumScreenD switches on the billing
 * state between a loading view, an error view with retry, and PremiumScreenDLoaded. The loaded
 * view picks the yearly, monthly and best offers from the billing details and keeps the user's
 * choice in two remembered state values. It shows plan cards whose visibility depends on the plan
 * the user already owns. Its continue button hands the chosen offer index to onPlanSelected, while
 * OnboardingPlanCard draws each selectable plan row from values passed in by the caller.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.syncmeapp.R

/**
 * Draws one tappable plan row and holds no state of its own: the caller decides isSelected and
 * updates its own state in onClick, so the card changes only when it is recomposed with new
 * arguments.
 */
@Composable
internal fun OnboardingPlanCard(
    title: String,
    price: String?,
    isYearly: Boolean,
    trialDays: Int,
    isSelected: Boolean,
    hasBadge: Boolean,
    onClick: () -> Unit,
) {
    val isDark = isSystemInDarkTheme()
    // A selected card always gets the accent border. An unselected card keeps the accent in dark
    // theme and switches to the grey unselected border in light theme.
    val borderColor = when {
        isSelected -> PremiumScreenShared.accentBlue
        isDark -> PremiumScreenShared.accentBlue
        else -> PremiumScreenShared.unselectedBorder
    }
    // Only an unselected card in dark theme drops to 1dp; every other case is 2dp, for example an
    // unselected card in light theme gets a 2dp grey border.
    val borderWidth = when {
        isSelected -> 2.dp
        isDark -> 1.dp
        else -> 2.dp
    }
    // The background depends only on selection, not on theme.
    val bgColor = if (isSelected) PremiumScreenShared.lightBlue else PremiumScreenShared.cardSurface

    // When hasBadge is set, the 10dp top padding reserves room above the card for the badge drawn
    // at the end of this Box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (hasBadge) 10.dp else 0.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // clip comes before clickable so the press ripple is cut to the same 12dp rounded corners
        // as the card shape.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = bgColor),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(borderWidth, borderColor),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Secondary lines use textDark in dark theme and textGray otherwise, so they stay
                // readable on both surfaces.
                val subTitleColor = if (isDark) {
                    PremiumScreenShared.textDark
                } else {
                    PremiumScreenShared.textGray
                }

                // isYearly selects which period is appended to the price; the result may be null
                // or blank, which the right column checks before showing it.
                val priceText = PremiumScreenShared.formatPriceWithPeriod(price, isYearly)

                // weight(1f) gives this column all remaining width, pushing the price column
                // against the right edge.
                Column(
                    modifier = Modifier.weight(1f),
                ) {
                    // With a trial, the heading becomes the free-trial label and the title moves
                    // to a smaller secondary line. With trialDays of zero or less, the title alone
                    // is the heading.
                    if (trialDays > 0) {
                        Text(
                            text = stringResource(R.string.premium_screen__free_trial),
                            color = PremiumScreenShared.textDark,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = title,
                            color = subTitleColor,
                            fontSize = 13.sp,
                        )
                    } else {
                        Text(
                            text = title,
                            color = PremiumScreenShared.textDark,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }

                Column(
                    horizontalAlignment = Alignment.End,
                ) {
                    if (trialDays > 0) {
                        // trialDays is passed as the format argument of the string resource. The
                        // text is accent-coloured only on the selected card.
                        Text(
                            text = stringResource(R.string.premium_screen__free_for_days, trialDays),
                            color = if (isSelected) PremiumScreenShared.accentBlue else PremiumScreenShared.textDark,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    // A null or blank formatted price leaves the price line out, so a card may
                    // show only its trial text.
                    if (!priceText.isNullOrBlank()) {
                        Text(
                            text = priceText,
                            color = subTitleColor,
                            fontSize = 13.sp,
                        )
                    }
                }
            }
        }

        // The badge is shifted 11dp up from the top of the padded area, so it straddles the card's
        // top border instead of sitting inside the card.
        if (hasBadge) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 18.dp)
                    .offset(y = (-11).dp),
            ) {
                PromoBadge()
            }
        }
    }
}

/**
 * Chooses the view for the billing state on a full-screen black background. Only the loaded view
 * receives plan, onPlanSelected and onBack, and only the error view receives onRetry.
 */
@Composable
internal fun PremiumScreenD(
    state: BillingContract.BillingState,
    onPlanSelected: (Int) -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    plan: BillingContract.SubscriptionPlan? = null,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumScreenShared.screenBackgroundBlack),
    ) {
        when (state) {
            is BillingContract.BillingState.LoadingState -> {
                PremiumLoadingState()
            }

            is BillingContract.BillingState.ErrorState -> {
                PremiumErrorState(onRetry = onRetry)
            }

            is BillingContract.BillingState.LoadedState -> {
                PremiumScreenDLoaded(
                    state = state,
                    onPlanSelected = onPlanSelected,
                    onBack = onBack,
                    plan = plan,
                )
            }
        }
    }
}

@Composable
internal fun PremiumScreenDLoaded(
    state: BillingContract.BillingState.LoadedState,
    onPlanSelected: (Int) -> Unit,
    onBack: () -> Unit,
    plan: BillingContract.SubscriptionPlan? = null,
) {
    // Either offer lookup may return null, which hides that offer's card and pushes selection to
    // the fallbacks below.
    val offers = state.billingDetails.premiumOffers
    val yearlyOffer = offers.findPreferredOffer()
    val monthlyOffer = offers.findMonthlyOffer()
    // This index is the offer bought when free access is chosen, and it also picks the footer
    // price in that case.
    val tieredOfferIndex = offers.getBestOfferIndex()

    // With no plan owned, the trial, yearly and monthly cards all show. With ProMonthlyPlan, only
    // the yearly card shows. With any other plan, no cards show and the footer replaces the button
    // with the unlocked message.
    val hasPlan = plan != null
    val isProMonthly = plan is BillingContract.SubscriptionPlan.ProMonthlyPlan
    val showYearlyCard = !hasPlan || isProMonthly
    val showTrialCard = !hasPlan
    val showMonthlyCard = !hasPlan

    // Users who already own a plan are not offered a trial
    val trialDays = if (!hasPlan) state.billingDetails.premiumNumOfTrialDays ?: 0 else 0

    // Plain remember keeps the choice across recompositions, but it resets to free access off and
    // YEARLY when this composable leaves composition or the activity is recreated.
    val isFreeAccessSelected = remember { mutableStateOf(false) }
    val planSelected = remember { mutableStateOf(PremiumPlan.YEARLY) }

    val selectedOfferIndex = when {
        // Free access is not a plan of its own. Choosing it buys the offer at getBestOfferIndex().
        // Turning the toggle off returns the stored plan to YEARLY, so the two never disagree.
        isFreeAccessSelected.value || planSelected.value == PremiumPlan.FREE_ACCESS -> tieredOfferIndex

        // If the monthly offer is missing, the index falls back to the yearly offer's index and
        // then to 0. In the default yearly case, a missing yearly offer falls back to the best
        // offer index.
        planSelected.value == PremiumPlan.MONTHLY ->
            monthlyOffer?.offerIndex ?: yearlyOffer?.offerIndex ?: 0

        else ->
            yearlyOffer?.offerIndex ?: offers.getBestOfferIndex()
    }

    // This flag drives both the button label and the footer price, so they follow the free-access
    // choice together.
    val showFreeAccessBadge =
        isFreeAccessSelected.value || planSelected.value == PremiumPlan.FREE_ACCESS

    // The scrolling area takes weight(1f), which keeps the button and footer fixed at the bottom
    // while the cards scroll.
    Column(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            // statusBarsPadding keeps the back button clear of the status bar while the content
            // scrolls beneath it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding(),
                verticalAlignment = Alignment.Top,
            ) {
                BackButton(onClick = onBack)
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_purchase_dormezo),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                )

                Spacer(modifier = Modifier.height(16.dp))

                Text(
                    text = stringResource(R.string.premium_screen__hero_title),
                    color = PremiumScreenShared.textDark,
                    fontSize = 25.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp,
                )

                Spacer(modifier = Modifier.height(8.dp))

                Text(
                    text = stringResource(R.string.premium_screen__hero_subtitle),
                    color = PremiumScreenShared.textGray,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            if (showTrialCard) {
                // Both state values change in the same click, so selectedOfferIndex and
                // showFreeAccessBadge see a matching pair on the next recomposition.
                NotSureAccessCard(
                    accessEnabled = isFreeAccessSelected.value,
                    freeDays = trialDays,
                    onClick = {
                        isFreeAccessSelected.value = !isFreeAccessSelected.value

                        planSelected.value = if (isFreeAccessSelected.value) PremiumPlan.FREE_ACCESS else PremiumPlan.YEARLY
                    },
                )

                Spacer(modifier = Modifier.height(12.dp))
            }

            if (showYearlyCard) {
                // A missing yearly offer skips both the card and its spacer. The card counts as
                // selected only while free access is off, even though planSelected is YEARLY by
                // default.
                yearlyOffer?.let { offer ->
                    OnboardingPlanCard(
                        title = stringResource(R.string.premium_screen__plan_yearly),
                        price = offer.displayPrice?.formattedPrice,
                        isYearly = true,
                        trialDays = trialDays,
                        isSelected = !isFreeAccessSelected.value && planSelected.value == PremiumPlan.YEARLY,
                        hasBadge = true,
                        onClick = {
                            isFreeAccessSelected.value = false
                            planSelected.value = PremiumPlan.YEARLY
                        },
                    )

                    Spacer(modifier = Modifier.height(10.dp))
                }
            }

            if (showMonthlyCard) {
                // Selecting monthly also clears free access, so only one card or the trial toggle
                // appears selected at a time.
                monthlyOffer?.let { offer ->
                    OnboardingPlanCard(
                        title = stringResource(R.string.premium_screen__plan_monthly),
                        price = offer.displayPrice?.formattedPrice,
                        isYearly = false,
                        trialDays = trialDays,
                        isSelected = !isFreeAccessSelected.value && planSelected.value == PremiumPlan.MONTHLY,
                        hasBadge = false,
                        onClick = {
                            isFreeAccessSelected.value = false
                            planSelected.value = PremiumPlan.MONTHLY
                        },
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
        }

        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
        ) {
            // Owners of any plan other than ProMonthly see the unlocked footer. Everyone else sees
            // the button, including ProMonthly owners, who are offered the yearly upgrade.
            if (hasPlan && !isProMonthly) {
                PremiumScreenShared.PremiumUnlockedFooter()
            } else {
                PremiumContinueButton(
                    text = when {
                        // The label is chosen in order: free access first, then a trial of more
                        // than zero days, otherwise the plain continue text.
                        showFreeAccessBadge -> stringResource(R.string.premium_screen__access_for_free)
                        trialDays > 0 -> stringResource(R.string.premium_screen__start_free_trial_cta)
                        else -> stringResource(R.string.premium_screen__continue)
                    },
                    onClick = {
                        onPlanSelected.invoke(selectedOfferIndex)
                    },
                )

                Spacer(modifier = Modifier.height(6.dp))

                // The footer offer follows the current choice: under free access it is the offer
                // whose index matches tieredOfferIndex, falling back to yearly; for monthly, a
                // missing monthly offer falls back to yearly.
                val footerOffer = when {
                    showFreeAccessBadge ->
                        offers.firstOrNull { it.offerIndex == tieredOfferIndex } ?: yearlyOffer

                    planSelected.value == PremiumPlan.MONTHLY ->
                        monthlyOffer ?: yearlyOffer

                    else ->
                        yearlyOffer
                }

                // If no offer or display price is found, the price falls back to the premiumPrice
                // from the billing details.
                val footerPrice = footerOffer?.displayPrice?.formattedPrice ?: state.billingDetails.premiumPrice

                // When footerOffer is null, isMonthlyPlan is read as false, so the fallback price
                // is formatted with the yearly period.
                PremiumScreenShared.PremiumTrialPriceText(
                    trialDays = trialDays,
                    priceWithPeriod = PremiumScreenShared.formatPriceWithPeriod(
                        priceText = footerPrice,
                        isYearly = !(footerOffer?.isMonthlyPlan ?: false),
                    ),
                )
            }

            // This bottom spacing applies in both branches, under the button and under the
            // unlocked footer.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
