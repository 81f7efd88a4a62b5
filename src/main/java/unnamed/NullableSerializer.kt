/*
 * Wraps a non-null serializer so that null values can be written and read. A not-null mark comes
 * before each real value, and the descriptor is the inner descriptor marked as nullable.
 */
package unnamed

import kotlin.PublishedApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@PublishedApi
internal class NullableSerializer<T : Any>(
	val serializer: KSerializer<T>,
) : KSerializer<T?> {

	override val descriptor: SerialDescriptor = NullableSerialDescriptor(serializer.descriptor)

	override fun serialize(encoder: Encoder, value: T?) {
		if (value != null) {
			encoder.encodeNotNullMark()
			encoder.encodeSerializableValue(serializer, value)
		} else
			encoder.encodeNull()
	}

	override fun deserialize(decoder: Decoder): T? {
		// Reads the mark before the value, in the same order that serialize writes them.
		return if (decoder.decodeNotNullMark())
			decoder.decodeSerializableValue(serializer)
		else
			decoder.decodeNull()
	}

	/**
	 * Two wrappers are equal when their inner serializers are equal, which matches hashCode.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		return other is NullableSerializer<*> && serializer == other.serializer
	}

	override fun hashCode(): Int {
		return serializer.hashCode()
	}

}
