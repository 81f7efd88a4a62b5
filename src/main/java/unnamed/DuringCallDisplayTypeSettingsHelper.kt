package unnamed

/**
 * How the during-call caller ID is displayed.
 */
object DuringCallDisplayTypeSettingsHelper {
    enum class DisplayType {
        Dialog
    }
}
