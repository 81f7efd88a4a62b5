/*
 * Builds a client whose engine is configured by the caller's block and is closed when the client's
 * completion job finishes.
 */
package unnamed

/**
 * The cause is ignored, so the engine closes the same way on success or failure.
 */
fun HttpEngine.closeEngine(cause: Throwable?) {
    close()
}

fun <T : ConfigBase> createClient(
    engineFactory: Configurable<out T>,
    block: PluginBuilder<T>.() -> Unit
): Client2 {
    val pluginBuilder = PluginBuilder<T>()
    block(pluginBuilder)
    // Runs after the block so the engine is created from the settings the block applied.
    val engine = engineFactory.create(pluginBuilder.engine)
    val client = Client2(engine, pluginBuilder, manageEngine = true)
    // The engine is closed once the client's job completes.
    client.coroutineContext[CompletionJob.Key]!!.invokeOnCompletion(engine::closeEngine)
    return client
}
