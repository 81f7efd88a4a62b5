/*
 * Contract for a logger that exposes its level and accepts tagged messages with optional errors.
 */
package unnamed

interface Logger2 {
    val level: LogLevel

    fun log(tag: String, level: LogLevel, message: String?, throwable: Throwable?)

    enum class LogLevel {
        Verbose, Debug, Info, Warn, Error
    }
}
