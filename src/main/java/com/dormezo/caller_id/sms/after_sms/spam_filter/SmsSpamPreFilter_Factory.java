/*
 * Supplies SmsSpamPreFilter objects built on a SmsSpamRegexConfigProvider. The field
 * configProvider is a Provider that wraps that config object, not the config itself, and get
 * unwraps it once for each new filter.
 */
package com.dormezo.caller_id.sms.after_sms.spam_filter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmsSpamPreFilter_Factory implements Factory<SmsSpamPreFilter> {
  private final Provider<SmsSpamRegexConfigProvider> configProvider;

  private SmsSpamPreFilter_Factory(Provider<SmsSpamRegexConfigProvider> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public SmsSpamPreFilter get() {
    return newInstance(configProvider.get());
  }

  public static SmsSpamPreFilter_Factory create(
      Provider<SmsSpamRegexConfigProvider> configProvider) {
    return new SmsSpamPreFilter_Factory(configProvider);
  }

  public static SmsSpamPreFilter newInstance(SmsSpamRegexConfigProvider config) {
    return new SmsSpamPreFilter(config);
  }
}
