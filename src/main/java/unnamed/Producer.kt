/*
 * Single-method interface whose produce call returns a Configurable with any type argument.
 */
package unnamed

interface Producer {
    fun produce(): Configurable<*>
}
