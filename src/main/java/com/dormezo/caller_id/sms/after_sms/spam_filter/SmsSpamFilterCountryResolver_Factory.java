/*
 * Supplies SmsSpamFilterCountryResolver objects built from a Context. create stores the Context
 * provider, and get reads it and forwards the value to newInstance.
 */
package com.dormezo.caller_id.sms.after_sms.spam_filter;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsSpamFilterCountryResolver_Factory implements Factory<SmsSpamFilterCountryResolver> {
  private final Provider<Context> contextProvider;

  private SmsSpamFilterCountryResolver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SmsSpamFilterCountryResolver get() {
    return newInstance(contextProvider.get());
  }

  public static SmsSpamFilterCountryResolver_Factory create(
      Provider<Context> contextProvider) {
    return new SmsSpamFilterCountryResolver_Factory(contextProvider);
  }

  /**
   * Direct construction path for callers that already hold a Context; no resolver instance is kept
   * by this class.
   */
  public static SmsSpamFilterCountryResolver newInstance(Context context) {
    return new SmsSpamFilterCountryResolver(context);
  }
}
