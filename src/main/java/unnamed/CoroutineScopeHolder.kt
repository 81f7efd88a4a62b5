package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import me.sync.notifications.data.CidSbnNotificationFull

/**
 * The latest notification of one status-bar key in the notification listener's pipeline; the
 * engine handles each holder until a newer one arrives or its notification is removed.
 */
class CoroutineScopeHolder(
    val key: String,
    val notification: CidSbnNotificationFull,
)

/** Tags each notification with the key [keySelector] gives it. */
fun Flow<CidSbnNotificationFull>.chunkedByKey(
    keySelector: suspend (CidSbnNotificationFull) -> String,
): Flow<CoroutineScopeHolder> = map { CoroutineScopeHolder(keySelector(it), it) }

object FlowBuilder {
    /**
     * Emits the holder's notification, then stays active until [removed] (already narrowed to the
     * holder's key) reports its removal.
     */
    fun withScope(
        holder: CoroutineScopeHolder,
        removed: Flow<CidSbnNotification>,
    ): Flow<CidSbnNotificationFull> = flow {
        emit(holder.notification)
        removed.first()
    }
}
