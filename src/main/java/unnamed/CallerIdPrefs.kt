package unnamed

/**
 * Caller-ID display settings kept in the app's preferences.
 */
object CallerIdPrefs {
    private const val KEY_FORCE_SHOW_FLOATING_CALL_VIEW = "pref_force_show_floating_call_view"

    /**
     * When set, the floating call view is shown even where its own checks would skip it.
     */
    fun shouldForceShowFloatingCallView(): Boolean =
        PrefsStore.prefs.getBoolean(KEY_FORCE_SHOW_FLOATING_CALL_VIEW, false)
}
