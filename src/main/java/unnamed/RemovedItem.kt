/*
 * Wraps one removed item, printed as Removed[item].
 */
package unnamed

import kotlin.jvm.JvmField

class RemovedItem(@JvmField val item: pa8) {
	override fun toString(): String = "Removed[$item]"
}
