package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.app.Person
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class CallNotificationsManagerImpl(
    private val scope: CoroutineScope,
    private val notificationManager: NotificationManager,
    private val notificationFactory: CallNotificationFactory,
    private val logger: Logger,
    private val notificationId: Int,
) {

    /**
     * Nothing is emitted until all three flows have emitted at least once. After that, any change
     * to chat, video or audio route restarts the avatar flow, and avatar updates from the earlier
     * inputs are dropped.
     */
    fun observeCallNotification(
        chatInfoFlow: Flow<CallManager.ChatItem>,
        isVideoFlow: Flow<Boolean>,
        audioRouteFlow: Flow<AudioRouteEndpoint?>,
    ): Flow<Unit> =
        combine(chatInfoFlow, isVideoFlow, audioRouteFlow) { chatInfo, isVideo, audioRoute ->
            Triple(chatInfo, isVideo, audioRoute)
        }
            .flatMapLatest { (chatInfo, isVideo, audioRoute) ->
                createCallStyleNotification(chatInfo, isVideo, audioRoute?.type == AudioRouteType.Speaker)
            }
            .onEach { notification ->
                scope.launch {
                    // Posting runs in its own coroutine in scope, so it can finish after the
                    // collector of this flow stops. The Unit below is emitted without waiting for
                    // it.
                    postNotification(notification)
                    logger.log(TAG, "Notification posted successfully")
                }
            }
            // Emits Unit once per posted notification
            .map { }

    /**
     * A null audio route counts as speaker off. One notification is built for each avatar emitted.
     */
    private fun createCallStyleNotification(
        chatInfo: CallManager.ChatItem,
        isVideo: Boolean,
        isSpeakerOn: Boolean,
    ): Flow<Notification> {
        val title = chatInfo.title
        val person = Person.Builder().setName(title)
        val color = chatInfo.color
        val channelId = chatInfo.channelId
        val isIncoming = chatInfo.isIncoming
        return chatInfo.avatarFlow.map { avatar ->
            notificationFactory.create(avatar, title, person, color, channelId, isVideo, isSpeakerOn, isIncoming)
        }
    }

    private fun postNotification(notification: Notification) {
        // The same id is used on every post, so each notification replaces the previous one
        // instead of adding another.
        notificationManager.notify(notificationId, notification)
    }

    private companion object {
        private val TAG = CallNotificationsManagerImpl::class.java.simpleName
    }
}
