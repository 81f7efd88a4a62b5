package unnamed

/** The full-search section a result comes from: the device contacts or the call log. */
enum class ContactSource { Local, CallLog }
