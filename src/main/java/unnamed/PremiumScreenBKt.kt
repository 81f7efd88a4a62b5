/*
 * Renders variant B of the premium purchase screen, switching between loading, error and loaded
 * content by billing state. In the loaded state, the pager's current page picks a LicenseTier, and
 * that tier decides the title, description, prices, savings percent and which call-to-action block
 * appears. One BillingPeriod choice is shared by the plan cards inside the pager and the button
 * below it, and it resets to annual whenever the tier changes. A purchase leaves the screen in one
 * of two ways: onPlanSelected receives an offer index for Pro, and onNavigateToPlans receives a
 * base plan id for Unlimited. Settled page changes after the first are turned back into tiers by
 * PageSelectionCollector and passed to onDevScrollToTier.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.syncmeapp.R
import unnamed.BillingContract.BillingState
import unnamed.BillingContract.SubscriptionPlan

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Premium screen (variant B) that pages between the license tiers with a [HorizontalPager].
 */
@Composable
fun PremiumScreenB(
    billingState: BillingState,
    isDevMode: Boolean,
    onPlanSelected: (Int) -> Unit,
    onNavigateToPlans: (String?) -> Unit,
    onBackClick: () -> Unit,
    onRestoreClick: () -> Unit,
    existingSubscription: LicenseTier = LicenseTier.Pro,
    currentSubscription: SubscriptionPlan? = null,
    onDevScrollToTier: (LicenseTier) -> Unit = {},
) {
    // The full-screen Box hosts exactly one of the three state branches, so each branch lays
    // itself out from the top-start corner.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The loading and error states use their own composables, and the error state gets
        // onRestoreClick as its action. Only LoadedState carries the billingDetails that the
        // loaded screen reads offers and prices from.
        when (billingState) {
            is BillingState.LoadingState -> PremiumLoadingState()
            is BillingState.ErrorState -> PremiumErrorState(onRestoreClick)
            is BillingState.LoadedState -> PremiumScreenBLoaded(
                billingState = billingState,
                isDevMode = isDevMode,
                existingSubscription = existingSubscription,
                currentSubscription = currentSubscription,
                onPlanSelected = onPlanSelected,
                onNavigateToPlans = onNavigateToPlans,
                onBackClick = onBackClick,
                onDevScrollToTier = onDevScrollToTier
            )
        }
    }
}

/**
 * Builds the loaded screen in four stacked parts: a top bar with a close icon, a header, a
 * weighted pager of tier pages and a bottom call-to-action block. Most values are derived once per
 * composition from currentSubscription, billingDetails and the pager's current page.
 */
