/*
 * A Command that carries one authentication code as a plain string.
 */
package unnamed

data class CheckAuthenticationCodeCommand(
    val code: String
) : Command
