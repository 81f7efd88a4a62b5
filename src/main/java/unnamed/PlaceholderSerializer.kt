/*
 * Serializer stub whose descriptor always throws NullPointerException when it is read.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

class PlaceholderSerializer<T> : BaseSerializer<T>() {
    override val descriptor: SerialDescriptor
        get() = throw NullPointerException()
}
