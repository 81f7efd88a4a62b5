package unnamed

// Shared pool of 4 KB byte buffers
val byteArrayPool: ObjectPool<ByteArray> = object : LimitedObjectPool<ByteArray>(maxSize = 128) {
    override fun create(): ByteArray {
        // Each new pooled buffer holds 4096 bytes.
        return ByteArray(4096)
    }
}
