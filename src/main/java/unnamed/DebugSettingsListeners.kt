/*
 * Wires a debug settings screen's preferences to purchase, gift and premium test actions.
 * setupPreferences runs on a DebugSettingsFragment and binds each preference to a click or change
 * handler. The handlers read and write override keys in the shared app preferences, call the
 * fragment's billingController, purchaseManager and purchaseStorage, and report each outcome with
 * a toast. Slow work runs in the fragment's lifecycleScope, either through launchIo with the
 * result shown back on the main context, or through launchDCatched, which logs failures instead of
 * passing them up. A purchase flow connects billing first and waits for the products state to
 * settle before launching.
 */
package unnamed

import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.billing.data.api.DCReportPurchaseResponseV2
import com.dormezo.billing.data.api.ReportPurchaseResultV2
import com.dormezo.billing.data.product.BillingProduct
import com.dormezo.billing.data.product.GiftAction
import com.dormezo.billing.data.product.Product
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.events.PremiumEvent
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.syncmeapp.R
import com.dormezo.utils.launchIo
import com.dormezo.utils.withMainContext
import kotlin.concurrent.thread
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.SharedPreferencesProvider as AppPreferences

/**
 * Stores the chosen promo campaign under overridePrefKey, or removes the key when the empty entry
 * is picked. "none" is stored as a literal string like any other value and only changes the toast
 * text.
 */
fun onPromoCampaignChanged(
    fragment: DebugSettingsFragment,
    overridePrefKey: String,
    preference: Preference,
    newValue: Any,
): Boolean {
    // The cast assumes the ListPreference delivers a String; any other type would throw
    // ClassCastException here.
    val value = newValue as String
    if (value.isEmpty()) {
        // "" clears the override so the remote config applies
        AppPreferences.getPreferences(fragment.requireContext()).edit {
            remove(overridePrefKey)
        }
        Toast.makeText(
            fragment.activity,
            "Premium promo override cleared. Using remote config.",
            Toast.LENGTH_SHORT
        ).show()
    } else {
        AppPreferences.getPreferences(fragment.requireContext()).edit {
            putString(overridePrefKey, value)
        }
        // For example, "none" gives "All premium promo campaigns disabled", while "spring" gives
        // "Premium promo campaign: spring".
        val message = if (value == "none") "All premium promo campaigns disabled"
        else "Premium promo campaign: $value"
        Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
    }
    // Returning true lets the ListPreference keep the newly selected entry; false would reject the
    // change.
    return true
}

/**
 * Follows the same pattern as onPromoCampaignChanged: an empty value removes the override key and
 * any other value is stored as given. No value gets special treatment here.
 */
fun onPremiumVariantChanged(
    fragment: DebugSettingsFragment,
    overridePrefKey: String,
    preference: Preference,
    newValue: Any,
): Boolean {
    val value = newValue as String
    if (value.isEmpty()) {
        AppPreferences.getPreferences(fragment.requireContext()).edit {
            remove(overridePrefKey)
        }
        Toast.makeText(
            fragment.activity,
            "Premium variant override cleared. Using remote config value.",
            Toast.LENGTH_SHORT
        ).show()
    } else {
        AppPreferences.getPreferences(fragment.requireContext()).edit {
            putString(overridePrefKey, value)
        }
        Toast.makeText(
            fragment.activity,
            "Premium variant override set to: $value",
            Toast.LENGTH_SHORT
        ).show()
    }
    return true
}

/**
 * Hands the reset to DebugSettingsFragment.onDone and consumes the click.
 */
fun onResetPurchasesClicked(preference: Preference): Boolean {
    DebugSettingsFragment.onDone()
    return true
}

/**
 * Reads the grant-gift debug prefs (product, gift action, optional duration in days) at click
 * time, calls the grant-gift API off the main thread and shows a summary of the response.
 */
