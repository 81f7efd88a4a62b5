/*
 * Renders the purchase history screen with Jetpack Compose: a top bar with a back button and an
 * overflow menu, a snackbar host, and a body chosen from a PurchaseHistoryUiState. The screen
 * holds no data of its own. Every user action leaves through the callbacks passed to
 * PurchasesScreen, and the only local state is whether the overflow menu is open. For each
 * purchase row, a BillingProduct is looked up from the product id. Pure helpers then pick the
 * title, subtitle, subscription period and badges, and PurchaseItem and PurchaseItemContent lay
 * these out in a card. One date formatter created in PurchasesList is passed down to every row, so
 * all dates share one pattern.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.billing.data.product.ProductType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal object PurchasesScreenComposables {
    @Composable
    fun getBackButtonIcon(): Painter {
        return painterResource(R.drawable.ic_arrow_back)
    }

    @Composable
    fun getMoreVertIcon(): Painter {
        return painterResource(R.drawable.ic_more_vert)
    }

    @Composable
    fun getRefreshText(): String {
        return stringResource(R.string.activity_purchases__restore)
    }

    @Composable
    fun getRedeemCodeText(): String {
        return stringResource(R.string.activity_purchases__redeem_code)
    }

    @Composable
    fun getGoPremiumText(): String {
        return stringResource(R.string.activity_in_app_billing__header_action_str)
    }
}

/**
 * Stateless entry point: the caller owns uiState and snackbarHostState and handles every callback,
 * so reloading or posting a snackbar happens outside and this function only recomposes with the
 * new values. The Scaffold's content padding is handed to the body so the list and the empty view
 * sit below the top bar.
 */
@Composable
internal fun PurchasesScreen(
    uiState: PurchaseHistoryUiState,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onRedeemCodeClick: () -> Unit,
    onGoPremiumClick: () -> Unit,
    onPurchaseClick: (PurchaseHistoryItem) -> Unit
) {
    Scaffold(
        topBar = {
            PurchasesTopBar(
                onBackClick = onBackClick,
                onRefreshClick = onRefreshClick,
                onRedeemCodeClick = onRedeemCodeClick
            )
        },
        snackbarHost = {
            PurchasesSnackbarHost(snackbarHostState)
        }
    ) { paddingValues ->
        PurchasesScreenBody(
            uiState = uiState,
            onGoPremiumClick = onGoPremiumClick,
            onPurchaseClick = onPurchaseClick,
            paddingValues = paddingValues
        )
    }
}

/**
 * The title slot holds an empty Text, so only the navigation icon and the actions menu are
 * visible. Both icons have a null contentDescription.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PurchasesTopBar(
    onBackClick: () -> Unit,
    onRefreshClick: () -> Unit,
    onRedeemCodeClick: () -> Unit
) {
    TopAppBar(
        title = { Text(text = "") },
        navigationIcon = {
            IconButton(onClick = onBackClick) {
                Icon(
                    painter = PurchasesScreenComposables.getBackButtonIcon(),
                    contentDescription = null
                )
            }
        },
        actions = {
            PurchasesActionsMenu(
                onRefreshClick = onRefreshClick,
                onRedeemCodeClick = onRedeemCodeClick
            )
        }
    )
}

/**
 * Snackbars posted by the caller to this SnackbarHostState appear in the Scaffold's snackbar slot.
 */
@Composable
private fun PurchasesSnackbarHost(snackbarHostState: SnackbarHostState) {
    SnackbarHost(hostState = snackbarHostState)
}

/**
 * Empty is rendered as a centered spinner. Loaded is split by list size: an empty list shows
 * EmptyPurchasesView with its go-premium button, and a non-empty list shows PurchasesList. So "no
 * data yet" and "no purchases" look different on screen. EmptyPurchasesView receives fillMaxSize
 * from here, while PurchasesList adds fillMaxSize itself.
 */
@Composable
private fun PurchasesScreenBody(
    uiState: PurchaseHistoryUiState,
    onGoPremiumClick: () -> Unit,
    onPurchaseClick: (PurchaseHistoryItem) -> Unit,
    paddingValues: PaddingValues
) {
    when (uiState) {
        PurchaseHistoryUiState.Empty -> {
            // Show loading indicator
            Debug.Log.d("AppLog", "PurchasesScreen: showing Loading state")
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }

        is PurchaseHistoryUiState.Loaded -> {
            val purchases = uiState.purchases
            Debug.Log.d("AppLog", "PurchasesScreen: showing Loaded state, purchasesCount=${purchases.size}")

            if (purchases.isEmpty()) {
                Debug.Log.d("AppLog", "PurchasesScreen: showing EmptyPurchasesView")
                EmptyPurchasesView(
                    onGoPremiumClick = onGoPremiumClick,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                )
            } else {
                Debug.Log.d("AppLog", "PurchasesScreen: showing PurchasesList")
                PurchasesList(
                    purchases = purchases,
                    onPurchaseClick = onPurchaseClick,
                    modifier = Modifier.padding(paddingValues)
                )
            }
        }
    }
}

