package com.dormezo.utils

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * Where the app keeps its media files. A path is one of three kinds:
 * - a folder ([fileName] and [extension] null): [getFile] returns the folder itself;
 * - a single file ([fileName] set): [getFile] always returns the same file;
 * - a series of files ([extension] set): [getFile] with createNew returns a new, uniquely named
 *   file of the folder; without it, a path inside the folder.
 *
 * createNew also creates the folder, and for a single file removes what it held before.
 */
enum class FilesPaths(
    private val inCache: Boolean,
    private val folder: String,
    private val fileName: String? = null,
    private val extension: String? = null,
) {
    CALLER_ID_CLIP_PREVIEW(true, "caller_id_clips/preview_cache"),
    CALLER_ID_CLIP_TEMP_VIDEO(true, "caller_id_clips/temp", fileName = "clip_video.mp4"),
    CALLER_ID_CLIP_TEMP_IMAGE(true, "caller_id_clips/temp", fileName = "clip_image.jpg"),
    CALLER_ID_CLIP_IMPORTED_VIDEO(false, "caller_id_clips/imported_videos", extension = ".mp4"),
    CALLER_ID_CLIP_IMPORTED_IMAGE(false, "caller_id_clips/imported_images", extension = ".jpg"),
    PHONE_CALL_RECORDING_AUDIO_FOLDER(false, "phone_call_recordings"),
    PHONE_CALL_RECORDING_AUDIO(false, "phone_call_recordings", extension = ".m4a"),
    PHONE_CALL_RECORDING_TEMP_AUDIO(true, "phone_call_recordings_temp", fileName = "recording.m4a");

    fun getFile(context: Context, createNew: Boolean): File {
        val dir = File(if (inCache) context.cacheDir else context.filesDir, folder)
        if (createNew) {
            dir.mkdirs()
        }
        return when {
            fileName != null -> File(dir, fileName).also { if (createNew) it.delete() }
            extension != null -> File(dir, if (createNew) "${UUID.randomUUID()}$extension" else "file$extension")
            else -> dir
        }
    }
}
