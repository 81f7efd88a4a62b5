/*
 * Packs two Ints into one Long, with first in the high 32 bits and second masked into the low 32
 * bits.
 */
package unnamed

@JvmInline
value class IntPair constructor(private val value: Long){
    constructor(first: Int, second: Int) : this((first.toLong() shl 32) or (second.toLong() and 0xffffffffL))

    fun getFirst() = (value shr 32).toInt()
    fun getSecond() = value.toInt()
}
