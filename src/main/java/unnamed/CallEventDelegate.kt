package unnamed

/** The delegate that hears call events: [CallEventListener]. */
typealias CallEventDelegate = CallEventListener
