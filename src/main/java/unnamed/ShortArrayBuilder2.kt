/*
 * Builder that appends UShort values after the initial buffer's contents, tracks the used length
 * in size and returns a copy trimmed to that length.
 */
package unnamed

import kotlin.ExperimentalUnsignedTypes
import kotlin.PublishedApi

/**
 * Growable builder of [UShortArray] values.
 */
@ExperimentalUnsignedTypes
@PublishedApi
internal class ShortArrayBuilder2(
  buffer: UShortArray
) : ArrayBuilder() {

  @PublishedApi
  internal var buffer: UShortArray

  @PublishedApi
  internal var size: Int

  init {
    this.buffer = buffer
    this.size = buffer.size
    ensureCapacity(10)
  }

  override fun build(): Any = toShortArray()

  override fun ensureCapacity(requiredCapacity: Int) {
    if (buffer.size < requiredCapacity) {
      // Grows to at least double the current length or to the request if larger: with length 10
      // and 11 needed, the new length is 20.
      buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
    }
  }

  override fun position() = size

  @PublishedApi
  internal fun append(value: UShort) {
    ensureCapacity()
    val target = buffer
    val index = position()
    size = index + 1
    target[index] = value
  }

  @PublishedApi
  internal fun toShortArray(): UShortArray = buffer.copyOf(position())
}
