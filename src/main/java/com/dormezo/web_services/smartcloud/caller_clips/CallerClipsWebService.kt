/*
 * Declares the client contract for the clip service: every method is a POST under the clips path
 * of the annotated endpoint, each argument is bound to a named form field, and each result is
 * BaseDCResponse or a subclass of it. Phone lists pass through PhonesNormalizer via @Norm before
 * they are sent. shareClip and updateMedia return upload targets and a filename, and confirmUpload
 * sends back clip_id and filename, the same field names those responses carry.
 */
package com.dormezo.web_services.smartcloud.caller_clips

import androidx.annotation.WorkerThread
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.caller_clips.response.DCShareClipResponse
import com.dormezo.web_services.smartcloud.caller_clips.response.DCUpdateClipMediaResponse
import com.dormezo.web_services.smartcloud.caller_clips.response.DCUpdateFriendsResponse
import com.dormezo.web_services.smartcloud.caller_clips.response.GetClipsResponse
import com.dormezo.web_services.smartcloud.data_normalizers.PhonesNormalizer
import com.lanverel.HttpMethod
import com.lanverel.annotations.Content
import com.lanverel.annotations.EndPoint
import com.lanverel.annotations.FormParam
import com.lanverel.annotations.HttpRequestMethod
import com.lanverel.annotations.Norm
import com.lanverel.annotations.Path

@EndPoint("https://api.clipservice.example/api")
@Content
@Path("clips")
interface CallerClipsWebService {

    @HttpRequestMethod(HttpMethod.POST)
    @Path("get_clips")
    @WorkerThread
    @Throws(Exception::class)
    fun getClips(@FormParam("phones") @Norm(PhonesNormalizer::class) phones: List<String>
                 , @FormParam("my_clips") isMyClips: Boolean
                 , @FormParam("shared_with_me") isSharedWithMe: Boolean): GetClipsResponse

    @HttpRequestMethod(HttpMethod.POST)
    @Path("share_clip")
    @WorkerThread
    @Throws(Exception::class)
    fun shareClip(@FormParam("phones") @Norm(PhonesNormalizer::class) phones: List<String>
                  , @FormParam("for_everyone") isEveryone: Boolean
                  , @FormParam("photo_mime_type") photoMimeType: String
                  , @FormParam("has_sound") isSoundOn: Boolean): DCShareClipResponse

    /**
     * isFinal defaults to false. This is a Kotlin default, so Java callers cannot use it and must
     * pass the value explicitly.
     */
    @WorkerThread
    @HttpRequestMethod(HttpMethod.POST)
    @Path("confirm_upload")
    @Throws(Exception::class)
    fun confirmUpload(@FormParam("clip_id") serverClipId: String
                      , @FormParam("media_type") mediaType: String
                      , @FormParam("filename") fileName: String
                      , @FormParam("final") isFinal: Boolean = false): BaseDCResponse

    /**
     * Unlike in getClips and shareClip, phones is nullable here, so a null list can be sent along
     * with for_everyone.
     */
    @WorkerThread
    @HttpRequestMethod(HttpMethod.POST)
    @Path("update_friends")
    @Throws(Exception::class)
    fun updateFriends(@FormParam("clip_id") serverClipId: String
                      , @FormParam("phones") @Norm(PhonesNormalizer::class) phones: List<String>?
                      , @FormParam("for_everyone") isEveryone: Boolean): DCUpdateFriendsResponse

    @WorkerThread
    @HttpRequestMethod(HttpMethod.POST)
    @Path("update_media")
    @Throws(Exception::class)
    fun updateMedia(@FormParam("clip_id") serverClipId: String
                    , @FormParam("photo_mime_type") photoMimeType: String
                    , @FormParam("has_sound") isSoundOn: Boolean): DCUpdateClipMediaResponse

    /**
     * Sends only clip_id, the same field name from which DCShareClipResponse reads its
     * clipServerId.
     */
    @HttpRequestMethod(HttpMethod.POST)
    @Path("delete_clip")
    @WorkerThread
    @Throws(Exception::class)
    fun deleteCallerIdClip(@FormParam("clip_id") clipServerId: String): BaseDCResponse


}
