/*
 * Mutable box around one nullable value, starting from the constructor argument.
 */
package unnamed

class ValueHolder<T>(value: T?) {
    var value: T? = value
}
