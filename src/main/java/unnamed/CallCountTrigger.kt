package unnamed

import android.content.Context
import com.dormezo.syncmeapp.App
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile

class CallCountTrigger: PromoRule() {
    override fun shouldShow(
        state: PromoState,
        triggerContext: TriggerContext,
        context: Context
    ): Boolean {
        if (!ConfigsRemoteFile.isDefaultDialerEnabled()) return false
        if (DialerRoleHelper.instance.isDefaultDialer(context)) return false

        // Needs 3 calls beyond the counter when recording is supported, otherwise 10. For example,
        // callCount 12 with counter 5 and no recording gives 7, so it is not shown.
        val requiredExtraCalls = if (CallRecordingHelper.isCallRecordingSupported(App.appContext)) 3 else 10
        val shownCount = state.counter?.get() ?: 0
        return triggerContext.callCount - shownCount >= requiredExtraCalls
    }

    companion object
}
