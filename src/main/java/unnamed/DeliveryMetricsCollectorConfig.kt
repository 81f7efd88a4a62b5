package unnamed

/** The settings of the delivery-metrics collection that [MetricsSource] supplies; nothing reads a member of it. */
class DeliveryMetricsCollectorConfig
