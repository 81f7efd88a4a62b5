/*
 * Injection entry point the search activity's component implements; the base activity casts to it.
 */
package com.dormezo.activities.main_activity.fragment_block.activity_spammers_search;

public interface SpammersSearchActivity_GeneratedInjector {
  void injectSpammersSearchActivity(SpammersSearchActivity spammersSearchActivity);
}
