package com.dormezo.services

import android.telephony.ServiceState

enum class PhoneServiceState {
   /**
    * If the phone is registered on a network and only emergency
    * service attempts will be accepted by STATE_EMERGENCY_ONLY.
    */
   STATE_EMERGENCY_ONLY,
   /**
    * Normal operation condition, the phone is registered
    * with an operator either in home network or in roaming.
    */
   STATE_IN_SERVICE,
   /**
    * Phone is not registered with any operator, the phone
    * can be currently searching a new operator to register to, or not
    * searching to registration at all, or searching to registration
    * unsuccessfully.
    */
   STATE_OUT_OF_SERVICE,
   /**
    * Radio of phone is explicitly powered off.
    */
   STATE_POWER_OFF,

   /**
    * Has no ServiceState counterpart; fromValue returns it for any unmatched value.
    */
   UNKNOWN;

   companion object {
      /**
       * Maps android.telephony.ServiceState constants by value. Enum ordinals do not follow the
       * platform numbering, so never use ordinal as the platform value.
       */
      fun fromValue(value: Int): PhoneServiceState {
         return when (value) {
            ServiceState.STATE_IN_SERVICE -> STATE_IN_SERVICE
            ServiceState.STATE_OUT_OF_SERVICE -> STATE_OUT_OF_SERVICE
            ServiceState.STATE_POWER_OFF -> STATE_POWER_OFF
            ServiceState.STATE_EMERGENCY_ONLY -> STATE_EMERGENCY_ONLY
            else -> UNKNOWN
         }
      }
   }
}
