package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * This class exists to preserve [delegate] type on [plus] and [minusKey] operations.
 */
abstract class ForwardingCoroutineContext(
    @JvmField val delegate: CoroutineContext
) : CoroutineContext {

    /** Implement this to return a copy of [ForwardingCoroutineContext] of the same subclass, forwarding the given [newDelegate]. */
    protected abstract fun copyWith(old: CoroutineContext, newDelegate: CoroutineContext): ForwardingCoroutineContext
    /**
     * Equality and hashing are taken from the delegate alone; the subclass adds nothing to either.
     */
    override fun equals(other: Any?) = delegate.equals(other)
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = delegate.fold(initial, operation)
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = delegate[key]
    override fun hashCode() = delegate.hashCode()
    /**
     * Both minusKey and plus rewrap their result through copyWith, so the subclass survives them,
     * while lookups and folds go straight to the delegate.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = copyWith(this, delegate.minusKey(key))
    override fun plus(context: CoroutineContext): CoroutineContext = copyWith(this, delegate.plus(context))
    override fun toString() = "ForwardingCoroutineContext(delegate=$delegate)"
}
