/*
 * Renders a paywall screen: a swipeable feature slider on top, annual and monthly plan cards under
 * it, and a pinned footer with the continue action. premiumScreenE picks a loading, error or
 * loaded view from the billing state. premiumScreenELoaded works out which plans and trial days to
 * show from the optional preselected plan. It keeps the chosen billing period in saveable state
 * and turns it into the offer index passed to onContinue. The slider's image height is computed
 * once from the available width and shared by the pages and the page dots, so the dots sit just
 * below every image.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.syncmeapp.R

/**
 * Accent shared by the selected card border, the page dots and the continue button, so a change
 * here restyles all three together.
 */
private val sliderAccentColor = Color(0xFF017AFF)
/**
 * One shape instance used for both the badge's shadow and its clip, so the shadow outline matches
 * the clipped background.
 */
private val cornerShape = RoundedCornerShape(11.dp)
private val bestValueGradient = Brush.horizontalGradient(listOf(Color(0xFF007AFF), Color(0xFF9E1AFC)))
/**
 * List order sets the page order. The list size drives both the pager's page count and the number
 * of dots, so adding an entry needs no other change.
 */
private val sliderItems = listOf(
    PremiumSlide(R.drawable.img_premium_slider_fraud, R.string.premium_screen__slider_fraud_title, R.string.premium_screen__slider_fraud_subtitle),
    PremiumSlide(R.drawable.img_premium_slider_no_ads, R.string.premium_screen__slider_no_ads_title, R.string.premium_screen__slider_no_ads_subtitle),
    PremiumSlide(R.drawable.img_premium_slider_full_report, R.string.premium_screen__slider_full_report_title, R.string.premium_screen__slider_full_report_subtitle),
    PremiumSlide(R.drawable.img_premium_slider_backup, R.string.premium_screen__slider_auto_backup_title, R.string.premium_screen__slider_auto_backup_subtitle),
)

/**
 * Draws the small gradient pill that overlaps the top edge of the annual card.
 */
@Composable
private fun sliderBestValueBadge(
    modifier: Modifier = Modifier,
) {
    val shadowColor = Color.Black.copy(alpha = 0.16f)
    // The shadow comes before clip because clip only affects the modifiers after it, so the shadow
    // is drawn outside the rounded clip and stays visible. The background comes after clip, so the
    // gradient is cut to the rounded shape.
    Box(
        modifier = modifier
            .shadow(
                elevation = 3.dp,
                shape = cornerShape,
                clip = false,
                ambientColor = shadowColor,
                spotColor = shadowColor,
            )
            .height(22.dp)
            .widthIn(min = 76.dp)
            .clip(cornerShape)
            .background(bestValueGradient)
            .padding(horizontal = 13.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Line height equals the 11sp font size and font padding is turned off, so the glyphs
        // centre vertically in the fixed 22dp pill instead of sitting low.
        Text(
            text = stringResource(R.string.premium_screen__best_value),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 11.sp,
            style = LocalTextStyle.current.copy(
                platformStyle = PlatformTextStyle(includeFontPadding = false),
            ),
        )
    }
}

/**
 * Selection is fully controlled by the caller through selected and onClick. The card keeps no
 * state of its own.
 */
@Composable
private fun sliderPlanCard(
    title: String,
    subtitle: String,
    selected: Boolean,
    showBadge: Boolean,
    onClick: () -> Unit,
) {
    val borderColor = if (selected) sliderAccentColor else UnselectedBorder
    val fill = if (selected) getSliderSelectedCardBackground() else PremiumScreenShared.getCardSurface()

    // When the badge is shown, this 11dp top padding reserves room for the half of the 22dp badge
    // that rises above the card. Without it the badge would overlap the content above.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = if (showBadge) 11.dp else 0.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Clip comes before clickable so the press ripple stays inside the rounded corners. The
        // border is 2dp when selected and 1dp otherwise, which shifts the content by 1dp between
        // states.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(11.dp))
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(11.dp),
            colors = CardDefaults.cardColors(containerColor = fill),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = BorderStroke(if (selected) 2.dp else 1.dp, borderColor),
        ) {
            sliderPlanCardContent(title = title, subtitle = subtitle)
        }

        if (showBadge) {
            // The -11dp offset cancels the Box's 11dp top padding. This puts the badge's top at
            // the Box's top, so its 22dp height straddles the card's top border evenly.
            sliderBestValueBadge(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 13.dp)
                    .offset(y = (-11).dp),
            )
        }
    }
}

/**
 * Declared on ColumnScope so it can be called from inside the Card's content lambda.
 */
@Composable
private fun ColumnScope.sliderPlanCardContent(
    title: String,
    subtitle: String,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 14.dp),
    ) {
        Text(
            text = title,
            color = PremiumScreenShared.getTextDark(),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(3.dp))
        Text(
            text = subtitle,
            color = PremiumScreenShared.getTextDark(),
            fontSize = 14.sp,
        )
    }
}

