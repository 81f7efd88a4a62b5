package unnamed

/**
 * The backend accepted the registration.
 */
data object RegistrationSuccessEvent : ResultWithMessage()
