/*
 * Hashes a checksum's bytes one at a time into a Long version; null or empty input gives 0.
 */
package com.dormezo.utils.glide

internal object ContactPhotoVersion {

    fun versionFrom(crc: ByteArray?): Long {
        if (crc == null || crc.isEmpty()) return 0L
        var h = -3750763034362895579L // FNV offset basis
        for (b in crc) {
            h = h xor (b.toLong() and 0xff)
            h *= 1099511628211L
        }
        return h
    }
}