fun onGrantGiftClicked(
    fragment: DebugSettingsFragment,
    preference: Preference,
): Boolean {
    // The gift prefs are read on each click, so the latest edits to product, action and duration
    // apply without reopening the screen.
    val context = fragment.requireContext()
    val prefs = AppPreferences.getPreferences(context)

    // When the stored string is missing or fromServerValue yields null, the request falls back to
    // Product.PRO. The action below falls back the same way to AFTER_CALL_DAILY_GIFT.
    val product = Product.fromServerValue(
        prefs.getString(fragment.getString(R.string.pref_debug__grant_gift_product), null)
    ) ?: Product.PRO

    val action = GiftAction.fromServerValue(
        prefs.getString(fragment.getString(R.string.pref_debug__grant_gift_action), null)
    ) ?: GiftAction.AFTER_CALL_DAILY_GIFT

    // A blank duration is sent as null, i.e. omitted.
    val durationDays = prefs.getString(
        fragment.getString(R.string.pref_debug__grant_gift_duration_days),
        null
    )
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
        ?.toIntOrNull()

    // This toast appears before the request starts, so the sent parameters are visible even if the
    // call is slow.
    Toast.makeText(
        fragment.activity,
        "grant_gift → product=${product.serverValue}, action=${action.serverValue}, duration_days=${durationDays ?: "(omitted)"}",
        Toast.LENGTH_SHORT
    ).show()

    fragment.lifecycleScope.launchIo {
        // runCatching turns both a thrown exception and a null response (through !!) into a
        // failure, which is then summarised instead of crashing the coroutine.
        val result = runCatching {
            fragment.purchaseManager.grantGift(
                product = product,
                action = action,
                durationDays = durationDays
            )!!
        }
        // Both outcomes become one line of text. For example, a success with granted=true, error
        // code 0 and no unifiedProduct reads "grant_gift: granted=true, error_code=0, product=-,
        // billing_period=-, expiration=-".
        val summary = result.fold(
            onSuccess = { response ->
                val err = response.errorDescription
                val up = response.unifiedProduct
                buildString {
                    append("grant_gift: granted=").append(response.granted)
                    append(", error_code=").append(response.errorCode)
                    // The error description is appended in quotes only when it is non-null.
                    if (err != null) append(" \"").append(err).append('"')
                    append(", product=").append(up?.product?.serverValue ?: "-")
                    append(", billing_period=").append(up?.billingPeriod ?: "-")
                    append(", expiration=").append(up?.expirationDate ?: "-")
                }
            },
            onFailure = { "grant_gift threw ${it.javaClass.simpleName}: ${it.message}" },
        )
        AppLogger.log { "PURCHASE_QA grant_gift debug lever < $summary" }
        // A Toast must be shown on the main thread, so the summary is switched back from the IO
        // context before it is displayed.
        withMainContext {
            Toast.makeText(fragment.activity, summary, Toast.LENGTH_LONG).show()
        }
    }
    return true
}

/**
 * Starts the purchase flow with a fixed literal as the old purchase token and no offer. This
 * exercises how billing handles an old token that matches no real purchase.
 */
fun onCorruptTokenClicked(
    fragment: DebugSettingsFragment,
    preference: Preference,
): Boolean {
    startPurchaseFlow(
        fragment = fragment,
        oldTokenParam = "sma2899-corrupt-old-token",
        offerTokenParam = null
    )
    return true
}

fun onSimulatePurchaseClicked(
    fragment: DebugSettingsFragment,
    preference: Preference,
): Boolean {
    // launchDCatched logs a failure in creating or acknowledging the debug purchase. Once that
    // happens, the event and the toast are skipped.
    fragment.lifecycleScope.launchDCatched {
        val purchase = fragment.createDebugPurchase("com_dormezo_pro_v4")
        fragment.purchaseManager.acknowledgePurchase(purchase)
        // The event is dispatched only after acknowledgePurchase returns without throwing.
        PremiumEvent(true, false).dispatch()
        Toast.makeText(fragment.activity, "Simulated purchase: com_dormezo_pro_v4", Toast.LENGTH_SHORT).show()
    }
    return true
}

/**
 * Only a change to true triggers the logout. Turning the switch off just lets the preference
 * persist the new value.
 */
fun onForceHidePremiumChanged(
    preference: Preference,
    newValue: Any,
): Boolean {
    if (newValue == true) {
        // The logout runs on a plain background thread rather than a coroutine, so it is not tied
        // to the fragment's lifecycle.
        thread { logoutSyncPremium() }
    }
    return true
}

fun onOpenOnboardingClicked(
    fragment: DebugSettingsFragment,
    preference: Preference,
): Boolean {
    // requireActivity throws if the fragment is not attached, so the intent is only built while an
    // activity exists.
    val activity = fragment.requireActivity()
    fragment.startActivity(BillingActivity.createIntent(activity, PrePurchaseScreen.REGISTRATION_ACTIVITY))
    return true
}

