/*
 * Implemented by the component that Hilt_SyncContactsFragment.inject casts to; it is used to
 * inject a SyncContactsFragment.
 */
package com.dormezo.activities.main_activity.fragment_sync_contacts;

public interface SyncContactsFragment_GeneratedInjector {
  void injectSyncContactsFragment(SyncContactsFragment fragment);
}
