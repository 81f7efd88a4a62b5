package unnamed

/** The controller of the after-SMS screen: [AfterSmsHandler]. */
typealias AfterSmsController = AfterSmsHandler
