/*
 * Decides whether to show the notification-access promo from the count of identified calls with
 * photo since the last promo.
 */
package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App

class NotificationAccessPromo : PromoRule() {
    companion object {}

    override fun shouldShow(state: PromoState, triggerContext: TriggerContext, context: Context): Boolean {
        if (PermissionManager.isNotificationAccessGranted(context)) {
            return reject("notification access is already granted")
        }

        // The threshold is 4 calls when call recording is supported, otherwise 10.
        val requiredNum = if (SettingsStore.isCallRecordingSupported(App.INSTANCE)) 4 else 10
        val lastPromo = state.lastPromoCounter
        val lastPromoNum = if (lastPromo != null) lastPromo.get() else 0
        val curNum = triggerContext.identifiedCallsWithPhoto
        // Example: 12 calls now and 5 at the last promo gives 7, which passes only the threshold
        // of 4.
        val dif = curNum - lastPromoNum
        return check(dif >= requiredNum, "only $dif identified calls with photo since the last promo, need $requiredNum")
    }

}
