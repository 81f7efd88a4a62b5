package unnamed

import java.security.MessageDigest

/** Turns a URL or id into a file name: the hex MD5 of its UTF-8 bytes, so the same URL always gives the same file. */
object FileNameEncoder {
    @JvmStatic
    fun encode(value: String): String =
        MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
