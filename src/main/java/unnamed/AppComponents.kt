/*
 * Declares the shared service objects that callers get from one place, first as read-only
 * properties and then as accessor functions; the implementation decides what each one returns.
 * Several members share a type: adsManager and revenueTracker are both RevenueTracker, database
 * and userRegistrationManager are both UserRegistrationManager, and preferences, billingService
 * and purchaseManager() are all BillingService. So a member's name alone does not tell its type.
 */
package unnamed

import com.dormezo.birthdays.web_services.third_party.ThirdPartySMServicesFacade
import com.dormezo.caller_id.full_screen_caller_id.theme.IThemeChangedListener
import com.dormezo.caller_id.notifications.competitor.CompetitorCallerDataUploadUnsentUseCase
import com.dormezo.caller_id.notifications.voip.ice.whatsapp.WhatsappCallChecker
import com.dormezo.caller_id.sms.fraud_notification.ISmsFraudNotificationSuppressor
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.InstallReferrerHelper
import com.dormezo.utils.analytics.singular.SingularProvider
import com.dormezo.web_services.retrofit.CallerIdApi
import com.dormezo.web_services.smartcloud.SMServicesFacade
import com.dormezo.web_services.third_party.ThirdPartyServicesFacade

/**
 * Provides the app's shared services and helpers.
 */
interface AppComponents {
        val analytics:Analytics
        /**
         * Typed FileUploadUseCase, the same type as fileUploadUseCase, not a location type.
         */
        val locationProvider: FileUploadUseCase
        val installReferrerHelper:InstallReferrerHelper
        /**
         * Typed BillingRepository, which billingRepository() also returns.
         */
        val callLogHelper: BillingRepository
        val whatsappCallChecker:WhatsappCallChecker
        val adsManager: RevenueTracker
        val callerIdApi:CallerIdApi
        val competitorCallerDataUploadUnsentUseCase: CompetitorCallerDataUploadUnsentUseCase
        val database: UserRegistrationManager
        val smServicesFacade: SMServicesFacade
        val thirdPartySMServicesFacade:ThirdPartySMServicesFacade
        val billingApi:BillingApi2
        val singular: SingularProvider
        val preferences: BillingService
        val thirdPartyServicesFacade:ThirdPartyServicesFacade
        /**
         * Typed PremiumAnalytics, the return type of premiumAnalytics().
         */
        val contactSyncRepository: PremiumAnalytics
        val themeChangedListener:IThemeChangedListener
        /**
         * Typed PromoTriggerObserver.
         */
        val remoteConfig: PromoTriggerObserver
        val smsFraudNotificationSuppressor:ISmsFraudNotificationSuppressor
        /**
         * Typed NewBadgeStore.
         */
        val phoneStateHelper: NewBadgeStore
        val revenueTracker: RevenueTracker
        val fileUploadUseCase: FileUploadUseCase
        val userRegistrationManager: UserRegistrationManager
        val billingService: BillingService
        /**
         * Has the same SMServicesFacade type as smServicesFacade and the five functions from
         * webServices() through authManager().
         */
        val apiComponent: SMServicesFacade

        /** The same services as the properties above, under the names other callers use. */
        fun analytics(): Analytics
        fun callerIdApi(): CallerIdApi
        fun billingService(): BillingService
        fun billingRepository(): BillingRepository
        fun premiumAnalytics(): PremiumAnalytics
        fun purchaseManager(): BillingService
        /**
         * Returns BillingApi2, the type of billingApi.
         */
        fun purchaseRemoteDataSource(): BillingApi2
        fun webServices(): SMServicesFacade
        fun webServiceManager(): SMServicesFacade
        fun smartCloudServiceWebservice(): SMServicesFacade
        fun getApiClient(): SMServicesFacade
        fun authManager(): SMServicesFacade
        fun getServices(): ThirdPartyServicesFacade
        /**
         * Returns ThirdPartySMServicesFacade, unlike getServices(), which returns
         * ThirdPartyServicesFacade.
         */
        fun getThirdPartyServices(): ThirdPartySMServicesFacade
}
