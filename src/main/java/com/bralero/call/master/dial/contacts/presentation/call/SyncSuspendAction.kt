/*
 * When invoked, turns off the start-video-call confirmation setting if built with shouldReset
 * true. Otherwise it does nothing.
 */
package com.bralero.call.master.dial.contacts.presentation.call

class SyncSuspendAction(
    private val shouldReset: Boolean,
    private val viewModel: CallViewModel
) {
    suspend operator fun invoke() {
        if (shouldReset) {
            viewModel.settingsRepository
                .setShowStartVideoCallConfirmation(false)
        }
    }
}
