/*
 * Lets the receiver's base class inject it through the generated component.
 */
package com.dormezo.activities.main_activity.shortcut;

public interface ShortcutPinnedReceiver_GeneratedInjector {
  void injectShortcutPinnedReceiver(ShortcutPinnedReceiver shortcutPinnedReceiver);
}
