/*
 * A one-argument function object that calls processMultiFormatAd on its bound receiver, which must
 * be a MultiFormatAdProcessor.
 */
package unnamed

import ads_mobile_sdk.hb1
import kotlin.jvm.internal.FunctionReferenceImpl

class ProcessMultiFormatAdReference
    : FunctionReferenceImpl(
    1,
    hb1.b,
    MultiFormatAdProcessor::class.java,
    "processMultiFormatAd",
    "processMultiFormatAd(Lcom/google/android/libraries/ads/mobile/sdk/internal/ad/MultiFormatAd;)Lcom/google/android/libraries/ads/mobile/sdk/common/AdLoadResult;",
    0,
), Function1<MultiFormatAd, Any?> {
    // The cast throws ClassCastException if the bound receiver is not a MultiFormatAdProcessor.
    override fun invoke(ad: MultiFormatAd): Any? = (receiver as MultiFormatAdProcessor).processMultiFormatAd(ad)
}
