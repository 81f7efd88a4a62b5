/*
 * Declares ten login states as an enum, from NONE to AUTHENTICATED.
 */
package unnamed

enum class LoginState {
  NONE,
  UNAUTHENTICATED,
  WAIT_FOR_NUMBER,
  WAIT_FOR_CODE,
  WAIT_FOR_PASSWORD,
  WAIT_REGISTRATION,
  WAIT_EMAIL_ADDRESS,
  WAIT_EMAIL_CODE,
  WAIT_CONFIRM_ON_OTHER_DEVICE,
  AUTHENTICATED,
}
