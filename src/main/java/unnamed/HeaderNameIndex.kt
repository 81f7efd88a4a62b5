/*
 * Indexes name/value pairs that exist only as index ranges inside one source text, using an
 * open-addressed hash table with linear probing. Each slot holds six ints in a pooled
 * ValidIndexTracker. insert fills slots and grows the table through rehash, findValue probes for a
 * name, and clear hands the table back to the pool. A slot whose hash field reads -1 ends a probe.
 */
package unnamed

import kotlin.math.abs

internal class HeaderNameIndex(private val source: CharSequenceText) {
    private var capacity = 0 // Number of items that the table can hold.
    private var size = 0 // Number of non-null indices.

    // Each entry takes 6 ints: hash, name start, name end, value start, value end, next entry index.
    private var table = objectPool.acquire() as ValidIndexTracker

    fun findValue(name: String): CharSequence? {
        // An empty index has capacity 0, so this guard also prevents a modulo by zero.
        if (size == 0) {
            return null
        }

        var i = abs(name.textHash()) % capacity
        while (true) {
            val offset = i * 6
            if (table.valueAt(offset) == -1) {
                return null
            }
            // Probing stops at the first match, so for a repeated name the earliest inserted value
            // is returned.
            if (matchesNameAt(name, offset)) {
                return valueAt(offset)
            }
            i = (i + 1) % capacity
        }
    }

    private fun matchesNameAt(name: CharSequence, headerOffset: Int) =
        source.regionMatches(
            thisOffset = table.valueAt(headerOffset + 1),
            thisLength = table.valueAt(headerOffset + 2),
            that = name
        )

    private fun nameAt(headerOffset: Int) =
        source.subSequence(
            table.valueAt(headerOffset + 1),
            table.valueAt(headerOffset + 2)
        )

    fun indices() = table.validIndices()

    fun insert(
        nameStartIndex: Int,
        nameEndIndex: Int,
        valueStartIndex: Int,
        valueEndIndex: Int
    ) {
        if (shouldGrow()) {
            rehash()
        }
        val hashCode =
            abs(source.textHash(nameStartIndex, nameEndIndex))
        val name = source.subSequence(nameStartIndex, nameEndIndex)

        // Holds the last slot with the same name seen on the probe path, so repeated names form a
        // chain through each entry's next field.
        var firstFullIndex = -1
        var i = hashCode % capacity
        while (true) {
            val newOffset = i * 6
            if (table.valueAt(newOffset) == -1) {
                break
            }
            if (matchesNameAt(name, newOffset)) {
                firstFullIndex = i
            }
            i = (i + 1) % capacity
        }

        val offset = i * 6
        table.setValue(offset, hashCode)
        table.setValue(offset + 1, nameStartIndex)
        table.setValue(offset + 2, nameEndIndex)
        table.setValue(offset + 3, valueStartIndex)
        table.setValue(offset + 4, valueEndIndex)
        // No next entry yet
        table.setValue(offset + 5, -1)
        if (firstFullIndex != -1) {
            table.setValue(firstFullIndex * 6 + 5, i)
        }
        size++
    }

    fun clear() {
        capacity = 0
        size = 0
        objectPool.release(table)
        table = objectPool.acquire() as ValidIndexTracker
    }

    private fun rehash() {
        val oldSize = size
        val oldTable = table

        size = 0
        // Capacity goes from 0 to 128, then 256 or 0x80 = 384, then 896, so it never falls below
        // 128 slots.
        capacity = (capacity * 2) or 0x80
        table =
            (objectPool.acquire() as ValidIndexTracker).apply {
                allocateChunks((oldTable.size() * 2) or 1)
            }
        // Entries go back through insert, so slots and next links are recomputed for the new
        // capacity.
        for (offset in oldTable.validIndices()) {
            insert(
                nameStartIndex = oldTable.valueAt(offset + 1),
                nameEndIndex = oldTable.valueAt(offset + 2),
                valueStartIndex = oldTable.valueAt(offset + 3),
                valueEndIndex = oldTable.valueAt(offset + 4)
            )
        }

        objectPool.release(oldTable)

        // Every old entry must have been re-inserted.
        require(oldSize == size)
    }

    /**
     * At capacity 0 this is true, so the first insert always allocates. After that, growth starts
     * at 75% load, for example 96 of 128 slots.
     */
    private fun shouldGrow() = size >= 0.75 * capacity

    private fun valueAt(headerOffset: Int) =
        source.subSequence(
            table.valueAt(headerOffset + 3),
            table.valueAt(headerOffset + 4)
        )

    override fun toString(): String =
        buildString { dump(this@HeaderNameIndex, "", this) }
}
