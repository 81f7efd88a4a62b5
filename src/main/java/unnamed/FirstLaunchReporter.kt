/*
 * Runs launch-time work on a worker thread: it passes installReferrerHelper.handleFirstLaunch a
 * callback that sends the stored UTM campaign and medium to the web service, then refreshes the
 * call-history widget.
 */
package unnamed

import android.Manifest

import androidx.annotation.RequiresPermission
import androidx.annotation.WorkerThread

import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.utils.analytics.InstallReferrerHelper
import com.dormezo.web_services.smartcloud.general.GeneralWebService
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCSendFirstLaunchRequest

import javax.inject.Inject

class FirstLaunchReporter @Inject constructor(
        private val installReferrerHelper: InstallReferrerHelper,
        private val generalWebService: GeneralWebService
) {

    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    @WorkerThread
    fun runFirstLaunchTasks() {
        installReferrerHelper.handleFirstLaunch{
            // Any failure of the network call is logged and swallowed so it does not escape the
            // helper's callback.
            try {
                generalWebService.sendFirstLaunch(
                        DCSendFirstLaunchRequest(
                                PrefsStore.utmCampaignName,
                                PrefsStore.utmMedium
                        )
                )
            } catch (e: Throwable) {
                Logger.logThrowable(e)
            }
        }

        // Called right after the callback is handed off, regardless of the report's outcome.
        CallsHistoryAppWidgetProvider.notifyHistoryChanged()
    }
}
