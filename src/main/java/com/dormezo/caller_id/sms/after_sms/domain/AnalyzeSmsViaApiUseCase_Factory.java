/*
 * Builds AnalyzeSmsViaApiUseCase objects for Dagger from a Context and a CallerIdApi. create
 * captures the two providers once. Each get call then asks each provider for a value, context
 * first and API second, and passes both to newInstance. Nothing is cached here, so whether the
 * values are shared depends only on how the providers themselves are scoped.
 */
package com.dormezo.caller_id.sms.after_sms.domain;

import android.content.Context;

import com.dormezo.web_services.retrofit.CallerIdApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyzeSmsViaApiUseCase_Factory implements Factory<AnalyzeSmsViaApiUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<CallerIdApi> callerIdApiProvider;

  private AnalyzeSmsViaApiUseCase_Factory(Provider<Context> contextProvider,
      Provider<CallerIdApi> callerIdApiProvider) {
    this.contextProvider = contextProvider;
    this.callerIdApiProvider = callerIdApiProvider;
  }

  @Override
  public AnalyzeSmsViaApiUseCase get() {
    return newInstance(contextProvider.get(), callerIdApiProvider.get());
  }

  public static AnalyzeSmsViaApiUseCase_Factory create(Provider<Context> contextProvider,
      Provider<CallerIdApi> callerIdApiProvider) {
    return new AnalyzeSmsViaApiUseCase_Factory(contextProvider, callerIdApiProvider);
  }

  /**
   * Static path that takes ready-made values, so callers that already hold both can build the use
   * case without any providers.
   */
  public static AnalyzeSmsViaApiUseCase newInstance(Context context, CallerIdApi callerIdApi) {
    return new AnalyzeSmsViaApiUseCase(context, callerIdApi);
  }
}
