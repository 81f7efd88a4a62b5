/*
 * Renders a premium subscription paywall in Compose and picks a loading, error or loaded view from
 * the billing state. The loaded view stacks a scrolling area over a pinned footer. The scrolling
 * area holds the close control, title, optional trial line, feature comparison table and review
 * card. The footer depends on the user's current plan, and taps report an offer index through
 * onOfferChosen. When the monthly or preferred offer lookup returns null, that index falls back to
 * the best-offer index. All access cells and the shaded Pro backdrop share ComparisonColumnWidth,
 * so the checks, headers and shading line up in columns.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.syncmeapp.R

import unnamed.BillingContract.BillingState
import unnamed.BillingContract.SubscriptionPlan

// Light-theme text and tint colors
private val PremiumPrimary = Color(0xFF0D0D0D)
/**
 * Used only in the light theme; every dark-theme branch below switches to TextDark instead.
 */
private val PremiumFreeColumn = Color(0xFF272727)
private val PremiumCheckTint = Color(0xFF646464)

/**
 * Sets the width of the Pro header, each AccessCell and the shaded Pro backdrop, and the minimum
 * width of the Free header, so changing it moves all of them together.
 */
private val ComparisonColumnWidth = 62.dp
/**
 * Used for both the clip and the border of the highlighted feature cell, so the outline follows
 * the clipped corners.
 */
private val FeatureCellShape = RoundedCornerShape(12.dp)

/**
 * A null currentPlan gets the unlock title and the full purchase footer, while any non-null plan
 * gets the already-premium title.
 */
@Composable
fun PremiumScreenC(
    state: BillingState,
    onOfferChosen: (offerIndex: Int) -> Unit,
    onClose: () -> Unit,
    onRetry: () -> Unit,
    currentPlan: SubscriptionPlan? = null
) {
    // In the dark theme both gradient stops are the same color, so the background is flat; only
    // the light theme shows a real vertical gradient.
    val gradientColors = listOf(
        if (isSystemInDarkTheme()) ScreenBackgroundBlack else Color(0xFFF3F9FF),
        if (isSystemInDarkTheme()) ScreenBackgroundBlack else Color.White
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = Brush.verticalGradient(gradientColors)),
        contentAlignment = Alignment.TopStart
    ) {
        // Only the loaded branch receives the offer, close and plan arguments, and onRetry reaches
        // only the error view.
        when (state) {
            is BillingState.LoadingState -> PremiumLoadingState()
            is BillingState.ErrorState -> PremiumErrorState(onRetry = onRetry)
            is BillingState.LoadedState -> PremiumScreenCLoaded(
                loadedState = state,
                onOfferChosen = onOfferChosen,
                onClose = onClose,
                currentPlan = currentPlan
            )
        }
    }
}

