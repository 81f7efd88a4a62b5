package unnamed

/** Whether the spam blocker is turned off: the [Destroyable] the app supplies. */
typealias DisableSpamBlockerRepository = Destroyable
