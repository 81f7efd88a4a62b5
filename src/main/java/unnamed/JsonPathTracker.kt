/*
 * Tracks where a JSON decoder is and renders it as a path string. Two parallel arrays keep one
 * entry per nesting level, a descriptor or map key plus an index or marker code, with depth
 * pointing at the top. Entering a structure pushes a descriptor, reading an element updates its
 * index, map keys go through pushKey, and leaving calls popPath.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind

@OptIn(ExperimentalSerializationApi::class)
internal class JsonPathTracker {

    /**
     * Key placed by markNullKey; buildPath prints nothing for that level.
     */
    object ObjectMarker

    // Descriptor or key for each level of the path
    var pathKeys = arrayOfNulls<Any?>(8)
    // >= 0 -> arrays (index), -1 -> initial state, -2 -> object (key)
    var pathIndexes = IntArray(8) { -1 }
    /**
     * Index of the deepest active level; -1 means nothing is pushed.
     */
    var depth = -1

    /**
     * Example: a class descriptor at index 0 whose element is name, then a list descriptor at
     * index 2, gives $.name[2]; a key level holding id adds ['id'].
     */
    fun buildPath(): String = buildString {
        append('$')
        for (i in 0..depth) {
            val key = pathKeys[i]
            if (key is SerialDescriptor) {
                // List levels print their index as [n] instead of an element name.
                if (key.kind == StructureKind.LIST && pathIndexes[i] != -1) {
                    append('[')
                    append(pathIndexes[i])
                    append(']')
                } else if (pathIndexes[i] >= 0) {
                    append('.')
                    append(key.getElementName(pathIndexes[i]))
                }
            } else if (key !== ObjectMarker) {
                append('[').append('\'').append(key).append('\'').append(']')
            }
        }
    }

    /**
     * A map-key level is dropped together with the level beneath it, so depth 1 holding a key ends
     * at -1.
     */
    fun popPath() {
        val idx = depth
        if (pathIndexes[idx] == -2) {
            pathIndexes[idx] = -1
            depth = idx - 1
        }
        if (depth != -1) depth--
    }

    fun pushDescriptor(sd: SerialDescriptor) {
        ++depth
        if (depth == pathKeys.size) {
            expandCapacity()
        }
        pathKeys[depth] = sd
    }

    fun markNullKey() {
        if (pathIndexes[depth] == -2) {
            pathKeys[depth] = ObjectMarker
        }
    }

    /**
     * Called when depth equals the size, so 8 becomes 16; new index slots start at -1.
     */
    fun expandCapacity() {
        val expandedSize = depth * 2
        pathKeys = pathKeys.copyOf(expandedSize)

        val indexes = IntArray(expandedSize) { -1 }
        pathIndexes.copyInto(indexes)
        pathIndexes = indexes
    }

    /**
     * A level already holding a key is reused for the next key instead of nesting deeper.
     */
    fun pushKey(key: Any?) {
        if (pathIndexes[depth] != -2) depth++
        if (depth == pathKeys.size) expandCapacity()

        pathKeys[depth] = key
        pathIndexes[depth] = -2
    }

    fun updateIndex(index: Int) {
        pathIndexes[depth] = index
    }

    override fun toString(): String = buildPath()
}
