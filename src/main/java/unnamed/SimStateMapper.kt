package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.SubscriptionInfo
import androidx.compose.ui.graphics.Color
import com.bralero.call.master.dial.contacts.R
import kotlinx.collections.immutable.toPersistentList

fun PhoneNumberLookup.LookupResult.toSimState(context: Context): SimCardOptionsResult {
    return toSimStateFromSnapshot(context)
}

/**
 * Slot 0 gets the first-SIM icon and any other slot gets the second. An empty display name falls
 * back to the carrier name, and if that is empty too, to "SIM n" using the 1-based list position,
 * so index 0 gives "SIM 1".
 */
@SuppressLint("MissingPermission")
fun SubscriptionInfo.toSimCard(context: Context, index: Int): SimCardOption =
    SimCardOption(
        subscriptionId = subscriptionId,
        iconRes = if (simSlotIndex == 0) R.drawable.dual_sim_1 else R.drawable.dual_sim_2,
        color = Color(iconTint),
        displayName = (displayName.takeIf { it.isNotEmpty() } ?: carrierName)
            .takeIf { it.isNotEmpty() }
            ?.toString()
            ?.asText()
            ?: "SIM ${index + 1}".asText(),
        simLabel = SimInfoProvider
            .getInstance(context)
            .getPhoneNumber(this)
            ?.takeIf { it.isNotEmpty() }
            ?.asText()
    )

/**
 * Subscriptions keep their list order; the position passed in is what numbers the fallback "SIM n"
 * label.
 */
fun PhoneNumberLookup.LookupResult.toSimStateFromSnapshot(
    context: Context
): SimCardOptionsResult {
    return SimCardOptionsResult(
        phoneNumber = phoneNumber,
        simCards = subscriptionInfos
            .mapIndexed { index, subscriptionInfo -> subscriptionInfo.toSimCard(context, index) }
            .toPersistentList(),
        isContact = isContact
    )
}
