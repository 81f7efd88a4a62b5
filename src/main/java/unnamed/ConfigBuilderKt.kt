/*
 * Builds a Config by running block on a fresh ConfigBuilder, then calling build.
 */
package unnamed

inline fun buildConfig(block: ConfigBuilder.() -> Unit): Config =
    ConfigBuilder().apply(block).build()
