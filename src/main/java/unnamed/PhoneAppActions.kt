/*
 * Builds and launches the message, voice-call and video-call actions that one messaging or calling
 * app offers for a contact's phone numbers. A subclass supplies the app, its three MIME types and
 * loadActions. collectActions calls loadActions once per MIME type and merges the three
 * number-keyed maps into one PhoneActions entry per number in the shared actions list.
 * performAction opens either the contact's data row for the action's MIME type or, when there is
 * no row, an app-specific link built from the number. It then records the outcome with analytics
 * and falls back to launchApp when nothing can handle the intent.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast
import androidx.annotation.DrawableRes
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.toAnalyticsName
import java.util.Locale

/**
 * phoneNumbers drives the padding in groupActionsByNumber; contactId and rawContactId are public
 * properties that the code in this class does not read.
 */
abstract class PhoneAppActions(
        val phoneNumbers: Collection<String>,
        val contactId: Long?,
        val rawContactId: Long?
) {
    /**
     * Its accountType is used as the package name for setPackage and getLaunchIntentForPackage.
     * Its title feeds the not-installed toast and, lowercased, the app_name analytics value.
     */
    abstract val app: ConnectedApp

    /**
     * createAction and groupActionsByNumber compare against these by equality in message, voice,
     * video order, so if two were equal the earlier kind would win. performAction also sets them
     * as the intent type for data-row actions.
     */
    abstract val voiceCallMimeType: String
    abstract val videoCallMimeType: String
    abstract val messageMimeType: String

    enum class ConnectedApp(val accountType: String, val title: String, @DrawableRes val icon: Int) {
        Whatsapp("com.whatsapp", "WhatsApp", R.drawable.connected_app_whatsapp_icon),
        Telegram("org.telegram.messenger", "Telegram", R.drawable.connected_app_telegram_icon),
        Viber("com.viber.voip", "Viber", R.drawable.connected_app_viber_icon),
        Signal("org.thoughtcrime.securesms", "Signal", R.drawable.ic_signal_social_app),
        GoogleMeet("com.google.android.apps.tachyon", "Meet", R.drawable.connected_app_meet_icon)
    }

    /**
     * An empty dataRowId marks an action with no contacts data row, which performAction opens
     * through a phone-number link instead of a Data URI.
     */
    sealed interface ConnectedAppAction {
        val dataRowId: String
        val phoneNumber: String

        /**
         * The three kinds differ only in type; performAction picks the intent MIME type from which
         * one it receives.
         */
        data class Message(override val dataRowId: String, val normalizedPhoneNumber: String, val title: String) : ConnectedAppAction {
            override val phoneNumber: String
                get() = normalizedPhoneNumber
        }

        data class VoiceCall(override val dataRowId: String, val normalizedPhoneNumber: String, val title: String) : ConnectedAppAction {
            override val phoneNumber: String
                get() = normalizedPhoneNumber
        }

        data class VideoCall(override val dataRowId: String, val normalizedPhoneNumber: String, val title: String) : ConnectedAppAction {
            override val phoneNumber: String
                get() = normalizedPhoneNumber
        }
    }

    /**
     * One entry per number; a null action means that kind was not found for the number, and
     * createAction, for example, never gives GoogleMeet a Message.
     */
    data class PhoneActions(
            val phoneNumber: String,
            val messageAction: ConnectedAppAction?,
            val voiceAction: ConnectedAppAction?,
            val videoAction: ConnectedAppAction?
    )

    /**
     * Filled only by collectActions, which appends without clearing, so a second call adds every
     * number again.
     */
    val actions = ArrayList<PhoneActions>()

    /**
     * Returns actions keyed by phone number for one MIME type; collectActions uses only the first
     * entry of the matching subtype in each list.
     */
    abstract fun loadActions(context: Context, mimeType: String): Map<String, List<ConnectedAppAction>>

    /**
     * Maps one data row to the action kind for its MIME type; any other MIME type, and message
     * rows for GoogleMeet, give null.
     */
    fun createAction(mimeType: String, dataRowId: String, phoneNumber: String, title: String): ConnectedAppAction? = when {
        mimeType == messageMimeType -> if (app == ConnectedApp.GoogleMeet) {
            null
        } else {
            ConnectedAppAction.Message(dataRowId, phoneNumber, title)
        }
        mimeType == voiceCallMimeType -> ConnectedAppAction.VoiceCall(dataRowId, phoneNumber, title)
        mimeType == videoCallMimeType -> ConnectedAppAction.VideoCall(dataRowId, phoneNumber, title)
        else -> null
    }

    fun groupActionsByNumber(
            actions: List<Pair<String, ConnectedAppAction>>,
            mimeType: String
    ): Map<String, List<ConnectedAppAction>> {
        // Groups pairs by number in input order, so several actions for one number stay together
        // in the order given.
        val actionsByNumber = mutableMapOf<String, MutableList<ConnectedAppAction>>()
        actions.forEach { pair ->
            actionsByNumber.getOrPut(pair.first) { mutableListOf() }.add(pair.second)
        }
        // Shallow copy: the lists inside are the same objects as in actionsByNumber.
        val actionsByNumberCopy = actionsByNumber.toMutableMap()
        // Numbers without a data row get an action with an empty dataRowId, which is opened by phone number
        phoneNumbers.forEach { phoneNumber ->
            val existingActions = actionsByNumberCopy[phoneNumber]?.toMutableList()
            // Example: with phoneNumbers [A, B], pairs [(A, VoiceCall("7", A, "Home"))] and the
            // voice MIME type, A keeps its list and B gets [VoiceCall("", B, "")]. For a
            // GoogleMeet message MIME type, B maps to an empty list but is still a key.
            if (existingActions == null) {
                val action = when {
                    mimeType == messageMimeType -> if (app == ConnectedApp.GoogleMeet) null else ConnectedAppAction.Message("", phoneNumber, "")
                    mimeType == voiceCallMimeType -> ConnectedAppAction.VoiceCall("", phoneNumber, "")
                    mimeType == videoCallMimeType -> ConnectedAppAction.VideoCall("", phoneNumber, "")
                    else -> null
                }
                val newActionList = mutableListOf<ConnectedAppAction>()
                action?.let { newActionList.add(it) }
                actionsByNumberCopy[phoneNumber] = newActionList
            } else if (existingActions.isEmpty()) {
                val action = when {
                    mimeType == messageMimeType -> if (app == ConnectedApp.GoogleMeet) null else ConnectedAppAction.Message("", phoneNumber, "")
                    mimeType == voiceCallMimeType -> ConnectedAppAction.VoiceCall("", phoneNumber, "")
                    mimeType == videoCallMimeType -> ConnectedAppAction.VideoCall("", phoneNumber, "")
                    else -> null
                }
                action?.let { existingActions.add(it) }
            }
        }
        return actionsByNumberCopy
    }

    /**
     * All three maps are loaded before merging, so a number found in any one of them yields an
     * entry. For example, message keys {A} and voice keys {A, B} give two entries, and B has
     * messageAction null.
     */
    fun collectActions(context: Context) {
        val messageActions = loadActions(context, messageMimeType)
        val voiceActions = loadActions(context, voiceCallMimeType)
        val videoActions = loadActions(context, videoCallMimeType)

        val allPhoneNumbers = (messageActions.keys + voiceActions.keys + videoActions.keys).toSet()

        allPhoneNumbers.forEach { number ->
            val phoneMessageAction = messageActions[number]?.firstOrNull { it is ConnectedAppAction.Message }
            val phoneVoiceCallAction = voiceActions[number]?.firstOrNull { it is ConnectedAppAction.VoiceCall }
            val phoneVideoCallAction = videoActions[number]?.firstOrNull { it is ConnectedAppAction.VideoCall }

            actions.add(PhoneActions(number, phoneMessageAction, phoneVoiceCallAction, phoneVideoCallAction))
        }
    }

    /**
     * Opens the app's launcher activity, or shows a short toast naming the app as not installed
     * when the package has no launch intent. Any exception is dropped, so this fallback does not
     * throw back into performAction.
     */
    fun launchApp(context: Context) {
        try {
            context.packageManager.getLaunchIntentForPackage(app.accountType)?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(it)
            } ?: Toast.makeText(context, context.getString(R.string.social_app_not_installed_message, app.title), Toast.LENGTH_SHORT).show()
        } catch (_ignore: Exception) {
        }
    }

    /**
     * The when over app has no else branch, so every ConnectedApp value needs its own case here.
     */
    fun performAction(context: Context, action: ConnectedAppAction) {
        val intent = if (action.dataRowId.isEmpty()) {
            when (app) {
                ConnectedApp.Whatsapp -> {
                    // Local helper: asks the package manager which activities can open the
                    // api.whatsapp.com send link for the number in E.164 form. It returns the
                    // package name of the first match that is either WhatsApp package, or null.
                    fun PackageManager.isFormerOrNewWhatsappSupported(): String? = queryIntentActivities(
                            Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.Builder()
                                            .scheme("https")
                                            .authority("api.whatsapp.com")
                                            .path("send")
                                            .appendQueryParameter("phone", PhoneHelper.formatNumber(action.phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164))
                                            .appendQueryParameter("text", "")
                                            .build()
                            ), 0)
                            .find { it.activityInfo.applicationInfo.packageName in hashSetOf("com.whatsapp.w4b", "com.whatsapp") }
                            ?.activityInfo
                            ?.applicationInfo
                            ?.packageName
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.Builder()
                                    .scheme("https")
                                    .authority("api.whatsapp.com")
                                    .path("send")
                                    .appendQueryParameter("phone", PhoneHelper.formatNumber(action.phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164))
                                    .appendQueryParameter("text", "")
                                    .build()
                    ).apply {
                        // When neither package can handle the link, this return exits
                        // performAction entirely, so no analytics event is tracked and launchApp
                        // is not called.
                        setPackage(context.packageManager.isFormerOrNewWhatsappSupported() ?: return)
                    }
                }

                ConnectedApp.Telegram -> Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://t.me/${PhoneHelper.formatNumber(action.phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)}")
                ).apply {
                    setPackage(ConnectedApp.Telegram.accountType)
                }

                ConnectedApp.Viber -> Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("viber://chat?number=${action.phoneNumber}")
                ).apply {
                    setPackage(ConnectedApp.Viber.accountType)
                }

                ConnectedApp.GoogleMeet -> Intent("com.google.android.apps.tachyon.action.DIAL", Uri.parse("tel:${action.phoneNumber}"))
                        .apply {
                            // The explicit component targets one activity of the Meet package
                            // rather than letting the system choose one by action.
                            component = ComponentName(ConnectedApp.GoogleMeet.accountType, "com.google.android.apps.tachyon.externalcallactivity.ExternalCallActivity")
                        }

                ConnectedApp.Signal -> ThirdPartyIntentsUtil.prepareSignalIntent(action.phoneNumber)
            }
        } else {
            Intent(Intent.ACTION_VIEW).apply {
                setPackage(app.accountType)
                // Only this branch adds FLAG_ACTIVITY_NEW_TASK; the link intents above are started
                // without it.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val uriToUse = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, action.dataRowId)
                when (action) {
                    is ConnectedAppAction.Message -> setDataAndType(uriToUse, messageMimeType)
                    is ConnectedAppAction.VoiceCall -> setDataAndType(uriToUse, voiceCallMimeType)
                    is ConnectedAppAction.VideoCall -> setDataAndType(uriToUse, videoCallMimeType)
                }
            }
        }
        val analytics = EntryPointAccess.getEntryPoint(context).analytics()
        try {
            // resolveActivity returns null when no activity matches, so that case is tracked as
            // no_activity_to_handle_intent and the app is opened instead. The click event is
            // tracked only after startActivity returns.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                analytics.track(
                        EventToProvider.connected_app_action_clicked,
                        mapOf(
                                "app_name" to app.title.lowercase(Locale.ROOT),
                                "action" to action.toAnalyticsName()
                        )
                )
            } else {
                analytics.track(
                        EventToProvider.connected_app_action_failed,
                        mapOf(
                                "app_name" to app.title.lowercase(Locale.ROOT),
                                "reason" to "no_activity_to_handle_intent",
                                "action" to action.toAnalyticsName()
                        )
                )
                launchApp(context)
            }
        } catch (e: Exception) {
            analytics.track(
                    EventToProvider.connected_app_action_failed,
                    mapOf(
                            "app_name" to app.title.lowercase(Locale.ROOT),
                            "reason" to (e.message ?: "activity_not_started"),
                            "action" to action.toAnalyticsName()
                    )
            )
            launchApp(context)
        }
    }
}
