/*
 * Shows a rising contact count in a TextView and refreshes it once a second from a coroutine on
 * the main thread. startUpdates launches the loop. On its first tick the loop reads the rate, base
 * count and base time from remote config, then works out the count from the time elapsed since the
 * base. The loop stops itself once shouldUpdate returns false. stopUpdates may be called from any
 * thread, because it always cancels the job and clears the scope on the main thread.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.ReusableAppScope
import java.text.NumberFormat
import java.util.concurrent.ThreadLocalRandom
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal open class ContactCounterUpdater (val counterView: TextView, val numberFormat: NumberFormat) {
    private val appContext = counterView.context
    private var updateJob: Job? = null
    /**
     * Long.MIN_VALUE means the config has not been read yet, so the first updateCounter call loads
     * the rate and base values.
     */
    private var estimatedCount = Long.MIN_VALUE
    private var displayedCount = 0L
    private var baseTimeMillis = 0L
    private var baseCount = 0L
    private var countPerSecond = 0
    private val random = ThreadLocalRandom.current()
    private val scope = ReusableAppScope.create()

    private val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    // Subclasses can override this to stop the counter updates
    protected open fun shouldUpdate(): Boolean {
        return true
    }

    fun startUpdates() {
        // A call made while a job is already running does nothing, so only one loop ever runs.
        if (updateJob == null && shouldUpdate()) {
            updateJob = scope.launch(Dispatchers.Main.immediate) {
                while (isActive) {
                    if (!shouldUpdate()) {
                        // stopUpdates cancels this same job, and the break leaves the loop before
                        // that cancellation can take effect.
                        stopUpdates()
                        break
                    }
                    updateCounter(appContext)
                    delay(1000)
                }
            }
        }
    }

    fun stopUpdates() {
        if (!isMainThread) {
            scope.launch(Dispatchers.Main.immediate) {
                cancelUpdates()
            }
        } else {
            cancelUpdates()
        }
    }

    private fun cancelUpdates() {
        updateJob?.cancel()
        updateJob = null

        scope.clear()
    }

    private fun updateCounter(context: Context) {
        if (!isMainThread) {
            error("updateCounter must be called on the main thread")
        } else {
            if (estimatedCount == Long.MIN_VALUE) {
                val configsRemoteFile = ConfigsRemoteFile
                countPerSecond = configsRemoteFile.ratePerSecForCallerIdCounter
                baseCount = configsRemoteFile.startingCountForCallerIdCounter
                // Capping the base time at the current time stops a start time that lies in the
                // future from being used as the base.
                baseTimeMillis = min(configsRemoteFile.startingTimeForCallerIdCounter, System.currentTimeMillis())
            }

            val currentTimeMillis = System.currentTimeMillis()
            // Example: with a base of 1000, a rate of 3 per second and 2500 ms elapsed, the count
            // is 1000 + 2500*3/1000 = 1007, using integer division.
            estimatedCount = baseCount + max(0L, (currentTimeMillis - baseTimeMillis) * countPerSecond / 1000L)

            // Random jitter in -5..5; the displayed count never goes down
            val jitter = random.nextInt(11) - 5
            displayedCount = max(displayedCount, estimatedCount + jitter)
            counterView.text =
                    HtmlCompat.fromHtml(
                        context
                            .getString(R.string.activity_search__header_list_item__description_without_contacts_count, numberFormat.format(displayedCount)),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
        }
    }
}
