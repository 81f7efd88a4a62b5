package com.dormezo.caller_id.sms.after_sms.spam_filter;

import android.content.Context;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

/**
 * Returns a fresh resolver per get(). The Context is resolved at call time, not when the factory
 * is built.
 */
public final class SmsSpamFilterCountryResolver_Factory implements ProviderFactory2<SmsSpamFilterCountryResolver> {
  private final BindingProvider<Context> contextProvider;

  private SmsSpamFilterCountryResolver_Factory(BindingProvider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SmsSpamFilterCountryResolver get() {
    return newInstance(contextProvider.get());
  }

  public static SmsSpamFilterCountryResolver_Factory create(
      BindingProvider<Context> contextProvider) {
    return new SmsSpamFilterCountryResolver_Factory(contextProvider);
  }

  public static SmsSpamFilterCountryResolver newInstance(Context context) {
    return new SmsSpamFilterCountryResolver(context);
  }
}
