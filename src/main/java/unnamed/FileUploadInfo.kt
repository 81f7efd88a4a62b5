/*
 * Groups an upload URL, per-file post parameters and the keys that were skipped.
 */
package unnamed

import com.dormezo.web_services.retrofit.model.responce.PostParams

data class FileUploadInfo(

    val postUrl: String,

    val postParamsMap: Map<LocalFileInfo, PostParams>,
    val skippedKeys: Set<String>,
)
