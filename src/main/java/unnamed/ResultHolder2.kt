/*
 * Read-only holder that exposes a single result of covariant type.
 */
package unnamed

interface ResultHolder2<out T : Any?> {

    val result: T
}