fun onDiscountPurchaseClicked(
    fragment: DebugSettingsFragment,
    preference: Preference,
): Boolean {
    // The literal is passed as offerTokenParam, which startPurchaseFlow forwards to launchPurchase
    // as targetBasePlanId.
    startPurchaseFlow(
        fragment = fragment,
        oldTokenParam = null,
        offerTokenParam = "discount-40-annually"
    )
    return true
}

/**
 * Тест ошибки 2982: забирает pending purchases через purchaseStorage.getPurchases(),
 * формирует DCReportPurchaseResponseV2 с error_code=2982 для каждой pending purchase
 * (по токену) — без network call — и передаёт его в purchaseManager.handleReportResponse.
 */
fun onSimulateInvalidPurchaseClicked(
    fragment: DebugSettingsFragment,
    preference: Preference,
): Boolean {
    fragment.lifecycleScope.launchDCatched {
        val pending = fragment.purchaseStorage.getPurchases()
        // With nothing pending, there is nothing to reject, so a hint is shown and no response is
        // built.
        if (pending.isEmpty()) {
            Toast.makeText(
                fragment.activity,
                "No pending purchases — press 'Simulate purchase' (or buy) first",
                Toast.LENGTH_LONG,
            ).show()
            return@launchDCatched
        }

        // Builds one result for each pending purchase, keyed by its token. A purchase without
        // purchaseData yields a null token.
        val mockReportResponse = DCReportPurchaseResponseV2(
            purchases = pending.map { purchase ->
                ReportPurchaseResultV2(
                    purchaseToken = purchase.purchaseData?.purchaseToken,
                    errorCode = 2982,
                )
            },
        )

        AppLogger.log {
            "PURCHASE_QA debug lever > simulating error_code=2982 for " +
                pending.joinToString { "productId=${it.productId}" }
        }

        fragment.purchaseManager.handleReportResponse(
            response = mockReportResponse,
            reportedPurchases = pending,
        )

        // Dispatched only after handleReportResponse returns without throwing.
        PremiumEvent(false, false).dispatch()

        // A null productId is listed as an empty string. For example, pending ids "a" and null
        // produce "Rejected 2 pending purchase(s) with 2982: a, ".
        Toast.makeText(
            fragment.activity,
            "Rejected ${pending.size} pending purchase(s) with 2982: ${pending.joinToString { it.productId ?: "" }}",
            Toast.LENGTH_LONG,
        ).show()
    }
    return true
}

/**
 * Attaches every debug handler. The two override ListPreferences are also seeded from the stored
 * overrides, so the screen opens showing the current choice.
 */
fun DebugSettingsFragment.setupPreferences() {
    findPreference(R.string.pref_debug__reset_in_app_purchases)
        .setOnPreferenceClickListener { onResetPurchasesClicked(it) }

    // In-App Purchases
    findPreference(R.string.pref_debug__simulate_purchase_dormezo_pro_v2)
        .setOnPreferenceClickListener { onSimulatePurchaseClicked(this, it) }
    findPreference(R.string.pref_debug__start_google_play_purchase_dormezo_pro_v2)
        .setOnPreferenceClickListener { onDiscountPurchaseClicked(this, it) }
    findPreference(R.string.pref_debug__purchase_with_corrupt_old_token)
        .setOnPreferenceClickListener { onCorruptTokenClicked(this, it) }
    // Registration
    findPreference(R.string.pref_debug__open_onboarding_premium)
        .setOnPreferenceClickListener { onOpenOnboardingClicked(this, it) }
    bindInvalidPurchasePreference(this)
    findPreference(R.string.pref_debug__force_hide_premium_sync)
        .setOnPreferenceChangeListener { p, v -> onForceHidePremiumChanged(p, v) }

    // Premium Screen Override
    val variantPref = findPreference(R.string.pref_debug__premium_screen_variant) as ListPreference
    val overrideKey = "pref_premium_screen_variant_debug_override"
    val overrideValue = AppPreferences.getPreferences(requireContext()).getString(overrideKey, null)
    variantPref.value = overrideValue ?: ""  // "" = no override, use remote config
    // The listener is attached after the value is seeded. Setting value in code does not call the
    // change listener, so seeding neither rewrites the override nor shows a toast.
    variantPref.setOnPreferenceChangeListener { p, v ->
        onPremiumVariantChanged(this, overrideKey, p, v)
    }

    // Premium Promo Override — mirrors the ListPreference above; "" = no override, "none" = disable all campaigns
    val promoVariantPref = findPreference(R.string.pref_debug__premium_promo_campaign) as ListPreference
    val promoOverrideKey = "pref_premium_promo_campaign_debug_override"
    val promoOverrideValue = AppPreferences.getPreferences(requireContext()).getString(promoOverrideKey, null)
    promoVariantPref.value = promoOverrideValue ?: ""  // "" = no override, use remote config
    promoVariantPref.setOnPreferenceChangeListener { p, v ->
        onPromoCampaignChanged(this, promoOverrideKey, p, v)
    }

    bindGrantGiftPreference(this)
}

