/*
 * Picks and shows one promo banner inside an after-call fragment. The constructor hooks the
 * fragment's lifecycle so that pausing or destroying it clears the inherited started flag.
 * readyToShowPromoBanner records whether a small ad is visible, sets started and calls proceed.
 * onPromosReady returns early when the fragment view is gone or a small ad is showing. Otherwise
 * it keeps the promos that are ready for the trigger context, takes the one with the lowest count,
 * and marks it shown only when the fragment reports that the banner was updated.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment

class AfterCallPromoBannerHandler(afterCallFragment: HorizontalStyleAfterCallFragment) : PromoHandler2() {

    private val fragment: HorizontalStyleAfterCallFragment = afterCallFragment

    init {
        // The anonymous observer removes itself on ON_DESTROY, so the handler stops receiving
        // events from a destroyed lifecycle.
        fragment.lifecycle.addObserver(object: LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when(event) {
                    Lifecycle.Event.ON_PAUSE -> started = false
                    Lifecycle.Event.ON_DESTROY -> {
                        started = false
                        source.lifecycle.removeObserver(this)
                    }
                    else -> { }
                }
            }
        })
    }

    /**
     * When true, onPromosReady returns without showing anything, so the banner never competes with
     * a visible small ad.
     */
    var smallAdVisible = false

    private val supportedTypes = listOf(PromotionType.BANNER_AFTER_CALL_DEFAULT_DIALER)

    override val name: String = "AfterCallPromoBannerHandler"

    override fun accepts(type: PromotionType): Boolean = supportedTypes.contains(type)

    override fun onPromosReady(promos: List<PromoItem>) {
        Logger.logMessage(LogCategory.PROMO, { "AfterCallPromoBannerHandler: proceed(), smallAdVisible = $smallAdVisible" })

        // Fragment's view must be alive to show the banner
        if (!isFragmentAlive(fragment)) {
            Logger.logMessage(LogCategory.PROMO, { "AfterCallPromoBannerHandler: proceed(), skipped — fragment view is destroyed" })
            return
        }

        if (smallAdVisible) {
            return
        }

        val context = fragment.context ?: return
        // Sorting is by ascending count: with counts 3, 0 and 1, the promo with count 0 is chosen.
        // An empty or fully filtered list yields null.
        val promo = promos
            .filter { it.isReadyToShow(triggerContext, context) }
            .sortedWith(PromoPriorityComparator())
            .firstOrNull()

        Logger.logMessage(LogCategory.PROMO, { "AfterCallPromoBannerHandler: proceed(), show banner with type = $promo" })

        // A null promo makes let return null, which is not equal to true, so nothing is marked.
        // markAsShown also waits for the fragment to accept the type.
        if (promo?.let { fragment.updateAfterCallBanner(it.type) } == true) {
            promo.markAsShown()
        }
    }

    fun readyToShowPromoBanner(isSmallAdVisible: Boolean) {
        Logger.logMessage(LogCategory.PROMO, { "AfterCallPromoBannerHandler: readyToShowPromoBanner(), isSmallAdVisible = $isSmallAdVisible" })

        // Fragment's view must be alive to show the banner
        if (!isFragmentAlive(fragment)) {
            Logger.logMessage(LogCategory.PROMO, { "AfterCallPromoBannerHandler: readyToShowPromoBanner(), ignored — fragment view is destroyed" })
            return
        }

        // The flag is stored before proceed so that onPromosReady sees the current ad state.
        smallAdVisible = isSmallAdVisible
        started = true
        proceed()
    }

    private class PromoPriorityComparator : Comparator<PromoItem> {
        override fun compare(o1: PromoItem, o2: PromoItem): Int =
            compareValues(o1.count, o2.count)
    }
}

/** The fragment is attached and its view exists, so a banner can be put in it. */
private fun isFragmentAlive(fragment: Fragment): Boolean = fragment.isAdded && fragment.view != null
