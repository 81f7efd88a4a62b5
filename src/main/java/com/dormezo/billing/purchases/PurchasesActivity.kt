/*
 * Shows the user's purchase history on a Compose screen hosted by this activity. Once permissions
 * are granted, the activity builds a ComposeView. Its content collects the view model's UI state
 * and refresh-error events, and sends screen callbacks back to the activity. A refresh is forced
 * when the user taps refresh or when an activity started for result returns RESULT_OK. Tapping a
 * purchase opens its subscription URL if the view model gives one, and otherwise shows the item's
 * description or a toast.
 */
package com.dormezo.billing.purchases

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.logError
import com.dormezo.utils.toast
import dagger.hilt.android.AndroidEntryPoint
import me.sync.common.debug.Debug
import unnamed.DialogUtils
import unnamed.ThemeUtils
import unnamed.appComposeColorScheme
import unnamed.PurchaseHistoryUiState
import unnamed.PurchaseHistoryViewModel
import unnamed.PurchasesScreen
import unnamed.setEdgeToEdge

@AndroidEntryPoint
class PurchasesActivity : Hilt_PurchasesActivity() {

    /**
     * Created lazily on first access and kept across configuration changes; the extension
     * composables below reach it through their PurchasesActivity receiver.
     */
    val viewModel by viewModels<PurchaseHistoryViewModel>()

    fun refresh(forceRefresh: Boolean) {
        viewModel.refresh(forceRefresh)
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        setEdgeToEdge()

        ThemeUtils.applySystemBarsColor(R.attr.colorBackgroundFloating, this, true, false)

        val composeView = ComposeView(this).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, not when the
            // view is detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                PurchasesContent(this@PurchasesActivity)
            }
        }
        setContentView(composeView)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any result returning RESULT_OK forces a refresh,
        // including the billing flow started with request code 1.
        if (resultCode == RESULT_OK) {
            refresh(forceRefresh = true)
        }
    }

}

@Composable
private fun PurchasesActivity.PurchasesContent(activity: PurchasesActivity) {
    // Collection pauses while the lifecycle is below STARTED, so the state is not updated while
    // the activity is in the background.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }

    // Resolved outside the effect so the coroutine captures a plain string.
    val refreshErrorMsg = activity.getString(R.string.activity_purchases_error)
    // The Unit key starts this collector once and does not restart it on recomposition.
    // showSnackbar suspends until dismissal, so later error events wait their turn.
    LaunchedEffect(Unit) {
        viewModel.refreshEvents.collect {
            snackbarHostState.showSnackbar(refreshErrorMsg)
        }
    }

    MaterialTheme(
        colorScheme = appComposeColorScheme(isSystemInDarkTheme())
    ) {
        PurchasesScreenContent(snackbarHostState, activity, uiState)
    }
}

@Composable
private fun PurchasesActivity.PurchasesScreenContent(
    snackbarHostState: SnackbarHostState,
    activity: PurchasesActivity,
    uiState: State<PurchaseHistoryUiState>
) {
    // Reading uiState.value here makes this composable recompose on each state change.
    PurchasesScreen(
        uiState = uiState.value,
        snackbarHostState = snackbarHostState,
        onBackClick = { activity.onBackPressedDispatcher.onBackPressed() },
        onRefreshClick = { refresh(forceRefresh = true) },
        onRedeemCodeClick = {
            FireBaseAnalytics.trackInvitationEvent(
                FireBaseAnalytics.InvitationEvent.REDEEM_CODE_CLICKED_IN_PURCHASES_ACTIVITY
            )
            RedeemCodeDialogFragment.showDialog(activity)
        },
        onGoPremiumClick = {
            activity.startActivityForResult(
                BillingActivity.createIntent(activity, PrePurchaseScreen.PURCHASE_ACTIVITY),
                1
            )
        },
        onPurchaseClick = { item: PurchaseHistoryItem ->
            val playUrl = viewModel.getSubscriptionUrl(item).also {
                // Wrapped in also so the logged value passes through unchanged.
                Debug.Logger2.logDebug(
                    tag = "AppLog",
                    message = "PurchasesActivity onItemClick: playUrl=$it, item=$item"
                )
            }
            if (playUrl != null) {
                try {
                    // Throws if no app can handle the URL. The catch logs it instead of crashing.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(playUrl)))
                } catch (t: Throwable) {
                    logError(t)
                }
            } else {
                // A null or empty description gives the not-manageable toast; any other text is
                // shown in an untitled dialog.
                if (item.description.isNullOrEmpty()) {
                    activity.toast(activity.getString(R.string.activity_purchases__item_not_manageable))
                } else {
                    DialogUtils.showMessageDialog(
                        activity,
                        title = null,
                        message = item.description
                    )
                }
            }
        }
    )
}
