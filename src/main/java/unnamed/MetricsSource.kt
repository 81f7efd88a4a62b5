package unnamed

/**
 * Supplies the scheduler, the counters and the config used for metrics collection.
 */
interface MetricsSource {
  val scheduler: Scheduler
  val counters: KeyValueStore

  val config: DeliveryMetricsCollectorConfig
}