/**
 * Title and subtitle of one slide, centred. It is used both for the visible slide and for the
 * invisible height-reserving copies.
 */
@Composable
private fun sliderSlideTexts(
    slide: PremiumSlide,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(slide.titleRes),
            modifier = Modifier.padding(horizontal = 38.dp),
            color = PremiumScreenShared.getTextDark(),
            fontSize = 24.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            lineHeight = 35.sp,
        )
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = stringResource(slide.subtitleRes),
            modifier = Modifier.padding(horizontal = 38.dp),
            color = PremiumScreenShared.getTextGray(),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 21.sp,
        )
    }
}

/**
 * Builds the annual card subtitle. If no monthly figure can be derived, it falls back to the bare
 * full price without the string template.
 */
@Composable
private fun annualPriceLine(offer: SubscriptionOffer, trialDays: Int): String {
    val fullPrice = offer.displayPrice?.formattedPrice.orEmpty()
    // Keyed on offer, so the monthly figure is computed again only when a different offer object
    // arrives, not on every recomposition.
    val monthlyInfo = remember(offer) { offer.displayPrice?.let { it.formatMonthlyPrice() } }
    if (monthlyInfo == null) return fullPrice
    return if (trialDays > 0) {
        // The arguments must match the placeholder order of the resource: trial days, full price,
        // monthly figure. The no-trial variant drops the first one.
        stringResource(R.string.premium_screen__annual_price_line, trialDays, fullPrice, monthlyInfo)
    } else {
        stringResource(R.string.premium_screen__annual_price_line_no_trial, fullPrice, monthlyInfo)
    }
}

@Composable
private fun getSliderSelectedCardBackground(): Color = if (isSystemInDarkTheme()) {
    Color(0x1A017AFF)
} else {
    Color(0xFFEDF6FF)
}

/**
 * Unlike the annual line, the argument order here is price and then trial days. Keep it in line
 * with this resource's placeholders.
 */
@Composable
private fun monthlyPriceLine(offer: SubscriptionOffer, trialDays: Int): String {
    val fullPrice = offer.displayPrice?.formattedPrice.orEmpty()
    return if (trialDays > 0) {
        stringResource(R.string.premium_screen__monthly_price_line, fullPrice, trialDays)
    } else {
        stringResource(R.string.premium_screen__monthly_price_line_no_trial, fullPrice)
    }
}

@Composable
private fun BoxWithConstraintsScope.featureSliderPagerContent(
    pagerState: PagerState,
    onClose: () -> Unit,
) {
    // Image height is derived from the measured width, for example a 360dp width gives about
    // 345dp. The same value positions the dots, so both stay in step on any screen width.
    val mediaHeight = maxWidth / 1.0434783f
    HorizontalPager(state = pagerState) { page ->
        sliderPageContent(mediaHeight = mediaHeight, page = page)
    }
    // The dots are laid over the pager rather than placed inside a page, so they don't scroll
    // sideways with the pages. The 13dp offset below the image puts them inside the 40dp gap that
    // each page leaves under its image.
    DrawPagerDots(
        totalPages = sliderItems.size,
        selectedPage = pagerState.currentPage,
        modifier = Modifier
            .align(Alignment.TopCenter)
            .offset(y = mediaHeight + 13.dp),
        selectedColor = sliderAccentColor,
    )
    // Status bar padding keeps the close button below the system bar, because the slider image is
    // drawn up to the top edge.
    CloseIcon(
        onClick = onClose,
        modifier = Modifier
            .align(Alignment.TopStart)
            .statusBarsPadding()
            .padding(4.dp),
        tint = Color.White.copy(alpha = 0.85f),
    )
}

@Composable
private fun PagerScope.sliderPageContent(
    mediaHeight: Dp,
    page: Int,
) {
    // Page indices run from 0 to sliderItems.size - 1, because the pager's page count is that same
    // size, so this lookup stays in range.
    val item = sliderItems[page]
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(item.imageRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(mediaHeight),
            contentScale = ContentScale.FillWidth,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Box stacks its children, so the visible slide text, added last, draws over the invisible
        // copies. The identity filter leaves out only the current slide.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Invisible texts of the other slides keep the box as tall as the tallest slide text.
            sliderItems.filter { it !== item }.forEach { hiddenItem ->
                sliderSlideTexts(
                    slide = hiddenItem,
                    modifier = Modifier
                        .alpha(0f)
                        .then(Modifier.clearAndSetSemantics { }),
                )
            }
            sliderSlideTexts(slide = item)
        }
    }
}

@Composable
private fun featureSliderPager(onClose: () -> Unit) {
    // The page count lambda reads sliderItems.size, so the count matches the list.
    val pagerState = rememberPagerState(pageCount = { sliderItems.size })
    // BoxWithConstraints supplies the maxWidth that the content scope uses for the image height.
    // Inside the parent's vertical scroll only the width is bounded, which is why the height is
    // derived from it.
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
    ) {
        featureSliderPagerContent(pagerState = pagerState, onClose = onClose)
    }
}