/**
 * showMenu is remembered, so it survives recomposition but starts as false whenever the top bar
 * enters composition again. Each menu item sets showMenu to false before calling its callback, so
 * the dropdown closes as the action starts. Tapping outside the menu also closes it through
 * onDismissRequest.
 */
@Composable
private fun PurchasesActionsMenu(
    onRefreshClick: () -> Unit,
    onRedeemCodeClick: () -> Unit
) {
    var showMenu by remember { mutableStateOf(false) }
    IconButton(onClick = { showMenu = true }) {
        Icon(
            painter = PurchasesScreenComposables.getMoreVertIcon(),
            contentDescription = null
        )
    }
    DropdownMenu(
        expanded = showMenu,
        onDismissRequest = { showMenu = false }
    ) {
        DropdownMenuItem(
            text = { Text(PurchasesScreenComposables.getRefreshText()) },
            onClick = {
                showMenu = false
                onRefreshClick()
            }
        )
        DropdownMenuItem(
            text = { Text(PurchasesScreenComposables.getRedeemCodeText()) },
            onClick = {
                showMenu = false
                onRedeemCodeClick()
            }
        )
    }
}

/**
 * The formatter uses the pattern "dd MMM yyyy" in the default locale. It is remembered, so one
 * SimpleDateFormat is created once and reused by every row and every recomposition instead of
 * being built per item. Title and subtitle are resolved here and passed to PurchaseItem as plain
 * strings.
 */
@Composable
private fun PurchasesList(
    purchases: List<PurchaseHistoryItem>,
    onPurchaseClick: (PurchaseHistoryItem) -> Unit,
    modifier: Modifier = Modifier
) {
    val dateFormatter = remember { SimpleDateFormat("dd MMM yyyy", Locale.getDefault()) }

    LazyColumn(
        modifier = modifier.fillMaxSize().padding(top = 12.dp)
    ) {
        items(purchases) { purchase ->
            val product = BillingProduct.from(purchase.productId)
            PurchaseItem(
                purchase = purchase,
                product = product,
                title = resolveTitleText(product),
                subtitle = resolveSubtitleText(purchase, product, dateFormatter),
                dateFormatter = dateFormatter,
                enabled = purchase.isClickEnabled(),
                onClick = { onPurchaseClick(purchase) }
            )
        }
    }
}

/**
 * Rows whose platformType is STRIPE or APPLE_STORE get a disabled card, which ignores taps. Every
 * other platform, including a null platformType, stays clickable and forwards the item to
 * onPurchaseClick.
 */
private fun PurchaseHistoryItem.isClickEnabled(): Boolean {
    return platformType != PlatformType.STRIPE &&
            platformType != PlatformType.APPLE_STORE
}

/**
 * True when the product itself is a GIFT product or the purchase came through ACTIVATION. Such
 * rows get a gift badge, an expiry or gift-active subtitle, and no order id line.
 */
private fun isGiftOrActivation(purchase: PurchaseHistoryItem, product: BillingProduct): Boolean {
    return product.productType == ProductType.GIFT || purchase.platformType == PlatformType.ACTIVATION
}

/**
 * billingPeriod is matched as an ISO 8601 duration string. One week may arrive as "P1W" or "P7D".
 * Any other value, such as "P3M", or null gives null, so the caller moves on to its next source.
 */
private fun parseSubscriptionDetails(billingPeriod: String?): BillingProduct.SubscriptionDetails? {
    return when (billingPeriod) {
        "P1W", "P7D" -> BillingProduct.SubscriptionDetails.WEEKLY
        "P1M" -> BillingProduct.SubscriptionDetails.MONTHLY
        "P1Y" -> BillingProduct.SubscriptionDetails.ANNUALLY
        else -> null
    }
}

