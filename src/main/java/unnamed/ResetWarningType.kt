/*
 * Lists the three warning choices: NONE, STRIPE_WARNING and REASON_PICKER.
 */
package unnamed

enum class ResetWarningType {
    NONE,
    STRIPE_WARNING,
    REASON_PICKER
}
