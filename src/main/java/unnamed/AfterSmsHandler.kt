package unnamed

import me.sync.sms.SmsMessage

/**
 * Contract for showing the after-SMS view and for cancelling a pending one.
 */
public interface AfterSmsHandler {

    /**
     * Shows the after-SMS view for [message].
     */
    public suspend fun showAfterSmsView(message: SmsMessage): Boolean

    /**
     * By default this does nothing, so implementations with nothing pending need not override it.
     */
    public suspend fun cancelPendingShowAfterSms() { /* no-op by default */
    }

    public fun shutdown()

    public companion object {
        // NO_OP never shows a view, always returning false, and it keeps the default no-op cancel.
        public val NO_OP: AfterSmsHandler = object : AfterSmsHandler {
            override suspend fun showAfterSmsView(message: SmsMessage): Boolean = false
            override fun shutdown() {}
        }
    }
}
