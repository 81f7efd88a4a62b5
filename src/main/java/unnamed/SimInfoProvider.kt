/*
 * Caches telephony details for the device's SIMs behind one process-wide instance built on the
 * application context. Active subscriptions are read once, at construction, and only if
 * READ_PHONE_STATE is granted; otherwise every lookup sees an empty list. From that list it keeps
 * a per-slot TelephonyManager map, resolves phone numbers per subscription and derives a country
 * code that is cached after the first non-empty result.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telecom.TelecomManager
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale

@SuppressLint("MissingPermission")
class SimInfoProvider private constructor(private val context: Context) {

    private val telephonyManagers = HashMap<Int, TelephonyManager>()

    private val telephonyManager =
        ContextCompat.getSystemService(context, TelephonyManager::class.java)
    private val telecomManager =
        ContextCompat.getSystemService(context, TelecomManager::class.java)
    private val subscriptionManager =
        ContextCompat.getSystemService(context, SubscriptionManager::class.java)

    private var countryIso: String = ""

    private val accountSlots = LinkedHashMap<String, Int>()

    private var subscriptions: List<SubscriptionInfo> =
        if (DialerRoleHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            subscriptionManager?.activeSubscriptionInfoList ?: emptyList()
        } else {
            emptyList()
        }

    /**
     * Runs after the property initializers above, so the subscription list is already filled when
     * the slot map is built.
     */
    init {
        refreshTelephonyManagers()
    }

    fun getSubscriptions() = subscriptions.toList()

    /**
     * On API 33 and later this asks SubscriptionManager by subscription id; on earlier versions it
     * reads the number from SubscriptionInfo. A SecurityException yields null.
     */
    fun getPhoneNumber(subscriptionInfo: SubscriptionInfo): String? {
        try {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                @Suppress("NewApi")
                subscriptionManager?.getPhoneNumber(subscriptionInfo.subscriptionId)
            } else {
                subscriptionInfo.number
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
            return null
        }
    }

    fun getCountryIso(): String {
        // The fallback order is SIM country, first non-empty subscription country, network
        // country, then default locale. If all of these are empty, the value is computed again on
        // the next call.
        if (countryIso.isEmpty()) {
            countryIso = telephonyManager?.simCountryIso?.takeIf { it.isNotEmpty() }
                ?: subscriptions.map { it.countryIso }
                    .firstOrNull { it.isNotEmpty() }
                        ?: telephonyManager?.networkCountryIso?.takeIf { it.isNotEmpty() }
                            ?: Locale.getDefault().country
        }

        return countryIso.uppercase()
    }

    fun findSubscription(accountId: String): SubscriptionInfo? {
        // Matches the decimal form of the id, so subscription 3 matches only "3".
        return subscriptions.find { it.subscriptionId.toString() == accountId }
    }

    fun refreshTelephonyManagers() {
        val telephonyManager = telephonyManager ?: return
        telephonyManagers.clear()
        subscriptions.forEach {
            // Keyed by slot, so when two subscriptions report the same slot only the last one is
            // kept.
            telephonyManagers[it.simSlotIndex] =
                telephonyManager.createForSubscriptionId(it.subscriptionId)
        }
    }

    companion object {

        @Volatile
        private var instance: SimInfoProvider? = null

        fun getOrCreate(context: Context): SimInfoProvider {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check under the lock stops two threads from both constructing one.
            return instance ?: synchronized(Companion) {
                instance ?: SimInfoProvider(context.applicationContext).also { instance = it }
            }
        }
    }
}
