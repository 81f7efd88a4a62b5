package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.telecom.Call
import android.telecom.InCallService
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.bralero.call.master.dial.contacts.R
import com.bralero.call.master.dial.contacts.presentation.call.CallActivity
import com.bralero.call.master.dial.contacts.receiver.CallActionReceiver
import com.bralero.call.master.dial.contacts.receiver.NotificationDeleteReceiver
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Posts the dialer's call notification (incoming with answer and decline, ongoing with hang up,
 * mute and speaker) for the call the call manager shows, and the notice of a blocked call.
 */
@Singleton
@OptIn(ExperimentalCoroutinesApi::class)
class CallNotificationsManagerImpl @Inject constructor(
    private val context: Context,
    private val callManager: CallManager,
    private val contactLookup: CallerInfoLookup,
    private val logger: Logger6,
) : CallNotifier {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val notificationManager: NotificationManager = context.getSystemService(NotificationManager::class.java)
    private val notificationId: Int = CallNotifier.channelIds[0]
    private val blockedNotificationId: Int = CallNotifier.channelIds[1]
    private val mutex = Mutex()
    private var observeJob: Job? = null

    @Volatile
    private var service: InCallService? = null

    override fun init() {
        createChannels()
        if (observeJob == null) {
            observeJob = scope.launch { observeCallNotification() }
        }
    }

    override fun setService(service: InCallService) {
        this.service = service
    }

    /**
     * The main call of the call screen decides the notification; a second call (held or waiting)
     * only shows as the background-call flag. With no call left the notification is removed.
     */
    private suspend fun observeCallNotification() {
        combine(
            callManager.callStateFlow,
            callManager.isMutedFlow,
            callManager.audioEndpointFlow,
        ) { chatItem, isMuted, audioRoute -> Triple(chatItem, isMuted, audioRoute) }
            .collectLatest { (chatItem, isMuted, audioRoute) ->
                val call = chatItem.call.toCall()
                if (call == null || chatItem.call is CallManager.CallState.Ended) {
                    clearNotifications()
                } else {
                    updateCallState(
                        call = call,
                        isMuted = isMuted,
                        isSpeakerOn = audioRoute.type == AudioRouteType.Speaker,
                        hasBackgroundCall = chatItem.conferenceCall.toCall() != null,
                    )
                }
            }
    }

    override suspend fun updateCallState(call: Call, isMuted: Boolean, isSpeakerOn: Boolean, hasBackgroundCall: Boolean) {
        val phoneNumber = call.address
        val text = context.getString(
            when (call.callState) {
                Call.STATE_RINGING -> R.string.call_label_ringing
                Call.STATE_DIALING, Call.STATE_CONNECTING -> R.string.call_label_dialing
                Call.STATE_HOLDING -> R.string.call_label_on_hold
                else -> if (hasBackgroundCall) R.string.call_label_on_hold else R.string.call_label_active
            }
        )
        val contactFlow = contactLookup.observe(DataParam(phoneNumber, ContactDataSource.ContactDataType.Base, call.isIncoming))
        val notification = ContactFlowCollectorWrapper(
            contactFlow, context, phoneNumber, androidx.core.app.Person.Builder(), notificationId, text,
            call.isOutgoing, call.details?.videoState?.let { it != 0 } == true, isSpeakerOn, isMuted, mutex,
        ) { person, id, number, content, isOutgoing, _, speakerOn, muted ->
            buildCallNotification(call, person, id, number, content, isOutgoing, speakerOn, muted)
        }.first()
        postNotification(notification)
        logger.logDebug(TAG, "Notification posted successfully")
    }

    private fun buildCallNotification(
        call: Call,
        person: androidx.core.app.Person,
        id: Int,
        phoneNumber: String,
        text: String,
        isOutgoing: Boolean,
        isSpeakerOn: Boolean,
        isMuted: Boolean,
    ): Notification {
        val isRinging = call.callState == Call.STATE_RINGING
        val contentIntent = PendingIntent.getActivity(
            context, id, CallActivity.createIntent(context), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val style = if (isRinging) {
            NotificationCompat.CallStyle.forIncomingCall(
                person,
                actionIntent(CallActionReceiver.ACTION_DECLINE_CALL, phoneNumber),
                actionIntent(CallActionReceiver.ACTION_ACCEPT_CALL, phoneNumber),
            )
        } else {
            NotificationCompat.CallStyle.forOngoingCall(person, actionIntent(CallActionReceiver.ACTION_HANG_UP_CALL, phoneNumber))
        }
        val deleteIntent = PendingIntent.getBroadcast(
            context, id,
            Intent(context, NotificationDeleteReceiver::class.java).putExtra(NotificationDeleteReceiver.NOTIFICATION_TYPE_EXTRA, 0),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
        val builder = NotificationCompat.Builder(context, if (isRinging) CallNotifier.channelNames[2] else CallNotifier.channelNames[1])
            .setSmallIcon(if (isRinging) R.drawable.ic_incoming_call else R.drawable.ic_call)
            .setContentText(text)
            .setContentIntent(contentIntent)
            .setDeleteIntent(deleteIntent)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setStyle(style)
        if (isRinging) {
            builder.setFullScreenIntent(contentIntent, true).setPriority(NotificationCompat.PRIORITY_MAX)
        } else if (!isOutgoing || call.callState == Call.STATE_ACTIVE) {
            builder.addAction(
                R.drawable.ic_mic_off,
                context.getString(if (isMuted) R.string.unmute else R.string.mute),
                actionIntent(CallActionReceiver.ACTION_TOGGLE_MUTE_CALL, phoneNumber) { putExtra("EXTRA_TOGGLE_MUTE", !isMuted) },
            )
            builder.addAction(
                R.drawable.ic_speaker,
                context.getString(R.string.audio_route_speaker),
                actionIntent(CallActionReceiver.ACTION_TOGGLE_SPEAKER, phoneNumber),
            )
        }
        if (isSpeakerOn) builder.setSubText(context.getString(R.string.audio_route_speaker))
        return builder.build()
    }

    /**
     * Each action gets its own request code, so the extras of one action do not replace another's.
     */
    private fun actionIntent(action: String, phoneNumber: String, extras: Intent.() -> Unit = {}): PendingIntent {
        val intent = Intent(context, CallActionReceiver::class.java)
            .setAction(action)
            .putExtra("EXTRA_CALL_PHONE_NUMBER", phoneNumber)
            .apply(extras)
        return PendingIntent.getBroadcast(
            context, action.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun postNotification(notification: Notification) {
        // The same id is used on every post, so each notification replaces the previous one
        // instead of adding another.
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            notificationManager.notify(notificationId, notification)
        }
    }

    override fun clearNotifications() {
        notificationManager.cancel(notificationId)
    }

    override fun showBlockedCallNotification(phoneNumber: String, text: String) {
        createChannels()
        val notification = NotificationCompat.Builder(context, CallNotifier.channelNames[0])
            .setSmallIcon(R.drawable.ic_blocked_call)
            .setContentTitle(context.getString(R.string.blocked_call_notification_title))
            .setContentText(text)
            .setAutoCancel(true)
            .build()
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            notificationManager.notify(blockedNotificationId, notification)
        }
    }

    override fun hideNotifications() {
        notificationManager.cancel(notificationId)
        notificationManager.cancel(blockedNotificationId)
    }

    /**
     * Incoming calls ring on the high-priority channel, so their full-screen intent can open the
     * call screen over the lock screen.
     */
    private fun createChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val names = listOf(R.string.blocked_calls_channel_name, R.string.call_channel_name, R.string.high_priority_call_channel_name)
        val importance = listOf(NotificationManager.IMPORTANCE_DEFAULT, NotificationManager.IMPORTANCE_LOW, NotificationManager.IMPORTANCE_HIGH)
        CallNotifier.channelNames.forEachIndexed { index, channelId ->
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, context.getString(names[index]), importance[index])
            )
        }
    }

	/**
	 * Icons are cached per phone number and then per contact, so a changed contact for the same
	 * number gets its own entry.
	 */
	private val compatAvatarCache by lazy { ConcurrentHashMap<String, ConcurrentHashMap<Contact2?, IconCompat>>() }

	@get:RequiresApi(Build.VERSION_CODES.P)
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
						contact.displayName
					} ?: run {
						// The private label is checked before the blank-number label; anything
						// else shows the formatted digits.
						if (phoneNumber.isUnknownNumber()) {
							context.getString(R.string.private_number)
						} else if (phoneNumber.isBlankString()) {
							context.getString(R.string.unknown_number)
						} else {
							phoneNumber.encodeDigits(context)
						}
					}
				)
				
				
				
				
				// The builder is shared across emissions, so name and icon are set together under
				// the lock. The cache lookup and store run under the same lock, so one load
				// happens per number and contact.
				mutex. withLock {
					val icon: IconCompat = (
						getCompatIconOf(phoneNumber, contact) ?: run {
							ContactAvatarLoader.loadAvatar(context, contact, phoneNumber, (48 * context.resources.displayMetrics.density).toInt()).let { bitmap ->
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
					contact?.run { contact.displayName } ?: run {
						if (phoneNumber.isUnknownNumber()) {
							context.getString(R.string.private_number)
						} else if (phoneNumber.isBlankString()) {
							context.getString(R.string.unknown_number)
						} else {
							phoneNumber.encodeDigits(context)
						}
					}
				
				// Same locking as the compat variant, because the builder and cache are shared.
				mutex.withLock {
					val icon: Icon = (
						getIconOf(phoneNumber, contact) ?: run {
							ContactAvatarLoader.loadAvatar(context, contact, phoneNumber, (48 * context.resources.displayMetrics.density).toInt()).let { bitmap ->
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
