package unnamed

/**
 * Pairs one sink with one source; cancel ends operation on this pipe.
 */
public interface Pipe {
  public val sink: Sink
  public val source: Source

  /**
   * Cancels operation with this [Pipe].
   */
  public fun cancel()
}
