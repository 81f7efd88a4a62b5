/*
 * Tracks the device's active SIM subscriptions, maps telecom phone accounts to them and keeps
 * per-SIM state in the repository. startObserving collects a shared SIM state flow. Every state
 * clears the cache. LOADED and READY states then rebuild the cache and reconcile stored SIM
 * states. Lookups try the cache first and fall back to SubscriptionManager, TelecomManager and
 * TelephonyManager queries. They yield null or empty results when permissions are missing or a
 * platform call throws.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.dormezo.utils.logError
import me.sync.common.debug.Debug
import me.sync.sim.SimCardState
import unnamed.SimStateObserver.SimState
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onStart

@Singleton
class SimCardManager @Inject constructor(
    val context: Context,
    val storage: SimCardRepository,
    val phoneNumberHelper: PhoneNumberFormatter2,
) {
    private val scope = ManagedScope.createDefault()

    private val cache: SimCardCache by lazy { SimCardCache(this) }
    /**
     * Built on first access, which startObserving makes. Eagerly starts collection at once in the
     * manager's scope, and a replay of 1 hands each later collector the latest SIM state.
     */
    private val stateFlow: SharedFlow<SimState> by lazy {
        SimStateObserver.observeSimState(context).shareIn(scope, SharingStarted.Eagerly, 1)
    }

    companion object {
        private const val TAG = "SimCardManager"

        /**
         * READ_PHONE_NUMBERS is required only on Android O and later; older versions need
         * READ_PHONE_STATE alone.
         */
        val requiredPermissions: List<String> by lazy {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                listOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_PHONE_NUMBERS
                )
            } else {
                listOf(Manifest.permission.READ_PHONE_STATE)
            }
        }
    }

    fun hasPermissions(): Boolean {
        // True only when every listed permission is granted, so a single denial makes every
        // permission-gated lookup return null or an empty list.
        return requiredPermissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }

    @SuppressLint("MissingPermission", "ObsoleteSdkInt")
    fun getPhoneAccounts(): List<PhoneAccountHandle> {
        if (!hasPermissions()) {
            return emptyList()
        }
        // orEmpty turns a null platform result into an empty list.
        return getTelecomManager().callCapablePhoneAccounts.orEmpty()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressLint("ObsoleteSdkInt")
    fun toSimCard(subscriptionInfo: SubscriptionInfo): SimCard {
        // Copies the subscription fields. The CharSequence display and carrier names become
        // Strings, and null stays null.
        return SimCard(
            subscriptionId = subscriptionInfo.subscriptionId,
            simSlotIndex = subscriptionInfo.simSlotIndex,
            number = subscriptionInfo.number,
            displayName = subscriptionInfo.displayName?.toString(),
            iconTint = subscriptionInfo.iconTint,
            iccId = subscriptionInfo.iccId,
            carrierName = subscriptionInfo.carrierName?.toString(),
            countryIso = subscriptionInfo.countryIso,
        )
    }

    @SuppressLint("MissingPermission", "ObsoleteSdkInt")
    fun findSimCardByAccount(
        phoneAccountId: String?,
        withCache: Boolean,
    ): SimCard? {
        if (phoneAccountId == null) {
            return null
        }

        if (withCache) {
            // A cache hit returns without a permission check. The cache only holds accounts that
            // resolved to a SIM, so a miss falls through to a live lookup.
            cache.getSimCardByAccount(phoneAccountId)?.let { return it }
        }

        if (!hasPermissions()) {
            return null
        }

        val simCards = loadSimCards()

        // First try to match the account id against the loaded SIMs. The cache list is used when
        // it is filled, otherwise the active subscriptions are queried.
        simCards.firstOrNull { matchesAccount(it, phoneAccountId) }?.let {
            return it
        }

        val phoneAccount = getPhoneAccounts().firstOrNull { it.id == phoneAccountId }
        // On Android R and later, ask TelephonyManager for the account's subscription id. A throw
        // becomes null, and findSimCardBySubscriptionId then returns null.
        if (phoneAccount != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val subscriptionId = runCatching {
                getTelephonyManager().getSubscriptionId(phoneAccount)
            }.getOrNull()
            return findSimCardBySubscriptionId(subscriptionId)
        }

        return null
    }

    private fun matchesAccount(simCard: SimCard, phoneAccountId: String): Boolean {
        // Matches when the account id is the subscription id as text (for example "3" for
        // subscription 3) or contains the SIM's non-blank ICCID.
        return phoneAccountId == simCard.subscriptionId.toString() ||
                (!simCard.iccId.isNullOrBlank() && phoneAccountId.contains(simCard.iccId))
    }

    @SuppressLint("MissingPermission", "ObsoleteSdkInt")
    fun findSimCardBySubscriptionId(subscriptionId: Int?): SimCard? {
        if (subscriptionId == null) {
            return null
        }

        // Errors from the subscription service are logged and reported as "no SIM" instead of
        // propagating.
        return try {
            if (hasPermissions()) {
                getSubscriptionManager()
                    .getActiveSubscriptionInfo(subscriptionId)
                    ?.let { toSimCard(it) }
            } else {
                null
            }
        } catch (error: Exception) {
            Debug.Logger2.logException("Error", "Error", error)
            null
        }
    }

    @SuppressLint("MissingPermission")
    fun loadSimCards(withCache: Boolean = true): List<SimCard> {
        val simCardsFromCache: List<SimCard> = if (withCache) {
            cache.getSimCardsCopy()
        } else {
            emptyList()
        }

        // An empty cache is treated like no cache, so with no SIMs cached every call queries the
        // platform again.
        if (simCardsFromCache.isNotEmpty()) {
            return simCardsFromCache
        }

        return try {
            if (hasPermissions()) {
                getSubscriptionManager().activeSubscriptionInfoList.orEmpty()
            } else {
                emptyList()
            }
        } catch (error: Exception) {
            Debug.Logger2.logException("Error", "Error", error)
            emptyList()
        }.map(::toSimCard)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @SuppressLint("ObsoleteSdkInt")
    fun getSubscriptionManager(): SubscriptionManager {
        return context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("ObsoleteSdkInt")
    fun getTelecomManager(): TelecomManager {
        return context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    }

    fun getTelephonyManager(): TelephonyManager {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    class SimCardCache(
        val manager: SimCardManager
    ) {
        /**
         * Exposed so callers outside the cache can hold it while they read the live list. It is
         * reentrant because refresh calls back into the manager, which locks it again on the same
         * thread.
         */
        val lock = ReentrantLock()

        private val simCards: ArrayList<SimCard> = arrayListOf()
        /**
         * Maps telecom account ids to the SIM each one resolved to. Accounts that resolve to no
         * SIM are left out.
         */
        private val phoneAccounts: HashMap<String, SimCard> = hashMapOf()

        fun clear() {
            lock.withLock {
                simCards.clear()
                phoneAccounts.clear()
            }
        }

        private fun buildPhoneAccounts(): Map<String, SimCard> {
            // Null or blank account ids are dropped before resolving. withCache=false stops the
            // lookup from reading this map while it is being rebuilt.
            val managerPhoneAccounts = manager.getPhoneAccounts()
                .map { it.id }
                .filter { !it.isNullOrBlank() }

            return managerPhoneAccounts.associateWith { accountId ->
                manager.findSimCardByAccount(accountId, withCache = false)
            }.filterValues { it != null }.mapValues { it.value!! }
        }

        fun getSimCardByAccount(phoneAccountId: String): SimCard? {
            return lock.withLock {
                phoneAccounts[phoneAccountId]
            }
        }

        fun getSimCardList(): ArrayList<SimCard> {
            // Returns the live list, not a copy, so callers must hold lock while they read it.
            return simCards
        }

        fun getSimCardsCopy(): List<SimCard> {
            return lock.withLock {
                simCards.toList()
            }
        }

        fun logState() {
            if (!Debug.isDebug()) return

            lock.withLock {
                Debug.Logger2.logDebug(TAG, "simCards: $simCards")
                Debug.Logger2.logDebug(TAG, "phoneAccounts: $phoneAccounts")
            }
        }

        /**
         * Everything runs under one lock, so readers see either the old contents or the new ones.
         * Without permissions the cache stays empty.
         */
        fun refresh() {
            lock.withLock {
                simCards.clear()
                phoneAccounts.clear()

                if (manager.hasPermissions()) {
                    // simCards must be filled before buildPhoneAccounts. That call's
                    // findSimCardByAccount uses loadSimCards with its default cache, which then
                    // reads this fresh list instead of querying again.
                    simCards.addAll(
                        manager.loadSimCards(withCache = false)
                    )

                    phoneAccounts.putAll(
                        buildPhoneAccounts()
                    )
                }

                logState()
            }
        }
    }

    fun startObserving() {
        stateFlow
            .onStart {
            }
            .observeState {
                Debug.Logger2.logDebug(TAG, "STATE : $it")

            }
            .observeState {
                // The cache is cleared on every state, so until the next refresh lookups go to the
                // platform and never return SIM data from before the change.
                cache.clear()
            }.filter {
                // Only LOADED and READY states go on to refresh and sync; other states just clear
                // the cache.
                return@filter it == SimState.LOADED || it == SimState.READY
            }
            .throttleFirstState(200, TimeUnit.MILLISECONDS)
            .observeState {
                // A failure is logged for this state alone, so later SIM changes are still observed.
                try { cache.refresh() } catch (error: Exception) { error.logError() }
            }
            .observeState {
                // The extra SIM query for the number log runs only in debug builds.
                if (Debug.isDebug()) {
                    val current = loadSimCards().map { it.number }
                    Debug.Logger2.logDebug(TAG, "CURRENT: $current")
                }
            }
            .observeState {
                // A failed sync is logged for this state alone, like the refresh above, so
                // collection goes on.
                try { syncSimCards() } catch (error: Exception) { error.logError() }
            }
            .catch { error ->
                error.logError()
            }
            .launchIn(scope)
    }

    private fun syncSimCards() {
        if (!hasPermissions()) {
            return
        }

        // Uses the cached list when it has entries, otherwise loads SIMs, which may query the
        // platform.
        val simCards =
            cache.lock.withLock { cache.getSimCardList() }.nullIfEmpty()
                ?: loadSimCards()

        val simCardStates = storage.getStates()

        // First run with nothing stored: every current SIM is saved with its flag set to true, and
        // the comparison below is skipped.
        if (simCardStates.isEmpty() && simCards.isNotEmpty()) {
            storage.updateStates(simCards.map { SimCardState(it.simCardId, true) })
            return
        }

        val cacheSimIds = simCards.map { it.simCardId }

        // For each current SIM id, finds a stored state that isSameSim accepts. A comparison that
        // throws is logged and treated as no match.
        val dbSimIds = cacheSimIds.mapNotNull { id ->
            try {
                simCardStates.find { isSameSim(id, it.id, phoneNumberHelper) }
            } catch (error: Exception) {
                error.logError()
                null
            }
        }

        // Current ids with no stored state of exactly that id. For example, current [A, B] with
        // only A stored gives [B].
        val newSimIds = cacheSimIds - dbSimIds.map { it.id }.toSet()

        if (newSimIds.isNotEmpty()) {
            // Writes only when a new SIM appears. The matched stored states come first, so
            // distinctBy keeps them over new entries with the same id. In the example this writes
            // [A as stored, B set to true].
            storage.updateStates((dbSimIds + newSimIds.map {
                SimCardState(
                    it,
                    true
                )
            }).distinctBy { it.id })
        }
    }
}
