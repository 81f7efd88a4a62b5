/*
 * Text digests of a string's UTF-8 bytes, given either as uppercase hex (MD5, SHA-1, SHA-256) or
 * as Base64 of SHA-256. Failures inside the try blocks are logged and yield null.
 */
package com.dormezo.utils

import android.util.Base64
import java.security.MessageDigest
import java.util.Locale
import unnamed.LogTag
import unnamed.Logger

object Hash {

    private fun hash(uuid: String, md: MessageDigest): String? {
        try {
            // OR-ing a byte with 0x100 always gives three hex digits, and substring(1, 3) keeps
            // the two low ones zero-padded. For example, 0x0A becomes "10a", then "0a", then "0A".
            md.digest(uuid.toByteArray())
                    .map { Integer.toHexString(0x100 or (it.toInt() and 0xff)) }
                    .joinTo(StringBuilder(), "") { it.substring(1, 3) }
                    .toString().let { return it.uppercase(Locale.US) }
        } catch (e: Exception) {
            Logger.logException(LogTag.DEBUG, { "md.digest error " }, e)
            return null
        }
    }

    /**
     * getInstance runs here, outside the try block in the private hash, so an unavailable
     * algorithm is not caught there.
     */
    fun md5(uuid: String) = hash(uuid, MessageDigest.getInstance("MD5"))
    fun sha1(uuid: String) = hash(uuid, MessageDigest.getInstance("SHA-1"))
    fun sha256(uuid: String) = hash(uuid, MessageDigest.getInstance("SHA-256"))

    fun hash(input: String): String? {
        return try {
            // NO_WRAP keeps the output on one line with no newline, so the 32-byte digest becomes
            // 44 characters.
            String(Base64.encode(
                    MessageDigest.getInstance("SHA-256")
                            .digest(input.toByteArray()),
                    Base64.NO_WRAP
            ))
        } catch (exception: Exception) {
            Logger.logException(LogTag.DEBUG, { "MessageDigest.getInstance error " }, exception)
            null
        }
    }
}
