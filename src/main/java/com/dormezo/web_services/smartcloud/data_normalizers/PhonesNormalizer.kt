package com.dormezo.web_services.smartcloud.data_normalizers

import com.lanverel.IDataNormalizer
import unnamed.PhoneHelper

/**
 * Puts the phones a web-service parameter carries into the app's normalized form before they are
 * sent; the request builder creates it through its no-argument constructor.
 */
class PhonesNormalizer : IDataNormalizer<String?> {

    override fun normalize(data: String?): String? = PhoneHelper.normalizePhone(data)

    override fun normalizeCollection(collection: List<String?>): List<String?> = collection.map { normalize(it) }
}