// Approximates the billing period from the length of the purchase in days.
private fun inferSubscriptionDetailsFromDuration(purchase: PurchaseHistoryItem): BillingProduct.SubscriptionDetails? {
    val purchasedTime = purchase.purchasedTime
    val expirationTime = purchase.expirationTime
    // A non-positive purchase time, or an expiry at or before the purchase, gives null. This way
    // zero and negative spans never reach the day ranges.
    if (purchasedTime <= 0L || expirationTime <= purchasedTime) {
        return null
    }

    // Integer division truncates, so a span of 30.9 days counts as 30 and maps to MONTHLY. Spans
    // in the gaps between ranges, such as 12 or 40 days, and anything under 5 days give null.
    val durationDays = (expirationTime - purchasedTime) / MILLIS_PER_DAY
    return when (durationDays) {
        in 5L..10L -> BillingProduct.SubscriptionDetails.WEEKLY
        in 25L..35L -> BillingProduct.SubscriptionDetails.MONTHLY
        in 330L..400L -> BillingProduct.SubscriptionDetails.ANNUALLY
        else -> null
    }
}

/**
 * Tries three sources in order and stops at the first non-null one: the billingPeriod reported for
 * the purchase, then the product's own subscriptionDetails, then the estimate from purchase and
 * expiry times. For example, with a null billingPeriod, null product details and a 365-day span,
 * the result is ANNUALLY.
 */
private fun resolveSubscriptionDetails(
    purchase: PurchaseHistoryItem,
    product: BillingProduct
): BillingProduct.SubscriptionDetails? {
    return parseSubscriptionDetails(purchase.billingPeriod)
        ?: product.subscriptionDetails
        ?: inferSubscriptionDetailsFromDuration(purchase)
}

/**
 * Maps a period to its localized label. Null stays null, so the caller can substitute the status
 * text.
 */
@Composable
private fun subscriptionPeriodLabel(subscriptionDetails: BillingProduct.SubscriptionDetails?): String? {
    return when (subscriptionDetails) {
        BillingProduct.SubscriptionDetails.WEEKLY -> stringResource(R.string.activity_purchases__weekly_subscription)
        BillingProduct.SubscriptionDetails.MONTHLY -> stringResource(R.string.activity_purchases__monthly_subscription)
        BillingProduct.SubscriptionDetails.ANNUALLY -> stringResource(R.string.activity_purchases__yearly_subscription)
        else -> null
    }
}

/**
 * The title depends only on the product, never on the purchase's status or platform.
 */
@Composable
private fun resolveTitleText(product: BillingProduct): String {
    return resolveProductTitle(product)
}

/**
 * Subtitle rules, in priority order. A gift or activation shows an expires-on text when
 * expirationTime is positive, and otherwise the gift-active text. A subscription shows its period
 * label, or the status text when no period can be resolved. Any other product shows the status
 * text. statusText is empty for every status except EXPIRED and REFUND, so the returned subtitle
 * can be an empty string.
 */
@Composable
private fun resolveSubtitleText(
    purchase: PurchaseHistoryItem,
    product: BillingProduct,
    dateFormatter: SimpleDateFormat
): String {
    val statusText = when (purchase.status) {
        PurchaseHistoryItem.Status.EXPIRED -> stringResource(R.string.activity_purchases__subscription_expired)
        PurchaseHistoryItem.Status.REFUND -> stringResource(R.string.activity_purchases__subscription_refunded)
        else -> ""
    }
    return when {
        isGiftOrActivation(purchase, product) -> {
            if (purchase.expirationTime > 0L) {
                stringResource(
                    R.string.activity_purchases__expires_on,
                    dateFormatter.format(Date(purchase.expirationTime))
                )
            } else {
                stringResource(R.string.activity_purchases__gift_active)
            }
        }

        product.productType == ProductType.SUBSCRIPTION -> {
            subscriptionPeriodLabel(resolveSubscriptionDetails(purchase, product)) ?: statusText
        }

        else -> statusText
    }
}

/**
 * Builds the details line under the title and wraps the row in a Card that calls onClick only when
 * enabled. The price is dropped for REFUND and EXPIRED purchases and when formattedPrice is null
 * or empty. Otherwise the non-empty parts are joined with " · ": a subtitle "Monthly" and a price
 * "4.99" give "Monthly · 4.99", and an empty subtitle leaves just "4.99".
 */
