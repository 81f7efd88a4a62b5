/*
 * Produces WhatsappCallChecker objects for Dagger from providers of a Context, an
 * ISMVoipCallEventTracker and a PhoneNumberValidator. The dependencies are looked up only when get
 * runs. They are then passed in that order to newInstance, which calls the checker's constructor.
 */
package com.dormezo.caller_id.notifications.voip.ice.whatsapp;

import android.content.Context;

import com.dormezo.caller_id.notifications.voip.ISMVoipCallEventTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

import unnamed.PhoneNumberValidator;

public final class WhatsappCallChecker_Factory implements Factory<WhatsappCallChecker> {
  private final Provider<Context> contextProvider;
  private final Provider<ISMVoipCallEventTracker> trackerProvider;
  /**
   * Supplies the PhoneNumberValidator that the checker receives as its phoneNumberHelper argument.
   */
  private final Provider<PhoneNumberValidator> phoneNumberHelperProvider;

  private WhatsappCallChecker_Factory(Provider<Context> contextProvider, Provider<ISMVoipCallEventTracker> trackerProvider, Provider<PhoneNumberValidator> phoneNumberHelperProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.phoneNumberHelperProvider = phoneNumberHelperProvider;
  }

  /**
   * Every call resolves all three providers again and returns a separate checker instance.
   */
  @Override 
  public WhatsappCallChecker get() {
    return newInstance(contextProvider.get(), trackerProvider.get(), phoneNumberHelperProvider.get());
  }

  public static WhatsappCallChecker_Factory create(Provider<Context> contextProvider, Provider<ISMVoipCallEventTracker> trackerProvider, Provider<PhoneNumberValidator> phoneNumberHelperProvider) {
    return new WhatsappCallChecker_Factory(contextProvider, trackerProvider, phoneNumberHelperProvider);
  }

  public static WhatsappCallChecker newInstance(Context context, ISMVoipCallEventTracker tracker, PhoneNumberValidator phoneNumberHelper) {
    return new WhatsappCallChecker(context, tracker, phoneNumberHelper);
  }
}
