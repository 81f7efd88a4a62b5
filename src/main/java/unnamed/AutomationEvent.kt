package unnamed

/** Points of the after-call screen's life that automation hooks can be told of. */
enum class AutomationEvent {
    ON_ACTIVITY_CREATED,
}
