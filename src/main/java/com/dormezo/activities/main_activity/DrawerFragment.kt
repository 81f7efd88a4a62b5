package com.dormezo.activities.main_activity

import com.dormezo.entities.MeCardEntity
import com.dormezo.utils.asOptional
import com.dormezo.utils.filter
import com.dormezo.utils.flatMap
import com.dormezo.utils.map
import com.dormezo.utils.orElse
import com.dormezo.utils.orNull
import unnamed.PhoneHelper
import unnamed.PrefsStore
import unnamed.digitsOnly

/**
 * Takes the card's phone if it is valid; otherwise strips a non-blank stored country code and
 * non-digits, then retries. With code "44", "44123" becomes "123". A null card or phone, or two
 * failed checks, give null.
 */
fun getPhoneFromMeCard(result: MeCardEntity?): String? =
  result.asOptional()
    .map { mCard -> mCard.contactPhoneNumber }
    .flatMap { mCardPhoneOrUsername ->
      mCardPhoneOrUsername.asOptional()
        .filter { isValidPhoneNumber(it) }
        .orElse {
          // Retry without the stored country code prefix
          PrefsStore.getCountryCode()
            .takeUnless { it.isBlank() }
            ?.let { cc -> mCardPhoneOrUsername.removePrefix(cc).digitsOnly }
            .asOptional()
            .filter { isValidPhoneNumber(it) }
        }
    }
    .orNull()

fun isValidPhoneNumber(phone: String?): Boolean =
  phone != null && PhoneHelper.getPhoneEx(phone)?.normalizedPhoneNumber != null
