/*
 * Gathers the app's web service clients into one injected object, so callers reach each backend
 * through a single dependency. Dagger builds it with every client passed into the constructor, and
 * the billing service is held behind Lazy, so it is not created until something calls get on it.
 * The caller-clips client is not injected: it is built from the application instance the first
 * time the property is read. Code outside injection reaches the same object through the companion
 * INSTANCE, which asks the application's entry point for it.
 */
package com.dormezo.web_services.smartcloud

import android.content.Context

import com.dormezo.web_services.caller_id.CallerIDWebService
import com.dormezo.web_services.missed_call_assistant.MissedCallAssistantWebService
import com.dormezo.web_services.smartcloud.config.ConfigWebService
import com.dormezo.web_services.smartcloud.experiments.ExperimentsServiceWebService
import com.dormezo.web_services.smartcloud.general.GeneralWebService
import com.dormezo.web_services.smartcloud.geolocation.GeoLocationWebService
import com.dormezo.web_services.smartcloud.invitations.InvitationsWebService
import com.dormezo.web_services.smartcloud.mecard.MeCardWebService
import com.dormezo.web_services.smartcloud.premium_sync.PremiumSyncService
import com.dormezo.web_services.smartcloud.sync.SyncWebService
import com.dormezo.web_services.smartcloud.themes.ThemesWebService

import javax.inject.Inject
import javax.inject.Singleton

import dagger.Lazy
import com.dormezo.syncmeapp.App
import com.dormezo.web_services.smartcloud.caller_clips.CallerClipsServiceProvider
import com.dormezo.web_services.smartcloud.caller_clips.CallerClipsWebService
import unnamed.BillingService
import unnamed.EntryPointAccess

@Singleton
class SMServicesFacade @Inject constructor(
    val generalService: GeneralWebService,
    val syncWebService: SyncWebService,
    val meCardWebService: MeCardWebService,
    val experimentsServiceWebService: ExperimentsServiceWebService,
    val callerIdService: CallerIDWebService,
    val invitationsWebService: InvitationsWebService,
    val themesWebService: ThemesWebService,
    val configWebService: ConfigWebService,
    val geoLocationWebService: GeoLocationWebService,
    val premiumSyncService: PremiumSyncService,
    val missedCallAssistantWebService: MissedCallAssistantWebService,
    private val purchaseManager: Lazy<BillingService>,
) {
    fun simulateInvalidToken(context: Context) {
        // Does nothing in this build.
    }

    /** The caller-ID clips service, made on first use. */
    val callerClipsWebService: CallerClipsWebService by lazy { CallerClipsServiceProvider.provide(App.instance) }

    /**
     * The INSTANCE getter has no backing field, so each read looks up the entry point again;
     * App.instance must already be set by then.
     */
    companion object {
        /** The application's facade, for callers that are not injected (the clip workers). */
        @JvmStatic
        val INSTANCE: SMServicesFacade
            get() = EntryPointAccess.getEntryPoint(App.instance).smServicesFacade
    }
}
