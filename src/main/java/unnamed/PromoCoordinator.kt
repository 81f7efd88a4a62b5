/*
 * Keeps a set of promo providers and passes each of them the full set of promo items together with
 * the trigger flow's current value. The promo items are built once, one per PromotionType entry.
 * Every provider is notified whenever any provider is added or removed, and whenever the trigger
 * flow emits. Properties are initialized in declaration order, so handlers and promoTypes already
 * exist when init adds the notification handler.
 */
package unnamed

import android.content.Context
import com.dormezo.utils.AppScope
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.launch

@Singleton
class PromoCoordinator @Inject constructor(
    private val context: Context,
    private val triggerObserver: PromoTriggerObserver,
    promoNotificationHandler: PromoNotificationHandler,
) {
    private val appScope = AppScope.create()

    /**
     * Iteration in notifyHandlers sees a snapshot, so adding or removing a handler during a pass
     * does not disturb it. Equal handlers are stored once.
     */
    private val handlers = CopyOnWriteArraySet<PromoProvider>()
    private val promoTypes = createPromoTypes()

    init {
        log(LogTag.PROMO) { "PromoCoordinator: init" }
        observeTriggers()
        addHandler(promoNotificationHandler)
    }

    fun addHandler(handler: PromoProvider) {
        val name = handler.name
        // add returns false for a handler already in the set. All handlers are still notified in
        // that case.
        if (handlers.add(handler)) {
            log(LogTag.PROMO) { "PromoCoordinator: $name added to coordinator" }
        } else {
            log(LogTag.PROMO) { "PromoCoordinator: $name already presented in coordinator" }
        }
        notifyHandlers()
    }

    fun removeHandler(handler: PromoProvider) {
        val name = handler.name
        log(LogTag.PROMO) { "PromoCoordinator: Removed $name from coordinator" }
        handlers.remove(handler)
        notifyHandlers()
    }

    private fun createPromoTypes(): Set<PromoItem> {
        return PromotionType.entries
            .map { PromptFactory.create(it, context) }
            .toSet()
            .also {
                log(LogTag.PROMO) { "PromoCoordinator: promo types initialized = ${it.size}" }
            }
    }

    private fun observeTriggers() {
        appScope.launch {
            triggerObserver.triggerFlow.collect {
                notifyHandlers()
            }
        }
    }

    private fun notifyHandlers() {
        // Add, remove and each emission all read the same current trigger value, not a value
        // captured earlier.
        val trigger = triggerObserver.triggerFlow.value
        for (handler in handlers) {
            val name = handler.name

            log(LogTag.PROMO) { "PromoCoordinator: $name handle promos from coordinator" }
            handler.showPromos(promoTypes, trigger)
        }
    }
}