@Composable
private fun PremiumScreenCLoaded(
    loadedState: BillingState.LoadedState,
    onOfferChosen: (offerIndex: Int) -> Unit,
    onClose: () -> Unit,
    currentPlan: SubscriptionPlan? = null
) {
    val details = loadedState.billingDetails

    // All three lookups run on details.premiumOffers. The best-offer index is the fallback whenever the
    // monthly or preferred lookup returns null.
    val bestOfferIndex = details.premiumOffers.getBestOfferIndex()
    val monthlyOffer = details.premiumOffers.findMonthlyOffer()
    val preferredOffer = details.premiumOffers.findPreferredOffer()
    // A null trial-day count becomes 0, which hides the trial description below and sends an
    // offerCount of 0 to the standard footer.
    val remainingCount = details.premiumNumOfTrialDays ?: 0
    val isProMonthlyUser = currentPlan is SubscriptionPlan.ProMonthlyPlan

    // The inner column's weight(1f) gives it the height left after the footer is measured, so the
    // footer stays pinned at the bottom and only the top area scrolls.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Scrollable: close icon + title + comparison + review (top area)
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Close icon, top-end
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The statusBarsPadding on the enclosing Row keeps this icon below the status bar.
                CloseIcon(onClick = onClose)
            }

            // Monthly Pro users also get the already-premium title here, even though their footer
            // still offers an upgrade.
            val titleRes = if (currentPlan != null) {
                R.string.activity_in_app_billing__premium_plan_page__already_premium__title
            } else {
                R.string.premium_screen__unlock_title
            }
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.fillMaxWidth(),
                color = if (isSystemInDarkTheme()) TextDark else PremiumPrimary,
                fontSize = 32.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center
            )

            // The trial count is passed as a format argument to the description string, and the
            // line is shown only when the count is positive.
            if (remainingCount > 0) {
                Text(
                    text = stringResource(R.string.activity_in_app_billing__purchase_dialog__desc, remainingCount),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    color = if (isSystemInDarkTheme()) TextDark else Color.Black,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // The table and review card take no parameters, so their content is the same for every
            // billing state and plan.
            ComparisonTable()

            Spacer(modifier = Modifier.height(20.dp))

            PremiumReviewCard()

            Spacer(modifier = Modifier.height(16.dp))
        }

        // Fixed bottom: plan pills + CTA footer. Users with a plan other than
        // the monthly Pro plan only see the unlocked footer.
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Branch order matters. With a null plan, the first two checks fail and the else
            // branch shows both pills. A ProMonthlyPlan fails the first check and takes the
            // second. Any other non-null plan takes the first, showing only the unlocked footer.
            when {
                currentPlan != null && !isProMonthlyUser -> PremiumUnlockedFooter()
                // A monthly Pro user gets no primary offer, an offerCount of 0 and a no-op monthly
                // click, so only the preferred pill can start a purchase.
                isProMonthlyUser -> SideBySidePlanPillFooter(
                    offerCount = 0,
                    primaryOffer = null,
                    secondaryOffer = preferredOffer,
                    onMonthlyClick = { },
                    onYearlyClick = { onOfferChosen(preferredOffer?.offerIndex ?: bestOfferIndex) }
                )
                else -> SideBySidePlanPillFooter(
                    offerCount = remainingCount,
                    primaryOffer = monthlyOffer,
                    secondaryOffer = preferredOffer,
                    onMonthlyClick = { onOfferChosen(monthlyOffer?.offerIndex ?: bestOfferIndex) },
                    onYearlyClick = { onOfferChosen(preferredOffer?.offerIndex ?: bestOfferIndex) }
                )
            }

            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
private fun ComparisonTable() {
    // The list is rebuilt on each composition because stringResource needs a composable context.
    // Only the first entry is marked isNew, and only the last two grant free access.
    val features = listOf(
        ComparisonFeature(
            name = stringResource(R.string.premium_screen__advanced_fraud_protection),
            freeAccess = false,
            proAccess = true,
            iconRes = R.drawable.ic_pro_chat_icon,
            isNew = true
        ),
        ComparisonFeature(
            name = stringResource(R.string.activity_in_app_billing__remove_ads),
            freeAccess = false,
            proAccess = true,
            iconRes = R.drawable.ic_pro_no_ads
        ),
        ComparisonFeature(
            name = stringResource(R.string.activity_in_app_billing__social_network_profiles),
            freeAccess = false,
            proAccess = true,
            iconRes = R.drawable.ic_pro_social_network_profiles
        ),
        ComparisonFeature(
            name = stringResource(R.string.premium_screen__full_report),
            freeAccess = false,
            proAccess = true,
            iconRes = R.drawable.ic_pro_full_report
        ),
        ComparisonFeature(
            name = stringResource(R.string.activity_in_app_billing__automatic_backup),
            freeAccess = false,
            proAccess = true,
            iconRes = R.drawable.ic_pro_contact_backup
        ),
        ComparisonFeature(
            name = stringResource(R.string.activity_in_app_billing__merge_duplicate_contacts),
            freeAccess = false,
            proAccess = true,
            iconRes = R.drawable.ic_pro_merge_contact_duplicates
        ),
        ComparisonFeature(
            name = stringResource(R.string.premium_screen__default_dialer),
            freeAccess = true,
            proAccess = true,
            iconRes = R.drawable.ic_pro_default_dialer
        ),
        ComparisonFeature(
            name = stringResource(R.string.activity_in_app_billing__caller_id_themes),
            freeAccess = true,
            proAccess = true,
            iconRes = R.drawable.ic_pro_caller_id_themes
        )
    )

    // Box allows a faint right-shaded column behind the Pro column
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min),
        contentAlignment = Alignment.TopStart
    ) {
        // Faint shading behind the Pro column (10% opacity in light theme)
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .fillMaxHeight()
                .width(ComparisonColumnWidth)
                .clip(RoundedCornerShape(17.dp))
                .background(
                    if (isSystemInDarkTheme())
                        Color(0x33CBE3FF)
                    else
                        AccentBlue.copy(alpha = 0.1f)
                )
        )
        // The Column is declared after the backdrop, so the rows draw over it. Its minimum
        // intrinsic height is what the outer Box's IntrinsicSize.Min uses, giving the backdrop's
        // fillMaxHeight a finite height inside the scrolling parent that spans the header and
        // every row.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The header comes first so the Free and Pro labels sit above their access columns.
            ComparisonTableHeader()
            features.forEach { feature ->
                ComparisonDataRow(feature = feature)
            }
        }
    }
}

