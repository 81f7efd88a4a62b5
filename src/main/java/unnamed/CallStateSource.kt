package unnamed

/** The call-state source that follows the service lifecycle: [ServiceLifecycleListener]. */
typealias CallStateSource = ServiceLifecycleListener