@Composable
private fun PurchaseItem(
    purchase: PurchaseHistoryItem,
    product: BillingProduct,
    title: String,
    subtitle: String,
    dateFormatter: SimpleDateFormat,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val hideSubscriptionPrice = purchase.status == PurchaseHistoryItem.Status.REFUND ||
            purchase.status == PurchaseHistoryItem.Status.EXPIRED
    val defaultContentColor = MaterialTheme.colorScheme.onSurfaceVariant
    val detailsText = if (purchase.formattedPrice.isNullOrEmpty() || hideSubscriptionPrice) {
        subtitle
    } else {
        listOf(subtitle, purchase.formattedPrice.orEmpty())
            .filter { it.isNotEmpty() }
            .joinToString(separator = " · ")
    }

    // disabledContainerColor matches the enabled container color. STRIPE and APPLE_STORE rows
    // therefore keep the same background even though they cannot be tapped.
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 3.dp),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
            disabledContainerColor = MaterialTheme.colorScheme.surfaceContainerLow
        )
    ) {
        PurchaseItemContent(
            detailsText = detailsText,
            defaultContentColor = defaultContentColor,
            purchase = purchase,
            product = product,
            dateFormatter = dateFormatter,
            title = title
        )
    }
}

/**
 * Places a fixed 38.dp icon on the left and a text column on the right, in a row at least 64.dp
 * tall. Top to bottom, the column shows: the title with its badges, the details text, a status
 * line, a web notice, the order id and the date line. Each appears only when its condition holds.
 */
