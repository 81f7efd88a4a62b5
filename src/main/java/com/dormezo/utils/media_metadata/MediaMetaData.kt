package com.dormezo.utils.media_metadata

import java.io.IOException
import n0.b
import n0.c_2

object MediaMetaData {
    @JvmStatic
    @Throws(IOException::class)
    fun writeTitle(mediaFilePath: String, title: String) {
        MediaMetaDataUtil.writeMetadata(mediaFilePath, "\u00a9nam") {
            ((it as c_2?) ?: c_2()).apply {
                p(0)
                q(0)
                u(title)
            }
        }
    }

    @JvmStatic
    fun readTitle(mediaFilePath: String): String? {
        // Null when the file has no tag under this key.
        val tag: c_2? = MediaMetaDataUtil.readMetadata(mediaFilePath, "\u00a9nam")
        return tag?.t()
    }


    @JvmStatic
    fun readSynopsis(mediaFilePath: String): String? {
        val tag: b? = MediaMetaDataUtil.readMetadata(mediaFilePath, "ldes")
        return tag?.t()
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeSynopsis(mediaFilePath: String, content: String) {
        MediaMetaDataUtil.writeMetadata(mediaFilePath, "ldes") {
            ((it as b?) ?: b()).apply {
                u(content)
            }
        }
    }

}
