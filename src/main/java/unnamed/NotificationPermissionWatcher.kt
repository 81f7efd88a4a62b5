/*
 * Singleton holder of the latest notification-permission state. updateEnabled pushes a value, and
 * observers read it through observe().
 */
package unnamed

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import me.sync.common.debug.Debug

@Singleton
class NotificationPermissionWatcher @Inject constructor() : BooleanFlowSource {

  /**
   * replay = 1 gives each new collector the last value. DROP_OLDEST keeps tryEmit from failing, so
   * the newest value wins.
   */
  private val permissionEvents = MutableSharedFlow<Boolean>(
    replay = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
  )

  val notificationPermissionEnabled: Flow<Boolean> = permissionEvents

  override fun observe(): Flow<Boolean> = notificationPermissionEnabled

  fun updateEnabled(enabled: Boolean) {
    Debug.Logger2.logVerbose("WATCHER", "NotificationPermission enabled: $enabled")
    permissionEvents.tryEmit(enabled)
  }
}