@Composable
private fun PurchaseItemContent(
    detailsText: String,
    defaultContentColor: Color,
    purchase: PurchaseHistoryItem,
    product: BillingProduct,
    dateFormatter: SimpleDateFormat,
    title: String
) {
    val contentColor = defaultContentColor
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .heightIn(min = 64.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_purchases_small_grey),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // A trial badge comes first when isTrial is set. It is followed by either the gift
            // badge or, for non-gifts, a platform label. A Google Play purchase that is not a
            // trial therefore shows no badges at all.
            val titleExtras = buildList {
                if (purchase.isTrial) add(stringResource(R.string.activity_purchases__label_trial))
                if (isGiftOrActivation(purchase, product)) {
                    add(stringResource(R.string.activity_purchases__gift_title))
                } else {
                    resolvePlatformSourceLabel(purchase.platformType)?.let { add(it) }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // weight(1f, fill = false) lets a long title shrink and wrap so the badges stay
                // visible, while a short title takes only its own width. An empty title is not
                // drawn at all, and the badges then start the row.
                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f, fill = false),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                }

                if (titleExtras.isNotEmpty()) {
                    Spacer(modifier = Modifier.size(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        titleExtras.forEach { tag ->
                            PurchaseSourceBadge(tag)
                        }
                    }
                }
            }

            if (detailsText.isNotEmpty()) {
                Text(
                    text = detailsText,
                    modifier = Modifier.padding(top = 2.dp),
                    color = contentColor,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // Adds its own line in the theme's error color, only for EXPIRED and REFUND. Other
            // statuses add no line here.
            val statusText = when (purchase.status) {
                PurchaseHistoryItem.Status.EXPIRED -> stringResource(R.string.activity_purchases__subscription_expired)
                PurchaseHistoryItem.Status.REFUND -> stringResource(R.string.activity_purchases__subscription_refunded)
                else -> null
            }
            if (statusText != null) {
                Text(
                    text = statusText,
                    modifier = Modifier.padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.error,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

            // Only STRIPE purchases get this extra notice, in small text below the status line.
            if (purchase.platformType == PlatformType.STRIPE) {
                Text(
                    text = stringResource(R.string.delete_account__web_subscription_notice),
                    modifier = Modifier.padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            val orderId = purchase.orderId
            // The order id line is skipped for gifts and activations and when the id is null or
            // empty.
            if (!isGiftOrActivation(purchase, product) && !orderId.isNullOrEmpty()) {
                Text(
                    text = orderId,
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
            }

            // For STRIPE and APPLE_STORE purchases with a positive expirationTime, the line shows
            // the purchase date, a " · " separator, then the expires-on text with the expiry date.
            // Every other purchase, and a web or App Store one without an expiry, shows only the
            // purchase date.
            val purchaseDateText = if ((purchase.platformType == PlatformType.STRIPE || purchase.platformType == PlatformType.APPLE_STORE) && purchase.expirationTime > 0) {
                val purchasedDate = dateFormatter.format(Date(purchase.purchasedTime))
                val expiresDate = dateFormatter.format(Date(purchase.expirationTime))
                "$purchasedDate · ${stringResource(R.string.activity_purchases__expires_on, expiresDate)}"
            } else {
                dateFormatter.format(Date(purchase.purchasedTime))
            }
            Text(
                text = purchaseDateText,
                modifier = Modifier.padding(top = 2.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * There is no else branch, so this when must list every PurchaseType value plus null to compile; a
 * new platform has to be added here. Only APPLE_STORE and STRIPE produce a label. GOOGLE_PLAY,
 * ACTIVATION and null give null, so no badge is added for them.
 */
@Composable
private fun resolvePlatformSourceLabel(platformType: PlatformType?): String? {
    return when (platformType) {
        PlatformType.APPLE_STORE -> stringResource(R.string.activity_purchases__source_app_store)
        PlatformType.STRIPE -> stringResource(R.string.activity_purchases__source_web)
        PlatformType.GOOGLE_PLAY, PlatformType.ACTIVATION, null -> null
    }
}

/**
 * Modifier order matters here. clip comes before background, so the container color fills only the
 * rounded shape. padding comes after background, so the padding stays inside the colored pill.
 */
@Composable
private fun PurchaseSourceBadge(label: String) {
    Text(
        text = label,
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer)
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = MaterialTheme.colorScheme.onSecondaryContainer,
        fontWeight = FontWeight.Medium,
        style = MaterialTheme.typography.labelSmall
    )
}

/**
 * Named product constants map directly to plan or feature titles. Any other product is matched by
 * its productId against the legacy id sets. An id found in neither set falls back to the pro plan
 * title, so every product gets a title.
 */
@Composable
private fun resolveProductTitle(product: BillingProduct): String {
    return when (product) {
        BillingProduct.SUBSCRIPTION_PRO_V4,
        BillingProduct.SUBSCRIPTION_PRO_V2 -> stringResource(R.string.activity_in_app_billing__pro_plan_title)

        BillingProduct.SUBSCRIPTION_UNLIMITED_V4,
        BillingProduct.SUBSCRIPTION_ANNUAL_30_DOLLARS_UNLIMITED_PLAN,
        BillingProduct.TEST_UNLIMITED_PLAN_SUBSCRIPTION -> stringResource(R.string.activity_in_app_billing__unlimited_plan_title)

        BillingProduct.NO_ADS,
        BillingProduct.GIFT_NO_ADS -> stringResource(R.string.no_ads)

        BillingProduct.GIFT_AUTOMATIC_BACKUP -> stringResource(R.string.activity_in_app_billing__automatic_backup)
        BillingProduct.GIFT_MERGE_DUPLICATES -> stringResource(R.string.activity_in_app_billing__merge_duplicate_contacts)
        BillingProduct.GIFT_FULL_SCREEN_THEME -> stringResource(R.string.activity_in_app_billing__caller_id_themes)
        else -> {
            // Legacy pro ids and unknown ids end up with the same title. Only membership in the
            // unlimited legacy set changes the result.
            if (BillingProduct.PRO_LEGACY_PRODUCT_IDS.contains(product.productId)) {
                stringResource(R.string.activity_in_app_billing__pro_plan_title)
            } else if (BillingProduct.UNLIMITED_LEGACY_PRODUCT_IDS.contains(product.productId)) {
                stringResource(R.string.activity_in_app_billing__unlimited_plan_title)
            } else {
                stringResource(R.string.activity_in_app_billing__pro_plan_title)
            }
        }
    }
}

/**
 * 24 × 60 × 60 × 1000 = 86,400,000 ms. Used to turn the purchase-to-expiry span into whole days.
 */
private const val MILLIS_PER_DAY = 24L * 60L * 60L * 1000L

/**
 * The five spacers have weights 50, 50, 30, 30 and 60, which sum to 220. After the title, image,
 * subtitle and button take their natural heights, the leftover vertical space is split in those
 * shares; the top spacer, for example, gets 50/220 of it.
 */
@Composable
private fun EmptyPurchasesView(
    onGoPremiumClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.weight(50f))
        Text(
            text = stringResource(R.string.activity_purchases_no_purchases_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 23.sp
        )
        Spacer(modifier = Modifier.weight(50f))
        // clip is applied before padding, so the 10.dp padding insets the drawn image inside the
        // 196.dp circle.
        Icon(
            painter = painterResource(R.drawable.ic_no_purchases),
            contentDescription = null,
            modifier = Modifier
                .size(196.dp)
                .clip(CircleShape)
                .padding(10.dp),
            tint = Color.Unspecified
        )
        Spacer(modifier = Modifier.weight(30f))
        Text(
            text = stringResource(R.string.activity_purchases_no_purchases_sub_title),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 15.sp
        )
        Spacer(modifier = Modifier.weight(30f))
        // The button colors are fixed values rather than theme colors, so they do not change with
        // the color scheme.
        Button(
            onClick = onGoPremiumClick,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF05A1FC),
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(horizontal = 25.dp, vertical = 8.dp)
        ) {
            Text(text = PurchasesScreenComposables.getGoPremiumText())
        }
        Spacer(modifier = Modifier.weight(60f))
    }
}
