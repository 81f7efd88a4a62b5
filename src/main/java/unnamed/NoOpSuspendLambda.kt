package unnamed

/** Suspend action that completes immediately without doing anything. */
val noOpSuspendLambda: suspend () -> Unit = {}
