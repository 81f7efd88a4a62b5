/*
 * Helpers for DebugSettingsFragment: number-only edit-text preferences whose change listeners
 * reject bad input with a toast, a zero-priced fake purchase, and promo analytics logged before an
 * action runs. bindNumberValidation and bindNumberValidationAccepting switch the dialog to digits
 * and route each change through isValidNumber or validateAndAccept. When the listener returns
 * false, the preference keeps its old value.
 */
package unnamed

import android.text.InputType
import android.widget.Toast
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.billing.data.Purchase
import com.dormezo.billing.data.PurchaseData
import com.dormezo.billing.data.product.PlatformType
import com.dormezo.utils.analytics.EventToProvider
import java.util.UUID

/**
 * Accepts only integer text. With isZeroAllowed, 0 passes and -1 fails; without it, 0 fails. Input
 * such as "abc", or a value beyond Int range, makes toIntOrNull return null and is rejected.
 * newValue must be a String, or the cast throws.
 */
fun isValidNumber(isZeroAllowed: Boolean, fragment: DebugSettingsFragment, preference: Preference, newValue: Any?): Boolean {
    val str = newValue as String
    val num = str.toIntOrNull()
    return if (num == null || (isZeroAllowed && num < 0) || (!isZeroAllowed && num <= 0)) {
        Toast.makeText(fragment.activity, "invalid number (need ${if (isZeroAllowed) ">=0" else ">0"})", Toast.LENGTH_SHORT).show()
        false
    } else {
        true
    }
}

/**
 * Validates like [isValidNumber] and passes the accepted value to [onAccepted].
 * A blank value is accepted and passed to [onAccepted] as null.
 */
fun validateAndAccept(onAccepted: (String?) -> Unit, isZeroAllowed: Boolean, fragment: DebugSettingsFragment, preference: Preference, newValue: Any?): Boolean {
    val str = newValue as String
    // Checked before parsing, because a blank string would otherwise fail toIntOrNull and be
    // rejected.
    if (str.isBlank()) {
        onAccepted(null)
        return true
    }
    val num = str.toIntOrNull()
    return if (num == null || (isZeroAllowed && num < 0) || (!isZeroAllowed && num <= 0)) {
        Toast.makeText(fragment.activity, "invalid number (need ${if (isZeroAllowed) ">=0" else ">0"})", Toast.LENGTH_SHORT).show()
        false
    } else {
        // The original string, not the parsed Int, is passed on, so input like "007" keeps its
        // leading zeros.
        onAccepted(str)
        true
    }
}

/**
 * Builds a zero-priced Google Play Purchase for productId. The "debug-order-" string carries the
 * current millis and the token carries a random UUID, so separate calls give distinct values.
 * requireContext throws if the fragment is not attached.
 */
fun DebugSettingsFragment.createDebugPurchase(productId: String): Purchase {
    val now = System.currentTimeMillis()
    val token = "debug_${UUID.randomUUID()}"
    val purchaseData = PurchaseData(
        "debug-order-$now",
        requireContext().packageName,
        "debug",
        productId,
        now,
        1,
        token
    )
    return Purchase.Builder(PlatformType.GOOGLE_PLAY, purchaseData)
        .addPrice(0.0f, "UAH")
        .addBasePlanId("yearly-15-dollars")
        .build()
}

/** Makes the preference's dialog take digits only. */
fun EditTextPreference.withNumberInput(): EditTextPreference = apply {
    setOnBindEditTextListener { it.inputType = InputType.TYPE_CLASS_NUMBER }
}

fun DebugSettingsFragment.bindNumberValidation(
    preference: EditTextPreference,
    isZeroAllowed: Boolean = false
) {
    // Replaces any change listener already set on the preference.
    preference.withNumberInput().onPreferenceChangeListener =
        object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(p: Preference, newValue: Any?): Boolean =
                isValidNumber(isZeroAllowed, this@bindNumberValidation, p, newValue)
        }
}

fun DebugSettingsFragment.bindNumberValidationAccepting(
    preference: EditTextPreference,
    isZeroAllowed: Boolean,
    onAccepted: (String?) -> Unit
) {
    preference.withNumberInput().onPreferenceChangeListener =
        object : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(p: Preference, newValue: Any?): Boolean =
                validateAndAccept(onAccepted, isZeroAllowed, this@bindNumberValidationAccepting, p, newValue)
        }
}

/**
 * Logs debug_in_app_promo_triggered for the given promo and then invokes [action].
 */
fun DebugSettingsFragment.trackPromoTriggered(
    promoId: String,
    promoName: String,
    action: () -> Unit
) {
    analytics.track(
        EventToProvider.debug_in_app_promo_triggered,
        mapOf("promo_id" to promoId, "promo_name" to promoName)
    )
    action()
}
