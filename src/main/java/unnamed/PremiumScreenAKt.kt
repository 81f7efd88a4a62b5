/*
 * Renders the subscription paywall. PremiumScreenA picks a loading, error or loaded view from the
 * billing state, and PremiumScreenALoaded builds a fixed header, a swipeable pager of feature
 * pages and a purchase footer. The pager's current page decides which tier's header text and
 * footer are shown. The tab row and the upgrade card scroll the pager, and a LaunchedEffect
 * reports each settled page back through onTierSelected. Pro offers come from premiumOffers and
 * Unlimited offers from unlimitedOffers, and footer buttons never buy anything themselves: they
 * hand an offer index or base plan id to the caller's callbacks.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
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
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/** Pick offer when user hits the big yearly CTA. */
private fun selectYearlyOffer(
    yearlyOffer: SubscriptionOffer?,
    onOfferIndexSelected: (Int) -> Unit,
    bestOfferIndex: Int,
) {
    // Reports the yearly offer's own index when one exists. Only a null yearlyOffer falls through
    // to bestOfferIndex, because the callback returns Unit rather than null. For example, with no
    // yearly offer and bestOfferIndex 2, the caller receives 2.
    yearlyOffer?.let { onOfferIndexSelected(it.offerIndex) }
        ?: onOfferIndexSelected(bestOfferIndex)
}

/** Clickable card intended for upgrading from Premium to Unlimited. */
@Composable
private fun UpgradeToUnlimitedCard(onClick: () -> Unit) {
    // The whole card is the click target, so taps on the icon, text or arrow all invoke onClick.
    // Both callers pass a lambda that animates the pager to the Unlimited page.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = LightBlue
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.5.dp, AccentBlue)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The 18dp white circle centres a 10dp InfinityIcon, leaving a 4dp ring around the
            // glyph.
            Box(
                modifier = Modifier
                    .size(18.dp)
                    .background(Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                InfinityIcon(modifier = Modifier.size(10.dp), color = AccentBlue)
            }

            // weight(1f) gives the label all the width left after the icon and arrow, which pushes
            // NextArrowIcon to the trailing edge.
            Text(
                text = stringResource(R.string.premium_screen__go_unlimited_cta),
                modifier = Modifier.weight(1f),
                color = AccentBlue,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 14.sp
            )

            NextArrowIcon(color = AccentBlue)
        }
    }
}

/**
 * Top-level entry that switches on the billing state. The loading and error states ignore every
 * tier and plan argument, and only LoadedState forwards them to PremiumScreenALoaded. selectedTier
 * defaults to Pro and selectedPlan to null, which the loaded view treats as no active
 * subscription.
 */
@Composable
fun PremiumScreenA(
    state: BillingContract.BillingState,
    hasUnlimitedTab: Boolean,
    onOfferIndexSelected: (Int) -> Unit,
    onBasePlanSelected: (String?) -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    selectedTier: LicenseTier = LicenseTier.Pro,
    selectedPlan: BillingContract.SubscriptionPlan? = null,
    onTierSelected: (LicenseTier) -> Unit = {},
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ScreenBackgroundBlack
    ) {
        when (state) {
            is BillingContract.BillingState.LoadingState -> {
                PremiumLoadingState()
            }

            is BillingContract.BillingState.ErrorState -> {
                // Retry is handed to the caller, and this screen keeps no error state of its own.
                PremiumErrorState(onRetry = onRetry)
            }

            is BillingContract.BillingState.LoadedState -> {
                PremiumScreenALoaded(
                    state = state,
                    hasUnlimitedTab = hasUnlimitedTab,
                    selectedTier = selectedTier,
                    selectedPlan = selectedPlan,
                    onOfferIndexSelected = onOfferIndexSelected,
                    onBasePlanSelected = onBasePlanSelected,
                    onClose = onClose,
                    onTierSelected = onTierSelected
                )
            }
        }
    }
}

