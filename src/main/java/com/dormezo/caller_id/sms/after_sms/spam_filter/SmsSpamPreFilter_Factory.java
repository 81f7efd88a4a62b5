package com.dormezo.caller_id.sms.after_sms.spam_filter;

import unnamed.BindingProvider;
import unnamed.ProviderFactory2;

/**
 * Each get() builds a new SmsSpamPreFilter from the SmsSpamRegexConfigProvider supplied at that
 * moment. The factory itself holds no config.
 */
public final class SmsSpamPreFilter_Factory implements ProviderFactory2<SmsSpamPreFilter> {
  private final BindingProvider<SmsSpamRegexConfigProvider> configProvider;

  private SmsSpamPreFilter_Factory(BindingProvider<SmsSpamRegexConfigProvider> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public SmsSpamPreFilter get() {
    return newInstance(configProvider.get());
  }

  public static SmsSpamPreFilter_Factory create(
      BindingProvider<SmsSpamRegexConfigProvider> configProvider) {
    return new SmsSpamPreFilter_Factory(configProvider);
  }

  public static SmsSpamPreFilter newInstance(SmsSpamRegexConfigProvider config) {
    return new SmsSpamPreFilter(config);
  }
}
