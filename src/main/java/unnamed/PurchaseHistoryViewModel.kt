/*
 * Loads purchase history for a screen and exposes it as observable state, starting a load on
 * creation. refresh resets the state to Empty and fetches on the IO dispatcher. On Main it then
 * publishes Loaded with the items, or with an empty list plus a refresh event when nothing was
 * fetched. The hasLoaded flag skips non-forced refreshes while a load runs.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dormezo.billing.data.PurchaseHistoryItem
import com.dormezo.utils.PhoneUtil
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseHistoryViewModel @Inject constructor(
    private val context: Context,
    private val purchaseManager: BillingService,
    private val getPlaySubscriptionUrl: GetPlaySubscriptionUrlUseCase
) : ViewModel() {

    private val mutableUiState = MutableStateFlow<PurchaseHistoryUiState>(PurchaseHistoryUiState.Empty)
    val uiState: StateFlow<PurchaseHistoryUiState> = mutableUiState.asStateFlow()

    private val refreshChannel = Channel<Unit>(Channel.BUFFERED)
    val refreshEvents: Flow<Unit> = refreshChannel.receiveAsFlow()

    private var hasLoaded = false

    init {
        refresh(false)
    }

    /**
     * Returns null when offline, when billing is not connected, when there is no active
     * subscription, or when the history call throws, so the caller handles all these cases alike.
     */
    private suspend fun fetchPurchaseHistory(): List<PurchaseHistoryItem>? {
        if (!PhoneUtil.isInternetOn(context)) return null
        if (!purchaseManager.isConnected()) return null
        if (!purchaseManager.hasActiveSubscription()) return null
        return runCatching { purchaseManager.getPurchaseHistory() }.getOrNull()
    }

    fun refresh(forceRefresh: Boolean) {
        // hasLoaded goes back to false once a result is published, so it marks a load in flight
        // rather than a finished one.
        if (hasLoaded && !forceRefresh) {
            return
        }
        hasLoaded = true
        mutableUiState.value = PurchaseHistoryUiState.Empty

        viewModelScope.launch(Dispatchers.IO) {
            val history = fetchPurchaseHistory()
            withContext(Dispatchers.Main) {
                hasLoaded = false
                if (history == null) {
                    // trySend on the buffered channel does not suspend, and an event is emitted
                    // only when the fetch returned null.
                    refreshChannel.trySend(Unit)
                    mutableUiState.value = PurchaseHistoryUiState.Loaded(emptyList())
                } else {
                    mutableUiState.value = PurchaseHistoryUiState.Loaded(history)
                }
            }
        }
    }

    fun getSubscriptionUrl(item: PurchaseHistoryItem): String? = getPlaySubscriptionUrl.getUrl(item)
}
