package unnamed

/** Whether a caller's alias is blocked: [CidAliasBlocker]. */
typealias AliasChecker = CidAliasBlocker
