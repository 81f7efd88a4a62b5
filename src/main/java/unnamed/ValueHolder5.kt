/*
 * Exposes one nullable value of type T to implementers' callers.
 */
package unnamed

interface ValueHolder5<T> {

    val value: T?
}
