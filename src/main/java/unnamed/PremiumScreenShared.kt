/*
 * Shared Jetpack Compose building blocks for the premium purchase screens: fixed colour and size
 * tokens, theme-aware colours, price-formatting helpers and the composables that draw feature
 * rows, lists, the tier tab row, a review card, trial-price text and the unlocked footer. The
 * theme-aware colours are @Composable getters that call isSystemInDarkTheme on every read, so they
 * can only be read during composition and follow the current system theme. ProFeaturesList and
 * UnlimitedFeaturesList build FeatureItem lists and draw each one through ProFeatureListRow, which
 * draws its icon with PremiumFeatureIcon. For prices, a billing-period string goes through
 * pricePeriodRes into formatPriceWithBillingPeriod, and the formatted text can then be passed to
 * PremiumTrialPriceText. The PremiumScreenShared object and its PremiumColors alias expose the
 * same values and composables under other member names.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dormezo.syncmeapp.R

// ─── Colors ─────────────────────────────────────────────────────────
val AccentBlue = Color(0xFF05A1FC)
val Gold = Color(0xFFFFC02E)

// ─── Layout tokens ──
val FooterMinHeight = 59.dp
/**
 * PremiumUnlockedFooter uses this one shape for both its clip and its border, so the outline
 * follows the clipped pill edge.
 */
val PillShape = RoundedCornerShape(30.dp)

// ─── Button ──
val ButtonHeight = 55.dp
/**
 * The 27.5dp radius is half of ButtonHeight (55 / 2). A button of that height therefore gets fully
 * round ends.
 */
val ButtonShape = RoundedCornerShape(27.5.dp)
/**
 * This is the light-theme tile fill only. PremiumFeatureIcon uses a flat dark brush instead when
 * the system is in dark theme.
 */
private val IconBackgroundBrush = Brush.verticalGradient(
    colors = listOf(Color.White, Color(0xFFE8F1FE)),
)
// ─── Highlighted feature (new+premium) ──
private val HighlightShape = RoundedCornerShape(10.dp)
/**
 * ProFeatureListRow uses this inset on both its highlighted and its plain branch, so icons in
 * framed and unframed rows line up at the same horizontal position.
 */
private val HighlightPadding = 10.dp
/**
 * includeFontPadding = false drops Android's extra font padding above and below the glyphs. The
 * row's height then comes from the 30dp icon rather than from text metrics.
 */
private val FeatureTextStyle = TextStyle(
    fontSize = 12.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
)

// ─── Formatting helpers ──
// Returns null when the string is not a valid color.
fun parseHexColor(hex: String): Color? =
    runCatching { Color(android.graphics.Color.parseColor(hex)) }.getOrNull()

/**
 * Only the exact ISO 8601 period strings "P1Y" and "P1M" map to a suffix resource. Any other
 * value, such as "P3M", "P1W", lowercase text or null, gives null, and callers then keep the bare
 * price.
 */
fun pricePeriodRes(billingPeriod: String?): Int? = when (billingPeriod) {
    "P1Y" -> R.string.premium_screen__price_per_year
    "P1M" -> R.string.premium_screen__price_per_month
    else -> null
}

@Composable
fun formatPriceWithBillingPeriod(price: String?, billingPeriod: String?): String? {
    // A slash is read as a price that already carries a period, so "$9.99/mo" is returned as it is
    // and never gets a second suffix. Null and blank prices are also passed straight through.
    if (price.isNullOrBlank() || price.contains("/")) return price
    val resId = pricePeriodRes(billingPeriod)
    return if (resId != null) stringResource(resId, price) else price
}

/**
 * This has the same guard as formatPriceWithBillingPeriod, but the period comes from a Boolean.
 * Every non-blank price without a slash gets a suffix, and false always means monthly.
 */
@Composable
fun formatPriceWithPeriod(price: String?, isYearly: Boolean): String? {
    if (price.isNullOrBlank() || price.contains("/")) return price
    val resId = if (isYearly) R.string.premium_screen__price_per_year else R.string.premium_screen__price_per_month
    return stringResource(resId, price)
}

// ─── Composables ──

