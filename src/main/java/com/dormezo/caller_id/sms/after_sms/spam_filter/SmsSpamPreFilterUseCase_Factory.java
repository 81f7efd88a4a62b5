/*
 * Assembles SmsSpamPreFilterUseCase from a Context, an IAnalyzeSmsUseCase delegate, an
 * ISmsSpamPreFilter and a SmsSpamFilterCountryResolver. create captures the four providers once.
 * Each get reads them in that fixed order and hands the results to newInstance, which forwards
 * them by position to the constructor. No instance is cached, so scoping comes from the providers.
 */
package com.dormezo.caller_id.sms.after_sms.spam_filter;

import android.content.Context;

import com.dormezo.caller_id.sms.after_sms.domain.IAnalyzeSmsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsSpamPreFilterUseCase_Factory implements Factory<SmsSpamPreFilterUseCase> {
  private final Provider<Context> contextProvider;

  /**
   * Typed by the interface, so whichever IAnalyzeSmsUseCase implementation the graph binds is what
   * the pre-filter use case receives as its delegate.
   */
  private final Provider<IAnalyzeSmsUseCase> delegateProvider;

  private final Provider<ISmsSpamPreFilter> preFilterProvider;

  private final Provider<SmsSpamFilterCountryResolver> countryResolverProvider;

  private SmsSpamPreFilterUseCase_Factory(Provider<Context> contextProvider,
      Provider<IAnalyzeSmsUseCase> delegateProvider,
      Provider<ISmsSpamPreFilter> preFilterProvider,
      Provider<SmsSpamFilterCountryResolver> countryResolverProvider) {
    this.contextProvider = contextProvider;
    this.delegateProvider = delegateProvider;
    this.preFilterProvider = preFilterProvider;
    this.countryResolverProvider = countryResolverProvider;
  }

  @Override
  public SmsSpamPreFilterUseCase get() {
    // Arguments go by position; because all four parameter types differ, putting them in the wrong
    // order shows up as a compile error rather than a silent mix-up.
    return newInstance(contextProvider.get(), delegateProvider.get(), preFilterProvider.get(), countryResolverProvider.get());
  }

  public static SmsSpamPreFilterUseCase_Factory create(Provider<Context> contextProvider,
      Provider<IAnalyzeSmsUseCase> delegateProvider,
      Provider<ISmsSpamPreFilter> preFilterProvider,
      Provider<SmsSpamFilterCountryResolver> countryResolverProvider) {
    return new SmsSpamPreFilterUseCase_Factory(contextProvider, delegateProvider, preFilterProvider, countryResolverProvider);
  }

  public static SmsSpamPreFilterUseCase newInstance(Context context,
      IAnalyzeSmsUseCase delegate, ISmsSpamPreFilter preFilter,
      SmsSpamFilterCountryResolver countryResolver) {
    return new SmsSpamPreFilterUseCase(context, delegate, preFilter, countryResolver);
  }
}
