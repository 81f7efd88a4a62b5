/*
 * Builds an ad request from a map of load parameters. When the "ad_request" entry holds a
 * URL-encoded JSON object, its keys fill the AdRequest.Builder (keywords, extras) and a new
 * RequestConfiguration.Builder (test devices, content rating, consent and child-directed tags).
 * The result is wrapped in jy0, and the parsed configuration is included only when that JSON
 * decoded. A missing or empty entry, or JSON that fails to parse, yields a jy0 with just the bare
 * request for adUnitId. The passed requestConfiguration is read only for its current test device
 * IDs.
 */
package unnamed

import ads_mobile_sdk.ii1
import ads_mobile_sdk.jy0
import ads_mobile_sdk.td3
import android.content.Context
import android.net.Uri
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration.MaxAdContentRating
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration.TagForChildDirectedTreatment.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration.TagForChildDirectedTreatment.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration.TagForUnderAgeOfConsent.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration.TagForUnderAgeOfConsent.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
import com.google.gson.Gson
import com.google.gson.JsonObject

internal object H5AdRequestFactory {

    fun buildAdRequest(
        load: Map<String, String>,
        adUnitId: String,
        activityContext: Context,
        requestConfiguration: RequestConfiguration,
    ): jy0 {
        // Create and prepare ad request.
        val requestBuilder =
            AdRequest.Builder(adUnitId)
        // Only the "ad_request" key of load is consulted, and every other entry is ignored.
        val adRequestStr = load["ad_request"]
        if (!adRequestStr.isNullOrEmpty()) {
            // ad_request is a URL encoded JSON string.
            val adRequestJson = try {
                // Uri.decode undoes the percent-encoding before Gson parses. A parse failure
                // returns early with no configuration at all.
                Gson().fromJson(Uri.decode(adRequestStr), JsonObject::class.java)
            } catch (e: Exception) {
                td3.a("Exception parsing h5 ad request string: $adRequestStr", e, 4)
                return jy0(
                    requestBuilder.build(),
                )
            }
            // Starts empty rather than from requestConfiguration, so only keys present in the JSON
            // are set. Keys the when does not list are skipped.
            val parsedRequestConfiguration = RequestConfiguration.Builder()
            // One try covers the whole loop. A value of the wrong JSON type stops the remaining
            // keys, but settings applied before it are kept and still returned.
            try {
                adRequestJson.entrySet().forEach { (key, value) ->
                    when (key) {
                        "keywords" -> {
                            value.asJsonArray.forEach {
                                requestBuilder.addKeyword(it.asString)
                            }
                        }

                        "isTestDevice" -> {
                            // When no test device ID is found for this context, the key has no
                            // effect.
                            val deviceId = TestDeviceIdProvider.getTestDeviceId(activityContext)
                            if (deviceId != null) {
                                // The list starts from the caller's current test IDs, so true adds
                                // this device once and false removes only it. For example, ["A"]
                                // with device "B" and true gives ["A","B"].
                                val ids =
                                    requestConfiguration.testDeviceIds.toMutableList()
                                if (value.asBoolean) {
                                    if (!ids.contains(deviceId)) {
                                        ids.add(deviceId)
                                    }
                                } else {
                                    ids.remove(deviceId)
                                }
                                parsedRequestConfiguration.setTestDeviceIds(ids)
                            }
                        }

                        "maxAdContentRating" -> {
                            // Matches on the rating's string value, so an unrecognized string
                            // leaves the rating unset.
                            MaxAdContentRating.entries.find { rating ->
                                rating.value == value.asString
                            }?.let { contentRating ->
                                parsedRequestConfiguration.setMaxAdContentRating(contentRating)
                            }
                        }

                        "tagForUnderAgeOfConsent" -> {
                            parsedRequestConfiguration.setTagForUnderAgeOfConsent(
                                if (value.asBoolean) {
                                    TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
                                } else {
                                    TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
                                },
                            )
                        }

                        "tagForChildDirectedTreatment" -> {
                            parsedRequestConfiguration.setTagForChildDirectedTreatment(
                                if (value.asBoolean) {
                                    TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                                } else {
                                    TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                                },
                            )
                        }

                        "extras" -> {
                            // When ii1.c yields null, return@forEach skips only the extras key and
                            // the loop moves on to the next key.
                            val bundle =
                                ii1.c(value.asJsonObject) ?: return@forEach

                            // Add extras to ad request.
                            requestBuilder.setGoogleExtrasBundle(bundle)
                        }
                    }
                }
            } catch (e: Exception) {
                td3.a("Exception parsing h5 load params", e, 4)
            }
            return jy0(
                requestBuilder.build(),
                parsedRequestConfiguration.build(),
            )
        }
        return jy0(
            requestBuilder.build(),
        )
    }
}
