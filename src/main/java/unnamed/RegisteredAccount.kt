/*
 * Sync event carrying registration results, always reporting SyncEvent.REGISTERED as its type.
 */
package unnamed

class RegisteredAccount(val phone: String?, val accessToken: String?, val isPremium: Boolean, val assistantLink: String?) :
	EventBase() {

	override val type: EventType
		get() = SyncEvent.REGISTERED
}
