/*
 * Enumerates log categories, with a companion set naming the tags that are enabled.
 */
package unnamed

enum class LogTag {
    DEBUG,
    TOP_SPAMMERS,
    SINGULAR,
    AFTER_CALL,
    AD,
    ANALYTICS,
    LOGIN,
    SYNC,
    LOCALIZE, MECARD,
    PURCHASE,
    UI,
    INTEGRITY,
    FAV,
    LockScreenPermissionHandler,
    AVATAR_UPLOAD,
    DB,
    NETWORK,
    CONTACTS,
    WEB_VIEW,
    NOTIFICATION,
    PROMO,
    PERF,
    TEST;
    companion object {
        /**
         * Entries are plain strings, so lookups must use names, and "appAds" appears here without
         * an enum constant. LOCALIZE and INTEGRITY have no entry.
         */
        val enabledTags = hashSetOf<String>(
            "TOP_SPAMMERS",
            "MECARD",
            "LOGIN",
            "DEBUG",
            "AD",
            "SYNC",
            "AFTER_CALL",
            "ANALYTICS",
            "PURCHASE",
            "UI",
            "PURCHASE",
            "DB", "appAds", "LockScreenPermissionHandler",
            "AVATAR_UPLOAD",
            "FAV",
            "NETWORK",
            "WEB_VIEW",
            "SINGULAR", "CONTACTS", "PERF", "TEST",

            "PROMO",
            "NOTIFICATION",
        )
    }

}
