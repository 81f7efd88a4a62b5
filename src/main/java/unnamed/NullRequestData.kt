/*
 * Stateless singleton whose only behaviour is a fixed toString name.
 */
package unnamed

internal object NullRequestData {
    override fun toString() = "coil.request.NullRequestData"
}
