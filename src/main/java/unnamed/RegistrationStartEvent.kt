package unnamed

/**
 * Registration with the backend has started; the screen shows its progress.
 */
data object RegistrationStartEvent : ResultWithMessage()
