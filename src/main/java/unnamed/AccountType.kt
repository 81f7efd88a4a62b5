/*
 * Maps known Android account-type strings to enum entries that pair a display title with that type
 * string; fromAccountType does the reverse lookup from a raw type string.
 */
package unnamed

enum class AccountType(val title: String, val type: String) {
    Google("Google", "com.google"),
    WhatsApp("WhatsApp", "com.whatsapp"),
    Viber("Viber", "com.viber.voip"),
    Telegram("Telegram", "org.telegram.messenger"),
    Facebook("Facebook", "com.facebook.auth.login"),
    Instagram("Instagram", "com.instagram.auth"),
    X("X", "com.twitter.android.auth.login"),
    TikTok("TikTok", "com.ss.android.ugc.trill"),
    LinkedIn("LinkedIn", "com.linkedin.android"),
    Discord("Discord", "com.discord"),
    Signal("Signal", "org.thoughtcrime.securesms"),
    Snapchat("Snapchat", "com.snapchat.android"),
    Local("Local", "local"),
    Other("Other", "other.account.type");

    companion object {
        /**
         * The match is exact and case-sensitive, and any unlisted string falls to Other. That
         * includes "local" and "other.account.type", so this lookup never returns Local.
         */
        fun fromAccountType(accountTypeString: String): AccountType {
            return when (accountTypeString) {
                Google.type -> Google
                WhatsApp.type -> WhatsApp
                Viber.type -> Viber
                Telegram.type -> Telegram
                Facebook.type -> Facebook
                Instagram.type -> Instagram
                X.type -> X
                TikTok.type -> TikTok
                LinkedIn.type -> LinkedIn
                Discord.type -> Discord
                Signal.type -> Signal
                Snapchat.type -> Snapchat
                else -> Other
            }
        }
    }
}
