/*
 * Assembles an SMServicesFacade from eleven web-service providers plus one BillingService
 * provider. create captures all twelve providers without calling any of them. get() resolves the
 * eleven services and hands them, with a Lazy wrapping the BillingService provider, to
 * newInstance, which calls the SMServicesFacade constructor. DoubleCheck.lazy defers the
 * BillingService lookup until the Lazy's get() is first called, then returns that same instance on
 * later calls.
 */
package com.dormezo.web_services.smartcloud;

import com.dormezo.web_services.caller_id.CallerIDWebService;
import com.dormezo.web_services.missed_call_assistant.MissedCallAssistantWebService;
import com.dormezo.web_services.smartcloud.config.ConfigWebService;
import com.dormezo.web_services.smartcloud.experiments.ExperimentsServiceWebService;
import com.dormezo.web_services.smartcloud.general.GeneralWebService;
import com.dormezo.web_services.smartcloud.geolocation.GeoLocationWebService;
import com.dormezo.web_services.smartcloud.invitations.InvitationsWebService;
import com.dormezo.web_services.smartcloud.mecard.MeCardWebService;
import com.dormezo.web_services.smartcloud.premium_sync.PremiumSyncService;
import com.dormezo.web_services.smartcloud.sync.SyncWebService;
import com.dormezo.web_services.smartcloud.themes.ThemesWebService;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.BillingService;

/**
 * The factory holds providers rather than services, so constructing it resolves nothing, and each
 * get() builds a new SMServicesFacade. For example, two get() calls give two facades, and each of
 * the eleven providers is asked twice unless its own binding reuses instances.
 */
public final class SMServicesFacade_Factory implements Factory<SMServicesFacade> {
  private final Provider<GeneralWebService> generalServiceProvider;

  private final Provider<SyncWebService> syncWebServiceProvider;

  private final Provider<MeCardWebService> meCardWebServiceProvider;

  private final Provider<ExperimentsServiceWebService> experimentsServiceWebServiceProvider;

  private final Provider<CallerIDWebService> callerIdServiceProvider;

  private final Provider<InvitationsWebService> invitationsWebServiceProvider;

  private final Provider<ThemesWebService> themesWebServiceProvider;

  private final Provider<ConfigWebService> configWebServiceProvider;

  private final Provider<GeoLocationWebService> geoLocationWebServiceProvider;

  private final Provider<PremiumSyncService> premiumSyncServiceProvider;

  private final Provider<MissedCallAssistantWebService> missedCallAssistantWebServiceProvider;

  /**
   * A fresh DoubleCheck wraps this provider on every get(), so memoization is per facade. With two
   * facades, this provider can be called up to twice, at most once for each facade's Lazy.
   */
  private final Provider<BillingService> purchaseManagerProvider;

  /**
   * Private, so instances come only through create.
   */
  private SMServicesFacade_Factory(
      Provider<GeneralWebService> generalServiceProvider,
      Provider<SyncWebService> syncWebServiceProvider,
      Provider<MeCardWebService> meCardWebServiceProvider,
      Provider<ExperimentsServiceWebService> experimentsServiceWebServiceProvider,
      Provider<CallerIDWebService> callerIdServiceProvider,
      Provider<InvitationsWebService> invitationsWebServiceProvider,
      Provider<ThemesWebService> themesWebServiceProvider,
      Provider<ConfigWebService> configWebServiceProvider,
      Provider<GeoLocationWebService> geoLocationWebServiceProvider,
      Provider<PremiumSyncService> premiumSyncServiceProvider,
      Provider<MissedCallAssistantWebService> missedCallAssistantWebServiceProvider,
      Provider<BillingService> purchaseManagerProvider) {
    this.generalServiceProvider = generalServiceProvider;
    this.syncWebServiceProvider = syncWebServiceProvider;
    this.meCardWebServiceProvider = meCardWebServiceProvider;
    this.experimentsServiceWebServiceProvider = experimentsServiceWebServiceProvider;
    this.callerIdServiceProvider = callerIdServiceProvider;
    this.invitationsWebServiceProvider = invitationsWebServiceProvider;
    this.themesWebServiceProvider = themesWebServiceProvider;
    this.configWebServiceProvider = configWebServiceProvider;
    this.geoLocationWebServiceProvider = geoLocationWebServiceProvider;
    this.premiumSyncServiceProvider = premiumSyncServiceProvider;
    this.missedCallAssistantWebServiceProvider = missedCallAssistantWebServiceProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
  }