/**
 * Builds the loaded paywall. An active subscription is derived only from selectedPlan being
 * ProMonthlyPlan or ProYearlyPlan, so any other plan, including null, counts as none and gets the
 * full purchase flow.
 */
@Composable
fun PremiumScreenALoaded(
    state: BillingContract.BillingState.LoadedState,
    hasUnlimitedTab: Boolean,
    selectedTier: LicenseTier,
    selectedPlan: BillingContract.SubscriptionPlan?,
    onOfferIndexSelected: (Int) -> Unit,
    onBasePlanSelected: (String?) -> Unit,
    onClose: () -> Unit,
    onTierSelected: (LicenseTier) -> Unit,
) {
    val billingDetails = state.billingDetails
    val isProMonthlyPlan = (selectedPlan is BillingContract.SubscriptionPlan.ProMonthlyPlan)
    val isProYearlyPlan = (selectedPlan is BillingContract.SubscriptionPlan.ProYearlyPlan)
    val hasAnyActiveSubscription = isProMonthlyPlan || isProYearlyPlan

    // premiumNumOfTrialDays falls back to 0, and every later use checks > 0. A missing value
    // therefore hides the trial text and passes zero trial days to the Pro footer.
    val purchaseCount = billingDetails.premiumNumOfTrialDays ?: 0
    val offers = billingDetails.premiumOffers

    // These Pro offers drive the Pro footer, and bestOfferId is the fallback index whenever the
    // monthly or yearly offer is missing.
    val bestOfferId = offers.getBestOfferIndex()
    val monthlyOffer = offers.findMonthlyOffer()
    val yearlyOffer = offers.findPreferredOffer()

    // Unlimited offers are looked up the same way but are selected by base plan id through
    // onBasePlanSelected, not by offer index.
    val promoOffers = billingDetails.unlimitedOffers
    val promoMonthlyOffer = promoOffers.findMonthlyOffer()
    val promoYearlyOffer = promoOffers.findPreferredOffer()

    // Without the Unlimited tab the pager has a single page, so initialPage is clamped. With
    // pageCount 1, a selectedTier ordinal of 1 becomes page 0.
    val pageCount = if (hasUnlimitedTab) 2 else 1
    val pagerState = rememberPagerState(
        initialPage = selectedTier.ordinal.coerceAtMost(pageCount - 1),
        pageCount = { pageCount }
    )
    // Scope for the animated scrolls started by tab clicks and the upgrade card. Its coroutines
    // are cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()

    // Report the settled page as the selected tier when the user swipes
    LaunchedEffect(pagerState) {
        // drop(1) skips the page emitted when collection starts, so the initial page is not echoed
        // back as a user choice. Each later settle, whether from a swipe or an animated scroll,
        // calls onTierSelected with the tier whose ordinal equals the page index.
        snapshotFlow { pagerState.settledPage }
            .drop(1)
            .collect { page -> onTierSelected(LicenseTier.entries[page]) }
    }

    // Uses currentPage rather than settledPage, so the header and footer switch during a swipe,
    // before the settled-page collector reports the tier. Pages map to LicenseTier entries by
    // ordinal.
    val currentTier = LicenseTier.entries[pagerState.currentPage]
    val isUnlimitedPage = currentTier == LicenseTier.Unlimited

    // The Unlimited page takes priority over an active subscription, so a Pro subscriber viewing
    // the Unlimited page sees the go-unlimited title.
    val headerTitle = when {
        isUnlimitedPage -> stringResource(R.string.premium_screen__go_unlimited_title)
        hasAnyActiveSubscription -> stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__title)
        else -> stringResource(R.string.premium_screen__unlock_title)
    }

    // Branch order matters. On the Unlimited page the subscriber text wins, then the trial text,
    // then no description. On the Pro page, monthly and yearly subscribers each get their own text
    // before the trial text is considered. Example: with no plan and purchaseCount 7, either page
    // shows the purchase dialog text formatted with 7.
    val headerDescription = when {
        isUnlimitedPage && hasAnyActiveSubscription ->
            stringResource(R.string.activity_in_app_billing__unlimited_plan_page__already_premium__desc)

        isUnlimitedPage && purchaseCount > 0 ->
            stringResource(R.string.activity_in_app_billing__purchase_dialog__desc, purchaseCount)

        isUnlimitedPage -> null

        isProMonthlyPlan -> stringResource(R.string.premium_screen__already_pro_monthly_desc)

        isProYearlyPlan ->
            stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__desc)

        purchaseCount > 0 ->
            stringResource(R.string.activity_in_app_billing__purchase_dialog__desc, purchaseCount)

        else -> null
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The theme is read once here, so every gradient argument, including the final float,
        // switches between its dark and light value together.
        val isDarkTheme = isSystemInDarkTheme()
        GradientBackground(
            if (isDarkTheme) Color.Black else Color(0),
            Color(if (isDarkTheme) 0xFF007AFF else 0xFFB8E4FF),
            Color(if (isDarkTheme) 0xFFFF0093 else 0xFFFFD6F0),
            if (isDarkTheme) 0.35f else 1f
        )

        // Three stacked sections: the fixed header, the pager taking the remaining height through
        // weight(1f), and the footer. Only the pages inside the pager scroll.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ── Fixed header ──────────────────────────────────────────
            Column(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    CloseIcon(onClick = onClose)
                }

                // Badge for users who already have a Pro plan, shown outside the unlimited page.
                if (hasAnyActiveSubscription && !isUnlimitedPage) {
                    PremiumMemberIndicator(modifier = Modifier.padding(bottom = 8.dp))
                }

                Text(
                    text = headerTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = TextDark,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )

                // A null description adds no gap, because the 4dp top padding belongs to this
                // Text.
                if (headerDescription != null) {
                    Text(
                        text = headerDescription,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                        color = TextDark,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center
                    )
                }

                // Tab clicks only animate the pager. The tier reaches onTierSelected later through
                // the settled-page collector, not from this lambda.
                if (hasUnlimitedTab) {
                    Spacer(modifier = Modifier.height(16.dp))
                    ProUnlimitedTabRow(
                        selectedTier = currentTier,
                        showTabs = true,
                        onTierSelected = { plan ->
                            scope.launch { pagerState.animateScrollToPage(plan.ordinal) }
                        }
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))
            }

            // ── Swipeable screens ─────────────────────────────────────
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                userScrollEnabled = hasUnlimitedTab
            ) { page ->
                val isUnlimitedScreen = page == LicenseTier.Unlimited.ordinal

                // rememberScrollState is called inside the page lambda, so each page keeps its own
                // vertical scroll position.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Content is chosen from this page's index rather than currentTier, so a page
                    // being swiped in renders its own feature list.
                    if (isUnlimitedScreen) {
                        UnlimitedFeaturesList()
                    } else {
                        ProFeaturesList()
                    }

                    // The review card always appears on the Unlimited page, and on the Pro page
                    // only for users without an active Pro plan.
                    if (!hasAnyActiveSubscription || isUnlimitedScreen) {
                        Spacer(modifier = Modifier.height(20.dp))
                        if (isUnlimitedScreen) {
                            // The Unlimited page passes its own name and review text, while the
                            // Pro page relies on PremiumReviewCard's defaults.
                            PremiumReviewCard(
                                name = "Dana K.",
                                textRes = R.string.premium_screen__review_photos
                            )
                        } else {
                            PremiumReviewCard()
                        }
                    }
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // ── CTA footer (changes with tab) ─────────────────────────
            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The footer follows currentTier, so it changes mid-swipe together with the header
                // title.
                if (isUnlimitedPage) {
                    // Unlimited tab footer
                    val priceText = billingDetails.unlimitedPrice ?: promoYearlyOffer?.displayPrice?.formattedPrice
                    // Price text and micros each prefer the explicit unlimited fields in
                    // billingDetails. Each falls back on its own to the Unlimited yearly offer, so
                    // the two values can come from different sources.
                    val priceMicros = billingDetails.unlimitedPriceAmountMicros ?: promoYearlyOffer?.displayPrice?.priceAmountMicros

                    // Pro subscribers are given trialDays 0. Both pills report base plan ids,
                    // which are null when the matching Unlimited offer is missing.
                    StackedPlanPillFooter(
                        trialDays = if (hasAnyActiveSubscription) 0 else purchaseCount,
                        monthlyOffer = promoMonthlyOffer,
                        yearlyPrice = priceText,
                        yearlyPriceAmount = priceMicros,
                        onMonthlyClick = { onBasePlanSelected(promoMonthlyOffer?.basePlanId) },
                        onYearlyClick = { onBasePlanSelected(promoYearlyOffer?.basePlanId) }
                    )

                    // This uses billingDetails.unlimitedPrice only, without the yearly fallback above,
                    // so the upgrade line is hidden unless that field holds non-blank text.
                    val upgradePriceText = billingDetails.unlimitedPrice
                    // The subscription check also limits this line to users who already hold a Pro
                    // plan.
                    if (hasAnyActiveSubscription && !upgradePriceText.isNullOrBlank()) {
                        Spacer(modifier = Modifier.height(6.dp))
                        Text(
                            text = stringResource(
                                R.string.activity_in_app_billing__upgrade_from_premium_to_unlimited_plan_offer,
                                upgradePriceText
                            ),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            color = TextDark,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                } else {
                    // Pro tab footer
                    if (isProMonthlyPlan) {
                        // Only monthly subscribers see this yearly pill. savingsPercent may be
                        // null, and the badge receives the raw value, while the explanatory line
                        // below appears only when the value is positive.
                        val savingsPercent = getYearlySavingsPercent(monthlyOffer, yearlyOffer)
                        PremiumPlanPillButton(
                            text = stringResource(R.string.premium_screen__plan_yearly_uppercase),
                            subtext = yearlyOffer?.displayPrice?.formattedPrice,
                            style = FillStyle.Filled,
                            badgeCount = savingsPercent,
                            onClick = { selectYearlyOffer(yearlyOffer, onOfferIndexSelected, bestOfferId) }
                        )

                        if (savingsPercent != null && savingsPercent > 0) {
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(R.string.premium_screen__upgrade_to_yearly_pro_desc, savingsPercent),
                                color = TextGray,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center
                            )
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        // The card only scrolls the pager to the Unlimited page. Any purchase then
                        // happens from that page's footer.
                        UpgradeToUnlimitedCard(
                            onClick = { scope.launch { pagerState.animateScrollToPage(LicenseTier.Unlimited.ordinal) } }
                        )
                    } else if (isProYearlyPlan) {
                        // Yearly subscribers get no Pro purchase buttons, only the card that leads
                        // to the Unlimited page.
                        UpgradeToUnlimitedCard(
                            onClick = { scope.launch { pagerState.animateScrollToPage(LicenseTier.Unlimited.ordinal) } }
                        )
                    } else {
                        // Users without a Pro plan get both pills, and each missing offer falls
                        // back to bestOfferId. For example, with no monthly offer and bestOfferId
                        // 0, a monthly tap sends 0.
                        StackedPlanPillFooter(
                            trialDays = purchaseCount,
                            monthlyOffer = monthlyOffer,
                            yearlyPrice = yearlyOffer?.displayPrice?.formattedPrice,
                            yearlyPriceAmount = yearlyOffer?.displayPrice?.priceAmountMicros,
                            onMonthlyClick = { onOfferIndexSelected(monthlyOffer?.offerIndex ?: bestOfferId) },
                            onYearlyClick = { onOfferIndexSelected(yearlyOffer?.offerIndex ?: bestOfferId) }
                        )
                    }
                }
            }
        }
    }
}
