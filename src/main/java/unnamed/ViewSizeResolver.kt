/*
 * Holds a view and a padding flag and returns them unchanged through the SizeResolver accessors.
 */
package unnamed

import android.view.View

internal data class RealViewSizeResolver<T : View>(
    private val view: T,
    private val subtractPadding: Boolean,
) : SizeResolver<T> {

    override fun getView(): T = view

    override fun isSubtractPadding() = subtractPadding
}
