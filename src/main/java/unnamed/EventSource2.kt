package unnamed

/**
 * Interface over StringValues whose companion exposes DefaultEventSource2 as the default instance.
 */
interface EventSource2: StringValues {
    companion object Defaults {
        val DEFAULT_VALUE: EventSource2 = DefaultEventSource2
    }
}
