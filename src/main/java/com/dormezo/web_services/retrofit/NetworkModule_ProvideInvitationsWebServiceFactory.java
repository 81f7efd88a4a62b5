/*
 * Dagger factory for InvitationsWebService. It keeps the NetworkModule and a Retrofit provider,
 * and each get() asks for a Retrofit and lets provideInvitationsWebService build the service.
 */
package com.dormezo.web_services.retrofit;

import com.dormezo.web_services.smartcloud.invitations.InvitationsWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideInvitationsWebServiceFactory implements Factory<InvitationsWebService> {
    private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * Private constructor; instances come only from create().
   */
  private NetworkModule_ProvideInvitationsWebServiceFactory(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InvitationsWebService get() {
    // The provider and the module are both called on every get(), so each call builds a fresh
    // result.
    return provideInvitationsWebService(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvideInvitationsWebServiceFactory create(
      NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideInvitationsWebServiceFactory(module, retrofitProvider);
  }

  /**
   * Static route to the module method that needs no factory instance; a null return leads to an
   * exception instead of a null service.
   */
  public static InvitationsWebService provideInvitationsWebService(NetworkModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideInvitationsWebService(retrofit));
  }
}
