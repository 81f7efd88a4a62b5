package unnamed

/**
 * Stores a timestamp and reads it back.
 */
interface TimestampHolder {

  /**
   * This pairs with get(); the interface sets no unit or default for the value.
   */
  fun setTimestamp(
  timestamp: Long
)

fun get(): Long
}
