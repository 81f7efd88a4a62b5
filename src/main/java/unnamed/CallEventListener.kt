/*
 * A callback contract that receives a phone number, alone or with the call's direction.
 */
package unnamed

interface CallEventListener {

  fun onPhoneNumber(phoneNumber: String)
  fun onPhoneNumberCall(phoneNumber: String, isIncomingCall: Boolean)
  fun onIncomingCall(phoneNumber: String)
  fun onOutgoingCall(phoneNumber: String)
}
