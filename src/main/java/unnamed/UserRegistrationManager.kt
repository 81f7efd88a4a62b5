/*
 * Registers this device's user with a server through the injected RegisterApi and, on success,
 * persists the returned state and starts follow-up background work. registerWithPhoneNumber
 * formats a parsed number and hands it to registerUser, which builds a DCRegisterRequest from
 * stored preferences, Google credentials, an integrity token and device identifiers. A response
 * that passes the success check flows into handleRegisterSuccess, which writes preferences,
 * schedules jobs, dispatches a RegisteredAccount and ends with syncContactsIfPermitted. The three
 * network methods catch Exception, report the stack trace to Firebase and the logger, and return
 * null instead of throwing. updateCountryFromSim and CountryResolveListener fill the stored
 * country code and name only while either is blank, first from the SIM or network ISO and then
 * from a geolocation lookup, sharing state through PrefsStore rather than fields of this class.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.telephony.TelephonyManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.dormezo.ab_testing.dormezo_server.ExperimentsManager
import com.dormezo.activities.contacts_search_full.FullSearchActivity
import com.dormezo.job_task.GCMRegistrationJobTask
import com.dormezo.job_task.SendMatchesToServerWorker
import com.dormezo.sn_managers.gp.GoogleOuthHelper
import com.dormezo.syncmeapp.App
import com.dormezo.utils.CountryResolvingHelper
import com.dormezo.utils.PhoneNumberService
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.singular.SingularProvider
import com.dormezo.web_services.retrofit.RegisterApi
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCMyInfoRequest
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCRegisterRequest
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCRegisterUserResponse
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCUserInfoResponse
import com.dormezo.web_services.smartcloud.geolocation.response.DCGetGeoLocationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import javax.inject.Inject

class UserRegistrationManager @Inject constructor(
    private val appContext: Context,
    private val registerApi: RegisterApi,
    private val analytics: Analytics,
    private val integrityTokenProvider: AppIntegrityTokenProvider,
    private val singularProvider: SingularProvider
) {
    /**
     * Returns the current user's info from the server. On any exception the stack trace goes to
     * Firebase as REGISTER_ERROR with a value of 0, and the method returns null.
     */
    suspend fun fetchUserInfo(): DCUserInfoResponse? {
        return try {
            registerApi.myInfo()
        } catch (exception: Exception) {
            val stackTrace = Log.getStackTraceString(exception)
            FireBaseAnalytics.trackGeneralEvent(
                FireBaseAnalytics.GeneralEvent.REGISTER_ERROR,
                stackTrace,
                0L
            )

            Logger12.logException(tag = LogCategory.LOGIN, message = { "Failed getSDID from server:" }, ex = exception)
            null
        }
    }
    /**
     * Applies a registration the server accepted. Steps run in order, and the contact sync at the
     * end depends on flags written earlier.
     */
    fun handleRegisterSuccess(
        response: DCRegisterUserResponse,
        fullPhoneNumber: String?
    ) {
        Logger12.logMessageOptions(tag = LogCategory.LOGIN, message = { "handleRegisterSuccess" })
        // Set first because syncContactsIfPermitted, called last, checks this flag and skips the
        // sync while it is false.
        PrefsStore.isRegistered = true

        GCMRegistrationJobTask().schedule(appContext)

        PrefsStore.isPremiumWhenRegistered = response.isPremium
        RecordingManager
            .initialize(appContext, "dormezo", response.token, AppConfig.USER_AGENT)

        val giftProductId = response.giftProductId
        // Referral fields are written only when a gift product came back. A null or empty
        // giftProductId leaves previously stored referral values unchanged.
        if (!giftProductId.isNullOrEmpty()) {
            PrefsStore.referralName = response.referralName
            PrefsStore.referralPicture = response.refferalPictureUrl
            PrefsStore.referralProductId = response.giftProductId

            val expirationDate = response.expirationDate
            PrefsStore.referralInitialExpirationDate = expirationDate
            // The day count is the distance from the current time to expirationDate, computed by
            // DateUtils2 in DAYS.
            PrefsStore.setPremiumExpirationDaysToShow(
                DateUtils2.absoluteDurationIn(
                    System.currentTimeMillis(),
                    expirationDate,
                    DateUtils2.LegacyTimeUnit.DAYS
                )
            )
        }
        PrefsStore.setServerAccessToken(appContext, response.token)

        RegisteredAccount(
            fullPhoneNumber, response.token, response.isPremium,
            response.callsAssistantLink
        ).dispatch()
        ExperimentsManager.loadFromServer(ExperimentsManager.ExperimentLevel.USER)
        FullSearchActivity.onUserRegistered(App.getInstance())
        // With a phone number, the full number is stored as normalized and its national part, from
        // PhoneNumberService, as phoneNumber. With null, both keep their old values.
        fullPhoneNumber?.let {
            PrefsStore.normalizedPhoneNumber = it
            PrefsStore.phoneNumber = PhoneNumberService.getNationalPostFix(it)
        }
        syncContactsIfPermitted(appContext)
    }
    suspend fun registerWithPhoneNumber(
        phoneNumber: Phonenumber.PhoneNumber?,
        verificationCode: String?,
        isPush: Boolean?
    ): RegisterResult? {
        // Formatting failures fall back to registering without a phone number
        val fullPhoneNumber = try {
            // E.164 yields a plus sign, the country code and digits, for example +14155550123. The
            // trim then strips any leading or trailing characters at or below a space, which
            // includes control characters. A null phoneNumber also lands in the catch below.
            PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
                .replace(RegexPatterns.phoneNumberCleanupRegex(), "")
                .trim { it <= ' ' }
        } catch (exception: Exception) {
            null
        }
        return registerUser(fullPhoneNumber, verificationCode, isPush)
    }
    suspend fun registerUser(
        fullPhoneNumber: String?,
        verificationCode: String? = null,
        isPush: Boolean? = null
    ): RegisterResult? {
        val googleIDToken = GoogleOuthHelper.googleIDToken
        // Only one Google credential is sent: the access token is read only when no ID token
        // exists, so googleToken is null whenever googleIDToken is set.
        val googleToken = if (googleIDToken == null) GoogleOuthHelper.googleToken else null
        return try {
            var utmCampaignName: String? = null
            var utmMedium: String? = null

            // A stored campaign wins, and its medium is taken from prefs even if blank. Otherwise
            // a non-null Facebook referral is used with the fixed medium "fb_deep_link". If
            // neither applies, both stay null.
            if (PrefsStore.utmCampaignName.isNotBlank()) {
                utmCampaignName = PrefsStore.utmCampaignName
                utmMedium = PrefsStore.utmMedium
            } else if (PrefsStore.fbReferral != null) {
                utmCampaignName = PrefsStore.fbReferral
                utmMedium = "fb_deep_link"
            }

            val androidId = PhoneUtil.getAndroidId(appContext)

            Logger12.logMessageOptions(
                tag = LogCategory.LOGIN,
                message = { "registering with googleToken present:${googleToken != null}" })

            val osVersion = PhoneUtil.getOs()

            // GET THE TOKEN
            var integrityToken = integrityTokenProvider.getToken()
            // A null or blank token is only reported to analytics. The request is still sent with
            // that value.
            if (integrityToken.isNullOrBlank()) {
                analytics.track(EventToProvider.no_integrity_token_on_registration)
            }

            val myDCRegisterRequest = DCRegisterRequest(
                guid = PhoneUtil.getPhoneUid(appContext),
                country = PrefsStore.countryName,
                phone = fullPhoneNumber,
                code = verificationCode,
                isPush = isPush,
                androidId = androidId,
                userObject = null,
                referralCode = utmCampaignName,
                referralSource = utmMedium,
                googleIDToken = googleIDToken,
                googleToken = googleToken,
                integrityToken = integrityToken,
                deviceOS = osVersion,
                singularId = singularProvider.get()?.getSingularCustomUserId(appContext)
            )

            Logger12.logMessageOptions(
                tag = LogCategory.LOGIN,
                message ={ "registering request: $myDCRegisterRequest" })

            val response = registerApi.register(myDCRegisterRequest)

            // Written before success is checked, so a failed response also overwrites the stored
            // email, and a null response clears it.
            PrefsStore.userEmail = response?.email

            Logger12.logMessageOptions(
                tag = LogCategory.LOGIN,
                message = { " registration. response:$response" }
            )

            // Success needs a non-null response, isSuccess and a non-empty token. Otherwise the
            // same RegisterResult is returned with no side effects, so the caller can inspect the
            // failed response.
            if (response != null && response.isSuccess && response.token.isNotEmpty()) {
                // Clears should_send_my_info in the InitializeAppUseCase preferences file before
                // the success handling runs.
                appContext.getSharedPreferences("InitializeAppUseCase", Context.MODE_PRIVATE)
                    .edit {
                        putBoolean("should_send_my_info", false)
                    }
                // Runs inside the try, so an exception thrown here is caught below and the method
                // returns null even though the server accepted the registration.
                handleRegisterSuccess(response, fullPhoneNumber)
                return RegisterResult(response, googleToken, fullPhoneNumber)
            }

            return RegisterResult(response, googleToken, fullPhoneNumber)
        } catch (exception: Exception) {
            val stackTrace = Log.getStackTraceString(exception)
            FireBaseAnalytics.trackGeneralEvent(
                FireBaseAnalytics.GeneralEvent.REGISTER_ERROR,
                stackTrace,
                0L
            )

            Logger12.logException(tag = LogCategory.LOGIN, message = { "failed with phone registration:" }, ex = exception)
            null
        }
    }
    /**
     * Same error handling as fetchUserInfo, but sends the given sdid as singularId in the request.
     */
    suspend fun fetchUserInfoBySdid(sdid: String): DCUserInfoResponse? {
        return try {
            registerApi.myInfo(
                DCMyInfoRequest(singularId = sdid)
            )
        } catch (exception: Exception) {
            val stackTrace = Log.getStackTraceString(exception)
            FireBaseAnalytics.trackGeneralEvent(
                FireBaseAnalytics.GeneralEvent.REGISTER_ERROR,
                stackTrace,
                0L
            )

            Logger12.logException(tag = LogCategory.LOGIN, message = { "Failed send sdid to server:" }, ex = exception)

            null
        }
    }
    /**
     * Does nothing once both country code and name are stored. Otherwise it tries the SIM first
     * and then starts an asynchronous geolocation lookup.
     */
    fun updateCountryFromSim() {
        if (PrefsStore.countryCode.isBlank() || PrefsStore.countryName.isBlank()) {
            // The !! throws a NullPointerException if no TelephonyManager is returned, and this
            // method does not catch it.
            val telManager =
                ContextCompat.getSystemService(
                    appContext.applicationContext,
                    TelephonyManager::class.java
                )!!

            // The SIM ISO is preferred, with the network ISO as fallback. A value such as "us"
            // becomes "US" before the code lookup.
            var countryIsoCode = telManager.simCountryIso
            if (countryIsoCode.isNullOrEmpty()) {
                countryIsoCode = telManager.networkCountryIso
            }
            countryIsoCode = countryIsoCode.uppercase(Locale.ROOT)
            val countryCode =
                CountryResolvingHelper.getCountryCodeForRegion(countryIsoCode)

            // Both values are stored together, and only when the ISO is non-blank and a code was
            // resolved for it.
            if (countryIsoCode.isNotBlank() && (!countryCode.isNullOrBlank())) {
                PrefsStore.countryCode = countryCode
                PrefsStore.setCountryName(countryIsoCode)
                Logger12.logMessageOptions(tag = LogCategory.LOGIN, message = {
                    "setCountry from sim " + PrefsStore.countryCode + " " + PrefsStore.countryName
                })
            }
            // The lookup starts even when the SIM step succeeded. The listener rechecks for blank
            // values, so a SIM result is not overwritten.
            CountryResolvingHelper.doGetCountry(CountryResolveListener())
        }
    }

    /**
     * Receives the geolocation result and stores it only if the country is still unset when the
     * callback arrives.
     */
    class CountryResolveListener : GeoLocationCallback {
        override fun onLocationReceived(dcLocationResponse: DCGetGeoLocationResponse) {
            Logger12.logMessageOptions(
                tag = LogCategory.LOGIN,
                message = {
                    "OnCountryResolved - current config country :: " +
                            PrefsStore.countryCode + " " + PrefsStore.countryName
                }
            )
            if (PrefsStore.countryCode.isBlank() || PrefsStore.countryName
                    .isBlank()
            ) {
                // A null countryCode in the response changes nothing, and nothing is logged.
                dcLocationResponse.countryCode?.also {
                    val countryCodeFromRegion =
                        CountryResolvingHelper.getCountryCodeForRegion(it)
                    // The name is stored only together with a resolved code, so the two values
                    // stay consistent.
                    if (!countryCodeFromRegion.isNullOrBlank()) {
                        PrefsStore.countryCode = countryCodeFromRegion
                        PrefsStore.setCountryName(it)
                    }
                    Logger12.logMessageOptions(
                        tag = LogCategory.LOGIN,
                        message = {
                            "OnCountryResolved - config country set :: " +
                                    PrefsStore.countryCode + " " + PrefsStore.countryName
                        }
                    )
                }
            }
        }

        /**
         * Failures are ignored. The country stays blank until a later call to
         * updateCountryFromSim.
         */
        override fun onFailure() {}
    }

    companion object {
        /**
         * A companion function, so it can be called without an instance. It requires both a
         * completed registration and the READ_CONTACTS permission.
         */
        fun syncContactsIfPermitted(context: Context) {
            if (PrefsStore.isRegistered && PermissionManager.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
                Logger12.logMessageOptions(tag = LogCategory.LOGIN, message = { "request sync Contacts Data" })

                val hadUserFirstCall = PrefsStore.hasSynced
                // isPriority is true only while hasSynced is false, so only the first sync is
                // scheduled as priority work.
                SendMatchesToServerWorker.scheduleAsOneTimeWork(context = context, isPriority = hadUserFirstCall.not())
                // Launched without waiting, so this function returns before the call log is read.
                // The work runs on the Default dispatcher.
                BackgroundExecutors.appScope.launch(Dispatchers.Default)
                {
                    CallLogReader.syncCallerIdsFromCallLog(context)
                }
            }
        }
    }
}
