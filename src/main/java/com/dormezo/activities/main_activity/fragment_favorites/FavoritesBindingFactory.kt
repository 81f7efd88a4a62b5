/*
 * Function object that binds an inflated view to FragmentFavoritesBinding through its bind method.
 */
package com.dormezo.activities.main_activity.fragment_favorites

import android.view.View

import unnamed.FragmentFavoritesBinding

private object FavoritesBindingFactory : (View) -> FragmentFavoritesBinding by FragmentFavoritesBinding::bind
