/*
 * Declares a requery-persisted record, keyed by a string, that holds a clip's upload file name,
 * expiration time and post parameters, the last stored as JSON text through
 * ClipAmazonParamsConverter. EntityCreator fills a generated TLClipUploadParamsEntity in one call.
 */
package com.dormezo.call_clips.db

import com.dormezo.call_clips.db.converter.ClipAmazonParamsConverter
import com.dormezo.web_services.responses.DCAmazonPostParams

import io.requery.Convert
import io.requery.Entity
import io.requery.Key

@Entity
interface TLClipUploadParams {

    @get:Key
    var key: String

    var fileName: String

    var expirationTime: Long

    @get:Convert(ClipAmazonParamsConverter::class)
    var amazonParams: DCAmazonPostParams

    class EntityCreator {

        /**
         * The amazonFileName argument goes into the fileName column.
         */
        fun create(key: String, amazonFileName: String, expirationTime: Long, uploadParams: DCAmazonPostParams): TLClipUploadParamsEntity {
            return TLClipUploadParamsEntity().apply {
                this.key = key
                this.fileName = amazonFileName
                this.expirationTime = expirationTime
                this.amazonParams = uploadParams
            }
        }

    }
}
