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
import android.content.Context
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.graphics.drawable.IconCompat
import com.bralero.call.master.dial.contacts.R
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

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

	/**
	 * Icons are cached per phone number and then per contact, so a changed contact for the same
	 * number gets its own entry.
	 */
	private val compatAvatarCache by lazy { ConcurrentHashMap<String, ConcurrentHashMap<Contact2?, IconCompat>>() }

	@RequiresApi(Build.VERSION_CODES.P)
	private val avatarCache by lazy { ConcurrentHashMap<String, ConcurrentHashMap<Contact2?, Icon>>() }
	
	private fun getCompatIconOf(phoneNumber: String, contact: Contact2?): IconCompat? {
		return compatAvatarCache[phoneNumber]?.get(contact)
	}
	
	private fun putCompatIconOf(phoneNumber: String, contact: Contact2?, icon: IconCompat) {
		
		
		// Reuses the number's existing inner map, creating one on first use, and then adds the
		// icon under the contact.
		compatAvatarCache[phoneNumber] = ( compatAvatarCache[phoneNumber] ?: ConcurrentHashMap() ).also { dict -> dict[contact] = icon }
	}
	
	@RequiresApi(Build.VERSION_CODES.P)
	private fun getIconOf(phoneNumber: String, contact: Contact2?): Icon? {
		
		return avatarCache[phoneNumber]?.get(contact)
	}
	
	@RequiresApi(Build.VERSION_CODES.P)
	private fun putIconOf(phoneNumber: String, contact: Contact2?, icon: Icon) {
		
		
		
		avatarCache[phoneNumber] = ( avatarCache[phoneNumber] ?: ConcurrentHashMap() ).also { dict -> dict[contact] = icon }
	}
	
	/**
	 * Turns each contact lookup result into a call-style notification, one per upstream value,
	 * using the androidx Person types.
	 */
	private inner class ContactFlowCollectorWrapper(
		private val flow: Flow<Optional<Contact2>>,
		private val context: Context,
		private val phoneNumber: String,
		private val builder: androidx.core.app.Person.Builder,
		private val notificationId: Int,
		private val text: String,
		private val isOutgoing: Boolean,
		private val isVideoCall: Boolean,
		private val isSpeakerOn: Boolean,
		private val isMuted: Boolean,
		private val mutex: Mutex,
		private val buildCompatCallStyleNotificationOf: (androidx.core.app.Person, Int, String, String, Boolean, Boolean, Boolean, Boolean) -> Notification
	): Flow<Notification> {
		override suspend fun collect(collector: FlowCollector<Notification>) {
			return flow.collect(ContactEmitCollector(collector))
			
		}
		private inner class ContactEmitCollector(
			private val collector: FlowCollector<Notification>
		): FlowCollector<Optional<Contact2>> {
			override suspend fun emit(value: Optional<Contact2>) {
				// An empty Optional means no contact matched, and the label then comes from the
				// number.
				val contact: Contact2? = value.orElse(null)
				
				
				val contactName: String = (
					contact?.run {
						contact.contactName
					} ?: run {
						// The private label is checked before the blank-number label; anything
						// else shows the formatted digits.
						if (PhoneFormatter.isUnknownNumber(phoneNumber)) {
							context.getString(R.string.private_number)
						} else if (PhoneFormatter.isBlankString(phoneNumber)) {
							context.getString(R.string.unknown_number)
						} else {
							PhoneFormatter.encodeDigits(phoneNumber, context)
						}
					}
				)
				
				
				
				
				// The builder is shared across emissions, so name and icon are set together under
				// the lock. The cache lookup and store run under the same lock, so one load
				// happens per number and contact.
				mutex. withLock {
					val icon: IconCompat = (
						getCompatIconOf(phoneNumber, contact) ?: run {
							ContactAvatarLoader.loadBitmap(context, contact, phoneNumber, DrawableUtils.getSizePx(context, 48)).let { bitmap ->
								// Falls back to the generic avatar when no bitmap could be loaded
								bitmap?.let { IconCompat.createWithBitmap(it) }
									?: IconCompat.createWithResource(context, R.drawable.ic_unknown_person)
							}.also {
								// The generic avatar is cached too, so a contact with no photo is
								// not loaded again.
								icon -> putCompatIconOf(phoneNumber, contact, icon)
							}
						}
					)
					
					
					
					builder.setName(contactName)
					builder.setIcon(icon)
				}
				
				
				// Built after the lock is released, from the values just set.
				val person = builder.build()
				
				collector.emit(
					buildCompatCallStyleNotificationOf(
						person, notificationId, phoneNumber, text, isOutgoing, isVideoCall, isSpeakerOn, isMuted
					)
				)
			}
		}
	}
	
	/**
	 * Platform variant of the wrapper above, using android.app.Person and Icon. Its builder
	 * callback takes no outgoing flag.
	 */
	@RequiresApi(Build.VERSION_CODES.P)
	private inner class PersonNotificationFlow(
		private val flow: Flow<Optional<Contact2>>,
		private val context: Context,
		private val phoneNumber: String,
		private val builder: android.app.Person.Builder,
		private val notificationId: Int,
		private val text: String,
		private val isVideoCall: Boolean,
		private val isSpeakerOn: Boolean,
		private val isMuted: Boolean,
		private val mutex: Mutex,
		private val buildCallStyleNotificationOf: (android.app.Person, Int, String, String, Boolean, Boolean, Boolean) -> Notification
	): Flow<Notification> {
		override suspend fun collect(collector: FlowCollector<Notification>) {
			return flow.collect(IconEmitCollector(collector))
		}
		private inner class IconEmitCollector(
			private val collector: FlowCollector<Notification>
		): FlowCollector<Optional<Contact2>> {
			override suspend fun emit(value: Optional<Contact2>) {
				val contact: Contact2? = value.orElse(null)
				
				val contactName: String =
					contact?.run { contact.contactName } ?: run {
						if (PhoneFormatter.isUnknownNumber(phoneNumber)) {
							context.getString(R.string.private_number)
						} else if (PhoneFormatter.isBlankString(phoneNumber)) {
							context.getString(R.string.unknown_number)
						} else {
							PhoneFormatter.encodeDigits(phoneNumber, context)
						}
					}
				
				// Same locking as the compat variant, because the builder and cache are shared.
				mutex.withLock {
					val icon: Icon = (
						getIconOf(phoneNumber, contact) ?: run {
							ContactAvatarLoader.loadBitmap(context, contact, phoneNumber, DrawableUtils.getSizePx(context, 48)).let { bitmap ->
								// Falls back to the generic avatar when no bitmap could be loaded
								bitmap?.let { Icon.createWithBitmap(it) }
									?: Icon.createWithResource(context, R.drawable.ic_unknown_person)
							}.also { icon -> putIconOf(phoneNumber, contact, icon) }
						}
					)
				
				
				
					builder.setName(contactName)
					builder.setIcon(icon)
				}
				
				
				val person = builder.build()
				
				collector.emit(
					buildCallStyleNotificationOf(
						person, notificationId, phoneNumber, text, isVideoCall, isSpeakerOn, isMuted
					)
				)
			}
		}
	}

    private companion object {
        private val TAG = CallNotificationsManagerImpl::class.java.simpleName
    }
}
