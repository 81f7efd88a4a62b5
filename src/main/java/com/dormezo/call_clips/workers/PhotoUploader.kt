/*
 * Wraps one clip's photo upload as a cold RxJava source: nothing is sent until the Observable is
 * subscribed, and the upload then runs on the subscribing thread.
 */
package com.dormezo.call_clips.workers

import com.dormezo.call_clips.db.TLMyClipEntity
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.File

internal class PhotoUploader (private val entity: TLMyClipEntity, private val path: String?) : ObservableOnSubscribe<Unit> {

    override fun subscribe(emitter: ObservableEmitter<Unit>) {
        ThirdPartyServicesFacade.INSTANCE.amazonService.upload(
            entity.photoUploadParams!!.amazonParams.acl
            , entity.photoUploadParams!!.amazonParams.key
            , entity.photoUploadParams!!.amazonParams.awsAccessKeyId
            , entity.photoUploadParams!!.amazonParams.contentType
            , entity.photoUploadParams!!.amazonParams.policy
            , entity.photoUploadParams!!.amazonParams.signature
            , File(path!!)
            , entity.postUrl
        )
        // A single Unit is emitted only after the upload call returns; a null path or null upload
        // params throws instead.
        emitter.onNext(Unit)
        emitter.onComplete()
    }

}
