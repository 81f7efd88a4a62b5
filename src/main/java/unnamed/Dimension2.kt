/*
 * Models a size that is either a strictly positive pixel count or explicitly undefined.
 */
package unnamed

import kotlin.jvm.JvmInline

sealed interface Dimension {

    @JvmInline
    value class Pixels(val px: Int) : Dimension {
        init {
            require(px > 0) { "px must be > 0." }
        }
    }

    data object Undefined : Dimension {
        override fun toString() = "Undefined"
    }
}
