package unnamed

/**
 * Log levels from TRACE up to ERROR, each with its int value (0, 10, 20, 30, 40).
 */
enum class LogLevel(private val levelInt: Int) {
    TRACE(0),
    DEBUG(10),
    INFO(20),
    WARN(30),
    ERROR(40);

    fun toInt(): Int = levelInt
}
