package unnamed

/**
 * Handles the calls seen in notifications while the phone permissions are missing; it has no
 * service lifecycle of its own.
 */
interface NotificationCallStateDelegate : CallListener, CallStateDelegate {
    override fun onCreate() {}

    override fun onDestroy() {}
}
