/*
 * A promo rule that shows only when the remote config enables banner call themes and the
 * full-screen caller-ID screen is not already using a customized theme.
 */
package unnamed

import android.content.Context
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import kotlin.jvm.JvmField

class CustomThemeTrigger : PromoRule() {
    override fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context
    ): Boolean {
        if (!ConfigsRemoteFile.isBannerCallThemesEnabled)
            return false

        return !FullScreenCallerIdResourcesManager.isUsingCustomizedTheme
    }

}
