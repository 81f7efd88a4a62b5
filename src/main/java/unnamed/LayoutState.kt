package unnamed

/**
 * One stopwatch of StopwatchRegistry: start is when the running stretch began, stop the time
 * summed so far, loading whether it was started, enabled whether it is paused.
 */
class LayoutState {
    var start: Long = 0L
    var stop: Long = 0L
    var loading: Boolean = false
    var enabled: Boolean = false
}
