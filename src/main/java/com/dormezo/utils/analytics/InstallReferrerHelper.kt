/*
 * Reads the Play install referrer once and turns its query string into stored UTM values and an
 * analytics identify call. handleFirstLaunch connects the client on a single-thread dispatcher.
 * The setup callback moves to an IO coroutine, where extractData reads the referrer and passes it
 * to handleReferrerParams and the grace-period helper. It then ends the connection on that same
 * dispatcher and calls the completion callback. The no-argument getReferrerParams later reparses
 * the raw string that handleReferrerParams stored.
 */
package com.dormezo.utils.analytics

import android.content.Context
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.launchIo
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.sync.common.debug.Debug
import unnamed.CrashlyticsHelper
import unnamed.PrefsStore
import dagger.Lazy

@Singleton
class InstallReferrerHelper @Inject constructor(
    val context: Context,
    private val analytics: Lazy<Analytics>
) {

    /**
     * Built on first access, which handleFirstLaunch makes before any read, and then shared by
     * every later call.
     */
    private val referrerClient: InstallReferrerClient by lazy { InstallReferrerClient.newBuilder(context).build() }
    /**
     * startConnection and both endConnection calls run on this one thread, so opening and closing
     * the connection happen in order.
     */
    private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    internal val scope = ReusableAppScope.create()

    /**
     * Expects a client already connected with an OK response, as handleFirstLaunch arranges. An
     * exception from the read or parsing is printed and recorded, and the finally block still ends
     * the connection and calls onCompleteListener.
     */
    internal suspend fun extractData(onCompleteListener: () -> Unit) {
        Debug.Logger2.logVerbose(TAG, "extractData")
        try {
            referrerClient.installReferrer.let {
                handleReferrerParams(it.installReferrer)
                AdsGracePeriodHelper.onReferrerDetails(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CrashlyticsHelper.recordException(e)
        } finally {
            withContext(singleThreadDispatcher) {
                referrerClient.endConnection()
            }
            onCompleteListener()
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun getReferrerParams(query: String): HashMap<String, String> {
        val params: HashMap<String, String> = HashMap()

        // Splits on '&', then at the first '='. For example "a=1&b=x%20y" gives {a=1, b="x y"}. A
        // repeated key keeps its last value. A pair without '=', and so an empty query, is
        // skipped.
        for (param in query.split("&".toRegex())) {
            val splitIndex = param.indexOf("=")
            if (splitIndex < 0) continue
            params[URLDecoder.decode(param.substring(0, splitIndex), "UTF-8")] = URLDecoder.decode(param.substring(splitIndex + 1), "UTF-8")
        }
        return params
    }

    /**
     * The returned Job covers only the connect step. The referrer read runs later in a separate
     * coroutine, so joining this Job does not wait for onCompleteListener.
     */
    fun handleFirstLaunch(onCompleteListener: () -> Unit): Job {
        return scope.launch(singleThreadDispatcher) {
            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    Debug.Logger2.logVerbose(TAG, "onInstallReferrerSetupFinished $responseCode")
                    // The listener's work is moved onto the scope's IO coroutine so that the
                    // blocking referrer read runs there. Any other response code ends the
                    // connection and then calls onCompleteListener.
                    scope.launchIo {
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> extractData(onCompleteListener)
                            InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> onCompleteListener()
                            InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> onCompleteListener()
                            else -> {
                                withContext(singleThreadDispatcher) {
                                    referrerClient.endConnection()
                                }
                                onCompleteListener()
                            }
                        }
                    }
                }

                // A disconnect only logs and does not call onCompleteListener.
                override fun onInstallReferrerServiceDisconnected() {
                    Debug.Logger2.logVerbose(TAG, "onInstallReferrerServiceDisconnected")
                }
            })
        }
    }

    /**
     * Returns null for a null or empty referrer and leaves prefs and analytics untouched.
     * Otherwise the string is decoded once before parsing. For example,
     * "utm_source%3Dg%26utm_medium%3Dcpc" becomes "utm_source=g&utm_medium=cpc", which gives
     * source "g", medium "cpc", and empty campaign and channel.
     */
    fun handleReferrerParams(referrerUrl: String?): UtmCampaignInfo? {
        if (referrerUrl.isNullOrEmpty()) {
            Debug.Logger2.logVerbose(TAG, "extractData: no referrer url")
            return null
        }

        Debug.Logger2.logVerbose(TAG, "extractData: referrer: $referrerUrl")

        val decodedReferrerUrl = URLDecoder.decode(referrerUrl, "UTF-8")
        // The raw string is stored before parsing, so it is kept even if getReferrerParams below
        // throws.
        PrefsStore.installReferrer = referrerUrl

        Debug.Logger2.logVerbose(TAG, "extractData: decoded referrer: $decodedReferrerUrl")

        val referrerParams = getReferrerParams(decodedReferrerUrl)

        // A missing UTM key becomes an empty string, so each pref below is overwritten and cleared
        // when its key is absent.
        val utmCampaignInfo = UtmCampaignInfo(
            campaign = referrerParams["utm_campaign"] ?: "",
            channel = referrerParams["utm_channel"] ?: "",
            source = referrerParams["utm_source"] ?: "",
            medium = referrerParams["utm_medium"] ?: ""
        )

        // Save UTM values to PrefsStore
        PrefsStore.utmCampaignName = utmCampaignInfo.campaign
        PrefsStore.setUtmChannel(utmCampaignInfo.channel)
        PrefsStore.setUtmSource(utmCampaignInfo.source)
        PrefsStore.utmMedium = utmCampaignInfo.medium
        // identify receives the whole parsed map, including any keys that are not UTM keys.
        analytics.get().identify(referrerParams)

        Debug.Logger2.logVerbose(TAG, "extractData: success $referrerParams")

        return utmCampaignInfo
    }

    fun getReferrerParams(): Map<String, String> {
        // This parses the stored raw string without the outer decode step. Any throw yields an
        // empty map.
        return try {
            val referrerUrl = PrefsStore.installReferrer
            getReferrerParams(referrerUrl)
        } catch (e: Exception) {
            emptyMap()
        }
    }

    companion object {
        private const val TAG = "InstallReferrerClient"
    }
}
