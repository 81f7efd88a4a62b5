/*
 * Single-method functional interface, so a lambda can serve as the destroy callback.
 */
package unnamed

fun interface Destroyable2 {
	fun destroy()
}
