/*
 * Wraps one value and delegates equality, hashing and toString to it. Two instances with equal
 * data are equal, and a null data hashes to 0.
 */
package unnamed

class Event2<T>(val data: T) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event2<*>) return false
        if (data != other.data) return false
        return true
    }

    override fun hashCode(): Int {
        return data?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Event2(data=$data)"
    }
}
