package com.dormezo.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Returns the bytes themselves, or a sample of them, as a comparison signature rather than a
 * computed checksum.
 */
public class StreamCRCHelper {

    /**
     * "Big" streams (in bytes number) are only sampled
     */
    private static final int SAMPLE_SIZE = 1024;
    private static final int CRC_SIZE = 256;

    /**
     * Reads the stream INTO MEMORY and gets its CRC "signature" information
     */
    public static byte[] getCRC(InputStream is) throws IOException {
            byte[] data = IOUtils.toByteArray(is);
        return getCRC(data);
    }

    public static byte[] getCRC(byte[] data) {
        // Data shorter than 1024 bytes is returned as is, as the same array instance.
        byte[] result = data;
        // multiply by 4 so we won't select adjacent numbers
        if (result.length >= SAMPLE_SIZE) {
            byte[] sampledBytes = new byte[CRC_SIZE];
            for (int i = 0; i < sampledBytes.length; i++) {
                // Takes every 4th byte from index 0 to 1020, 256 in all, so only the first 1024
                // bytes count.
                sampledBytes[i] = result[i * 4];
            }
            result = sampledBytes;
        }
        return result;
    }

}
