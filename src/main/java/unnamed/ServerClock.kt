package unnamed

import android.annotation.SuppressLint
import android.os.SystemClock
import androidx.annotation.WorkerThread
import androidx.lifecycle.Observer
import com.dormezo.syncmeapp.App
import com.dormezo.utils.PhoneUtil
import java.util.Timer
import java.util.TimerTask

/**
 * Zero in lastServerTimeMillis means no sync has succeeded yet.
 */
object ServerClock {
    @SuppressLint("StaticFieldLeak")
    private val connectivityLiveData = ConnectivityLiveData(App.getAppContext())
    private var lastServerTimeMillis: Long = 0

    var elapsedRealtimeAtSync: Long = 0
    private var retryDelayFactor = 1L

    private val timer = Timer()
    private val syncTask = object : TimerTask() {
        override fun run() {
            syncTime()
        }
    }

    // Offset = server time - device time, but in seconds
    private var offsetSec: Long = PrefsStore.lastKnownServerTimeGap

    private fun startObservingConnectivity() {
        // Failure to register is ignored.
        runCatching { connectivityLiveData.observeForever(connectivityObserver) }
    }

    private val connectivityObserver = object : Observer<Boolean> {
        override fun onChanged(value: Boolean) {
            if (value) {
                // Detach on the first online signal so one reconnect starts one sync, run off the
                // main thread.
                connectivityLiveData.removeObserver(this)
                BackgroundExecutors.workerExecutor.execute { syncTime() }
            }
        }
    }

    /**
     * Converts a device timestamp (in seconds) into "server-adjusted" time.
     */
    fun toServerTime(localTimestampSec: Long): Long {
        return localTimestampSec + offsetSec
    }

    /**
     * Serializes syncs started from the timer, the connectivity observer and direct callers.
     */
    @Synchronized
    @WorkerThread
    fun syncTime() {
        try {
            val serverTimeInSec = (EntryPointAccess.getEntryPoint(App.getAppContext()).webServiceManager().generalService.getTime())?.data
            if (serverTimeInSec != null) {
                lastServerTimeMillis = serverTimeInSec * 1000L
                elapsedRealtimeAtSync = SystemClock.elapsedRealtime()

                // A server time of 1000 and a device time of 990 give an offset of 10 seconds.
                offsetSec = serverTimeInSec - DeviceInfo.currentTimeSeconds()
                // Persisted so the next launch starts with this gap.
                PrefsStore.lastKnownServerTimeGap = offsetSec

            } else {
                // No time from the server, try again later
                timer.schedule(syncTask, retryDelayFactor * 500L)
                retryDelayFactor *= retryDelayFactor
            }
        } catch (ex: Exception) {
            // Only an offline failure waits for connectivity; other exceptions are dropped.
            if (!PhoneUtil.isInternetOn(App.getAppContext())) {
                ThreadUtils.runOnMainThread(this::startObservingConnectivity)
            }
        }
    }

    /**
     * The server time of the last sync plus the time elapsed since it. Falls back to
     * System.currentTimeMillis() if we haven't synced with the server yet.
     */
    fun getServerTimeMillis(): Long {
        return when {
            lastServerTimeMillis == 0L -> System.currentTimeMillis()
            else -> lastServerTimeMillis + (SystemClock.elapsedRealtime() - elapsedRealtimeAtSync)
        }
    }
}

/** [ServerClock.getServerTimeMillis] read as a property, as the purchase sync reads it. */
val ServerClock.serverTimeMillis: Long get() = getServerTimeMillis()
