/*
 * Supplies reusable composable slot lambdas and three ready-made PurchasesScreen compositions for
 * previews. The icon and text lambdas fill toolbar and button slots, while emptyContent,
 * snackbarPreview and samplePurchasesPreview each build a PurchasesScreen from a fixed
 * PurchaseHistoryUiState, a remembered SnackbarHostState and callbacks that point at private no-op
 * functions. No state is shared between them: each lambda reads only resources or builds its data
 * inline, so they can be invoked in any order.
 */
package unnamed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.syncmeapp.R

/**
 * As an object, each lambda property below is created once, so every caller that reads the same
 * property gets the same lambda instance.
 */
internal object PurchasesScreenComposables {
    /**
     * Fills a parameter that requires a composable when nothing should be drawn there.
     */
    val emptySlot: @Composable () -> Unit = {}

    /**
     * Draws the back arrow from a drawable resource; contentDescription is null, so the icon
     * carries no label of its own for accessibility services.
     */
    val backButtonIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_toolbar_back_button__for_light_and_dark_theme),
            contentDescription = null,
        )
    }

    /**
     * Uses the Material MoreVert vector, also with no content description.
     */
    val moreVertIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.MoreVert,
            contentDescription = null,
        )
    }

    /**
     * The label is resolved through stringResource during composition, so it follows the current
     * locale and configuration.
     */
    val refreshText: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.activity_purchases__refresh))
    }

    /**
     * Reads a string resource named under activity_main, so editing that entry changes this label
     * too.
     */
    val redeemCodeText: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.activity_main__action_bar_item__redeem_code))
    }

    /**
     * The RowScope receiver means this fits only content parameters typed RowScope.() -> Unit,
     * such as a Material3 Button's content, and cannot be passed where a plain () -> Unit is
     * expected.
     */
    val goPremiumText: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.activity_purchases__go_premium))
    }

    /**
     * No-op callbacks for emptyContent, passed by function reference so tapping the preview's
     * controls has no side effects.
     */
    private fun ignoreEmptyFirstAction() {}
    private fun ignoreEmptySecondAction() {}
    private fun ignoreEmptyThirdAction() {}
    private fun ignoreEmptyFourthAction() {}
    /**
     * The item argument exists only to match the onShowPurchaseDetails signature and is ignored.
     */
    private fun ignoreEmptyItemAction(item: PurchaseHistoryItem) {}

    /**
     * The same no-op set for samplePurchasesPreview.
     */
    private fun ignoreSampleFirstAction() {}
    private fun ignoreSampleSecondAction() {}
    private fun ignoreSampleThirdAction() {}
    private fun ignoreSampleFourthAction() {}
    private fun ignoreSampleItemAction(item: PurchaseHistoryItem) {}

    /**
     * The same no-op set for snackbarPreview.
     */
    private fun ignoreSnackbarFirstAction() {}
    private fun ignoreSnackbarSecondAction() {}
    private fun ignoreSnackbarThirdAction() {}
    private fun ignoreSnackbarFourthAction() {}
    private fun ignoreSnackbarItemAction(item: PurchaseHistoryItem) {}

    /**
     * Renders the screen with a Loaded state holding zero items, the case of a history that loaded
     * but has no purchases. remember keeps one SnackbarHostState across recompositions; without
     * it, every recomposition would create a new host and drop anything queued on the old one.
     */
    val emptyContent: @Composable () -> Unit = {
        PurchasesScreen(
            uiState = PurchaseHistoryUiState.Loaded(emptyList()),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = ::ignoreEmptyFirstAction,
            onRedeemCode = ::ignoreEmptySecondAction,
            onBackClick = ::ignoreEmptyThirdAction,
            onGoPremiumClick = ::ignoreEmptyFourthAction,
            onShowPurchaseDetails = ::ignoreEmptyItemAction,
        )
    }

    /**
     * Passes Loading rather than Loaded, together with a freshly remembered SnackbarHostState on
     * which this code queues no message.
     */
    val snackbarPreview: @Composable () -> Unit = {
        PurchasesScreen(
            uiState = PurchaseHistoryUiState.Loading,
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = ::ignoreSnackbarFirstAction,
            onRedeemCode = ::ignoreSnackbarSecondAction,
            onBackClick = ::ignoreSnackbarThirdAction,
            onGoPremiumClick = ::ignoreSnackbarFourthAction,
            onShowPurchaseDetails = ::ignoreSnackbarItemAction,
        )
    }

    /**
     * Builds nine PurchaseHistoryItem rows inline without remember, so the list is rebuilt each
     * time this lambda recomposes. The rows mix several PlatformType values and put one EXPIRED
     * status among ACTIVE ones. productName and orderId are set on some rows and null on others.
     * Only the first row has a price, and only the eighth has a billingPeriod, whose "P1Y" is an
     * ISO 8601 one-year period. The second and fourth rows are equal, as are the third and fifth,
     * so the list holds duplicate values.
     */
    val samplePurchasesPreview: @Composable () -> Unit = {
        PurchasesScreen(
            uiState = PurchaseHistoryUiState.Loaded(
                listOf(
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_MONTH_2_DOLLARS.productId,
                        1730000000000L,
                        1732592000000L,
                        platformType = PlatformType.GOOGLE_PLAY,
                        productName = "Example Premium",
                        orderId = "GPA.1234-5678-9012-34567",
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        price = "\$2.99",
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_UNLIMITED_V4.productId,
                        1782389796692L,
                        1813925792000L,
                        platformType = PlatformType.STRIPE,
                        productName = null,
                        orderId = null,
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_PRO_V4.productId,
                        1781000000000L,
                        1812536000000L,
                        platformType = PlatformType.APPLE_STORE,
                        productName = null,
                        orderId = null,
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_UNLIMITED_V4.productId,
                        1782389796692L,
                        1813925792000L,
                        platformType = PlatformType.STRIPE,
                        productName = null,
                        orderId = null,
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_PRO_V4.productId,
                        1781000000000L,
                        1812536000000L,
                        platformType = PlatformType.APPLE_STORE,
                        productName = null,
                        orderId = null,
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.FREE_MONTH_GIFT.productId,
                        1729500000000L,
                        1732092000000L,
                        platformType = PlatformType.ACTIVATION,
                        productName = "Gift Trial",
                        orderId = "GPA.9876-5432-1098-76543",
                        status = PurchaseHistoryItem.Status.EXPIRED,
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_PRO_V4.productId,
                        1781000000000L,
                        1783600000000L,
                        platformType = PlatformType.ACTIVATION,
                        productName = null,
                        orderId = null,
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_PRO_V4.productId,
                        1781000000000L,
                        1812536000000L,
                        platformType = PlatformType.GOOGLE_PLAY,
                        productName = null,
                        orderId = "GPA.1111-2222-3333-44444",
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        billingPeriod = "P1Y",
                        isAutoRenewing = true,
                    ),
                    PurchaseHistoryItem(
                        BillingProduct.SUBSCRIPTION_UNLIMITED_V4.productId,
                        1782389796692L,
                        1813925792000L,
                        platformType = PlatformType.GOOGLE_PLAY,
                        productName = null,
                        orderId = null,
                        status = PurchaseHistoryItem.Status.ACTIVE,
                        isAutoRenewing = true,
                    ),
                )
            ),
            snackbarHostState = remember { SnackbarHostState() },
            onRefresh = ::ignoreSampleFirstAction,
            onRedeemCode = ::ignoreSampleSecondAction,
            onBackClick = ::ignoreSampleThirdAction,
            onGoPremiumClick = ::ignoreSampleFourthAction,
            onShowPurchaseDetails = ::ignoreSampleItemAction,
        )
    }
}