@Composable
fun PremiumScreenBLoaded(
    billingState: BillingState.LoadedState,
    isDevMode: Boolean,
    existingSubscription: LicenseTier,
    currentSubscription: SubscriptionPlan?,
    onPlanSelected: (Int) -> Unit,
    onNavigateToPlans: (String?) -> Unit,
    onBackClick: () -> Unit,
    onDevScrollToTier: (LicenseTier) -> Unit,
) {
    // Membership comes only from the runtime type of currentSubscription, so a null plan or any
    // other plan type counts as not a member.
    val isProMonthly = currentSubscription is SubscriptionPlan.ProMonthlyPlan
    val isProYearly = currentSubscription is SubscriptionPlan.ProYearlyPlan
    val isProMember = isProMonthly || isProYearly
    // A missing trial length becomes 0, which turns off the trial description and the free-trial
    // button label below.
    val trialDays = billingState.billingDetails.premiumNumOfTrialDays ?: 0

    // Get subscription data for BOTH tiers
    val monthlyProOffer = billingState.billingDetails.premiumOffers.findMonthlyOffer()
    // Each of these four lookups may return null, and every later use either falls back to
    // billingDetails fields or to getBestOfferIndex, or hides the element.
    val yearlyProOffer = billingState.billingDetails.premiumOffers.findPreferredOffer()
    val monthlyUnlimitedOffer = billingState.billingDetails.unlimitedOffers.findMonthlyOffer()
    val yearlyUnlimitedOffer = billingState.billingDetails.unlimitedOffers.findPreferredOffer()

    // Both tier pages in dev mode, otherwise only the first one; the initial page is clamped to the last page
    val pageCount = if (isDevMode) 2 else 1
    // Example: with pageCount 1, an existingSubscription whose ordinal is 1 is clamped to initial
    // page 0, so the pager never starts on a page that does not exist.
    val pagerState = rememberPagerState(
        initialPage = existingSubscription.ordinal.coerceAtMost(pageCount - 1),
        pageCount = { pageCount }
    )
    // This scope is tied to the composition, so click handlers can launch the suspending pager
    // animations, and those animations are cancelled if the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Page indexes and LicenseTier ordinals are used as the same numbering throughout, so the enum
    // order must match the page order. currentPage can change mid-swipe, before the page settles.
    val currentTier = LicenseTier.entries[pagerState.currentPage]

    // The Pro badge appears only for Pro members on a non-Unlimited page. For example, a yearly
    // Pro member who swipes to Unlimited loses the badge.
    val isUnlimitedPage = currentTier == LicenseTier.Unlimited
    val showProBadge = isProMember && !isUnlimitedPage

    // Report every settled page after the initial one
    LaunchedEffect(pagerState) {
        // settledPage emits its starting value when collection begins, and drop(1) discards it, so
        // only later settles reach onDevScrollToTier. Keying the effect on pagerState keeps one
        // collector running across recompositions.
        snapshotFlow { pagerState.settledPage }
            .drop(1)
            .collect(PageSelectionCollector<Int>(onDevScrollToTier))
    }

    // Selected plan, reset to yearly whenever the tier changes
    var ProPlanSelected by remember(currentTier.ordinal) { mutableStateOf(BillingPeriod.ANNUAL) }

    // Theme colors
    val isDarkTheme = isSystemInDarkTheme()
    // All colors are chosen from isSystemInDarkTheme on each composition. In dark theme
    // textPrimary and textSecondary are the same color, while light theme dims the secondary text
    // with alpha.
    val bgColor = Color(if (isDarkTheme) 0xFF5DABFF else 0xFF0090F0)
    val bgColorLight = Color(if (isDarkTheme) 0xFF007AFF else 0xFF7B5CFF)
    val textPrimary = if (isDarkTheme) Color(0xFF121212) else Color.White
    val textSecondary = if (isDarkTheme) Color(0xFF121212) else Color.White.copy(alpha = 0.85f)
    val buttonBgColor = if (isDarkTheme) Color.White else Color(0xFF1A1A1A)
    val buttonTextColor = if (isDarkTheme) Color.Black else Color.White

    // Get savings percentage for the current page's tier
    val relevantMonthlyOffer = if (isUnlimitedPage) monthlyUnlimitedOffer else monthlyProOffer
    // On the Unlimited page this uses the yearly Unlimited offer's micros and falls back to
    // unlimitedPriceAmountMicros. On the Pro page it uses only the yearly Pro offer, with no
    // fallback, so it can be null.
    val serverMonthlyPriceMicros = if (isUnlimitedPage) {
        yearlyUnlimitedOffer?.displayPrice?.priceAmountMicros ?: billingState.billingDetails.unlimitedPriceAmountMicros
    } else {
        yearlyProOffer?.displayPrice?.priceAmountMicros
    }
    // The result is a nullable Int shared by the savings text, the card-row padding and the yearly
    // card's badge. Every display checks for non-null and greater than 0 before showing it.
    val yearlySavingsPercent = computeYearlySavingsPercent(relevantMonthlyOffer, serverMonthlyPriceMicros)

    // The gradient is drawn first inside the Box, so the Column composed after it sits on top.
    Box(modifier = Modifier.fillMaxSize()) {
        // Gradient background
        GradientBackground(bgColor, bgColor, bgColorLight)

        // Only the pager has weight(1f), so the top bar, header and bottom block take their
        // natural heights and the pager gets whatever vertical space remains.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top bar
            Column(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Arrangement.End pushes the single close icon to the far edge of the full-width
                // row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Close button
                    CloseIcon(onBackClick, tint = Color.White.copy(alpha = 0.85f))
                }
            }

            // Header: pro badge (pro users only) + title
            Column(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Pro Member indicator (shown for pro users outside the Unlimited page)
                if (showProBadge) {
                    // Shown only when showProBadge is true: a Pro member viewing a page other than
                    // Unlimited.
                    PremiumMemberIndicator(modifier = Modifier.padding(bottom = 8.dp))
                }

                // Title
                Text(
                    text = stringResource(
                        when {
                            // The branch order matters here: the Unlimited page wins over
                            // membership, so a Pro member on that page sees the go-unlimited title
                            // rather than the already-premium one.
                            isUnlimitedPage -> R.string.premium_screen__go_unlimited_title
                            // Reached only off the Unlimited page by a monthly or yearly Pro
                            // member. Everyone else falls through to the unlock title.
                            isProMember -> R.string.activity_in_app_billing__premium_plan_page__already_premium__title
                            else -> R.string.premium_screen__unlock_title
                        }
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    color = textPrimary,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // Description
                val descText = when {
                    // Pro member on the Unlimited page
                    isUnlimitedPage && isProMember ->
                        stringResource(R.string.activity_in_app_billing__unlimited_plan_page__already_premium__desc)
                    // Monthly Pro on Pro: "You're already subscribed"
                    isProMonthly && !isUnlimitedPage ->
                        stringResource(R.string.premium_screen__already_pro_monthly_desc)
                    // Yearly Pro on Pro: "Already Pro" description
                    isProYearly && !isUnlimitedPage ->
                        stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__desc)
                    // New user with a trial
                    trialDays > 0 ->
                        stringResource(R.string.activity_in_app_billing__purchase_dialog__desc, trialDays)
                    else -> null
                }

                // descText is null when no branch above matches, for example a non-member with
                // trialDays 0 on either page. In that case the Text and its top padding are left
                // out entirely.
                if (descText != null) {
                    Text(
                        text = descText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        color = textSecondary,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // Tier tab row, only in dev mode
                if (isDevMode) {
                    // The spacer and tab row exist only in dev mode, which is also the only mode
                    // where pageCount is 2 and swiping is enabled.
                    Spacer(modifier = Modifier.height(16.dp))
                    // A tab tap does not set the tier directly; it animates the pager, and
                    // currentTier then follows pagerState.currentPage on recomposition.
                    ProUnlimitedTabRow(
                        selectedTier = currentTier,
                        showTabs = true,
                        onTierSelected = { tier ->
                            coroutineScope.launch {
                                // animateScrollToPage is a suspend function, so the tap handler
                                // has to launch it in the remembered scope.
                                pagerState.animateScrollToPage(tier.ordinal)
                            }
                        }
                    )
                }

                // This spacer is always present, separating the header from the pager whether or
                // not the tab row is shown.
                Spacer(modifier = Modifier.height(16.dp))
            }

            // Horizontal pager; swiping is only enabled in dev mode
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                userScrollEnabled = isDevMode
            ) { pageIndex ->
                PagerPageContent(
                    monthlyUnlimitedOffer = monthlyUnlimitedOffer,
                    monthlyProOffer = monthlyProOffer,
                    isProMonthly = isProMonthly,
                    serverYearlySavingsPercent = yearlySavingsPercent,
                    isProMember = isProMember,
                    trialDays = trialDays,
                    selectedPlan = ProPlanSelected,
                    onPlanSelected = { ProPlanSelected = it },
                    yearlyProOffer = yearlyProOffer,
                    billingState = billingState,
                    pageIndex = pageIndex
                )
            }

            // Bottom CTA section
            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The branches are checked in order. Monthly Pro members off the Unlimited page
                // get an upgrade-to-yearly button plus the Unlimited card. Yearly Pro members off
                // that page get only the Unlimited card. Everyone else gets the regular purchase
                // button and price text.
                when {
                    // Monthly Pro user: upgrade to yearly Pro, then the Unlimited upgrade card
                    isProMonthly && !isUnlimitedPage -> {
                        // The button uses its default text here. A tap buys the yearly Pro offer's
                        // index, or getBestOfferIndex when no yearly Pro offer was found.
                        PremiumContinueButton(
                            onClick = {
                                yearlyProOffer?.let { onPlanSelected(it.offerIndex) }
                                    ?: run { onPlanSelected(billingState.billingDetails.premiumOffers.getBestOfferIndex()) }
                            },
                            containerColor = buttonBgColor,
                            contentColor = buttonTextColor
                        )

                        // Yearly savings text
                        if (yearlySavingsPercent != null && yearlySavingsPercent > 0) {
                            // Spacer and savings text appear together, only for a positive savings
                            // percent. For example, 0 or null hides both.
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = stringResource(
                                    R.string.premium_screen__upgrade_to_yearly_pro_desc,
                                    yearlySavingsPercent
                                ),
                                modifier = Modifier.fillMaxWidth(),
                                color = if (isDarkTheme) Color(0xFF121212) else Color.White.copy(alpha = 0.8f),
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        }

                        // Upgrade to Unlimited card
                        Spacer(modifier = Modifier.height(10.dp))
                        // Tapping the card does not buy anything; it only animates the pager to
                        // the Unlimited page, which then switches this block to the regular
                        // purchase branch.
                        UpgradeToUnlimitedCard {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(LicenseTier.Unlimited.ordinal)
                            }
                        }

                    }

                    // A yearly Pro member has no purchase button on the Pro page; the only action
                    // offered is moving to the Unlimited page.
                    isProYearly && !isUnlimitedPage -> {
                        // Yearly Pro user: Upgrade to Unlimited card only
                        UpgradeToUnlimitedCard {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(LicenseTier.Unlimited.ordinal)
                            }
                        }
                    }

                    else -> {
                        // Regular Pro/Unlimited purchase
                        val primaryButtonText = when {
                            // Any positive trialDays gives the free-trial label; otherwise the
                            // continue string is shown in upper case.
                            trialDays > 0 -> stringResource(R.string.premium_screen__start_free_trial_cta)
                            else -> stringResource(R.string.premium_screen__continue).uppercase()
                        }

                        // This branch serves non-members on both pages and Pro members on the
                        // Unlimited page, so the click handler decides again by page.
                        PremiumContinueButton(
                            text = primaryButtonText,
                            onClick = {
                                if (isUnlimitedPage) {
                                    // On the Unlimited page, annual selects the yearly Unlimited
                                    // offer and anything else selects the monthly one.
                                    // onPlanSelected is never called on this path.
                                    val yearlyPlanSelected = ProPlanSelected == BillingPeriod.ANNUAL
                                    val unlimitedOffer = if (yearlyPlanSelected) yearlyUnlimitedOffer else monthlyUnlimitedOffer
                                    // basePlanId is null when the chosen Unlimited offer is
                                    // missing, and that null is passed straight to
                                    // onNavigateToPlans, which accepts String?.
                                    val basePlanId = unlimitedOffer?.basePlanId
                                    onNavigateToPlans(basePlanId)
                                } else {
                                    // ProPlanSelected is reset to ANNUAL on every tier change, so
                                    // a user who picks monthly and then changes tier is back on
                                    // annual.
                                    val plan = when (ProPlanSelected) {
                                        BillingPeriod.ANNUAL -> yearlyProOffer?.offerIndex ?: billingState.billingDetails.premiumOffers.getBestOfferIndex()
                                        // The fallback chain runs monthly Pro index, then yearly
                                        // Pro index, then getBestOfferIndex. For example, with no
                                        // monthly offer but a yearly one, a monthly choice buys
                                        // the yearly index.
                                        BillingPeriod.MONTHLY -> monthlyProOffer?.offerIndex ?: yearlyProOffer?.offerIndex ?: billingState.billingDetails.premiumOffers.getBestOfferIndex()
                                    }
                                    // onPlanSelected always receives an Int offer index, never an
                                    // offer object or a base plan id.
                                    onPlanSelected(plan)
                                }
                            },
                            containerColor = buttonBgColor,
                            contentColor = buttonTextColor
                        )

                        Spacer(modifier = Modifier.height(6.dp))

                        // Price text
                        if (isUnlimitedPage) {
                            // Unlimited price text for the selected plan
                            val yearlySelected = ProPlanSelected == BillingPeriod.ANNUAL
                            // Annual shows billingDetails.unlimitedPrice rather than the yearly
                            // offer's own price. Monthly shows the monthly Unlimited offer's
                            // formatted price, and is null when that offer or its displayPrice is
                            // missing.
                            val displayPriceUpgrade = when {
                                yearlySelected -> billingState.billingDetails.unlimitedPrice
                                monthlyUnlimitedOffer != null -> monthlyUnlimitedOffer.displayPrice?.formattedPrice
                                else -> null
                            }
                            // The second argument is the yearly flag, so the period that
                            // formatPriceWithPeriod formats for matches the plan the button would
                            // buy.
                            val formattedPrice = formatPriceWithPeriod(displayPriceUpgrade, yearlySelected)

                            // A null or blank result hides the whole upgrade line instead of
                            // showing the template with an empty price.
                            if (!formattedPrice.isNullOrBlank()) {
                                val upgradeText = stringResource(
                                    if (isProMember) {
                                        // Pro members get the upgrade-plan wording and non-members
                                        // the plain upgrade wording; both receive the same
                                        // formatted price.
                                        R.string.premium_screen__upgrade_plan_for_only
                                    } else {
                                        R.string.premium_screen__upgrade_for_only
                                    },
                                    formattedPrice
                                )
                                Text(
                                    text = upgradeText,
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                                    color = if (isDarkTheme) Color(0xFF121212) else Color.White.copy(alpha = 0.8f),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center
                                )
                            }
                        } else {
                            // Regular Pro price text
                            val proSelectedOffer = when (ProPlanSelected) {
                                // Monthly falls back to the yearly offer when no monthly Pro offer
                                // exists. Annual has no fallback, so proSelectedOffer can be null.
                                BillingPeriod.MONTHLY -> monthlyProOffer ?: yearlyProOffer
                                BillingPeriod.ANNUAL -> yearlyProOffer
                            }
                            // When no offer price is available, premiumPrice from billingDetails
                            // is used as the displayed price.
                            val displayPrice = proSelectedOffer?.displayPrice?.formattedPrice
                                ?: billingState.billingDetails.premiumPrice

                            // The yearly flag is true unless the chosen offer reports
                            // isMonthlyPlan. A null proSelectedOffer therefore formats as yearly,
                            // and light theme passes a null color.
                            PremiumTrialPriceText(
                                trialDays = trialDays,
                                price = formatPriceWithPeriod(displayPrice, !(proSelectedOffer?.isMonthlyPlan ?: false)),
                                color = if (isDarkTheme) Color(0xFF1A1A1A) else null
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))
                    }
                }
            }
        }
    }
}