/**
 * Callers pass selectedPlan to narrow the offering. When it is null, both plans and the trial are
 * shown. onContinue receives an offer index, not a plan.
 */
@Composable
fun premiumScreenE(
    state: BillingContract.BillingState,
    onContinue: (Int) -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    selectedPlan: BillingContract.SubscriptionPlan? = null,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumScreenShared.getScreenBackground()),
        contentAlignment = Alignment.TopStart,
    ) {
        // Only the loaded state builds the plan UI. The loading and error views fill the same
        // full-screen background box.
        when (state) {
            is BillingContract.BillingState.LoadingState -> PremiumLoadingState()
            is BillingContract.BillingState.ErrorState -> PremiumErrorState(onRetry = onRetry)
            is BillingContract.BillingState.LoadedState -> {
                premiumScreenELoaded(
                    state = state,
                    onContinue = onContinue,
                    onClose = onClose,
                    selectedPlan = selectedPlan,
                )
            }
        }
    }
}

@Composable
private fun premiumScreenELoaded(
    state: BillingContract.BillingState.LoadedState,
    onContinue: (Int) -> Unit,
    onClose: () -> Unit,
    selectedPlan: BillingContract.SubscriptionPlan? = null,
) {
    // selectedPlan decides what is shown. With null, both cards show and the trial days come from
    // the details, with null treated as 0. With ProMonthlyPlan, only the annual card shows, with
    // no trial. With any other plan, neither card shows and the footer becomes the unlocked view.
    val offers = state.billingDetails.premiumOffers
    val yearlyOffer = offers.findPreferredOffer()
    val monthlyOffer = offers.findMonthlyOffer()
    val showYearlyForPlan = selectedPlan == null || selectedPlan is BillingContract.SubscriptionPlan.ProMonthlyPlan
    val showMonthlyForPlan = selectedPlan == null
    val trialDays = if (selectedPlan == null) state.billingDetails.premiumNumOfTrialDays ?: 0 else 0
    // Saveable state, so the chosen period survives configuration changes. It starts at ANNUAL,
    // which matches the card that carries the badge.
    var selectedBillingPeriod by rememberSaveable { mutableStateOf(BillingPeriod.ANNUAL) }
    val selectedOfferIndex = when (selectedBillingPeriod) {
        // If the offer for the chosen period is missing, the index falls back to
        // getBestOfferIndex, so the continue button still has an index to send.
        BillingPeriod.ANNUAL -> yearlyOffer?.offerIndex ?: offers.getBestOfferIndex()
        BillingPeriod.MONTHLY -> monthlyOffer?.offerIndex ?: offers.getBestOfferIndex()
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The weight makes this scrolling area take the height left after the footer is measured,
        // so the footer stays pinned at the bottom while the slider and cards scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            featureSliderPager(onClose = onClose)
            Spacer(modifier = Modifier.height(24.dp))
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                // A card appears only when its plan is allowed and its offer exists. A missing
                // offer simply hides that card.
                if (showYearlyForPlan && yearlyOffer != null) {
                    sliderPlanCard(
                        title = stringResource(R.string.premium_screen__plan_annual),
                        subtitle = annualPriceLine(offer = yearlyOffer, trialDays = trialDays),
                        selected = selectedBillingPeriod == BillingPeriod.ANNUAL,
                        showBadge = true,
                        onClick = { selectedBillingPeriod = BillingPeriod.ANNUAL },
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                }
                if (showMonthlyForPlan && monthlyOffer != null) {
                    sliderPlanCard(
                        title = stringResource(R.string.premium_screen__plan_monthly),
                        subtitle = monthlyPriceLine(offer = monthlyOffer, trialDays = trialDays),
                        selected = selectedBillingPeriod == BillingPeriod.MONTHLY,
                        showBadge = false,
                        onClick = { selectedBillingPeriod = BillingPeriod.MONTHLY },
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Navigation bar padding keeps the footer above the system navigation bar.
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This condition is the same as the annual card's plan condition, so the continue
            // button shows exactly in the cases where an upgrade is offered. Otherwise the
            // unlocked footer takes its place.
            if (showYearlyForPlan) {
                PremiumContinueButton(
                    text = if (trialDays > 0) {
                        stringResource(R.string.premium_screen__try_free_and_subscribe)
                    } else {
                        stringResource(R.string.premium_screen__continue)
                    },
                    onClick = { onContinue(selectedOfferIndex) },
                    containerColor = sliderAccentColor,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = stringResource(R.string.premium_screen__cancel_anytime_in_settings),
                    color = PremiumScreenShared.getTextDark(),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            } else {
                PremiumUnlockedFooter()
            }
        }
    }

}
