/*
 * Lists the possible outcomes of a social login attempt.
 */
package unnamed

enum class SocialLoginResult {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED
}
