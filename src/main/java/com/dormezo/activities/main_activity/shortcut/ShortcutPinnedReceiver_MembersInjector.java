/*
 * Member injector for the pinned-shortcut receiver: injectMembers takes one IShortcutDialogManager
 * from its provider and stores it in the receiver's field through the static helper. Other
 * generated code can call that helper directly with an instance it already holds.
 */
package com.dormezo.activities.main_activity.shortcut;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShortcutPinnedReceiver_MembersInjector implements MembersInjector<ShortcutPinnedReceiver> {
  private final Provider<IShortcutDialogManager> shortcutDialogManagerProvider;

  private ShortcutPinnedReceiver_MembersInjector(
      Provider<IShortcutDialogManager> shortcutDialogManagerProvider) {
    this.shortcutDialogManagerProvider = shortcutDialogManagerProvider;
  }

  @Override
  public void injectMembers(ShortcutPinnedReceiver instance) {
    injectShortcutDialogManager(instance, shortcutDialogManagerProvider.get());
  }

  public static MembersInjector<ShortcutPinnedReceiver> create(
      Provider<IShortcutDialogManager> shortcutDialogManagerProvider) {
    return new ShortcutPinnedReceiver_MembersInjector(shortcutDialogManagerProvider);
  }

  public static void injectShortcutDialogManager(ShortcutPinnedReceiver instance,
      IShortcutDialogManager shortcutDialogManager) {
    // This is a direct field write, so the receiver's field cannot be private.
    instance.shortcutDialogManager = shortcutDialogManager;
  }
}
