package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Stable
import com.bralero.call.master.dial.contacts.R

/**
 * A messaging app offered on the call screen for writing to the caller, with the id of the
 * caller's data row for that app (null when the contact has none, or for the system SMS app).
 */
@Stable
data class AppInfo(
    val messagingApp: MessagingApp,
    val dataId: String?,
) {
    /**
     * packageName and messageMimeType identify the app's rows in the contacts data table.
     */
    enum class MessagingApp(
        val packageName: String,
        val messageMimeType: String,
        val title: ButtonLabel,
        @DrawableRes val iconResId: Int,
    ) {
        WhatsApp(
            "com.whatsapp",
            "vnd.android.cursor.item/vnd.com.whatsapp.profile",
            "WhatsApp".toDescription(),
            R.drawable.ic_dialer_whatsapp,
        ),
        Telegram(
            "org.telegram.messenger",
            "vnd.android.cursor.item/vnd.org.telegram.messenger.android.profile",
            "Telegram".toDescription(),
            R.drawable.ic_dialer_telegram,
        ),
        Viber(
            "com.viber.voip",
            "vnd.android.cursor.item/vnd.com.viber.voip.viber_number_message",
            "Viber".toDescription(),
            R.drawable.ic_dialer_viber,
        ),
        Signal(
            "org.thoughtcrime.securesms",
            "vnd.android.cursor.item/vnd.org.thoughtcrime.securesms.contact",
            "Signal".toDescription(),
            R.drawable.ic_dialer_signal,
        ),
        SystemSms(
            "",
            "",
            R.string.message.toDescription(),
            R.drawable.ic_dialer_message,
        ),
    }

    companion object {
        /**
         * The system SMS app needs no contact row, so one shared instance serves every number.
         */
        val SystemSmsInstance = AppInfo(MessagingApp.SystemSms, null)
    }
}
