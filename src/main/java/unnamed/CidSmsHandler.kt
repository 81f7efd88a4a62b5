package unnamed

import me.sync.notifications.data.CidSmsMessage

/**
 * Handles incoming SMS messages.
 */
interface CidSmsHandler {
    /**
     * Called with an SMS message to handle.
     *
     * @param sms The CidSmsMessage containing details of the SMS.
     */
    fun handleSms(sms: CidSmsMessage)

    /**
     * Shuts down the SMS handler.
     */
    fun shutdown()
}
