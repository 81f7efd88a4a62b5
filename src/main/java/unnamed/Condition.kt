/*
 * A single-method interface, so a lambda can serve as a yes/no check.
 */
package unnamed

fun interface Condition {
    fun isSatisfied(): Boolean
}
