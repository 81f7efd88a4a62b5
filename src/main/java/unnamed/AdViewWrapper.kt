/*
 * Common contract for an ad view: its state flags, ad unit, event stream and load, pause, resume
 * and destroy lifecycle, plus a default way to detach the view.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

import io.reactivex.Observable

public interface AdViewWrapper {

    public val view: View?
    public val type: AdType
    public val adUnitId: String
    public val isDestroyed: Boolean
    public val isExpired: Boolean
    public val isLoaded: Boolean
    public val isVisible: Boolean
    public val events: Observable<BaseAdLoader.State2>

    public fun loadAd()
    public fun pause()
    public fun resume()
    public fun destroy()

    /**
     * Removes the view only when its parent is a ViewGroup. With no view or no parent it does
     * nothing, and it returns this wrapper so calls can be chained.
     */
    public fun detachFromParent(): AdViewWrapper {
        val parent = view?.parent as? ViewGroup
        parent?.removeView(view)
        return this
    }
}
