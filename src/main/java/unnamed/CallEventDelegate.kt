package unnamed

/** The delegate that hears the call events of VoIP notifications: [ReadableContacts]. */
typealias CallEventDelegate = ReadableContacts
