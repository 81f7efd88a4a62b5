/*
 * Chooses the HTTP client engine once: the first Producer that ServiceLoader finds builds it, and
 * createClient hands it to buildClient.
 */
package unnamed

import java.util.ServiceLoader

private val factories = ServiceLoader
    .load(Producer::class.java, Producer::class.java.classLoader)
    .iterator()
    .asSequence()

/**
 * With no Producer on the class path, initializing this value throws IllegalStateException.
 */
val engine: Configurable<*> = factories.firstOrNull()?.produce() ?: error(
    "Failed to find HTTP client engine implementation" +
            ": consider adding client engine dependency." +
            " See https://ktor.io/docs/http-client-engines.html"
)

fun createClient(block: PluginBuilder<*>.() -> Unit): Client2 =
    buildClient(engine, block)
