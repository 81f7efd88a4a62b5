/*
 * Connects the app to the Zendesk support, chat and help-center SDKs and opens their screens.
 * initZendesk has to run first: it initialises the SDKs and then sets an anonymous identity from
 * the stored email. Push tokens are registered only once that identity exists. showHelpDesk sends
 * users without an identity to an email-registration dialog. Otherwise it opens the knowledge
 * base, a new ticket or the ticket list, and ticket screens carry one custom field summarising
 * device, app, sync and purchase state. The identitySet flag is the state that links all of these
 * calls.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.UiThread
import androidx.core.content.pm.PackageInfoCompat
import com.dormezo.activities.helpdesk.HelpDeskActivity
import com.dormezo.activities.show_dialog.ShowDialogActivity
import com.dormezo.billing.data.api.ServerPurchaseResponse
import com.dormezo.syncmeapp.App
import com.dormezo.utils.analytics.EventToProvider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeMap
import kotlin.jvm.JvmField
import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback
import zendesk.chat.Chat
import zendesk.core.AnonymousIdentity
import zendesk.core.Zendesk
import zendesk.support.CustomField
import zendesk.support.Support
import zendesk.support.guide.HelpCenterConfiguration
import zendesk.support.request.RequestActivity
import zendesk.support.requestlist.RequestListActivity

object HelpDeskManager {

    /**
     * Every init, identity and push call in this object goes through this one SDK instance.
     */
    private val zendesk: Zendesk = Zendesk.INSTANCE

    /**
     * Nothing in this object sets it back to false, so once true, later setUserIdentity calls
     * change nothing and showHelpDesk stops showing the email dialog.
     */
    private var identitySet = false

    fun initZendesk(application: Application) {
        val zendeskUrl = "https://support.example"
        val chatKey = AppConstants.chatKey
        val mobileSdkAppId = AppConstants.mobileSdkAppId

        // The core SDK is initialised before Support and Chat, and setUserIdentity comes last so
        // the identity is set on an initialised SDK.
        zendesk.init(application, zendeskUrl, mobileSdkAppId, chatKey)
        Support.INSTANCE.init(zendesk)
        Chat.INSTANCE.init(application, mobileSdkAppId)

        setUserIdentity(application, PrefsStore.userEmail)
    }

    fun setUserIdentity(context: Context, email: String?) {
        val gcmRegId = PrefsStore.gcmRegId
        // A null or empty email leaves identitySet false, so showHelpDesk will route to the
        // email-registration dialog instead.
        if (!identitySet && email?.isNotEmpty() == true) {
            val userName = PrefsStore.userName
            val anonymousIdentity = AnonymousIdentity.Builder()
                .withEmailIdentifier(email).apply {
                    if (!userName.isNullOrEmpty()) {
                        withNameIdentifier(userName)
                    }
                }.build()
            zendesk.setIdentity(anonymousIdentity)
            this.identitySet = true

            // registerPushToken ignores tokens while no identity exists, so the stored token is
            // registered here once the identity is in place.
            if (gcmRegId != null) {
                registerPushToken(gcmRegId)
            }
        }
    }

    fun setPushToken(context: Context, regId: String) {
        registerPushToken(regId)
    }

    private fun registerPushToken(regId: String) {
        // If either check fails, the token is skipped without retry; only a later successful
        // setUserIdentity registers the stored token.
        if (identitySet && zendesk.isInitialized) {
            zendesk.provider()!!.pushRegistrationProvider().registerWithDeviceIdentifier(regId, RegistrationCallback())
        }
    }

    @UiThread
    fun showHelpDesk(activity: Activity, helpDeskScreen: HelpDeskScreen, requestSubject: String? = null) {
        // The dialog gets the target screen id and the subject as extras; HelpDeskScreen.fromId
        // can turn that id back into a screen.
        if (!identitySet) {
            activity.startActivity(
                Intent(activity, ShowDialogActivity::class.java).apply {
                    putExtra("EXTRA_DIALOG_TYPE", ShowDialogActivity.DialogType.HelpDeskEmailRegistration.id)
                    putExtra("EXTRA_HELP_DESK_TARGET", helpDeskScreen.id)
                    putExtra("EXTRA_HELP_DESK_REQUEST_SUBJECT", requestSubject)
                    addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    },
            )
            return
        }

        when(helpDeskScreen) {
            HelpDeskScreen.MAIN_KNOWLEDGE_BASE -> {
                activity.startActivity(Intent(activity, HelpDeskActivity::class.java))
                return
            }

            HelpDeskScreen.NEW_CONVERSATION_TICKET ,
            HelpDeskScreen.TICKETS_LIST -> {
                val customFields = buildCustomFields(activity)

                // The same builder serves both ticket screens: it is shown directly for a new
                // ticket, and its config is passed to the ticket list.
                val builder = RequestActivity.builder()
                    .withTicketForm(114093999353L, customFields)

                when(helpDeskScreen) {
                    HelpDeskScreen.NEW_CONVERSATION_TICKET -> {
                        // Null or blank subjects, such as "  ", are not set, so the request opens
                        // without a preset subject.
                        if (requestSubject.isNullOrBlank().not()) {
                            builder.withRequestSubject(requestSubject)
                        }
                        builder.show(activity)
                        // Only opening a new ticket is tracked, and the event fires after show has
                        // been called.
                        EntryPointAccess.getEntryPoint(App.instance)
                            .analytics.track(EventToProvider.support_menu_item_click)
                    }

                    HelpDeskScreen.MAIN_KNOWLEDGE_BASE -> {
                        HelpCenterConfiguration.Builder()
                            .withArticlesForCategoryIds(115000311693L).apply {
                                show(activity, builder.config())
                            }
                    }

                    HelpDeskScreen.TICKETS_LIST -> {
                        RequestListActivity.builder().show(activity, builder.config())
                    }
                }
            }
        }
    }

    /**
     * Builds a sorted "key : value" text of user, device and app state and wraps it in one
     * CustomField for the ticket form.
     */
    private fun buildCustomFields(activity: Activity): List<CustomField> {

        // Keeps the three purchases that expire last; for example, expirations 10, 40, 20 and 30
        // give 40, 30 and 20, each turned into "productId purchaseDate:… expirationDate:…".
        val subscriptions = BillingService.from(activity.application).getServerPurchases()
            .sortedWith(PurchaseExpiryComparator())
            .take(3)
            .map { purchase ->
                Logger12.logMessage(LogCategory.ANALYTICS) { "purchase " + purchase }
                // Dates use the device locale, and a timestamp of zero or less, or a formatting
                // failure, gives null, which prints as "null".
                val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                val purchaseDate = try {
                    if (purchase.purchaseDate > 0) dateFormat.format(Date(purchase.purchaseDate)) else null
                }catch (e: Exception) {
                    null
                }
                val expirationDate = try {
                    if (purchase.expirationDate > 0) dateFormat.format(Date(purchase.expirationDate)) else null
                }catch (e: Exception) {
                    null
                }

                "${purchase.productId} purchaseDate:$purchaseDate expirationDate:$expirationDate"
            }.ifEmpty {
                // With no purchases, the subscriptions value reads "[empty]" instead of "[]".
                listOf("empty")
            }.apply {
                Logger12.logMessage(LogCategory.ANALYTICS) { "allValidatedPurchases " + this }
            }

        // A TreeMap orders the keys alphabetically, so the text always lists the fields in the
        // same order.
        val infoAboutUser = TreeMap<String, String?>().apply {
            val packageInfo = PrefsStore.packageInfo
            // Reported as true only when the dialer role is both available and held by this app.
            put("isDefaultDialer", (DialerRoleHelper.isDefaultDialer(activity) && DialerRoleHelper.isDialerRoleAvailable(activity)).toString())
            put("subscriptions", subscriptions.toString())
            put("isCallerIdApp", false.toString())
            put("isDefaultCallerID", (CallerIdModule.isSatisfied(activity) && SettingsStore.isDuringCallExperienceEnabled()).toString())
            put("androidOsVersion", Build.VERSION.SDK_INT.toString() + " (" + Build.VERSION.RELEASE +")")
            put("deviceBrand", Build.BRAND)
            put("deviceManufacturer", Build.MANUFACTURER)
            put("deviceName", Build.DEVICE)
            put("deviceProductName", Build.PRODUCT)
            put("deviceModel", Build.MODEL)
            put("loggedInSocialNetworks", SocialNetworkManagers.getSocialNetworksByType().keys.asString())
            put("appVersionCode", PackageInfoCompat.getLongVersionCode(packageInfo).toString())
            put("appVersionName", packageInfo.versionName)
            // Install and update times use the shared UTC formatter, so they read the same
            // whatever the device's time zone.
            put("dateOfLastAppUpdate", utcDateFormat.format(Date(packageInfo.lastUpdateTime)))
            put("dateOfFirstInstallation", utcDateFormat.format(Date(packageInfo.firstInstallTime)))
            put("numberOfCompletedManualSyncs", PrefsStore.numberOfSyncs.toString())
            put("numberOfContactsOnLastSync", PrefsStore.contactsAmountOnLastSync.toString())
            put("numberOfMatchedContactsOnLastSync", PrefsStore.matchedContactsAmount.toString())
            put("numberOfSyncedContactsOnLastSync", PrefsStore.syncedContactsAmountOnLastSync.toString())
            put("hasExchangeAccount", PrefsStore.hasExchangeAccountOnLastSync.toString())
            // The key is left out entirely when no sync date is stored.
            PrefsStore.lastSyncDate?.let {
                put("dateOfLastCompletedSync", utcDateFormat.format(it))
            }

            put("userPhoneNumber", PrefsStore.phoneNumber)
            put("userCountryCode", PrefsStore.countryCode)
            put("userCountryName", PrefsStore.countryName)

            // This key is added only when pending purchase tokens are non-null.
            EntryPointAccess.getEntryPoint(App.instance).billingService().getPendingPurchaseTokens()
                ?.let {
                    put("userValidPurchases", it.asString())
                }
        }.asInfoAboutUser()

        return mutableListOf<CustomField>().apply {
            add(CustomField(114101051334L, infoAboutUser))
        }
    }

    /**
     * Here isNotEmpty checks the builder, so a newline goes before every entry except the first;
     * for example, {a=1, b=null} becomes "a : 1\nb : null".
     */
    private fun Map<String, String?>.asInfoAboutUser(): String = buildString {
        entries.forEach { (key, value) ->
            if (isNotEmpty()) append('\n')
            append(key)
            append(" : ")
            append(value)
        }
    }

    private class RegistrationCallback : ZendeskCallback<String>() {
        override fun onSuccess(result: String) {
            //NOP
        }

        override fun onError(errorResponse: ErrorResponse) {
            //NOP
        }
    }

    // Orders purchases by expiration date, latest first
    private class PurchaseExpiryComparator : Comparator<ServerPurchaseResponse> {
        override fun compare(a: ServerPurchaseResponse, b: ServerPurchaseResponse): Int =
            compareValues(b.expirationDate, a.expirationDate)
    }

    @SuppressLint("SimpleDateFormat")
    private val utcDateFormat = SimpleDateFormat("yyyy-MM-dd, HH:mm:ss zzz").apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * The id is what travels in intent extras, as in showHelpDesk's registration dialog.
     */
    enum class HelpDeskScreen(@JvmField val id: Int) {
        MAIN_KNOWLEDGE_BASE(0),
        NEW_CONVERSATION_TICKET(1),
        TICKETS_LIST(2);

        companion object {
            /**
             * Returns null for any id that no entry has, such as 3.
             */
            fun fromId(id: Int): HelpDeskScreen? {
                return entries
                    .firstOrNull { it.id == id }
            }
        }
    }
}
