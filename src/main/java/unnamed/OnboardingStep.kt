/*
 * Lists 14 onboarding steps, each flagged skippable or not. Privacy, ContactsPermission and both
 * finish steps cannot be skipped, and ordinals follow this declaration order.
 */
package unnamed

enum class OnboardingStep(val canSkip: Boolean) {
    CallScreeningRole(true),
    DialerRole(true),
    PhoneCallLogSmsPermissions(true),
    Consent(true),
    RegisterWithGoogle(true),
    Privacy(false),
    ContactsPermission(false),
    RegisterWithPhone(true),
    RunInBackgroundPermission(true),
    DrawOnTopPermission(true),
    PostNotificationsPermission(true),
    NotificationListenerPermission(true),
    FinishOnboarding(false),
    FinishOnboardingForResult(false)
}
