package unnamed

/**
 * Events emitted to let the Setup feature act
 */
sealed class SetupEvent {
  /**
   * Set the result for Setup feature
   */
  data object SetSetupResult : SetupEvent()

  /**
   * Set the result for Setup feature as canceled
   */
  data object SetSetupResultCanceled : SetupEvent()

  /**
   * Show the actual privacy screen
   */
  data object ShowPrivacyScreen : SetupEvent()

  /**
   * Hide the privacy screen
   */
  data object HidePrivacyScreen : SetupEvent()

  /**
   * Request the user for consent with privacy statements
   */
  data object RequestConsent : SetupEvent()

  /**
   * Request the user for the contacts permission
   */
  data object RequestContactsPermission : SetupEvent()

  /**
   * Request the user to make the app the dialer app
   */
  data object RequestDialerRoleEvent : SetupEvent()

  /**
   * Request the user for the call screening role
   */
  data object RequestCallScreeningRoleEvent : SetupEvent()

  /**
   * Request the user to allow the app to run in background
   */
  data object RequestRunInBackgroundPermission : SetupEvent()

  /**
   * Request the user to allow for draw on top
   */
  data object RequestDrawOnTopPermission : SetupEvent()

  /**
   * Request the user to allow for notification listening
   */
  data object RequestNotificationListenerPermission : SetupEvent()

  /**
   * Request the user to allow posting notifications
   */
  data object RequestPostNotificationsPermission : SetupEvent()

  /**
   * Request the user to allow the app to access the phone state, call log numbers and sms
   */
  data object RequestPhoneCallLogSmsPermissions : SetupEvent()

  /**
   * Register with Google
   */
  data object RegisterWithGoogleEvent : SetupEvent()

  /**
   * Go to the phone number registration
   */
  data object RegisterWithPhone : SetupEvent()

  /**
   * Go to the main screen
   */
  data object GoToMain : SetupEvent()

  /**
   * Go to the Pro screen
   */
  data object GoToPro : SetupEvent()
}
