/*
 * Looks up premium metadata for phone numbers through three tiers: a small in-memory map, a lazily
 * created disk cache, and the caller-ID service. The worker-thread method walks all three tiers.
 * It stores successful network responses on disk and successful responses in memory, keyed by the
 * phone number each response reports. The UI-thread method reads only the memory map, and the disk
 * loader promotes any hit into memory. One shared instance is exposed through the companion
 * object.
 */
package unnamed

import android.content.Context
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import com.dormezo.utils.data.LimitedHashMap
import com.dormezo.web_services.caller_id.data_contract.request.DCGetPremiumMetaDataRequest
import com.dormezo.web_services.caller_id.data_contract.response.DCPremiumMetadataResponse
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.DCGetCallerIdResponse

class PremiumMetadataCache {
    @Volatile
    private var diskCache: DiskCache<DCGetCallerIdResponse>? = null

    /**
     * Double-checked locking: the volatile field lets the fast path skip the lock, and the second
     * check inside synchronized stops two threads from each creating a disk cache.
     */
    private fun getDiskCache(context: Context): DiskCache<DCGetCallerIdResponse> {
        diskCache?.let { return it }
        return synchronized(this) {
            diskCache?.let { return it }
            val cache = DiskCache<DCGetCallerIdResponse>(context, "cached_meta_data", 50)
            diskCache = cache
            cache
        }
    }

    private val memoryCache = LimitedHashMap<String, DCGetCallerIdResponse>(10)

    private fun List<String>.normalizePhoneNumbers(): List<String> {
        // Numbers whose getPhoneEx result or normalized number is null are dropped, so the result
        // can be shorter than the input or empty.
        return mapNotNull { it.getPhoneEx()?.normalizedPhoneNumber }
    }

    @Throws(Exception::class)
    @WorkerThread
    fun getPremiumMetaData2(context: Context, phoneNumbers: List<String>?): DCPremiumMetadataResponse? {
        if (phoneNumbers.isNullOrEmpty()) return null

        val normalizedPhoneNumbers = phoneNumbers.normalizePhoneNumbers()
        if (normalizedPhoneNumbers.isEmpty()) return null

        // 1. try load memory cache
        normalizedPhoneNumbers
            .forEach {
                // The first memory hit returns its premiumData directly, even if that value is
                // null.
                memoryCache.getValue(it)?.let { callerId ->
                    return callerId.premiumData
                }
            }

        // 2. try load disk cache
        var response = normalizedPhoneNumbers
            .firstNotNullOfOrNull { getDiskCache(context).get(it) }

        // 3. network call
        if (response?.premiumData == null) {
            // The network is used when there is no disk hit or the disk entry lacks premiumData.
            // The whole normalized list goes out as one request.
            response = try {
                with(EntryPointAccess.getEntryPoint(context).getApiClient().callerIdService) {
                    val apiResponse = getPremiumMetaData(DCGetPremiumMetaDataRequest(normalizedPhoneNumbers.toHashSet()))
                    apiResponse
                }
            } catch (e: Exception) {
                // On any exception the earlier disk response, possibly null, is kept instead of
                // the error propagating.
                response
            }
            Logger.logMessage(LogTag.SYNC) { "getPremiumMetaData response $response" }
            if (response != null && response.isSuccess && response.premiumData != null) {
                val normalizedPhoneNumber = response.phoneNumber
                // A successful response without a phone number has no cache key, so it is reported
                // rather than stored on disk.
                if (normalizedPhoneNumber.isNullOrBlank()) {
                    val message = "Got null/empty phone number as response for ${phoneNumbers.asString()}"
                    CrashlyticsHelper.recordError(message, Exception())
                } else {
                    getDiskCache(context).put(normalizedPhoneNumber, response)
                }
            }
        }

        // This also runs for disk hits, so a disk entry with premium data is promoted into memory.
        if (response != null && response.isSuccess && response.premiumData != null) {
            val normalizedPhoneNumber = response.phoneNumber
            if (!normalizedPhoneNumber.isNullOrBlank()) {
                memoryCache.put(normalizedPhoneNumber, response)
            }
        }

        // An unsuccessful response yields null even if it carries premiumData.
        if (response != null && response.isSuccess) {
            return response.premiumData
        }
        return null
    }

    @UiThread
    fun getCachedPremiumData(phoneNumbers: List<String>?): DCPremiumMetadataResponse? {
        // Unlike the other lookups, an empty list is not rejected here; it simply finds no hit.
        if (phoneNumbers == null) return null

        val normalizedPhoneNumbers = phoneNumbers.normalizePhoneNumbers()

        normalizedPhoneNumbers
            .forEach {
                memoryCache.getValue(it)?.let { callerId ->
                    return callerId.premiumData
                }
            }
        return null
    }

    @WorkerThread
    fun loadCachedPremiumData(context: Context, phoneNumbers: List<String>?): DCPremiumMetadataResponse? {
        if (phoneNumbers.isNullOrEmpty()) return null

        val normalizedPhoneNumbers = phoneNumbers.normalizePhoneNumbers()

        return normalizedPhoneNumbers
            .firstNotNullOfOrNull { getDiskCache(context).get(it) }
            ?.also { memoryCache[it.phoneNumber] = it }
            ?.premiumData
    }

    companion object {
        @JvmStatic
        val instance = PremiumMetadataCache()
    }
}
