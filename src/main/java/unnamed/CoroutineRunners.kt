package unnamed

/**
 * Each runner switches the context for block and resumes the caller with the block's result.
 */
suspend fun <T> runOnDispatcherA(block: suspend TaskScope.() -> T): T =
    CoroutineLauncher.switchContext(Dispatchers2.default(), block)

suspend fun <T> runOnDispatcherB(block: suspend TaskScope.() -> T): T =
    CoroutineLauncher.switchContext(Dispatchers2.io(), block)

suspend fun <T> runOnDispatcherC(block: suspend TaskScope.() -> T): T =
    CoroutineLauncher.switchContext(DispatcherHolder.main, block)
