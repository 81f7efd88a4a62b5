/*
 * Routes taps and drags on the floating recording bubble to the owning service. A start tap runs
 * the supplied runnable and logs analytics. A stop tap marks the bubble as saving before the
 * service saves the file. Dragging to the dismiss or disable zone hides the bubble, which also
 * stops and saves any recording. The bubble position is stored as screen percentages in PrefsStore
 * and read back from there.
 */
package com.dormezo.services

import android.graphics.PointF
import com.dormezo.utils.analytics.AnalyticsService.PhoneCallRecordingEvent
import me.sync.phone_call_recording_floating_view.FloatingPhoneCallRecordingUi
import unnamed.PrefsStore
import unnamed.DraggingZone
import unnamed.SettingsStore

class FloatingUiCallback internal constructor(
    private val runnable: Runnable,
    private val service: ICEDuringCallService,
) : FloatingPhoneCallRecordingUi.Callback {
    override fun onStartRecordingClicked() {
        runnable.run()
        service.analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__REQUESTED_TO_START_RECORDING)
    }

    override fun onDraggedToZone(draggingZone: DraggingZone) {
        when (draggingZone) {
            DraggingZone.DISMISS -> {
                service.analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__DRAGGED_BUBBLE_TO_DISMISS)
                service.hideFloatingUi()
            }

            DraggingZone.DISABLE -> {
                service.analytics.trackPhoneCallRecordingEvent(PhoneCallRecordingEvent.DURING_CALL__DRAGGED_BUBBLE_TO_DISABLE_RECORDING)
                service.hideFloatingUi()
                // Disabling turns recording off in settings, so maybeStartRecording in the service
                // returns early on later calls until it is enabled again.
                SettingsStore.setCallRecordingEnabled(false)
            }

            else -> Unit
        }
    }

    override fun onStopRecordingClicked() {
        service.floatingPhoneCallRecordingUi.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.SAVING)
        service.stopAndSaveRecording()
    }

    override fun onPositionChanged(xPosPercentage: Float, yPosPercentage: Float) {
        PrefsStore.setFloatingPhoneCallRecordingViewPercentageInitialPosition(xPosPercentage, yPosPercentage)
    }

    override fun getBubblePosition(): PointF? {
        return PrefsStore.floatingPhoneCallRecordingViewPercentageInitialPosition
    }
}
