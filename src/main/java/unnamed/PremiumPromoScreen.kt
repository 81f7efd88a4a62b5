/*
 * Renders a campaign-driven paywall from a loaded billing state. It resolves theme colors from
 * CampaignConfig, using its `dark` overrides in dark theme. It picks a featured offer and an
 * optional second offer from the premium offers. These are drawn over a gradient background with a
 * header, a discount card, a trial badge, offer cards, a continue button and a trial price line. A
 * single remembered int holds the selected offerIndex: the offer cards write it, and the headline
 * price, bottom price line and continue button read it. Continue reports that index and the
 * matching basePlanId through selectBasePlanId, and the close icon calls close.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.billing.promotional_header.resolveNullable
import com.dormezo.syncmeapp.R

/**
 * Configurable promo layout for premium (paywall) screens, driven by [campaignConfig].
 *
 * The CTA button uses [CampaignConfig.ctaText] (or the default continue string).
 */
@Composable
fun PremiumScreenPromoLoaded(
    state: BillingContract.BillingState.LoadedState,
    campaignConfig: CampaignConfig,
    selectBasePlanId: (selectedOfferIndex: Int, basePlanId: String?) -> Unit,
    close: () -> Unit
) {
    val billingDetails = state.billingDetails
    val offers = billingDetails.premiumOffers
    val isDark = isSystemInDarkTheme()
    // When ctaColor does not parse, PremiumScreenShared.accentBlue is used. This CTA color is also
    // the last fallback for the accent, badge and too-bright dark gradient colors below.
    val rawCtaColor = PremiumScreenShared.parseColorOrNull(campaignConfig.ctaColor) ?: PremiumScreenShared.accentBlue
    val rawBackgroundColor = PremiumScreenShared.parseColorOrNull(campaignConfig.backgroundColor) ?: Color(0xFFEDF6FF)
    // Mirrors the system theme; every `dark` override below is read only while this is true.
    val configDark = isDark

    // In dark theme a parsable value from `dark` takes precedence over the light-theme value.
    val rawAccentColor =
        (if (configDark) PremiumScreenShared.parseColorOrNull(campaignConfig.dark?.accentColor ?: "") else null)
            ?: PremiumScreenShared.parseColorOrNull(campaignConfig.accentColor ?: "")
            ?: rawCtaColor
    // Badge color order is dark.badgeColor (dark theme only), then badgeColor, then the CTA color.
    val rawBadgeColor =
        (if (configDark) PremiumScreenShared.parseColorOrNull(campaignConfig.dark?.badgeColor ?: "") else null)
            ?: PremiumScreenShared.parseColorOrNull(campaignConfig.badgeColor)
            ?: rawCtaColor
    // These three colors come from PromoColors, given the config, the raw background and the
    // theme. priceBaseColor is later passed to the header as its background.
    val defaultBackground = PromoColors.backgroundFor(campaignConfig, rawBackgroundColor, configDark)
    val titleBaseColor = PromoColors.titleFor(campaignConfig, rawBackgroundColor, configDark)
    val priceBaseColor = PromoColors.priceFor(defaultBackground, rawBackgroundColor, configDark)
    // True when the resolved background's luminance is below 0.45. For example, 0.2 gives true and
    // 0.6 gives false. When true, the trial text and close icon switch to white.
    val isLightBackground = defaultBackground.luminance() < 0.45f
    promoSystemBars(defaultBackground = defaultBackground)

    // Looked up from annuallyBasePlanId, despite the variable name. A blank id, or an id no offer
    // carries, yields null. The same value is used as campaignOffer and logged as campaignOffer.
    val monthlyBasePlanFromConfig = campaignConfig.annuallyBasePlanId
        ?.takeIf { it.isNotBlank() }
        ?.let { basePlanId ->
            offers.find { it.basePlanId == basePlanId }
        }

    // The config match wins; otherwise the first offer flagged isAnnualPlan is used.
    val yearlyOffer = monthlyBasePlanFromConfig
        ?: offers.find { it.isAnnualPlan }

    // monthlyBasePlanId gets no blank check here. An id that matches no offer falls back to the
    // first isMonthlyPlan offer.
    val monthlyOffer = campaignConfig.monthlyBasePlanId
        ?.let { basePlanId ->
            offers.find { it.basePlanId == basePlanId }
        }
        ?: offers.find { it.isMonthlyPlan }

    // Example: with no annual or monthly match and offers having 0, 7 and 3 trial days, the 7-day
    // offer is featured. An empty offer list gives null.
    val featuredOffer = yearlyOffer
        ?: monthlyOffer
        ?: offers.maxByOrNull { it.trialDays }

    // Set only when both a yearly and a monthly offer exist, and then it holds the monthly offer,
    // which is shown as the second card.
    val annuallyOffer = if (yearlyOffer != null && monthlyOffer != null) monthlyOffer else null

    // Example: a featured offer with 0 trial days and premiumNumOfTrialDays of 7 gives 7. If both
    // are 0 or null, the result is null, so hasTrial is false and the roomier spacing is used.
    val trialDays = featuredOffer?.trialDays?.takeIf { it > 0 }
        ?: billingDetails.premiumNumOfTrialDays?.takeIf { it > 0 }

    val hasTrial = trialDays != null

    val currentOffersForLog = offers

    // Keyed on the campaign id and the offer list, so the log re-runs when either changes but not
    // when the user picks a card.
    LaunchedEffect(campaignConfig.id, currentOffersForLog) {
        Logger8.log {
            buildString {
                append("Promo screen campaign=")
                append(campaignConfig.id)
                append(" annuallyBasePlanId=")
                append(campaignConfig.annuallyBasePlanId)
                append(" monthlyBasePlanId=")
                append(campaignConfig.monthlyBasePlanId)
                append(" | campaignOffer=")
                append(describeNullableOffer(monthlyBasePlanFromConfig))
                append(" monthlyOffer=")
                append(describeNullableOffer(monthlyOffer))
                append(" featuredOffer=")
                append(describeNullableOffer(featuredOffer))
                append(" | trialDays=")
                append(trialDays)
                append(" (offer=")
                append(featuredOffer?.trialDays)
                append(", fallback=")
                append(billingDetails.premiumNumOfTrialDays)
                append(") | allOffers=")
                append(currentOffersForLog.describeOffers())
            }
        }
    }

    // Without remember keys, this initial value is computed only once for the life of this
    // composition. It takes the featured offer, else the first offer, else 0; later changes to
    // offers do not reset the selection.
    val selectedCardIndex = remember {
        mutableIntStateOf((featuredOffer ?: offers.firstOrNull())?.offerIndex ?: 0)
    }

    // Only the featured or second offer can be matched. If the index matches neither, for example
    // 0 with an empty list, featuredOffer is used, which may be null.
    val selectedOffer =
        listOfNotNull(featuredOffer, annuallyOffer).firstOrNull { it.offerIndex == selectedCardIndex.intValue }
            ?: featuredOffer

    // Light gradient endpoints default to the resolved background when unset or unparsable.
    val lightGradientStart =
        PremiumScreenShared.parseColorOrNull(campaignConfig.backgroundGradientStartColor ?: "") ?: defaultBackground
    val lightGradientEnd =
        PremiumScreenShared.parseColorOrNull(campaignConfig.backgroundGradientEndColor ?: "") ?: defaultBackground
    // Dark endpoints are read only in dark theme and are null otherwise, so the `when` blocks
    // below skip them in light theme.
    val darkGradientStart =
        if (configDark) {
            PremiumScreenShared.parseColorOrNull(campaignConfig.dark?.backgroundGradientStartColor ?: "")
        } else {
            null
        }
    val darkGradientEnd =
        if (configDark) {
            PremiumScreenShared.parseColorOrNull(campaignConfig.dark?.backgroundGradientEndColor ?: "")
        } else {
            null
        }

    // `dark` gradient overrides win in dark theme; a light gradient color that is too bright for
    // dark theme falls back to the CTA color.
    val gradientStart = when {
        darkGradientStart != null -> darkGradientStart
        // Example: in dark theme a light start color with luminance 0.9 is replaced by the CTA
        // color, while one with luminance 0.3 is kept.
        configDark && lightGradientStart.luminance() >= 0.45f -> rawCtaColor
        else -> lightGradientStart
    }

    val gradientEnd = when {
        darkGradientEnd != null -> darkGradientEnd
        configDark && lightGradientEnd.luminance() >= 0.45f -> rawCtaColor
        else -> lightGradientEnd
    }

    // In dark theme the gradient is drawn at 0.45 alpha if any dark endpoint was given or the raw
    // background has luminance of at least 0.45. In every other case it is drawn at full alpha.
    val gradientAlpha = if (
        configDark &&
        (
            darkGradientStart != null ||
                darkGradientEnd != null ||
                rawBackgroundColor.luminance() >= 0.45f
            )
    ) 0.45f else 1f

    val campaignOffer = monthlyBasePlanFromConfig

    // The campaign offer is compared against offers.findAnnualOffer(). If that gives no percent,
    // the yearly-versus-monthly savings of the chosen offers is used instead.
    val annuallyDiscountPercent = getCampaignDiscountPercent(
        campaignOffer = campaignOffer,
        regularOffer = offers.findAnnualOffer()
    )

    val baseDiscountPercent = annuallyDiscountPercent
        ?: getYearlySavingsPercent(monthlyOffer = monthlyOffer, yearlyOffer = yearlyOffer)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first inside the Box, so the content column and close icon paint over it.
        GradientBackground(
            backgroundColor = defaultBackground,
            primaryGradientColor = gradientStart,
            secondaryGradientColor = gradientEnd,
            alpha = gradientAlpha
        )

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val scrollState = rememberScrollState()

            // weight(1f) gives the scrolling area all height left over, keeping the button column
            // below pinned to the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // hasTrial switches this and the later spacers to the tighter layout.
                Spacer(modifier = Modifier.height(if (hasTrial) 4.dp else 8.dp))

                PromoHeader(
                    config = campaignConfig,
                    backgroundColor = priceBaseColor,
                    isCompact = hasTrial
                )

                Column(
                    modifier =
                        Modifier
                            .padding(horizontal = 20.dp)
                ) {
                    Spacer(modifier = Modifier.height(if (hasTrial) 12.dp else 18.dp))

                    // A monthly selection shows its introductory or base price inside the
                    // per-month string. Other plans go through formatMonthlyPrice into the same
                    // string. If that yields null, the plain formattedPrice is shown without
                    // per-month wording, and the result is null when no offer or price exists.
                    val displayPricePerMonth = if (selectedOffer?.isMonthlyPlan == true) {
                        (selectedOffer.introductoryPrice ?: selectedOffer.basePrice)?.formattedPrice?.let { perMonth ->
                            stringResource(
                                id = R.string.promo_only_price_per_month,
                                perMonth
                            )
                        }
                    } else {
                        (selectedOffer?.introductoryPrice ?: selectedOffer?.basePrice)
                            ?.let { it.formatMonthlyPrice() }
                            ?.let { monthly ->
                                stringResource(
                                    id = R.string.promo_only_price_per_month,
                                    monthly
                                )
                            } ?: (selectedOffer?.introductoryPrice ?: selectedOffer?.basePrice)?.formattedPrice
                    }

                    // The discount card receives the title color as its accent and the badge color
                    // as its pill background. hasTrial is passed as premiumOnSale.
                    PromoDiscountCard(
                        config = campaignConfig,
                        accentColor = titleBaseColor,
                        pillBg = rawBadgeColor,
                        discountPercent = baseDiscountPercent,
                        formattedPrice = displayPricePerMonth,
                        premiumOnSale = hasTrial
                    )

                    Spacer(modifier = Modifier.height(if (hasTrial) 12.dp else 20.dp))

                    // The badge and its spacer appear only when a positive trial length was
                    // resolved.
                    if (trialDays != null) {
                        TrialDaysBadge(
                            trialDays = trialDays,
                            badgeColor = rawAccentColor,
                            isLightBackground = isLightBackground
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    if (featuredOffer != null) {
                        val offer = featuredOffer

                        val isSelected = selectedCardIndex.intValue == offer.offerIndex

                        // The featured card is the primary card; tapping it stores its offerIndex
                        // in the shared selection state.
                        PromoOfferCard(
                            offer = offer,
                            isPrimary = true,
                            isSelected = isSelected,
                            badgeColor = rawAccentColor,
                            isLightBackground = isLightBackground,
                            onClick = {
                                selectedCardIndex.intValue = offer.offerIndex
                            },
                            compact = hasTrial
                        )
                    }

                    // The second card and its spacer appear only when both plan kinds were found.
                    if (annuallyOffer != null) {
                        Spacer(modifier = Modifier.height(8.dp))

                        val offer = annuallyOffer

                        val isSelected = selectedCardIndex.intValue == offer.offerIndex

                        PromoOfferCard(
                            offer = offer,
                            isPrimary = false,
                            isSelected = isSelected,
                            badgeColor = rawAccentColor,
                            isLightBackground = isLightBackground,
                            onClick = {
                                selectedCardIndex.intValue = offer.offerIndex
                            },
                            compact = hasTrial
                        )
                    }

                    Spacer(modifier = Modifier.height(if (hasTrial) 12.dp else 20.dp))
                }
            }

            Column(
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 20.dp, vertical = 8.dp)
            ) {
                // A null result from resolveNullable falls back to the default continue string.
                val buttonContinueText = campaignConfig.ctaText.resolveNullable()
                    ?: stringResource(com.dormezo.syncmeapp.R.string.premium_screen__continue)

                // The index is read at click time and searched in the full offer list. If no offer
                // has that index, basePlanId is null, but the index is still reported.
                PremiumContinueButton(
                    text = buttonContinueText,
                    onClick = {
                        selectBasePlanId(
                            selectedCardIndex.intValue,
                            offers.find { it.offerIndex == selectedCardIndex.intValue }?.basePlanId
                        )
                    },
                    containerColor = rawCtaColor,
                    contentColor = PromoColors.buttonTextFor(rawCtaColor)
                )

                Spacer(modifier = Modifier.height(6.dp))

                // Uses basePrice, not introductoryPrice, unlike the headline price above.
                // billingDetails.premiumPrice applies when no offer is selected.
                val selectedPrice =
                    selectedOffer?.basePrice?.formattedPrice ?: billingDetails.premiumPrice

                // With no trial, 0 is passed. The boolean is true unless the selected offer is
                // monthly, which includes the case of no selection.
                PremiumScreenShared.PremiumTrialPriceText(
                    trialDays =trialDays ?: 0,
                    priceWithPeriod = PremiumScreenShared.formatPriceWithPeriod(
                        selectedPrice,
                        selectedOffer?.isMonthlyPlan != true
                    ),
                    color = if (isLightBackground) Color.White else null
                )

                Spacer(modifier = Modifier.height(6.dp))
            }
        }

        // Placed last in the Box so it draws above the content, below the status bar at the
        // top-left. It is tinted white at 0.78 alpha when isLightBackground is true, otherwise
        // textGray.
        CloseIcon(
            onClick = close,
            modifier = Modifier
                .align(Alignment.TopStart)
                .statusBarsPadding()
                .padding(horizontal = 10.dp, vertical = 0.dp),
            tint = if (isLightBackground) Color.White.copy(alpha = 0.78f) else PremiumScreenShared.textGray
        )
    }
}
