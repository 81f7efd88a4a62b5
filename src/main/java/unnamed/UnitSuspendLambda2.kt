package unnamed

// Suspend action that completes immediately without doing anything.
val emptySuspendAction: suspend () -> Unit = {}
