package com.dormezo.utils.media_metadata

import com.coremedia.iso.IsoFile
import com.coremedia.iso.boxes.Box
import com.coremedia.iso.boxes.ChunkOffset64BitBox
import com.coremedia.iso.boxes.HandlerBox
import com.coremedia.iso.boxes.MetaBox
import com.coremedia.iso.boxes.StaticChunkOffsetBox
import com.coremedia.iso.boxes.UserDataBox
import com.coremedia.iso.boxes.apple.AppleItemListBox
import com.googlecode.mp4parser.AbstractBox
import com.googlecode.mp4parser.util.Path
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Reads and writes the metadata items (moov/udta/meta/ilst) of an MP4 media file, such as the call recordings.
 */
object MediaMetaDataUtil {

    /** The item box stored under [key], or null when the file has none; throws when the file can't be read as MP4. */
    @Throws(IOException::class)
    fun <T : Box> readMetadata(mediaFilePath: String, key: String): T? =
        IsoFile(mediaFilePath).use { isoFile ->
            Path.getPath<T>(isoFile, "moov/udta/meta/ilst/$key")?.also { (it as? AbstractBox)?.parseDetails() }
        }

    /**
     * Puts what [update] makes of the item box under [key] (null when there is none) in its place and rewrites the
     * file. When the movie box lies before the media data, the chunk offsets move by the change of its size.
     */
    @Throws(IOException::class)
    fun writeMetadata(mediaFilePath: String, key: String, update: (Box?) -> Box) {
        val file = File(mediaFilePath)
        val tempFile = File(file.parentFile, file.name + ".tmp")
        IsoFile(mediaFilePath).use { isoFile ->
            val moov = isoFile.movieBox ?: throw IOException("No movie box in $mediaFilePath")
            val sizeBefore = moov.size
            val udta = moov.getBoxes(UserDataBox::class.java).firstOrNull() ?: UserDataBox().also { moov.addBox(it) }
            val meta = udta.getBoxes(MetaBox::class.java).firstOrNull() ?: MetaBox().also {
                it.addBox(HandlerBox().apply { handlerType = "mdir" })
                udta.addBox(it)
            }
            val ilst = meta.getBoxes(AppleItemListBox::class.java).firstOrNull() ?: AppleItemListBox().also { meta.addBox(it) }
            val items = ArrayList(ilst.boxes)
            val index = items.indexOfFirst { it.type == key }
            val item = update(if (index >= 0) items[index] else null)
            if (index >= 0) items[index] = item else items.add(item)
            ilst.boxes = items

            val delta = moov.size - sizeBefore
            val boxes = isoFile.boxes
            if (delta != 0L && boxes.indexOf(moov) < boxes.indexOfFirst { it.type == "mdat" }) {
                Path.getPaths<StaticChunkOffsetBox>(moov as Box, "trak/mdia/minf/stbl/stco").forEach { stco ->
                    stco.chunkOffsets = stco.chunkOffsets.map { it + delta }.toLongArray()
                }
                Path.getPaths<ChunkOffset64BitBox>(moov as Box, "trak/mdia/minf/stbl/co64").forEach { co64 ->
                    co64.chunkOffsets = co64.chunkOffsets.map { it + delta }.toLongArray()
                }
            }
            FileOutputStream(tempFile).use { isoFile.getBox(it.channel) }
        }
        if (!tempFile.renameTo(file)) {
            tempFile.delete()
            throw IOException("Could not replace $mediaFilePath")
        }
    }
}
