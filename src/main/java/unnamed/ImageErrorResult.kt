/*
 * Records a failed image fetch: the request, the thrown error and an optional drawable, compared
 * by value over those three.
 */
package unnamed

import android.graphics.drawable.Drawable

/**
 * The result of an action to fetch an image that has failed.
 */
class ImageErrorResult(
    drawable: Drawable?,
    request: ac7,
    throwable: Throwable,
) : IconSource() {

    override val request = request

    val throwable = throwable

    override val drawable = drawable

    override fun equals(other: Any?): Boolean {
        return this === other || other is ImageErrorResult &&
            drawable == other.drawable &&
            request == other.request &&
            throwable == other.throwable
    }

    override fun hashCode(): Int {
        // A null drawable hashes as 0; each further field folds in with factor 31, matching
        // equals.
        var result = drawable?.hashCode() ?: 0
        result = 31 * result + request.hashCode()
        result = 31 * result + throwable.hashCode()
        return result
    }
}