/**
 * Renders one pager page, choosing its content from pageIndex rather than the current tier, so a
 * neighbouring page shown during a swipe draws its own tier's features. The selected plan and the
 * savings percent come from the parent and are the same for every page.
 */
@Composable
private fun PagerPageContent(
    monthlyUnlimitedOffer: SubscriptionOffer?,
    monthlyProOffer: SubscriptionOffer?,
    isProMonthly: Boolean,
    serverYearlySavingsPercent: Int?,
    isProMember: Boolean,
    trialDays: Int,
    selectedPlan: BillingPeriod,
    onPlanSelected: (BillingPeriod) -> Unit,
    yearlyProOffer: SubscriptionOffer?,
    billingState: BillingState.LoadedState,
    pageIndex: Int
) {
    // Uses the same ordinal-as-index mapping as the parent's currentTier.
    val isUnlimitedPage = pageIndex == LicenseTier.Unlimited.ordinal

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Features card (Pro or Unlimited features based on page)
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(27.dp),
            colors = CardDefaults.cardColors(
                containerColor = CardSurface
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
        ) {
            // The features card switches between the two lists by page, each with its own inner
            // padding.
            if (isUnlimitedPage) {
                UnlimitedFeaturesList(
                    modifier = Modifier.padding(16.dp)
                )
            } else {
                // isPremium is passed as false on every Pro page, whatever the user's membership.
                ProFeaturesList(
                    modifier = Modifier.padding(8.dp),
                    isPremium = false
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Plan selection cards
        val showMonthlyPlan = if (isUnlimitedPage) monthlyUnlimitedOffer != null else monthlyProOffer != null && !isProMonthly
        // A price string is passed only on the Unlimited page when a monthly Unlimited offer
        // exists. Otherwise it stays null and the card handles a null priceText itself.
        val monthlyPriceText = if (isUnlimitedPage && monthlyUnlimitedOffer != null) {
            monthlyUnlimitedOffer.displayPrice?.formattedPrice
        } else null

        // The extra top padding is added only when a positive savings percent will be passed to
        // the yearly card as badgeCount.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (serverYearlySavingsPercent != null && serverYearlySavingsPercent > 0) {
                        // badgeInset is applied here only as top padding for the whole card row.
                        Modifier.padding(top = badgeInset)
                    } else Modifier
                ),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Monthly plan card
            if (showMonthlyPlan) {
                // On both pages this card receives monthlyProOffer as its offer. On the Unlimited
                // page the monthly Unlimited price comes in through priceText instead.
                ColoredPlanCard(
                    offer = monthlyProOffer,
                    isSelected = selectedPlan == BillingPeriod.MONTHLY,
                    isHighlighted = false,
                    bonusDaysCount = trialDays,
                    priceText = monthlyPriceText,
                    modifier = Modifier.weight(1f),
                    onClick = { onPlanSelected(BillingPeriod.MONTHLY) }
                )
            }

            // Yearly plan card
            val yearlyPricePerMonth = if (isUnlimitedPage) billingState.billingDetails.unlimitedPrice else null
            // The yearly card is always shown and takes the full width when the monthly card is
            // hidden. For example, a monthly Pro member on the Pro page sees only this card.
            ColoredPlanCard(
                offer = yearlyProOffer,
                isSelected = selectedPlan == BillingPeriod.ANNUAL,
                badgeCount = serverYearlySavingsPercent,
                bonusDaysCount = trialDays,
                priceText = yearlyPricePerMonth,
                modifier = if (showMonthlyPlan) Modifier.weight(1f) else Modifier.fillMaxWidth(),
                onClick = { onPlanSelected(BillingPeriod.ANNUAL) }
            )
        }

        // Review card (users without a Pro subscription only)
        if (!isProMember) {
            // The review card and its spacer appear only for users without a monthly or yearly Pro
            // plan.
            Spacer(modifier = Modifier.height(16.dp))
            PremiumReviewCard()
        }

        // This trailing spacer keeps the last card clear of the scroll end on every page.
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * The whole card, not just its text, is clickable, and the caller's onClick is its only behavior.
 */
@Composable
private fun UpgradeToUnlimitedCard(onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White.copy(alpha = 0.15f)),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.5.dp, Color.White.copy(alpha = 0.6f))
    ) {
        // The label fills the card width and is centered, so the tappable area matches the full
        // card.
        Text(
            text = stringResource(R.string.premium_screen__upgrade_to_unlimited),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
