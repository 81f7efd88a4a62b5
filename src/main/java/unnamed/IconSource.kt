/*
 * Abstract source that pairs an optional icon drawable with an ImageRequest action supplied by
 * subclasses.
 */
package unnamed

import android.graphics.drawable.Drawable

abstract class IconSource {

    abstract fun getIcon(): Drawable?
    abstract fun getAction(): ImageRequest

}
