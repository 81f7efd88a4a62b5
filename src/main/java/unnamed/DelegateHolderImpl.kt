package unnamed

/** The holder of the call-state delegate: [CallStateServiceWatcher]. */
typealias DelegateHolderImpl = CallStateServiceWatcher
