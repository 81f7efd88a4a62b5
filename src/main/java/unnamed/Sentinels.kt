package unnamed

import kotlin.jvm.JvmField

internal object Sentinels {
    val removedTask = NamedSymbol("REMOVED_TASK")
    val closedEmpty = NamedSymbol("CLOSED_EMPTY")

    /**
     * Non-positive input gives 0, and overflow clamps to Long.MAX_VALUE. For example, 5 gives
     * 5_000_000.
     */
    fun millisToNanos(time: Long): Long =
        when {
            time <= 0 -> 0L
            time >= (Long.MAX_VALUE / 1_000_000L) -> Long.MAX_VALUE
            else -> time * 1_000_000L
        }

  /** Marker for a completed value. */
  @JvmField
  val DONE_VALUE: SpecialValue = SpecialValue("DONE_VALUE")

  /** Marker standing in for an explicit null value. */
  @JvmField
  val INTERNAL_NULL_VALUE: SpecialValue = SpecialValue("INTERNAL_NULL_VALUE")
}
