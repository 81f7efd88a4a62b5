/*
 * Adds two Flow operators that wrap the downstream collector. One drops null values. The other
 * runs a suspending side effect on each value and then passes the value on unchanged.
 */
package unnamed

public fun <T : Any> Flow<T?>.filterNotNull(): Flow<T> =
  object : Flow<T> {
  public override suspend fun collect(collector: FlowCollector<T>) {
    this@filterNotNull.collect(NonNullCollector(collector))
  }
}

public fun <T> Flow<T>.transform(transform: suspend (T) -> Unit): Flow<T> =
  object : Flow<T> {
  public override suspend fun collect(collector: FlowCollector<T>) {
    this@transform.collect(TransformCollector(collector, transform))
  }
}

class NonNullCollector<T : Any>(private val collector: FlowCollector<T>) :
  FlowCollector<T?> {
  public override suspend fun emit(value: T?) {
    if (value != null) collector.emit(value)
  }
}

class TransformCollector<T>(
  private val collector: FlowCollector<T>,
  private val transform: suspend (T) -> Unit,
) : FlowCollector<T> {
  public override suspend fun emit(value: T) {
    // The side effect finishes before emit, so an exception thrown by transform stops that value
    // from reaching downstream.
    transform(value)
    collector.emit(value)
  }
}
