package unnamed

import kotlin.reflect.typeOf

/**
 * Timeout configuration of a request.
 */
class TimeoutConfig(
    requestTimeoutMillis: Long? = null,
    connectTimeoutMillis: Long? = null,
    socketTimeoutMillis: Long? = null
) {
    /**
     * Maximum time the request is allowed to take, in milliseconds.
     * null means that the value has not been set.
     */
    var requestTimeoutMillis: Long? = requestTimeoutMillis.checkTimeout()
        set(value) {
            // The setter re-runs the check, so the null-or-positive rule also holds after
            // construction.
            field = value.checkTimeout()
        }

    /**
     * Maximum time to wait until the connection is established |milliseconds|.
     * null means that the value has not been set.
     */
    var connectTimeoutMillis: Long? = connectTimeoutMillis.checkTimeout()
        set(value) {
            field = value.checkTimeout()
        }

    /**
     * Maximum time of inactivity between two data packets when exchanging data, in milliseconds.
     * null means that the value has not been set.
     */
    var socketTimeoutMillis: Long? = socketTimeoutMillis.checkTimeout()
        set(value) {
            field = value.checkTimeout()
        }

    /**
     * Zero and negative values throw IllegalArgumentException; null passes through so an unset
     * timeout stays unset.
     */
    private fun Long?.checkTimeout(): Long? {
        require(this == null || this > 0) {
            "Only positive timeout values are allowed, for infinite timeout use HttpTimeoutConfig.INFINITE_TIMEOUT_MS"
        }

        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Runtime classes are compared, so only another TimeoutConfig can be equal.
        if (other == null || this::class != other::class) return false

        other as TimeoutConfig

        if (requestTimeoutMillis != other.requestTimeoutMillis) return false
        if (connectTimeoutMillis != other.connectTimeoutMillis) return false
        if (socketTimeoutMillis != other.socketTimeoutMillis) return false

        return true
    }

    override fun hashCode(): Int {
        // An unset timeout hashes like 0, a value checkTimeout never lets a field hold.
        var result = (requestTimeoutMillis ?: 0).hashCode()
        result = 31 * result + (connectTimeoutMillis ?: 0).hashCode()
        result = 31 * result + (socketTimeoutMillis ?: 0).hashCode()

        return result
    }

    companion object {
        val typeInfo = AttributeKey<TimeoutConfig>(
            "TimeoutConfiguration",
            TypeInfo(
                TimeoutConfig::class,
                // The Kotlin type is left out when it cannot be resolved
                try {
                    typeOf<TimeoutConfig>()
                } catch (e: Throwable) {
                    null
                }
            )
        )
    }
}
