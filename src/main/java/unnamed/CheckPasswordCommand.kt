/*
 * Immutable command carrying a password string; data class equality compares it.
 */
package unnamed

data class CheckPasswordCommand(
  val password: String
) : Command
