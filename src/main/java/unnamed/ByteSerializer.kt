package unnamed

import java.io.Serializable

/**
 * Turns a value into bytes and back.
 */
interface ByteSerializer<T : Any> : Serializable {
    fun serialize(value: T): ByteArray
    fun deserialize(bytes: ByteArray): T
}
