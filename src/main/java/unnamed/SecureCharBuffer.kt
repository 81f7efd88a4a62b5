/*
 * Wraps the inherited char-array pool: take(128) to get, recycle to return.
 */
package unnamed

object SecureCharBuffer : CharArrayPool() {
  fun allocateBuffer() = super.take(128)

  fun clearChars(chars: CharArray) = recycle(chars)
}
