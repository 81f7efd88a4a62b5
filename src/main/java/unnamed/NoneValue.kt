/*
 * Represents the empty Optional: a singleton whose value is always null and which prints as None.
 */
package unnamed

internal object NoneValue : Optional<Nothing>() {
    override val value: Nothing? = null

    override fun toString(): String = "None"
}
