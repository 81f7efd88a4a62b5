package unnamed

/**
 * A source of configuration.
 */
interface ConfigSource
