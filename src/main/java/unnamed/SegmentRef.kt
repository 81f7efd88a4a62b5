/*
 * Inline wrapper around a possible segment, where the im2.a() sentinel marks empty and unwrap
 * fails on it.
 */
package unnamed

@JvmInline
value class SegmentRef<S : chc<S>>(
    val value: Any?
) {

    fun unwrap(): S {
        if (value === im2.a()) {
            CoroutineErrors.fail("Does not contain segment")
        }
        @Suppress("UNCHECKED_CAST")
        return value as S
    }

    fun isEmpty(): Boolean {
        return value === im2.a()
    }
}
