/*
 * An event whose type is always SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY.
 */
package unnamed

internal class ExitedPermissionDialogItem : EventBase() {
    override val type: EventType = SyncEvent.EXITED_PERMISSION_DIALOG_ACTIVITY
}
