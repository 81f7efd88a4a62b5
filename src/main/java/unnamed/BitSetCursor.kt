/*
 * Tracks which element indices of a serial descriptor are done and hands out, one per call, the
 * next unmarked index that readIfAbsent accepts. Indices 0–63 live in the single `bits` long, and
 * higher indices live in `words`, where each long covers 64 indices starting at 64. A set bit
 * means "done", and bits past elementsCount are pre-set so scans stop there. Callers mark indices
 * as they see them, then call findNext until it returns -1.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class BitSetCursor(
    private val descriptor: SerialDescriptor,
    private val readIfAbsent: (SerialDescriptor, Int) -> Boolean
) {

    private var bits: Long
    private val words: LongArray

    init {
        val elementsCount = descriptor.elementsCount
        if (elementsCount <= Long.SIZE_BITS) {
            // optimization for <= 64 bits
            bits = if (elementsCount == Long.SIZE_BITS) 0 else (-1L shl elementsCount)
            words = EMPTY_WORDS
        } else {
            bits = 0L
            words = createWords(elementsCount)
        }
    }

    /**
     * Precondition: index < elementsCount. Indices of 64 and above need `words` to be non-empty.
     */
    fun mark(index: Int) {
        if (index < Long.SIZE_BITS) bits = bits or (1L shl index) else markInWords(index)
    }

    private fun markInWords(index: Int) {
        // Example: index 70 goes to word (70 ushr 6) - 1 = 0, bit 70 and 63 = 6.
        words[(index ushr 6) - 1] = words[(index ushr 6) - 1] or (1L shl (index and 0x3f))
    }

    fun findNext(): Int {
        val elementsCount = descriptor.elementsCount
        // Optimization
        while (bits != -1L) {
            // The lowest clear bit is the next unmarked index.
            val index = bits.inv().countTrailingZeroBits()
            // The candidate is marked before readIfAbsent is asked, so a rejected index is never
            // offered again.
            bits = bits or (1L shl index)
            if (readIfAbsent(descriptor, index)) return index
        }
        return if (elementsCount > Long.SIZE_BITS) findNextFromWords() else -1
    }

    fun findNextFromWords(): Int {
        for (i in words.indices) {
            val offset = (1 + i) * Long.SIZE_BITS
            var word = words[i]
            while (true) {
                if (word == -1L) break
                val index = word.inv().countTrailingZeroBits()
                word = word or (1L shl index)
                if (readIfAbsent(
                        descriptor,
                        index + offset
                    )
                ) {
                    // The partly scanned word is saved so the next call resumes where this one
                    // stopped.
                    words[i] = word
                    return index + offset
                }
            }
            words[i] = word
        }
        return -1
    }

    private fun createWords(bits: Int): LongArray {
        // Example: 130 elements give (129 ushr 6) = 2 words for indices 64..191. 130 and 63 = 2,
        // so the last word pre-sets bits 2..63, leaving only indices 128 and 129 free.
        val words = LongArray((bits - 1) ushr 6)
        if ((bits and 0x3f) != 0) words[words.lastIndex] = -1L shl bits
        return words
    }

    companion object {
        val EMPTY_WORDS: LongArray = LongArray(0)
    }
}
