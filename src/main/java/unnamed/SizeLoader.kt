package unnamed

import kotlin.jvm.JvmField

fun interface SizeLoader {
    suspend fun load(): ImageSize?

    companion object {
        // JvmField exposes default to Java as a plain static field.
        @JvmField
        val default: SizeLoader = loaderOf(ImageSize.Square)
    }
}
