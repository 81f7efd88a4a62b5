/*
 * Holds a view's padding and margin insets, and can be built by reading both from a View.
 */
package unnamed

import android.view.View

data class ViewState(
    val paddings: Insets,
    val margins: Insets,
) {

    constructor(view: View) : this(view.paddings, view.margins)
}
