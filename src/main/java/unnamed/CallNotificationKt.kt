/*
 * Counts a notification as a call notification when findAction finds an answer, reject or dismiss
 * action, checked in that order.
 */
package unnamed

import android.service.notification.StatusBarNotification

fun ActionHandler.isCallNotification(sbn: StatusBarNotification):Boolean = findAction(sbn, CallAction2.ANSWER_INCOMING_CALL) != null ||
        findAction(sbn, CallAction2.REJECT_INCOMING_CALL) != null ||
        findAction(sbn, CallAction2.DISMISS_ACTIVE_CALL)!=null