@Composable
fun PremiumFeatureIcon(
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
    size: Dp = 30.dp,
    iconSize: Dp = 16.dp,
) {
    // The theme is read on each composition, so switching the system theme recomposes the tile
    // with the other shadow strength and fill.
    val isDark = androidx.compose.foundation.isSystemInDarkTheme()
    val shadowColor = if (isDark) Color.Black.copy(alpha = 0.3f) else Color.Black.copy(alpha = 0.08f)
    // Both gradient stops are the same colour, so the dark fill is flat. It stays a Brush so that
    // background(backgroundBrush) takes one type on both branches.
    val backgroundBrush = if (isDark)
        Brush.verticalGradient(listOf(Color(0xFF333333), Color(0xFF333333)))
    else
        IconBackgroundBrush
    // Modifier order matters here. The shadow with clip = false is applied before clip, so it can
    // fall outside the rounded tile. The background comes after clip, so it fills only the rounded
    // area.
    Box(
        modifier = modifier
            .size(size)
            .shadow(
                elevation = 2.dp,
                shape = RoundedCornerShape(7.dp),
                clip = false,
                ambientColor = shadowColor,
                spotColor = shadowColor,
            )
            .clip(RoundedCornerShape(7.dp))
            .background(backgroundBrush),
        contentAlignment = Alignment.Center,
    ) {
        // contentDescription is null, so accessibility services skip the icon and only the row
        // text beside it is read.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(iconSize),
        )
    }
}

/**
 * The blue frame appears only when isNew and isPremium are both true. A new item on a non-premium
 * list still gets the NEW badge, but as a plain row.
 */
@Composable
fun ProFeatureListRow(
    @DrawableRes icon: Int,
    text: String,
    isNew: Boolean = false,
    isPremium: Boolean = false,
) {
    val isHighlighted = isNew && isPremium
    // A highlighted row trades 2dp of outer vertical padding for 8dp of inner padding inside the
    // frame. Its spacing per side is 6 + 8 = 14dp, against 8dp for a plain row.
    val containerModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = if (isHighlighted) 6.dp else 8.dp)
        .then(
            if (isHighlighted) {
                // clip comes before border and background so that both follow HighlightShape. The
                // padding comes last so it insets the content inside the frame rather than the
                // frame itself.
                Modifier
                    .clip(HighlightShape)
                    .border(0.5.dp, AccentBlue, HighlightShape)
                    .background(LightBlue)
                    .padding(horizontal = HighlightPadding, vertical = 8.dp)
            } else {
                Modifier.padding(horizontal = HighlightPadding)
            },
        )

    Row(
        modifier = containerModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PremiumFeatureIcon(icon = icon)
        Spacer(modifier = Modifier.width(15.dp))
        Text(
            text = text,
            color = TextDark,
            style = FeatureTextStyle,
        )
        // The badge depends only on isNew, not on isPremium.
        if (isNew) {
            Spacer(modifier = Modifier.width(6.dp))
            NewBadge()
        }
        // The weighted spacer takes all remaining width, which pushes the check mark to the row's
        // end however long the text is.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(R.drawable.ic_pro_checked),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
    }
}

@Composable
fun PremiumMemberIndicator(modifier: Modifier = Modifier) {
    // RoundedCornerShape(50) is a percentage, so the indicator stays a pill at any text height.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(LightBlue)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(AccentBlue),
        )
        Text(
            text = stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__title),
            color = AccentBlue,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun PremiumUnlockedFooter(modifier: Modifier = Modifier) {
    // clip, background, border, then padding: the fill and the faint outline both follow
    // PillShape, and the content sits 20dp and 12dp inside it. heightIn keeps at least
    // FooterMinHeight even for one short line.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = FooterMinHeight)
            .clip(PillShape)
            .background(LightBlue)
            .border(1.dp, AccentBlue.copy(alpha = 0.25f), PillShape)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_pro_checked),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = stringResource(R.string.activity_in_app_billing__premium_plan_page__already_premium__desc),
            color = TextDark,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Selection state is not held here. The caller stores the tier, receives taps through
 * onTierSelected and passes the new value back in as selectedTier.
 */
