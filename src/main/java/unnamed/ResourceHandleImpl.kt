package unnamed

import android.content.Context
import android.os.PowerManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The call screen's hold on the display: a wake lock that turns the screen on when the screen is
 * created for a ringing call, held until the screen releases it (at most a minute).
 */
class ResourceHandleImpl @Inject constructor(@ApplicationContext context: Context) : ResourceHandle {

    @Suppress("DEPRECATION")
    private val wakeLock: PowerManager.WakeLock =
        context.getSystemService(PowerManager::class.java)
            .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "CallScreen::WakeUp")
            .apply {
                setReferenceCounted(false)
                acquire(60_000L)
            }

    override fun release() {
        if (wakeLock.isHeld) wakeLock.release()
    }

    override fun isReleased(): Boolean = !wakeLock.isHeld
}
