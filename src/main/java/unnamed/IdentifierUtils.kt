package unnamed

/**
 * Only remote themes yield an id. Unknown subtypes are reported and give null.
 */
internal fun ThemeDefaults.extractId(): String? {
    return when (this) {
        is DefaultDialerTheme -> null
        is RemoteDialerTheme -> id
        else -> {
            ErrorReporter.report("Unknown theme type: ${javaClass.name}")
            null
        }
    }
}
