/*
 * Counts fresh MainActivity creations for a default-dialer promo and keeps that counter and a
 * reshow date in the dialer shared preferences. init checks the dialer role and two remote config
 * flags; if the app is already the default dialer or either flag is off, it resets stored state
 * and clears the coroutine scope. Otherwise it collects activity lifecycle events on the main
 * dispatcher in that scope. onDateSelected, from DateCallback, records the date on which the promo
 * may show again.
 */
package unnamed

import android.content.Context
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.doOnNext
import com.dormezo.utils.flow.ActiveActivity
import com.dormezo.utils.flow.ActivityLifecycleFlow
import com.dormezo.utils.flow.flowOnMain
import com.dormezo.utils.flow.isCreate
import com.dormezo.utils.flow.isDestroy
import com.dormezo.utils.flow.isFrom
import com.dormezo.utils.flow.isResume
import com.dormezo.utils.getDialerSharedPrefs
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn

@Singleton
class DialerPromoManager @Inject constructor(
    val context: Context,
    val activeActivity: ActiveActivity,
    val analytics: PromoAnalytics
) : DateCallback {

    private val scope = ReusableAppScope.create()
    private val prefs = DialerPromoState(this.context.getDialerSharedPrefs())
    private var job: Job? = null


    private fun isDefaultDialer(): Boolean {
        return DialerRoleHelper.isDefaultDialer(context)
    }

    private fun isPromoRemoteAllowed(): Boolean {
        return ConfigsRemoteFile.isDefaultDialerEnabled
    }

    private fun isRemoteEnabled(): Boolean {
        return ConfigsRemoteFile.showDefaultDialerPromo
    }

    fun clear() {
        Debug.Log.v(TAG, "clear")
        this.prefs.reset()
        shutdown()
    }

    override fun init() {
        Debug.Log.v(TAG, "init")
        // Any one failing condition is enough to skip, and clear wipes prefs so no stale counter
        // or date is left behind.
        if (isDefaultDialer() || !isRemoteEnabled() || !isPromoRemoteAllowed()) {
            Debug.Log.v(TAG, "init : skip")
            clear()
            return
        }
        Debug.Log.v(TAG, "init : watch")
        watchLifecycle()
    }

    private fun shutdown() {
        Debug.Log.v(TAG, "shutdown")
        this.scope.clear()
    }

    private fun watchLifecycle() {
        Debug.Log.v(TAG, "watch")
        this.scope.clear()
        val lifecycleFlow = ActivityLifecycleFlow.create(context)
            .filter { it.isFrom(MainActivity::class) }
        job = lifecycleFlow
            .doOnNext {
                when {
                    // A null savedInstanceState means a fresh creation rather than a restore after
                    // rotation or process death, so only real opens are counted.
                    it.isCreate && it.savedInstanceState == null -> {
                        onCreateEvent()
                    }
                    it.isResume -> onResume()
                    // Destroying MainActivity cancels the collecting job, so later activity
                    // instances are not counted until init runs again.
                    it.isDestroy -> cancelWatch()
                }
            }
            .flowOnMain()
            .launchIn(scope)


    }

    private fun onCreateEvent() {
        prefs.appOpenCounter.increment()
    }

    private fun cancelWatch() {
        this.job?.cancel()
        job = null
    }

    private fun onResume() {

    }

    override fun onDateSelected(date: LocalDate) {
        prefs.reshowPromoDate.setDate(date)
    }

    private companion object {
        const val TAG = "DialerPromoManager"
    }
}
