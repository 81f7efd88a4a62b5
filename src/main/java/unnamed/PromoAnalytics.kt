/*
 * Sends analytics events for the default-dialer and VoIP promo screens. Accepted and dismissed
 * events carry a parameter map rebuilt on each call from package info, stored country, session
 * count and the promo view counter, so the values reflect the moment of the event. trackVoipPromo
 * maps a screen type and an action to an event and tags it with the screen's variant title.
 */
package unnamed

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.getDialerSharedPrefs
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PromoAnalytics @Inject constructor(
    private val context: Context,
    private val analytics: Analytics
) {

    /**
     * Promo state over the dialer shared preferences; only its shown counter is read here.
     */
    private val sharedPrefs = DialerPromoState(context.getDialerSharedPrefs())

    private fun getPromoParams(): Map<String, String> {
        val info = PrefsStore.packageInfo

        // Version code as a decimal string; PackageInfoCompat uses the long version code where the
        // platform provides one.
        val pkgAppVersion = PackageInfoCompat.getLongVersionCode(info).toString()
        val pkgAppName = info.versionName
        val countryCode = PrefsStore.countryCode
        val countryName = PrefsStore.countryName
        val promoCounter = sharedPrefs.promoShownCounter.get()
        val sessionCount = PrefsStore.numberOfMainActivityShown

        return buildMap {
            // versionName can be null and is then sent as an empty string.
            put("app_version", pkgAppName.orEmpty())
            put("app_version_code", pkgAppVersion)
            put("country", countryName)
            put("country_code", countryCode)
            put("promo_view_count", promoCounter.toString())
            put("session_count", sessionCount.toString())
        }
    }

    fun trackPromoAccepted() =
        analytics.track(EventToProvider.default_dialer_promo_accepted, getPromoParams())

    /**
     * Sends no parameters, unlike the accepted and dismissed events.
     */
    fun trackAfterCallCtaClicked() =
        analytics.track(EventToProvider.default_dialer_after_call_dialog_cta_clicked)

    fun trackPromoDismissed() =
        analytics.track(EventToProvider.default_dialer_promo_dismissed, getPromoParams())

    internal fun trackVoipPromo(screenType: PromoScreenType, action: PromoAction) {
        val eventToProvider = when (screenType) {
            PromoScreenType.TELEGRAM_INCOMING,
            PromoScreenType.TELEGRAM_AFTER_CALL,
            PromoScreenType.WHATSAPP_INCOMING,
            PromoScreenType.WHATSAPP_AFTER_CALL -> {
                when (action) {
                    PromoAction.SHOWN -> EventToProvider.voip_promo_dialog_shown
                    PromoAction.DISMISSED -> EventToProvider.voip_promo_dialog_dismissed
                    PromoAction.CTA_CLICKED -> EventToProvider.voip_promo_dialog_cta_clicked
                }
            }

            // This screen has no event, so nothing is tracked for it.
            PromoScreenType.TELEGRAM_SYNC -> null

            // These four screens share the after-call dialog events and differ only in the variant
            // parameter.
            PromoScreenType.FULL_CALLER_ID_COVERAGE,
            PromoScreenType.FULL_SPAM_PROTECTION,
            PromoScreenType.CALL_THEMES_CUSTOMIZATION,
            PromoScreenType.CONTACT_PHOTOS -> {
                when (action) {
                    PromoAction.SHOWN -> EventToProvider.default_dialer_after_call_dialog_shown
                    PromoAction.DISMISSED -> EventToProvider.default_dialer_after_call_dialog_dismissed
                    PromoAction.CTA_CLICKED -> EventToProvider.default_dialer_after_call_dialog_cta_clicked
                }
            }
        }

        if (eventToProvider != null) {
            val variantName = screenType.titleForAnalytic
            // A null title is sent as an empty variant.
            analytics.track(eventToProvider, mapOf("variant" to variantName.orEmpty()))
        }
    }

    enum class PromoAction {
        SHOWN,
        DISMISSED,
        CTA_CLICKED
    }
}
