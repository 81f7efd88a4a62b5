package unnamed

/** The caller-ID apps whose call notifications the competitor handlers read. */
enum class CallerAppPackage {
    TRUECALLER,
    CALLAPP,
    EYECON,
    GETCONTACT,
}

/** The source [CompetitorCallerData] records: the caller-ID app the data was read from. */
typealias NotificationSource = CallerAppPackage
