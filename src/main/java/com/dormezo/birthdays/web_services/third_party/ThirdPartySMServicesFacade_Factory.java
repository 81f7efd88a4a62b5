/*
 * Builds a ThirdPartySMServicesFacade from the AmazonWebService that its provider yields.
 */
package com.dormezo.birthdays.web_services.third_party;

import com.dormezo.birthdays.web_services.third_party.amazon.AmazonWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ThirdPartySMServicesFacade_Factory implements Factory<ThirdPartySMServicesFacade> {
  private final Provider<AmazonWebService> amazonWebServiceProvider;

  private ThirdPartySMServicesFacade_Factory(Provider<AmazonWebService> amazonWebServiceProvider) {
    this.amazonWebServiceProvider = amazonWebServiceProvider;
  }

  @Override
  public ThirdPartySMServicesFacade get() {
    // Asks the provider again on every call, so each get() builds a new facade. Whether the
    // facades share one service depends on that provider.
    return newInstance(amazonWebServiceProvider.get());
  }

  public static ThirdPartySMServicesFacade_Factory create(
      Provider<AmazonWebService> amazonWebServiceProvider) {
    return new ThirdPartySMServicesFacade_Factory(amazonWebServiceProvider);
  }

  /**
   * Lets callers that already hold a service build the facade without going through a provider.
   */
  public static ThirdPartySMServicesFacade newInstance(AmazonWebService amazonWebService) {
    return new ThirdPartySMServicesFacade(amazonWebService);
  }
}
