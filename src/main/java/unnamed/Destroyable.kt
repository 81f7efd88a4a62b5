/*
 * Reports enabled and connected state; NONE answers false to both.
 */
package unnamed

interface Destroyable {

	fun isEnabled(): Boolean

	fun isConnected(): Boolean

	companion object {
		val NONE = object : Destroyable {
			override fun isEnabled() = false
			override fun isConnected() = false

		}
	}

}
