/*
 * Provides serializer lookups for Kotlin primitives, strings, Duration, Instant and Uuid,
 * primitive and unsigned arrays, and standard collections and tuples. Scalar getters are
 * extensions on each type's companion and return an existing serializer value. Collection and
 * tuple factories take element serializers and build a new composite serializer on each call, so
 * nesting them describes deeper types. Experimental types keep their opt-in annotations, so
 * callers must opt in as well.
 */
package unnamed

import kotlin.reflect.KClass
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid
import kotlinx.serialization.KSerializer

/**
 * Called on the companion, for example Boolean.booleanSerializer(), and it returns
 * BooleanSerializer without building anything.
 */
inline fun Boolean.Companion.booleanSerializer(): KSerializer<Boolean> = BooleanSerializer
inline fun Byte.Companion.byteSerializer(): KSerializer<Byte> = ByteSerializer
inline fun Char.Companion.charSerializer(): KSerializer<Char> = CharSerializer
inline fun Double.Companion.doubleSerializer(): KSerializer<Double> = DoubleSerializer
inline fun Float.Companion.floatSerializer(): KSerializer<Float> = FloatSerializer
inline fun Int.Companion.intSerializer(): KSerializer<Int> = IntSerializer
inline fun Long.Companion.longSerializer(): KSerializer<Long> = LongSerializer
inline fun Short.Companion.shortSerializer(): KSerializer<Short> = ShortSerializer
inline fun String.Companion.stringSerializer(): KSerializer<String> = StringSerializer
/**
 * Duration needs no opt-in here, unlike Instant and Uuid below, which carry their experimental
 * markers.
 */
inline fun Duration.Companion.durationSerializer(): KSerializer<Duration> = DurationSerializer
@ExperimentalTime inline fun Instant.Companion.instantSerializer(): KSerializer<Instant> =
    InstantSerializer
@ExperimentalUuidApi inline fun Uuid.Companion.uuidSerializer(): KSerializer<Uuid> = UuidSerializer
/**
 * kClass gives the runtime element class for the resulting Array, while E may be any subtype of T
 * handled by elementSerializer.
 */
inline fun <T : Any, E : T> arraySerializer(kClass: KClass<T>, elementSerializer: KSerializer<E>): KSerializer<Array<E>> =
    ArraySerializer(kClass, elementSerializer)

inline fun booleanArraySerializer(): KSerializer<BooleanArray> = BooleanArraySerializer
inline fun byteArraySerializer(): KSerializer<ByteArray> = ByteArraySerializer
inline fun charArraySerializer(): KSerializer<CharArray> = CharArraySerializer
inline fun doubleArraySerializer(): KSerializer<DoubleArray> = DoubleArraySerializer
inline fun floatArraySerializer(): KSerializer<FloatArray> = FloatArraySerializer
inline fun intArraySerializer(): KSerializer<IntArray> = IntArraySerializer
/**
 * Wraps the given element serializer; for example, listSerializer(Int.intSerializer()) handles
 * List<Int>.
 */
inline fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = ListSerializer(elementSerializer)
inline fun longArraySerializer(): KSerializer<LongArray> = LongArraySerializer
/**
 * Map.Entry takes one serializer for keys and another for values, as does mapSerializer below.
 */
inline fun <K, V> mapEntrySerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map.Entry<K, V>> =
    MapEntrySerializer(keySerializer, valueSerializer)

inline fun <K, V> mapSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Map<K, V>> =
    MapSerializer(keySerializer, valueSerializer)

inline fun unitSerializer(): KSerializer<Nothing> = UnitSerializer
inline fun <K, V> pairSerializer(keySerializer: KSerializer<K>, valueSerializer: KSerializer<V>): KSerializer<Pair<K, V>> =
    PairSerializer(keySerializer, valueSerializer)

inline fun shortArraySerializer(): KSerializer<ShortArray> = ShortArraySerializer
/**
 * Each component of the Triple is handled by its own serializer, in the order a, b, c.
 */
inline fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> =
    TripleSerializer(aSerializer, bSerializer, cSerializer)

/**
 * The unsigned array serializers keep ExperimentalUnsignedTypes, so every caller must opt in too.
 */
@ExperimentalUnsignedTypes
inline fun ubyteArraySerializer(): KSerializer<UByteArray> = UByteArraySerializer
@ExperimentalUnsignedTypes
inline fun uintArraySerializer(): KSerializer<UIntArray> = UIntArraySerializer
@ExperimentalUnsignedTypes
inline fun ulongArraySerializer(): KSerializer<ULongArray> = ULongArraySerializer
@ExperimentalUnsignedTypes
inline fun ushortArraySerializer(): KSerializer<UShortArray> = UShortArraySerializer
inline fun UByte.Companion.ubyteSerializer(): KSerializer<UByte> =
    UByteSerializer

inline fun UInt.Companion.uintSerializer(): KSerializer<UInt> = UIntSerializer
inline fun ULong.Companion.ulongSerializer(): KSerializer<ULong> = ULongSerializer
inline fun UShort.Companion.ushortSerializer(): KSerializer<UShort> = UShortSerializer
/**
 * An extension on the Unit value itself rather than on a companion, so it is called as
 * Unit.unitObjectSerializer().
 */
inline fun Unit.unitObjectSerializer(): KSerializer<Unit> = UnitObjectSerializer

/**
 * Return this serializer or its [NullableSerializer] wrapper
 * depending on whether the given [KSerializer.descriptor] is nullable.
 */
inline fun <T : Any> KSerializer<T>.nullableSerializer(): KSerializer<T?> =
    if (descriptor.isNullable) this as KSerializer<T?> else NullableSerializer(this)
