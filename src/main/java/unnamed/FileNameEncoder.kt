package unnamed

import java.security.MessageDigest

/**
 * Names the local file of a downloaded resource after its url: the same url always gives the same
 * name, and the name is safe on any file system.
 */
object FileNameEncoder {
    fun encode(url: String): String =
        MessageDigest.getInstance("SHA-256").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
