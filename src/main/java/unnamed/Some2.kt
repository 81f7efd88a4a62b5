/*
 * Wraps a non-null value as a StateValue whose equality, hash and text all follow the wrapped
 * value.
 */
package unnamed

public class Some2<T : Any>(override val value: T) : StateValue<T>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Some2<*>) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = "Some($value)"
}
