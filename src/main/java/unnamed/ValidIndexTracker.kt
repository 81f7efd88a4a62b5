/*
 * Keeps ints in chunks of 768 borrowed from intArrayPool and addressed by a flat index;
 * allocateChunks must come before any access, and releaseChunks returns the chunks to the pool.
 */
package unnamed

internal class ValidIndexTracker {
    // Values are stored in pooled chunks of 768 ints.
    private val chunks = mutableListOf<IntArray>()

    /**
     * Counts chunks, not values.
     */
    fun size(): Int {
        return chunks.size
    }

    fun valueAt(index: Int): Int {
        // Index 1540 reads chunk 2, offset 4.
        return chunks[index / 768][index % 768]
    }

    fun validIndices(): Sequence<Int> = sequence {
        var i = 0
        for (chunk in chunks) {
            // Records are six ints long, and 768 divides by 6, so no record spans two chunks; a
            // record whose first value is -1 is skipped.
            for (j in 0..chunk.lastIndex step 6) {
                val objectLabel = valueAt(i)
                if (objectLabel != -1) {
                    yield(i)
                }
                i += 6
            }
        }
    }

    fun allocateChunks(subArraysCount: Int) {
        repeat(subArraysCount) {
            chunks += intArrayPool.take()
        }
    }

    fun releaseChunks() {
        for (chunk in chunks) {
            intArrayPool.recycle(chunk)
        }
        chunks.clear()
    }

    fun setValue(index: Int, value: Int) {
        chunks[index / 768][index % 768] = value
    }
}
