package unnamed

/**
 * A value that may be absent, for streams (such as RxJava's) that cannot carry null: Some2 holds
 * one, NoneState holds none.
 */
abstract class StateValue<out T : Any> {
    abstract val value: T?
}
