package unnamed

import android.app.Notification
import android.content.Context
import android.graphics.drawable.Icon
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.bralero.call.master.dial.contacts.R
import java.util.Optional
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private class CallNotificationsManagerImpl {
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
		private val builder: Person.Builder,
		private val notificationId: Int,
		private val text: String,
		private val isOutgoing: Boolean,
		private val isVideoCall: Boolean,
		private val isSpeakerOn: Boolean,
		private val isMuted: Boolean,
		private val mutex: Mutex,
		private val buildCompatCallStyleNotificationOf: (Person, Int, String, String, Boolean, Boolean, Boolean, Boolean) -> Notification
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
}
