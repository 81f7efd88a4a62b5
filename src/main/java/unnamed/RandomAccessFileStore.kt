/*
 * Implements BaseFileStore over a RandomAccessFile by seeking to the offset before each read or
 * write. All five overrides lock the instance, because seeks and transfers share one file pointer.
 */
package unnamed

import java.io.RandomAccessFile

class RandomAccessFileStore: BaseFileStore {
    private val file: RandomAccessFile
    constructor(readWrite: Boolean, file: RandomAccessFile): super(readWrite) {
        this.file = file
    }

    /**
     * Loops because one RandomAccessFile.read may return fewer bytes than asked. Example: asking
     * for 10 bytes with 4 left before end of file returns 4. It returns -1 only when the end comes
     * before any byte is read.
     */
    @Synchronized override fun read(fileOffset: Long, array: ByteArray, arrayOffset: Int, byteCount: Int): Int {
        file.seek(fileOffset)
        var bytesRemaining = byteCount
        var totalRead = 0
        while (bytesRemaining > 0) {
            val read = file.read(array, arrayOffset + totalRead, bytesRemaining)
            if (read == -1) {
                if (totalRead == 0) {
                    return -1
                }
                break
            }
            totalRead += read
            bytesRemaining -= read
        }
        return totalRead
    }

    @Synchronized override fun size(): Long {
        return file.length()
    }

    @Synchronized override fun write(fileOffset: Long, array: ByteArray, arrayOffset: Int, byteCount: Int) {
        file.seek(fileOffset)
        file.write(array, arrayOffset, byteCount)
    }

    @Synchronized override fun closeFile() {
        file.close()
    }

    @Synchronized override fun syncFile() {
        // Forces buffered data for the file's descriptor out to the storage device.
        file.fd.sync()
    }
}
