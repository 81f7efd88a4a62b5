package unnamed

import java.io.Serializable

/**
 * A tiny JPEG preview of a photo, as TDLib gives it.
 */
class Minithumbnail(
    val width: Int,
    val height: Int,
    val data: ByteArray?,
) : Serializable {
    override fun toString(): String = "TMinithumbnail(width=$width, height=$height, size=${data?.size})"
}
