package unnamed

import com.dormezo.caller_id.ICEContact

/**
 * The special states of the during-call card (demo, offline, retrying, muted block), shown through
 * the dialog controller behind a [DuringCallController].
 */
object DuringCallUi {
    private fun dialogOf(controller: ComponentLifecycle): DuringCallDialogController? =
        (controller as? DuringCallController)?.dialogController as? DuringCallDialogController

    fun showFake(controller: ComponentLifecycle) {
        dialogOf(controller)?.showDemoDialog()
    }

    fun hideFake(controller: ComponentLifecycle) {
        controller.hide()
    }

    /**
     * Offline because the device saves power and the app is not exempt: nothing will retry.
     */
    fun showOfflineCallerId(controller: ComponentLifecycle, contact: ICEContact) {
        dialogOf(controller)?.showPowerSaveDialog(contact)
    }

    fun showRetryingCallerId(controller: ComponentLifecycle, contact: ICEContact) {
        dialogOf(controller)?.showNoInternetDialog(contact)
    }

    fun showMutedBlock(controller: ComponentLifecycle, contact: ICEContact) {
        dialogOf(controller)?.showMuteBlockDialog(contact)
    }
}
