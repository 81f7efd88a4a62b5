/*
 * Turns a phone number lookup result into SIM picker state. Each subscription becomes an option
 * with an icon, a tint, a title and an optional phone-number subtitle.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.SubscriptionInfo
import androidx.compose.ui.graphics.Color
import com.bralero.call.master.dial.contacts.R
import kotlinx.collections.immutable.toPersistentList

fun PhoneNumberLookup.Result.toSimState(context: Context): SimCardOptionsResult {
    return toSimStateFromSnapshot(context)
}

/**
 * Slot index 0 gets the first SIM icon and every other slot gets the second. The title falls back
 * from display name to carrier name to "SIM n" with n = index + 1, so index 0 gives "SIM 1". An
 * empty phone number leaves the subtitle null.
 */
@SuppressLint("MissingPermission")
fun SubscriptionInfo.toSimCard(context: Context, index: Int): SimCardOption =
    SimCardOption(
        subscriptionId = subscriptionId,
        iconResId = if (simSlotIndex == 0) R.drawable.dual_sim_1 else R.drawable.dual_sim_2,
        iconTint = Color(iconTint),
        title = (displayName.takeIf { it.isNotEmpty() } ?: carrierName)
            .takeIf { it.isNotEmpty() }
            ?.toString()
            ?.toDescription()
            ?: "SIM ${index + 1}".toDescription(),
        subtitle = SimInfoProvider
            .getOrCreate(context)
            .getPhoneNumber(this)
            ?.takeIf { it.isNotEmpty() }
            ?.toDescription()
    )

fun PhoneNumberLookup.Result.toSimStateFromSnapshot(
    context: Context
): SimCardOptionsResult {
    return SimCardOptionsResult(
        phoneNumber = phoneNumber,
        options = subscriptionInfos
            .mapIndexed { index, subscriptionInfo -> subscriptionInfo.toSimCard(context, index) }
            .toPersistentList(),
        isContact = isContact
    )
}
