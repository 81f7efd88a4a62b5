/*
 * Renders bytes as lowercase two-digit hex, e.g. [10, -1] → "0aff".
 */
package unnamed

public fun bytesToHex(bytes: ByteArray): String = bytes.toHexString()

public fun ByteArray.toHexString(): String {
    return joinToString("") { "%02x".format(it) }
}
