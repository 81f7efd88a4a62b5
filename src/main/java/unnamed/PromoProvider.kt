/*
 * Named source that shows a set of promos for a given trigger context.
 */
package unnamed

interface PromoProvider {
    val name: String
    fun showPromos(promos: Set<PromoItem>, promoTriggerContext: PromoContext)
}
