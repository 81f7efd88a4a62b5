/*
 * Builds readable debug strings for Play Billing product details and for subscription offers, with
 * one segment per offer and pricing phases chained by arrows.
 */
package unnamed

import com.android.billingclient.api.ProductDetails
import com.dormezo.billing.data.SubscriptionOffer

fun describePricingPhase(p: ProductDetails.PricingPhase) =
    "${p.billingPeriod} ${p.formattedPrice} " +
            "(micros=${p.priceAmountMicros}, cycles=${p.billingCycleCount}, recurrence=${p.recurrenceMode})"

fun describeProductDetails(pd: ProductDetails?): String {
    if (pd == null) return "null"
    // A null offer list ends the description early with a hint, so products without subscription
    // offers still print their id.
    val offers = pd.subscriptionOfferDetails
        ?: return "productId=${pd.productId} offers=null (not a subscription?)"

    val offerDescs = offers.mapIndexed { idx, o ->
        val phases = o.pricingPhases.pricingPhaseList.joinToString(" -> ") {
            describePricingPhase(it)
        }
        "#$idx ${o.basePlanId}/${o.offerId ?: "base"} tags=${o.offerTags} phases=[$phases]"
    }
    return "productId=${pd.productId} offers(${offers.size})=$offerDescs"
}

private fun describeOffer(offer: SubscriptionOffer) =
    "#${offer.offerIndex} ${offer.basePlanId}/${offer.offerId ?: "base"} " +
            "trial=${offer.trialDays}d price=${offer.displayPrice?.formattedPrice}"

fun List<SubscriptionOffer>.describeOffers() =
    if (isEmpty()) "[]" else joinToString(prefix = "[", postfix = "]") { describeOffer(it) }

/**
 * A null offer prints as null; otherwise the offer is shown as a one-element list such as "[#0
 * plan/base trial=7d price=...]".
 */
fun describeNullableOffer(offer: SubscriptionOffer?) = offer?.let { listOf(offer).describeOffers() } ?: "null"
