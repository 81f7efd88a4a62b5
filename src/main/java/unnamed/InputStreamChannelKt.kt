package unnamed

import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext

/**
 * Converts this [InputStream] to a [ContentChannel] running on [context]; [pool] is not used.
 */
public fun InputStream.toByteReadChannel(context: CoroutineContext, pool: ManagedResource<ByteBuffer>): ContentChannel = InputStreamByteReadChannel(this.asSource(), context)

/**
 * Converts this [InputStream] to a [ContentChannel] running on [context]; [pool] is not used.
 */
@JvmName("toByteReadChannelWithArrayPool")
public fun InputStream.toByteReadChannelWithArrayPool(
    context: CoroutineContext = DispatcherProvider.defaultContext(),
    pool: ManagedResource<ByteArray> = ByteArrayPools.byteArrayPool
): ContentChannel = InputStreamByteReadChannel(this.asSource(), context)
