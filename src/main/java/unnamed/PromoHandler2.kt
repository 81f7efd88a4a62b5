/*
 * Filters incoming promos through accepts and keeps them in promoList. It then hands a snapshot to
 * onPromosReady, either at once when started is true or later through proceed. showPromos must run
 * before triggerContext is read.
 */
package unnamed

abstract class PromoHandler2 : PromoProvider {

    val promoList: MutableList<PromoItem> by lazy { mutableListOf() }
    var pendingAction: (() -> Unit)? = null
    var started: Boolean = false

    override fun showPromos(promos: Set<PromoItem>, promoTriggerContext: TriggerContext) {
        val handler = name
        triggerContext = promoTriggerContext

        Logger.logMessageOptions(LogTag.PROMO, { "$handler: handlePromos() promos = $promos" })

        promoList.clear()
        // For example, promos {A, B} with accepts true only for A's type leaves promoList as [A].
        promos.forEach { promo ->
            if (accepts(promo.type)) {
                promoList.add(promo)
            }
        }

        Logger.logMessageOptions(LogTag.PROMO, { "$handler: handlePromos() promo list after filtering = $promoList" })

        scheduleProceed()
    }

    fun scheduleProceed() {
        // The copy freezes the list, so a later showPromos that clears promoList does not change
        // what this action delivers.
        val promos = promoList.toList()
        pendingAction = {
            Logger.logMessageOptions(LogTag.PROMO, { "$name: proceed() from job" })
            onPromosReady(promos)
        }
        if (started) {
            pendingAction!!.invoke()
            pendingAction = null
        }
    }

    fun proceed() {
        val action = pendingAction
        if (action != null) {
            action.invoke()
            // Clearing after the call stops the same pending action from running twice.
            pendingAction = null
            return
        }
        onPromosReady(promoList.toList())
    }

    abstract fun onPromosReady(promos: List<PromoItem>)

    abstract fun accepts(type: PromotionType): Boolean


    /**
     * Инициализируется в [showPromos].
     */
    lateinit var triggerContext: TriggerContext
}
