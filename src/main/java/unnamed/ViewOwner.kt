/*
 * Anything that owns a view of type T and also acts as a DrawableCallback.
 */
package unnamed

import android.view.View

interface ViewOwner<T : View> : DrawableCallback {
    val view: T
}
