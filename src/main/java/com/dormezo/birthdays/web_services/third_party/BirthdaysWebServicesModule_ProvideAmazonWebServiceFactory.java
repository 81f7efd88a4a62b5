/*
 * Supplies an AmazonWebService by delegating to the singleton module's provider method. A null
 * result is rejected by checkNotNull. create() hands out one shared factory.
 */
package com.dormezo.birthdays.web_services.third_party;

import com.dormezo.birthdays.web_services.third_party.amazon.AmazonWebService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BirthdaysWebServicesModule_ProvideAmazonWebServiceFactory implements Factory<AmazonWebService> {
  @Override
  public AmazonWebService get() {
    return provideAmazonWebService();
  }

  public static BirthdaysWebServicesModule_ProvideAmazonWebServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AmazonWebService provideAmazonWebService() {
    return Preconditions.checkNotNull(BirthdaysWebServicesModule.INSTANCE.provideAmazonWebService());
  }

  /**
   * Class initialisation builds INSTANCE once, the first time create() reads it, so no explicit
   * locking is needed.
   */
  public static final class InstanceHolder {
    static final BirthdaysWebServicesModule_ProvideAmazonWebServiceFactory INSTANCE = new BirthdaysWebServicesModule_ProvideAmazonWebServiceFactory();

    private InstanceHolder() {}
  }
}
