/*
 * Models the JSON body of a caller-clips fetch, split into the user's own clips and clips others
 * have shared with them. Gson maps each snake_case key onto the property named in its
 * SerializedName annotation.
 */
package com.dormezo.web_services.smartcloud.caller_clips.response

import com.google.gson.annotations.SerializedName
import com.dormezo.web_services.responses.BaseDCResponse

/**
 * Both lists are nullable. A response missing my_clips or shared_with_me gives null rather than an
 * empty list, so callers must handle both cases.
 */
data class GetClipsResponse(@SerializedName("my_clips") val myClips: List<DCMyClip>?,
                            @SerializedName("shared_with_me") val sharedWithMe: List<DCFriendClip>?) : BaseDCResponse() {
    /**
     * An own clip can target several phone numbers, or everyone when isEveryone is true. videoUrl
     * and updatedOn may be null, while photoUrl is declared non-null.
     */
    data class DCMyClip(
            @SerializedName("clip_id")
            val serverClipId: String,
            @SerializedName("phones")
            val phones: List<String>,
            @SerializedName("for_everyone")
            val isEveryone: Boolean,
            @SerializedName("video_url")
            val videoUrl: String?,
            @SerializedName("photo_url")
            val photoUrl: String,
            @SerializedName("created_on")
            val createdOn: Long,
            @SerializedName("updated_on")
            val updatedOn: Long?,
            @SerializedName("has_sound")
            val hasSound: Boolean
    )

    /**
     * A shared clip has a single phone string instead of a phones list, and no for_everyone flag.
     * Its other fields use the same keys as DCMyClip.
     */
    data class DCFriendClip(
            @SerializedName("clip_id")
            val serverClipId: String,
            @SerializedName("phone")
            val phone: String,
            @SerializedName("video_url")
            val videoUrl: String?,
            @SerializedName("photo_url")
            val photoUrl: String,
            @SerializedName("created_on")
            val createdOn: Long,
            @SerializedName("updated_on")
            val updatedOn: Long?,
            @SerializedName("has_sound")
            val hasSound: Boolean
    )
}
