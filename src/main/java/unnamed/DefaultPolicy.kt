/*
 * Declares one shared Command instance that adds no members.
 */
package unnamed

object DefaultPolicy : Command
