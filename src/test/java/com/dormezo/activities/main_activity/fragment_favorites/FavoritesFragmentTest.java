package com.dormezo.activities.main_activity.fragment_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.main_activity.fragment_favorites.activity_add_favorite.AddFavoriteActivity;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J08 Favorites tab: the tab shows, and its add button opens AddFavoriteActivity for a result. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

  @Test
  public void addButtonOpensContactPicker() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.FAVORITES);
    assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAB_FAVORITES").isVisible());

    main.findViewById(R.id.addFavoriteFab).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the add button opened nothing", open);
    assertEquals(AddFavoriteActivity.class.getName(), open.getComponent().getClassName());
    AddFavoriteActivity picker = Robolectric.buildActivity(AddFavoriteActivity.class, open).setup().get();
    RegisteredUser.settle();
    assertTrue(picker.findViewById(R.id.viewSwitcher).isShown());
  }
}
