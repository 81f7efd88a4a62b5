package unnamed

import kotlin.jvm.JvmField

fun interface Loader2 {
    suspend fun load(): ImageSize?

    companion object {
        // JvmField exposes default to Java as a plain static field.
        @JvmField
        val default: Loader2 = loaderOf(ImageSize.Square)
    }
}
