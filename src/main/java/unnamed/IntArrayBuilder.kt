/*
 * Collects ints in a growable buffer whose filled prefix, of length size, is what toArray copies
 * out.
 */
package unnamed

@PublishedApi
// Not thread-safe.
internal class IntArrayBuilder(
    bufferWithData: IntArray
) : ArrayBuilder<IntArray>() {
    @JvmField
    var data: IntArray = bufferWithData

    init {
        ensureCapacity(10)
    } // initial capacity is 10

    @JvmField
    var size = bufferWithData.size

    public override fun ensureCapacity(requiredCapacity: Int) {
        if (data.size < requiredCapacity) {
            // Grows to the larger of the request and double the length, so a length of 4 asked for
            // 10 becomes 10.
            data = data.copyOf(requiredCapacity.coerceAtLeast(data.size * 2))
        }
    }

    public override fun getSize(): Int = size

    public fun append(c: Int) {
        ensureCapacity()
        data[size++] = c
    }

    public override fun toArray(): IntArray = data.copyOf(size)
}
