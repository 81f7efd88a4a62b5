/*
 * Reduces image bytes to a short fingerprint taken from sampled bytes.
 */
package com.dormezo.utils.images

import java.io.IOException
import java.io.InputStream
import kotlin.jvm.Throws

object StreamCRCHelper {
    private const val CRC_SIZE = 256
    private const val SAMPLE_SIZE = CRC_SIZE * 4

    @Throws(IOException::class)
    @JvmStatic
    fun getCRC(inputStream: InputStream): ByteArray = getCRC(inputStream.readBytes())

    @Throws(IOException::class)
    @JvmStatic
    fun getCRC(input: ByteArray): ByteArray = if (input.size >= SAMPLE_SIZE) {
        ByteArray(CRC_SIZE) {
            input[it * 4] // take every 4th byte as the sampled data for crc
        }
    } else {
        input
    }
}
