/*
 * Supplies AfterSMSNavigation objects bound to an Activity. The Activity provider is read on every
 * get, so each navigation object is built around whatever Activity the provider returns at that
 * moment; newInstance skips the provider when the Activity is already at hand.
 */
package com.dormezo.caller_id.sms.after_sms.navigation;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AfterSMSNavigation_Factory implements Factory<AfterSMSNavigation> {
  private final Provider<Activity> activityProvider;

  private AfterSMSNavigation_Factory(Provider<Activity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public AfterSMSNavigation get() {
    return newInstance(activityProvider.get());
  }

  public static AfterSMSNavigation_Factory create(Provider<Activity> activityProvider) {
    return new AfterSMSNavigation_Factory(activityProvider);
  }

  public static AfterSMSNavigation newInstance(Activity activity) {
    return new AfterSMSNavigation(activity);
  }
}
