package unnamed

/** Whether the spam blocker is hidden from the user: the [Gate] the app supplies. */
typealias HideSpamBlockerRepository = Gate
