package unnamed

/**
 * Supplies the scheduler, the counters keyed by Long and the config used for metrics collection.
 */
interface MetricsSource {
  val scheduler: Scheduler
  val counters: KeyValueStore<Long, MetricRecord>

  val config: DeliveryMetricsCollectorConfig
}
