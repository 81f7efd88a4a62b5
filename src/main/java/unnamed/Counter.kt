/*
 * Declares a mutable integer counter that can be incremented, read, cleared and set.
 */
package unnamed

interface Counter {
    fun increment()

    fun get(): Int

    fun count(): Int

    fun clear()

    fun set(newValue: Int)

}
