/*
 * Starts the delegate's automatic recording only when no save is in progress and the floating view
 * is idle and shown.
 */
package com.dormezo.services

import unnamed.RecordingState
import unnamed.VisibilityState

internal suspend fun FloatingViewCheckLambda(isSavingRecording: Boolean, delegate: DuringCallServiceDelegate) {
   if (!isSavingRecording) {
      if (delegate.floatingView?.state == RecordingState.IDLE && delegate.floatingView?.viewState == VisibilityState.SHOWN) {
         delegate.autoRecordingAction()
      }
   }
}
