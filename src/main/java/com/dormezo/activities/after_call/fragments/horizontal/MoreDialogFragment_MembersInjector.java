/*
 * Fills MoreDialogFragment's two injectable fields. create stores an Analytics provider and a
 * RoleRequester provider. injectMembers reads each once and assigns analytics, then
 * dialerRoleDelegate, through the static inject methods.
 */
package com.dormezo.activities.after_call.fragments.horizontal;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

import unnamed.RoleRequester;

public final class MoreDialogFragment_MembersInjector implements MembersInjector<MoreDialogFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<RoleRequester> dialerRoleDelegateProvider;

  private MoreDialogFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<RoleRequester> dialerRoleDelegateProvider) {
    this.analyticsProvider = analyticsProvider;
    this.dialerRoleDelegateProvider = dialerRoleDelegateProvider;
  }

  public static MembersInjector<MoreDialogFragment> create(
      Provider<Analytics> analyticsProvider,
      Provider<RoleRequester> dialerRoleDelegateProvider) {
    return new MoreDialogFragment_MembersInjector(analyticsProvider, dialerRoleDelegateProvider);
  }

  public static void injectAnalytics(MoreDialogFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * The dialerFragment qualifier marks that this field takes the RoleRequester bound under that
   * name. The provider passed to create must therefore come from that qualified binding, not an
   * unqualified one.
   */
  @Named("dialerFragment")
  public static void injectDialerRoleDelegate(MoreDialogFragment instance,
      RoleRequester dialerRoleDelegate) {
    instance.dialerRoleDelegate = dialerRoleDelegate;
  }

  @Override
  public void injectMembers(MoreDialogFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectDialerRoleDelegate(instance, dialerRoleDelegateProvider.get());
  }
}
