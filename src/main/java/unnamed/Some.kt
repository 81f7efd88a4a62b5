/*
 * Present-value case of Optional; equality and hash follow the wrapped value, so two Some(1)
 * instances are equal.
 */
package unnamed

class Some<out T : Any>(override val value: T) : Optional<T>() {
    override fun toString() = "Some($value)"
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Some<*>) return false
        if (value != other.value) return false

        return true
    }
    override fun hashCode(): Int = value.hashCode()
}
