/*
 * Extension helpers that turn a ByteSource2 into text and strings into bytes, using a direct UTF-8
 * path and otherwise a fresh decoder or encoder from the given charset.
 */
package unnamed

import java.nio.charset.Charset

@Deprecated("Use readByteArray instead", ReplaceWith("this.readByteArray()", "kotlinx.io.readByteArray"))
fun ByteSource2.readBytes(): ByteArray = readByteArray()

fun ByteSource2.readString(
  charset: Charset = Charsets.UTF_8,
  max: Int = Int.MAX_VALUE,
): String =
  when {
    charset == Charsets.UTF_8 ->
      if (max == Int.MAX_VALUE) {
        this.readAllUtf8()
      } else {
        // With a limit, reads no more than what is already buffered: a max of 5 with 3 bytes
        // buffered reads 3.
        this.readUtf8Count(minOf(this.buffer.size, max.toLong()))
      }

    else -> decodeString(charset.newDecoder(), this, max)
  }

fun String.encodeToByteArray(charset: Charset = Charsets.UTF_8): ByteArray =
  when {
    charset == Charsets.UTF_8 -> this.encodeToByteArray(throwOnInvalidSequence = true)
    else -> encodeToBytes(charset.newEncoder(), this, 0, length)
  }