@Composable
fun ProUnlimitedTabRow(
    selectedTier: LicenseTier,
    showTabs: Boolean,
    onTierSelected: (LicenseTier) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The function returns before reading the theme or emitting any layout, so hidden tabs take no
    // space at all.
    if (!showTabs) return

    val isDark = androidx.compose.foundation.isSystemInDarkTheme()
    val shape = RoundedCornerShape(50)
    val shadowColor = if (isDark) Color.Black.copy(alpha = 0.3f) else Color.Black.copy(alpha = 0.08f)
    // The shadow sits on the outer Box without clipping, and the inner Row does the clipping. This
    // keeps the shadow visible around the pill.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .height(40.dp)
            .shadow(
                elevation = 4.dp,
                shape = shape,
                clip = false,
                ambientColor = shadowColor,
                spotColor = shadowColor,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .clip(shape)
                .background(CardSurface),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // One tab is drawn per LicenseTier entry, in declaration order, with a 1dp divider
            // before every tab except the first. Because the when below lists only Pro and
            // Unlimited and has no else, there are two tabs and one divider.
            LicenseTier.entries.forEachIndexed { idx, tier ->
                if (idx > 0) {
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(vertical = 7.dp)
                            .width(1.dp)
                            .background(UnselectedBorder),
                    )
                }
                val isSelected = tier == selectedTier
                // This when has no else branch, so adding a LicenseTier entry fails to compile
                // until it is given a tab label here.
                val tabLabel = when (tier) {
                    LicenseTier.Pro -> R.string.premium_screen__pro_column
                    LicenseTier.Unlimited -> R.string.activity_in_app_billing__unlimited_plan_title
                }
                // weight(1f) splits the width equally between the tabs, and the whole half is the
                // tap target, not just the label.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable { onTierSelected(tier) },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = stringResource(tabLabel),
                        modifier = Modifier.align(Alignment.Center),
                        color = if (isSelected) AccentBlue else TextDark,
                        fontSize = 14.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                    )
                    // A 10dp dot shifted 5dp down puts its lower half below the tab's bottom edge.
                    // The Row's pill clip cuts that half off, leaving a half-dot marker.
                    // Unselected tabs draw it transparent, so the layout does not shift when the
                    // selection changes.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .size(10.dp)
                            .offset(y = 5.dp)
                            .clip(CircleShape)
                            .background(if (isSelected) AccentBlue else Color.Transparent),
                    )
                }
            }
        }
    }
}

/**
 * The list is rebuilt on every recomposition. Only its first item is marked new, and it is framed
 * only while isPremium is true, which is the default.
 */
@Composable
fun ProFeaturesList(
    modifier: Modifier = Modifier,
    isPremium: Boolean = true,
) {
    val features = listOf(
        FeatureItem(
            icon = R.drawable.ic_pro_chat_icon,
            title = R.string.premium_screen__advanced_fraud_protection,
            isNew = true,
        ),
        FeatureItem(icon = R.drawable.ic_pro_no_ads, title = R.string.activity_in_app_billing__remove_ads),
        FeatureItem(icon = R.drawable.ic_pro_social_network_profiles, title = R.string.activity_in_app_billing__social_network_profiles),
        FeatureItem(icon = R.drawable.ic_pro_full_report, title = R.string.premium_screen__full_report),
        FeatureItem(icon = R.drawable.ic_pro_contact_backup, title = R.string.activity_in_app_billing__automatic_backup),
        FeatureItem(icon = R.drawable.ic_pro_merge_contact_duplicates, title = R.string.activity_in_app_billing__merge_duplicate_contacts),
        FeatureItem(icon = R.drawable.ic_pro_caller_id_themes, title = R.string.activity_in_app_billing__caller_id_themes),
    )

    Column(modifier = modifier) {
        // The 12dp start padding matches HighlightPadding plus the row's own inset closely enough
        // to align the heading with the icons. UnlimitedFeaturesList's heading has no start
        // padding.
        Text(
            text = stringResource(R.string.premium_screen__what_included),
            modifier = Modifier.padding(start = 12.dp, bottom = 4.dp),
            color = TextDark,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        features.forEach { feature ->
            ProFeatureListRow(
                icon = feature.icon,
                text = stringResource(feature.title),
                isNew = feature.isNew,
                isPremium = isPremium,
            )
        }
    }
}

/**
 * The name is shown exactly as passed in, and the star rating is one fixed image, so every card
 * shows the same rating whatever the text.
 */
@Composable
fun PremiumReviewCard(
    name: String = "Sam T.",
    @StringRes textRes: Int = R.string.premium_screen__review_scam,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = CardSurface),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
        border = BorderStroke(1.dp, UnselectedBorder),
    ) {
        Column(
            modifier = Modifier.padding(15.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // includeFontPadding = false trims the font's extra vertical padding so the name
                // centres against the 13dp-high star image.
                Text(
                    text = name,
                    color = TextDark,
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.metropolis_medium)),
                    fontWeight = FontWeight.Normal,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
                // 5 stars as a single image
                Image(
                    painter = painterResource(R.drawable.ic_pro_5_stars),
                    contentDescription = null,
                    modifier = Modifier.size(84.dp, 13.dp),
                )
            }
            Spacer(modifier = Modifier.height(6.dp))
            // A new FontFamily is built from the font resource on each composition of this card.
            Text(
                text = stringResource(textRes),
                color = TextDark,
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.lato_bold_italic)),
                lineHeight = 18.sp,
            )
        }
    }
}

