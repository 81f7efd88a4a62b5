/*
 * Reports whether the number matches a cached contact; a failed lookup is logged and yields false.
 */
package com.dormezo.services

import com.dormezo.utils.logError
import unnamed.ContactCache

internal suspend fun PhoneNumberLookupLambda(
   it: String
): Boolean {
   var isContact = false

   try {
      if (ContactCache.findContactByPhone(it, false) != null) {
         isContact = true
      }
   } catch (e: Throwable) {
      logError(e)
   }

   return isContact
}
