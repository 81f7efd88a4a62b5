package unnamed

/** The handler of an incoming SMS: [CidSmsHandler]. */
typealias IncomingSmsMessageHandler = CidSmsHandler
