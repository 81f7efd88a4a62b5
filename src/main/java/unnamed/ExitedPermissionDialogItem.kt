package unnamed

/**
 * Event tagged with EXITED_PERMISSION_DIALOG_ACTIVITY, carrying no data of its own.
 */
internal class ExitedPermissionDialogItem : EventTypeIdentifyingAppEvent() {
    override fun getType() = EventTypes2.EXITED_PERMISSION_DIALOG_ACTIVITY
}
