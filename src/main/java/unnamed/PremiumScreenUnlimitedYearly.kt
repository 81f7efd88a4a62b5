/*
 * Builds an upgrade screen for an unlimited plan in Jetpack Compose. PremiumScreenUnlimitedMonthly
 * reads the billing details, picks an offer, derives a price label and a savings percent, and
 * passes them to PremiumScreenUnlimitedYearly. That screen uses one of two layouts. When a
 * subscribe action is given, the content scrolls and a purchase button is pinned to the bottom;
 * otherwise weighted spacers spread the content over a fixed height. Feature rows come from
 * UnlimitedPlanFeatureItem, and showPremiumSyncFeature decides whether the premium sync row is
 * shown.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.billing.data.SubscriptionOffer
import com.dormezo.syncmeapp.R

/** Title text color. */
val highlightColor = Color(0xFFFEC02E)

/**
 * Fills in the yearly screen from billing data and turns a tap on subscribe into a call to
 * onSelect with the chosen offer's base plan id.
 */
@Composable
fun PremiumScreenUnlimitedMonthly(
        details: BillingContract.BillingDetails,
        showPremiumSync: Boolean,
        onSelect: (String?) -> Unit,
        onClose: () -> Unit,
) {
    // The same preferred offer supplies the fallback price and the plan id sent on subscribe, so
    // the label shown and the plan selected come from one offer whenever the details hold no
    // explicit price.
    val offer = details.unlimitedOffers.findPreferredOffer()
    // An explicit unlimitedPrice in the details wins over the offer's formatted price; if both are
    // missing, price is null and the button shows no subtext.
    val price = details.unlimitedPrice ?: offer?.displayPrice?.formattedPrice
    val monthlyOffer = details.unlimitedOffers.findMonthlyOffer()
    // Micros follow the same precedence as the price text: the details first, then the preferred
    // offer.
    val unlimitedPriceMicros = details.unlimitedPriceAmountMicros ?: offer?.displayPrice?.priceAmountMicros
    val savingsPercent = computeYearlySavingsPercent(monthlyOffer, unlimitedPriceMicros)

    // onSubscribe is always non-null here, so this entry point always gets the scrolling layout
    // with the bottom purchase button.
    PremiumScreenUnlimitedYearly(
            price = price,
            showPremiumSync = showPremiumSync,
            savingsPercent = savingsPercent,
            onSubscribe = { onPlanSelected(onSelect, offer) },
            onClose = onClose,
    )
}

/**
 * A missing offer still calls onSelect, passing null instead of a base plan id.
 */
private fun onPlanSelected(onSelect: (String?) -> Unit, offer: SubscriptionOffer?) =
        onSelect(offer?.basePlanId)

/**
 * Leaving onSubscribe at its null default gives an information-only screen with no purchase
 * button.
 */
