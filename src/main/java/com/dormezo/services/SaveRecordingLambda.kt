/*
 * A non-null result clears the saving flag and shows the saved notification with both pair values;
 * null is logged and triggers the rename-failure action.
 */
package com.dormezo.services

internal suspend fun SaveRecordingLambda(
    result: Pair<Long, String>?,
    delegate: DuringCallServiceDelegate
) {
   if (result != null) {
      delegate.isSavingRecording = false
      delegate.showRecordingSavedNotificationAction(result.first, result.second)
   } else {
      DuringCallServiceDelegate.log
         .logRecordDebugMessage(DuringCallServiceDelegate.TAG, "saveRecordingToDatabase: result is null -> showRecordingError")
      delegate.renameFailedAction()
   }

}