  @Override
  public SMServicesFacade get() {
    // The eleven service providers are resolved here, in this order, before the facade exists. If
    // one throws, the later ones are not resolved and no facade is built. BillingService is
    // wrapped by DoubleCheck.lazy rather than resolved here.
    return newInstance(
        generalServiceProvider.get(),
        syncWebServiceProvider.get(),
        meCardWebServiceProvider.get(),
        experimentsServiceWebServiceProvider.get(),
        callerIdServiceProvider.get(),
        invitationsWebServiceProvider.get(),
        themesWebServiceProvider.get(),
        configWebServiceProvider.get(),
        geoLocationWebServiceProvider.get(),
        premiumSyncServiceProvider.get(),
        missedCallAssistantWebServiceProvider.get(),
        DoubleCheck.lazy(purchaseManagerProvider));
  }

  /**
   * Nothing is called here; a provider that fails surfaces later, when get() runs.
   */
  public static SMServicesFacade_Factory create(
      Provider<GeneralWebService> generalServiceProvider,
      Provider<SyncWebService> syncWebServiceProvider,
      Provider<MeCardWebService> meCardWebServiceProvider,
      Provider<ExperimentsServiceWebService> experimentsServiceWebServiceProvider,
      Provider<CallerIDWebService> callerIdServiceProvider,
      Provider<InvitationsWebService> invitationsWebServiceProvider,
      Provider<ThemesWebService> themesWebServiceProvider,
      Provider<ConfigWebService> configWebServiceProvider,
      Provider<GeoLocationWebService> geoLocationWebServiceProvider,
      Provider<PremiumSyncService> premiumSyncServiceProvider,
      Provider<MissedCallAssistantWebService> missedCallAssistantWebServiceProvider,
      Provider<BillingService> purchaseManagerProvider) {
    // Arguments keep the parameter order, which matches the field order that get() relies on.
    return new SMServicesFacade_Factory(
        generalServiceProvider,
        syncWebServiceProvider,
        meCardWebServiceProvider,
        experimentsServiceWebServiceProvider,
        callerIdServiceProvider,
        invitationsWebServiceProvider,
        themesWebServiceProvider,
        configWebServiceProvider,
        geoLocationWebServiceProvider,
        premiumSyncServiceProvider,
        missedCallAssistantWebServiceProvider,
        purchaseManagerProvider);
  }

  /**
   * Static builder for callers that already hold the services. purchaseManager arrives as a
   * Lazy, so this method never obtains the BillingService itself.
   */
  public static SMServicesFacade newInstance(
      GeneralWebService generalService,
      SyncWebService syncWebService,
      MeCardWebService meCardWebService,
      ExperimentsServiceWebService experimentsServiceWebService,
      CallerIDWebService callerIdService,
      InvitationsWebService invitationsWebService,
      ThemesWebService themesWebService,
      ConfigWebService configWebService,
      GeoLocationWebService geoLocationWebService,
      PremiumSyncService premiumSyncService,
      MissedCallAssistantWebService missedCallAssistantWebService,
      Lazy<BillingService> purchaseManager) {
    // Values pass through unchanged, in the same order as the constructor's parameters.
    // newInstance adds no checks of its own, and the Lazy is forwarded without calling its get().
    return new SMServicesFacade(
        generalService,
        syncWebService,
        meCardWebService,
        experimentsServiceWebService,
        callerIdService,
        invitationsWebService,
        themesWebService,
        configWebService,
        geoLocationWebService,
        premiumSyncService,
        missedCallAssistantWebService,
        purchaseManager);
  }
}
