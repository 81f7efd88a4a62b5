/*
 * Fills six fields of a MainActivity from providers. create stores one provider per field, and
 * injectMembers then asks each provider for a value and passes it to the static setter of the same
 * name, which assigns the field directly. Because the setters write the fields themselves, those
 * fields must not be private. The setters can also be called on their own to set a single field
 * without touching the others.
 */
package com.dormezo.activities.main_activity;

import com.dormezo.activities.main_activity.shortcut.IShortcutDialogManager;
import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

import unnamed.FullScreenIntentPrompt;
import unnamed.LockScreenPermissionHandler;
import unnamed.NotificationPermissionRecoveryHandler;
import unnamed.PromoCoordinator;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<FullScreenIntentPrompt> fullscreenPermissionHandlerProvider;

  private final Provider<PromoCoordinator> promoCoordinatorProvider;

  private final Provider<LockScreenPermissionHandler> lockScreenPermissionHandlerProvider;

  private final Provider<NotificationPermissionRecoveryHandler> notificationPermissionRecoveryHandlerProvider;

  private final Provider<IShortcutDialogManager> shortcutDialogManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Private so callers go through create; storing the providers rather than their values means
   * each injectMembers call pulls values at that time, so two activities may get the same or
   * different objects depending on each provider's scoping.
   */
  private MainActivity_MembersInjector(
      Provider<FullScreenIntentPrompt> fullscreenPermissionHandlerProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<LockScreenPermissionHandler> lockScreenPermissionHandlerProvider,
      Provider<NotificationPermissionRecoveryHandler> notificationPermissionRecoveryHandlerProvider,
      Provider<IShortcutDialogManager> shortcutDialogManagerProvider,
      Provider<Analytics> analyticsProvider) {
    this.fullscreenPermissionHandlerProvider = fullscreenPermissionHandlerProvider;
    this.promoCoordinatorProvider = promoCoordinatorProvider;
    this.lockScreenPermissionHandlerProvider = lockScreenPermissionHandlerProvider;
    this.notificationPermissionRecoveryHandlerProvider = notificationPermissionRecoveryHandlerProvider;
    this.shortcutDialogManagerProvider = shortcutDialogManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Assignment follows declaration order, fullscreen handler first and analytics last; if any
    // provider throws, the fields after it stay unset and the exception reaches the caller.
    injectFullscreenPermissionHandler(instance, fullscreenPermissionHandlerProvider.get());
    injectPromoCoordinator(instance, promoCoordinatorProvider.get());
    injectLockScreenPermissionHandler(instance, lockScreenPermissionHandlerProvider.get());
    injectNotificationPermissionRecoveryHandler(instance, notificationPermissionRecoveryHandlerProvider.get());
    injectShortcutDialogManager(instance, shortcutDialogManagerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Argument order must match the constructor's; the six Provider parameters all have distinct
   * element types, so swapping any two fails to compile.
   */
  public static MembersInjector<MainActivity> create(
      Provider<FullScreenIntentPrompt> fullscreenPermissionHandlerProvider,
      Provider<PromoCoordinator> promoCoordinatorProvider,
      Provider<LockScreenPermissionHandler> lockScreenPermissionHandlerProvider,
      Provider<NotificationPermissionRecoveryHandler> notificationPermissionRecoveryHandlerProvider,
      Provider<IShortcutDialogManager> shortcutDialogManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return new MainActivity_MembersInjector(fullscreenPermissionHandlerProvider, promoCoordinatorProvider, lockScreenPermissionHandlerProvider, notificationPermissionRecoveryHandlerProvider, shortcutDialogManagerProvider, analyticsProvider);
  }

  public static void injectFullscreenPermissionHandler(MainActivity instance,
      FullScreenIntentPrompt fullscreenPermissionHandler) {
    instance.fullscreenPermissionHandler = fullscreenPermissionHandler;
  }

  public static void injectPromoCoordinator(MainActivity instance,
      PromoCoordinator promoCoordinator) {
    instance.promoCoordinator = promoCoordinator;
  }

  public static void injectLockScreenPermissionHandler(MainActivity instance,
      LockScreenPermissionHandler lockScreenPermissionHandler) {
    instance.lockScreenPermissionHandler = lockScreenPermissionHandler;
  }

  public static void injectNotificationPermissionRecoveryHandler(MainActivity instance,
      NotificationPermissionRecoveryHandler notificationPermissionRecoveryHandler) {
    instance.notificationPermissionRecoveryHandler = notificationPermissionRecoveryHandler;
  }

  /**
   * Takes the IShortcutDialogManager interface, so any implementation can be assigned here.
   */
  public static void injectShortcutDialogManager(MainActivity instance,
      IShortcutDialogManager shortcutDialogManager) {
    instance.shortcutDialogManager = shortcutDialogManager;
  }

  /**
   * Same direct assignment as the other setters, with no null check, so a null from the provider
   * is stored as is.
   */
  public static void injectAnalytics(MainActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
