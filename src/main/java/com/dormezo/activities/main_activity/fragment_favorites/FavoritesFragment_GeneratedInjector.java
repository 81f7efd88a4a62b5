/*
 * Injection entry point the favorites fragment's component implements; its base class casts to it.
 */
package com.dormezo.activities.main_activity.fragment_favorites;

public interface FavoritesFragment_GeneratedInjector {
  void injectFavoritesFragment(FavoritesFragment favoritesFragment);
}