/**
 * A weighted spacer fills the start of the row and pushes both labels to the end, matching the
 * data rows, where the feature cell takes the weight and the two access cells follow.
 */
@Composable
private fun ComparisonTableHeader() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(modifier = Modifier.weight(1f))

        // The Free label can grow from ComparisonColumnWidth up to 120dp, and one-line clipping
        // keeps a long translation from wrapping.
        Text(
            text = stringResource(R.string.premium_screen__free_column),
            modifier = Modifier
                .wrapContentWidth()
                .widthIn(min = ComparisonColumnWidth, max = 120.dp)
                .padding(start = 3.dp, end = 3.dp),
            color = if (isSystemInDarkTheme()) TextDark else PremiumFreeColumn,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Clip,
            maxLines = 1
        )

        // The Pro label has exactly ComparisonColumnWidth, so it centers over the shaded backdrop.
        Text(
            text = stringResource(R.string.premium_screen__pro_column),
            modifier = Modifier.width(ComparisonColumnWidth),
            color = AccentBlue,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Clip,
            maxLines = 1
        )
    }
}

/**
 * The feature cell takes the remaining width, followed by two fixed access cells in Free, then Pro
 * order, matching the header. Highlighted rows use 8dp vertical padding instead of 12dp because
 * the highlighted cell adds its own 9dp top padding and 10dp inner padding.
 */
@Composable
private fun ComparisonDataRow(feature: ComparisonFeature) {
    val rowVerticalPadding = if (feature.isNew) 8.dp else 12.dp
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = rowVerticalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        if (feature.isNew) {
            HighlightedComparisonFeatureCell(
                feature = feature,
                modifier = Modifier.weight(1f)
            )
        } else {
            // Plain rows show the icon, a 15dp gap and up to two lines of ellipsized text with no
            // border or badge.
            PremiumFeatureIcon(icon = feature.iconRes)
            Spacer(modifier = Modifier.width(15.dp))
            Text(
                text = feature.name,
                modifier = Modifier.weight(1f),
                color = if (isSystemInDarkTheme()) TextDark else Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Light,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                lineHeight = 25.sp
            )
        }
        // Free access is drawn before Pro access, so the Pro check lands in the rightmost column
        // over the shading.
        AccessCell(hasAccess = feature.freeAccess, isPro = false)
        AccessCell(hasAccess = feature.proAccess, isPro = true)
    }
}

/**
 * The outer Box adds 9dp of top padding, and the badge is shifted up by 9dp. The badge's top
 * therefore sits at 9 − 9 = 0, straddling the bordered row's top edge instead of pushing the row
 * down.
 */
@Composable
private fun HighlightedComparisonFeatureCell(
    feature: ComparisonFeature,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .padding(top = 9.dp, end = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Modifier order matters here. The clip comes first so the background is cut to the
        // rounded shape, and the inner padding comes last so it insets only the icon and text.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(FeatureCellShape)
                .border(1.5.dp, AccentBlue, FeatureCellShape)
                .background(LightBlue)
                .padding(horizontal = 10.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            PremiumFeatureIcon(icon = feature.iconRes)
            Spacer(modifier = Modifier.width(12.dp))
            Text(
                text = feature.name,
                color = AccentBlue,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                lineHeight = 22.sp
            )
        }
        // Inside the Box, this badge is declared after the row, so it draws on top of the border.
        // The 14dp start padding keeps it clear of the rounded corner.
        NewBadge(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 14.dp)
                .offset(y = (-9).dp)
        )
    }
}

/**
 * The Box keeps ComparisonColumnWidth even when there is no access, so an empty cell still holds
 * its column and later cells stay aligned.
 */
@Composable
private fun AccessCell(hasAccess: Boolean, isPro: Boolean) {
    Box(
        modifier = Modifier.width(ComparisonColumnWidth),
        contentAlignment = Alignment.Center
    ) {
        // No access is shown as empty space rather than as a separate cross icon.
        if (hasAccess) {
            Image(
                painter = painterResource(id = R.drawable.ic_pro_checked_blue),
                contentDescription = null,
                modifier = Modifier.size(
                    width = 12.dp,
                    height = 10.dp
                ),
                // Pro column keeps the asset's own color; the free column is tinted.
                colorFilter = if (isPro) {
                    // A null color filter draws the checkmark drawable with its own colors.
                    null
                } else {
                    // The same checkmark asset is tinted for the free column, using TextDark in
                    // the dark theme and PremiumCheckTint in the light theme.
                    ColorFilter.tint(
                        if (isSystemInDarkTheme()) TextDark else PremiumCheckTint
                    )
                }
            )
        }
    }
}