fun logoutSyncPremium() {
    // When getManager returns null for SYNC_PREMIUM, the safe call skips the logout.
    SocialNetworkManagers.getManager(SocialNetworkType.SYNC_PREMIUM)?.logout()
}

fun bindGrantGiftPreference(fragment: DebugSettingsFragment) {
    fragment.findPreference(R.string.pref_debug__grant_gift_fire)
        .setOnPreferenceClickListener { pref -> onGrantGiftClicked(fragment, pref) }
}

fun bindInvalidPurchasePreference(fragment: DebugSettingsFragment) {
    fragment.findPreference(R.string.pref_debug__simulate_invalid_purchase)
        .setOnPreferenceClickListener { pref -> onSimulateInvalidPurchaseClicked(fragment, pref) }
}

/**
 * Needs a FragmentActivity to host the billing UI. It connects billing, waits for the products
 * state to settle, then launches the PRO V4 subscription purchase with the given old token and
 * base plan.
 */
fun startPurchaseFlow(
    fragment: DebugSettingsFragment,
    oldTokenParam: String?,
    offerTokenParam: String?,
) {
    val activity = fragment.activity as? FragmentActivity
    if (activity == null) {
        Toast.makeText(fragment.context, "Need FragmentActivity", Toast.LENGTH_SHORT).show()
        return
    }
    // Connecting before the wait lets productsState move toward a loaded or error state while the
    // coroutine is waiting.
    fragment.billingController.connect(true)
    fragment.lifecycleScope.launchDCatched {
        val productId = BillingProduct.SUBSCRIPTION_PRO_V4.productId
        // Waits up to 20 seconds for the products state to settle; null when it doesn't.
        val state = withTimeoutOrNull(20000L) {
            // The filter passes only Loaded and the three error states. Because a StateFlow
            // replays its current value, first returns at once when one of these states is already
            // set.
            fragment.billingController.productsState
                .asStateFlow()
                .filter { it is BillingManager.ProductsState.Loaded || it is BillingManager.ProductsState.ErrorBillingUnavailable || it is BillingManager.ProductsState.ErrorConnecting || it is BillingManager.ProductsState.ErrorGettingProducts }
                .first()
        }
        // A null state means the 20-second timeout ran out before any settled state arrived.
        when (state) {
            is BillingManager.ProductsState.Loaded -> {
                // Products loaded, but this id has no details, so a purchase cannot be launched.
                if (!state.products.containsKey(productId)) {
                    Toast.makeText(
                        activity,
                        "Play Billing has no details for $productId (reinstall / check Play Console)",
                        Toast.LENGTH_LONG
                    ).show()
                    return@launchDCatched
                }
                // The first offer is always selected. For the discount path this passes a null
                // oldPurchaseToken and targetBasePlanId "discount-40-annually".
                val started = fragment.billingController.launchPurchase(
                    activity, productId,
                    oldPurchaseToken = oldTokenParam,
                    selectedOfferIndex = 0,
                    targetBasePlanId = offerTokenParam
                )
                // launchPurchase returning false means the billing flow did not start.
                if (!started) Toast.makeText(activity, "Could not start billing flow", Toast.LENGTH_SHORT).show()
            }
            is BillingManager.ProductsState.ErrorBillingUnavailable,
            is BillingManager.ProductsState.ErrorConnecting,
            is BillingManager.ProductsState.ErrorGettingProducts -> {
                Toast.makeText(activity, "Billing not ready", Toast.LENGTH_SHORT).show()
            }
            null -> Toast.makeText(activity, "Billing still loading — try again", Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }
}

/**
 * Launches [block] in this scope; a failure is logged instead of ending the scope.
 */
fun CoroutineScope.launchDCatched(block: suspend CoroutineScope.() -> Unit): Job = launch {
    // CancellationException is rethrown so a cancelled scope still stops the coroutine as usual.
    // Any other Throwable is logged and swallowed, so the job completes normally and the failure
    // does not reach the parent scope.
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Logger.logThrowable(e)
    }
}
