/*
 * Supplies a square size whose sides equal the longer screen dimension in pixels, e.g. 1080 by
 * 2400 gives 2400 by 2400; two providers are equal when their contexts are.
 */
package unnamed

import android.content.Context
import kotlin.math.max

class ScreenSizeProvider(val context: Context) : AsyncLoader {

    override suspend fun loadAsync(): Size2 {
        val metrics = context.resources.displayMetrics
        val size = DimensionFactory.px(max(metrics.widthPixels, metrics.heightPixels))
        return Size2(size, size)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ScreenSizeProvider && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
