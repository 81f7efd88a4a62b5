/*
 * Reads and writes a title and a long synopsis as Apple metadata boxes in an MP4 file, delegating
 * file access to MediaMetaDataUtil by box type. Each writer reuses the box passed to its lambda or
 * creates a new one, then sets its value; each reader returns the box's value, or null when no box
 * comes back.
 */
package com.dormezo.utils.media_metadata

import com.googlecode.mp4parser.boxes.apple.AppleLongDescriptionBox
import com.googlecode.mp4parser.boxes.apple.AppleNameBox
import java.io.IOException

object MediaMetaData {
    @JvmStatic
    @Throws(IOException::class)
    fun writeTitle(mediaFilePath: String, title: String) {
        MediaMetaDataUtil.writeMetadata(mediaFilePath, "\u00a9nam") {
            ((it as AppleNameBox?) ?: AppleNameBox()).apply {
                dataCountry = 0
                dataLanguage = 0
                value = title
            }
        }
    }

    @JvmStatic
    fun readTitle(mediaFilePath: String): String? {
        // The declared box type here fixes what readMetadata returns for this key.
        val tag: AppleNameBox? = MediaMetaDataUtil.readMetadata(mediaFilePath, "\u00a9nam")
        return tag?.value
    }


    @JvmStatic
    fun readSynopsis(mediaFilePath: String): String? {
        val tag: AppleLongDescriptionBox? = MediaMetaDataUtil.readMetadata(mediaFilePath, "ldes")
        return tag?.value
    }

    @JvmStatic
    @Throws(IOException::class)
    fun writeSynopsis(mediaFilePath: String, content: String) {
        MediaMetaDataUtil.writeMetadata(mediaFilePath, "ldes") {
            ((it as AppleLongDescriptionBox?) ?: AppleLongDescriptionBox()).apply {
                value = content
            }
        }
    }

}
