/*
 * Keeps a nullable Int in an AtomicReference so a value set on one thread is seen by reads on
 * others.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference

class NullableIntHolder(initialValue: Int?) {
	private val value = AtomicReference(initialValue)

	fun getValue() = value.get()

	fun setValue(value: Int?) = this.value.set(value)

	/**
	 * Prints "null" when no value is held.
	 */
	override fun toString() = "${getValue()}"
}
