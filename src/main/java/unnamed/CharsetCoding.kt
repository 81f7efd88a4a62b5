/*
 * Extension helpers that move text between charset codecs and the ByteSource2 and BufferedSink2
 * types. Decoding consumes the whole remaining source: UTF-8 goes through readAllUtf8, any other
 * charset through decodeWith. Encoding first turns a character range into a byte array, then
 * writes it to the sink and returns its size.
 */
package unnamed

import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.CharsetDecoder
import java.nio.charset.CharsetEncoder

fun CharsetDecoder.decodeInto(src: ByteSource2, dst: Appendable, max: Int): Int {
    // fast-path for UTF-8
    if (charset == Charsets.UTF_8) {
        val str = src.readAllUtf8()
        dst.append(str)
        return str.length
    }

    // The byte count is taken before readRemaining empties the source, and that count, not the
    // decoded length, is returned.
    val bytes = src.remainingBytes
    val content = src.readRemaining().decodeWith(charset)
    dst.append(content)
    return bytes.toInt()
}

fun CharsetEncoder.encodeInto(src: CharSequence, fromIndex: Int, toIndex: Int, dst: BufferedSink2): Int {
    val bytes = encodeToBytes(src, fromIndex, toIndex)
    dst.write(bytes)
    return bytes.size
}

fun CharsetEncoder.encodeToBytes(src: CharSequence, fromIndex: Int, toIndex: Int): ByteArray {
    when {
        // fast-paths for strings
        src is String && (fromIndex != 0 || toIndex != src.length)-> {
            // String branches encode with charset() through toByteArray, so this encoder's own
            // error actions are not used.
            return src.substring(fromIndex, toIndex).toByteArray(charset())
        }
        src is String && fromIndex == 0 && toIndex == src.length -> {
            return src.toByteArray(charset())
        }
        // fall back to CharsetEncoder
        else -> return encodeToBytesFallback(src, fromIndex, toIndex)
    }
}

fun CharsetEncoder.encodeToBytesFallback(src: CharSequence, fromIndex: Int, toIndex: Int): ByteArray {
    val buffer = encode(CharBuffer.wrap(src, fromIndex, toIndex))
    // The encoder's backing array is reused only at offset 0 and exactly as long as the encoded
    // bytes; otherwise they are copied.
    val byteArray = if (buffer.hasArray() && buffer.arrayOffset() == 0) {
        @Suppress("USELESS_CAST")
        val backingArray = buffer.array() as ByteArray?
        if (backingArray?.size == buffer.remaining()) backingArray else null
    } else null
    val ret = byteArray ?: ByteArray(buffer.remaining()).apply { buffer.get(this) }
    return ret
}

fun Charsets.forName(name: String): Charset = Charset.forName(name)

val CharsetDecoder.charset: Charset
    get() = charset()

val Charset.name: String
    get() = name()