/**
 * There are two branches: with trialDays above zero it shows the trial text with the days and the
 * price as arguments, and otherwise the "upgrade for only" text. A null or blank price emits
 * nothing on either branch. For example, trialDays 7 with "$29.99/yr" passes 7 and "$29.99/yr",
 * while trialDays 0 or a negative value goes to the second branch.
 */
@Composable
fun PremiumTrialPriceText(
    trialDays: Int,
    price: String?,
    modifier: Modifier = Modifier,
    color: Color? = null,
) {
    // A null color is resolved to the theme-aware TextDark at composition time, which a default
    // parameter value on a non-composable type could not do.
    val textColor = color ?: TextDark
    if (trialDays > 0) {
        if (price.isNullOrBlank()) return
        Text(
            text = stringResource(R.string.premium_screen__trial_then_price, trialDays, price),
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            color = textColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
        // Returning here keeps the upgrade text from also being drawn under the trial text.
        return
    }
    if (price.isNullOrBlank()) return
    Text(
        text = stringResource(R.string.premium_screen__upgrade_for_only, price),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = textColor,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * isPremium is not passed to the rows, so it keeps its false default and no Unlimited row is ever
 * framed.
 */
@Composable
fun UnlimitedFeaturesList(modifier: Modifier = Modifier) {
    val features = listOf(
        FeatureItem(icon = R.drawable.ic_unlimited_all_pro_features, title = R.string.activity_in_app_billing__unlimited__all_pro_features__title),
        FeatureItem(icon = R.drawable.ic_unlimited_premium_sync, title = R.string.activity_in_app_billing__unlimited__premium_sync__title),
        FeatureItem(icon = R.drawable.ic_unlimited_priority_support, title = R.string.activity_in_app_billing__unlimited__priority_support__title),
    )

    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.premium_screen__what_included),
            modifier = Modifier.padding(bottom = 4.dp),
            color = TextDark,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        features.forEach { feature ->
            ProFeatureListRow(
                icon = feature.icon,
                text = stringResource(feature.title),
                isNew = feature.isNew,
            )
        }
    }
}

// ─── Theme-aware colors ─────────────────────────────────────────
val ScreenBackground: Color
    @Composable
    @JvmName("getScreenBackground")
    get() {
        val isDark = androidx.compose.foundation.isSystemInDarkTheme()
        return if (isDark) Color(0xFF2C333A)
        else Color.White
    }

/**
 * This pairs with ScreenBackground: the light value is the same, and the dark value is pure black
 * instead of the grey surface.
 */
val ScreenBackgroundBlack: Color
    @Composable
    @JvmName("getScreenBackgroundBlack")
    get() {
        val isDark = androidx.compose.foundation.isSystemInDarkTheme()
        return if (isDark) Color.Black else Color.White
    }

/**
 * Most text in this file uses this colour, so it inverts to white on dark screens.
 */
val TextDark: Color
    @Composable
    @JvmName("getTextDark")
    get() {
        val isDark = androidx.compose.foundation.isSystemInDarkTheme()
        return if (isDark) Color.White else Color(0xFF1A1A1A)
    }

val TextGray: Color
    @Composable
    @JvmName("getTextGray")
    get() {
        val isDark = androidx.compose.foundation.isSystemInDarkTheme()
        return if (isDark) Color(0xFFC0C3D0) else Color(0xFF8B90A3)
    }

/**
 * The tab divider and the review card border both use this colour, so they change together.
 */
val UnselectedBorder: Color
    @Composable
    @JvmName("getUnselectedBorder")
    get() {
        val isDark = androidx.compose.foundation.isSystemInDarkTheme()
        return if (isDark) Color(0x66707070) else Color(0xFFE0E0E0)
    }

/**
 * Card and tab-row fills use this. In light theme it equals ScreenBackground, so cards stand apart
 * there only by border or shadow.
 */
val CardSurface: Color
    @Composable
    @JvmName("getCardSurface")
    get() {
        val isDark = androidx.compose.foundation.isSystemInDarkTheme()
        return if (isDark) Color(0xFF3C454C) else Color.White
    }

/**
 * The highlighted feature rows, the member indicator and the unlocked footer share this fill.
 */
val LightBlue: Color
    @Composable
    @JvmName("getLightBlue")
    get() {
        val isDark = androidx.compose.foundation.isSystemInDarkTheme()
        return if (isDark) Color(0x1A017AFF) else Color(0xFFEDF8FE)
    }

/** One row of the Pro and Unlimited feature lists: icon and title are resource ids. */
data class FeatureItem(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val isNew: Boolean = false,
)

// ─── Member names the premium screens call ──
/**
 * The colours, sizes and helpers of this file under the member names the premium screens call
 * (`PremiumScreenShared.textDark`, `PremiumColors.getAccentBlue()`, ...). Each returns what the
 * top-level value or function of the same meaning returns; the colours stay theme-aware.
 */
object PremiumScreenShared {
    val AccentBlue: Color
        @JvmName("accentBlueValue") get() = unnamed.AccentBlue

    val accentBlue: Color
        @JvmName("accentBlueProperty") get() = unnamed.AccentBlue

    fun getAccentBlue(): Color = unnamed.AccentBlue

    /**
     * Button size and shape are plain values, not composable getters, so they can be read outside
     * composition.
     */
    val buttonHeight: Dp
        get() = ButtonHeight

    val buttonShape: RoundedCornerShape
        get() = ButtonShape

    val screenBackground: Color
        @Composable @JvmName("screenBackgroundProperty") get() = ScreenBackground

    @Composable
    fun getScreenBackground(): Color = ScreenBackground

    val screenBackgroundBlack: Color
        @Composable get() = ScreenBackgroundBlack

    val textDark: Color
        @Composable @JvmName("textDarkProperty") get() = TextDark

    @Composable
    fun getTextDark(): Color = TextDark

    val textGray: Color
        @Composable @JvmName("textGrayProperty") get() = TextGray

    @Composable
    fun getTextGray(): Color = TextGray

    val unselectedBorder: Color
        @Composable get() = UnselectedBorder

    val cardSurface: Color
        @Composable @JvmName("cardSurfaceProperty") get() = CardSurface

    @Composable
    fun getCardSurface(): Color = CardSurface

    val lightBlue: Color
        @Composable get() = LightBlue

    /**
     * This delegates to parseHexColor and returns null for strings that Android's Color.parseColor
     * rejects.
     */
    fun parseColorOrNull(hex: String): Color? = parseHexColor(hex)

    /**
     * This returns the same nullable resource id as pricePeriodRes.
     */
    fun getPriceResIdForPeriod(billingPeriod: String?): Int? = pricePeriodRes(billingPeriod)

    /**
     * The "unnamed." prefix is needed because this member has the same name and parameter types. A
     * bare call would resolve to itself and recurse without end.
     */
    @Composable
    fun formatPriceWithPeriod(priceText: String?, isYearly: Boolean): String? =
        unnamed.formatPriceWithPeriod(priceText, isYearly)

    /**
     * The trial-price call is likewise qualified with the package name so it reaches the top-level
     * composable, not this wrapper.
     */
    @Composable
    fun PremiumTrialPriceText(
        trialDays: Int,
        priceWithPeriod: String?,
        modifier: Modifier = Modifier,
        color: Color? = null,
    ) = unnamed.PremiumTrialPriceText(trialDays, priceWithPeriod, modifier, color)

    /**
     * The footer call is qualified with the package name for the same reason.
     */
    @Composable
    fun PremiumUnlockedFooter(modifier: Modifier = Modifier) = unnamed.PremiumUnlockedFooter(modifier)
}

/** The colour screens' name for the same members. */
typealias PremiumColors = PremiumScreenShared
