/*
 * Collects floats into a growable array; the given array counts as already filled, and build
 * returns a copy trimmed to size.
 */
package unnamed

import kotlin.PublishedApi

@PublishedApi
internal class FloatArrayBuilder(bufferWithData: FloatArray) : ArrayBuilder<FloatArray>() {
    var data = bufferWithData
    override var size: Int = bufferWithData.size

    /**
     * An empty starting array becomes a 10-slot buffer with size 0.
     */
    init {
        @Suppress("DEPRECATION")
        ensureCapacity(10)
    }

    @Suppress("DEPRECATION")
    override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Grows to at least double the current length: with 10 slots, a need for 11 gives 20.
            data = data.copyOf(newSize = requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }

    fun append(value: Float) {
        ensureCapacity()
        data[size++] = value
    }

    // result is always the same size as this builder
    override fun build(): FloatArray = data.copyOf(size)
}