@Composable
fun PremiumScreenUnlimitedYearly(
        onClose: () -> Unit,
        showPremiumSync: Boolean = false,
        price: String? = null,
        savingsPercent: Int? = null,
        onSubscribe: (() -> Unit)? = null,
) {
    // With a subscribe action the content scrolls and the purchase button is shown at the bottom.
    val bottomButtonMode = onSubscribe != null

    // The outer column stacks the close row, a middle column weighted to take the leftover height,
    // the optional button block and the disclaimer, so the last two stay at the bottom edge.
    Column(modifier = Modifier.fillMaxSize().background(ScreenBackground)) {
        // statusBarsPadding keeps the close icon out from under the status bar.
        Row(
                modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(top = 4.dp, end = 4.dp),
                horizontalArrangement = Arrangement.End) {
                    CloseIcon(onClose)
                }

        // Scrolling is only added in bottom-button mode. The weighted spacers further down are
        // used only in the other mode, where the column's height is bounded.
        Column(
                modifier =
                        Modifier.weight(1f)
                                .fillMaxWidth()
                                .then(
                                        if (bottomButtonMode) Modifier.verticalScroll(rememberScrollState())
                                        else Modifier),
                horizontalAlignment = Alignment.CenterHorizontally) {

                    // A null contentDescription marks this artwork as decorative for accessibility
                    // services.
                    Image(
                            painter = painterResource(id = R.drawable.unlimited_member_asset),
                            contentDescription = null,
                            modifier = Modifier.padding(horizontal = 50.dp).padding(top = 24.dp),
                    )

                    Spacer(Modifier.height(10.dp))

                    Text(
                            text =
                                    stringResource(
                                            R.string
                                                    .activity_main__sliding_menu__premium__purchased_unlimited_plan_title),
                            color = highlightColor,
                            fontSize = 34.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 50.dp),
                    )

                    Text(
                            text =
                                    stringResource(
                                            R.string
                                                    .activity_main__sliding_menu__premium__purchased_unlimited_plan_desc),
                            color = TextDark,
                            fontSize = 18.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 50.dp),
                    )

                    if (bottomButtonMode) {
                        Spacer(Modifier.height(24.dp))
                    } else {
                        // Paired with the 107f spacer below, this splits the free height 49:107
                        // above and below the features. For example, 156dp of free space gives
                        // 49dp above and 107dp below.
                        Spacer(Modifier.weight(49f))
                    }

                    Column(modifier = Modifier.fillMaxWidth()) {
                        UnlimitedPlanFeatureItem(
                                R.drawable.all_pro_features,
                                R.string.activity_in_app_billing__unlimited__all_pro_features__title,
                                R.string.activity_in_app_billing__unlimited__all_pro_features__desc)

                        UnlimitedPlanFeatureItem(
                                R.drawable.priority_support,
                                R.string.activity_in_app_billing__unlimited__priority_support__title,
                                R.string.activity_in_app_billing__unlimited__priority_support__desc)

                        // The premium sync row is drawn only when the caller's flag is true, so
                        // the list shows two or three items.
                        if (showPremiumSync) {
                            UnlimitedPlanFeatureItem(
                                    R.drawable.premium_sync,
                                    R.string.activity_in_app_billing__unlimited__premium_sync__title,
                                    R.string.activity_in_app_billing__unlimited__premium_sync__desc)
                        }
                    }

                    if (bottomButtonMode) {
                        Spacer(Modifier.height(16.dp))
                    } else {
                        Spacer(Modifier.weight(107f))
                    }

                }

        // Inside let, it is the non-null onSubscribe lambda, which becomes the button's onClick.
        onSubscribe?.let {
            Column(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                        text =
                                stringResource(
                                        R.string
                                                .premium_screen__already_pro_monthly_desc),
                        color = TextGray,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                )
                // The savings percent is passed through as the badge count, including null when
                // computeYearlySavingsPercent returned null.
                PremiumPlanPillButton(
                        text = stringResource(R.string.premium_screen__plan_yearly_uppercase),
                        subtext = price,
                        style = FillStyle.Filled,
                        badgeCount = savingsPercent,
                        onClick = it,
                )
            }
        }

        // The legal note is shown in both modes. The background is applied before
        // navigationBarsPadding, so the disclaimer color also fills the navigation bar inset while
        // the text stays above it.
        Text(
                text =
                        stringResource(
                                R.string.activity_premium_sync__login__got_results_legal_notes),
                color = TextDark,
                fontSize = 12.sp,
                modifier =
                        Modifier.fillMaxWidth()
                                .background(DisclaimerBackground)
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                                .navigationBarsPadding(),
        )
    }
}

/**
 * Draws one feature row: a 48dp decorative icon, a 22dp gap, and then the title over the
 * description.
 */
@Composable
fun UnlimitedPlanFeatureItem(
        @DrawableRes icon: Int,
        @StringRes title: Int,
        @StringRes description: Int,
) {
    Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start) {
                Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(48.dp))
                Spacer(Modifier.width(22.dp))
                // weight(1f) gives the text all the width left after the icon and the gap, so long
                // text wraps instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                            text = stringResource(title),
                            color = TextDark,
                            fontSize = 14.sp)
                    Text(
                            text = stringResource(description),
                            color = TextGray,
                            fontSize = 12.sp)
                }
            }
}

/**
 * Read during composition, so the color follows the system dark theme each time the getter is
 * called.
 */
val DisclaimerBackground: Color
    @Composable get() = if (isSystemInDarkTheme()) Color(0xFF3C454C) else Color(0xFFF5F5F5)

/**
 * LocalInspectionMode is true in Android Studio previews, so previews always show the premium sync
 * row without reading the feature flag.
 */
@Composable
fun showPremiumSyncFeature(): Boolean =
        if (LocalInspectionMode.current) true
        else FeatureFlags.BillingEntitlementsInstance.isPremiumSyncEnabled()
