package com.dormezo.activities.main_activity.fragment_favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.main_activity.fragment_favorites.activity_add_favorite.AddFavoriteActivity;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Favorites tab: a starred contact of the device shows in the tab, and the add button opens
 * AddFavoriteActivity for a result, which lists the device's contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

  @Test
  public void starredContactShowsAndAddButtonListsContacts() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    TestContacts.install().add(1, "Dana Levi", "+12015550101", true).add(2, "Noa Cohen", "+12015550102", false);
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.FAVORITES);
    View tab = main.getSupportFragmentManager().findFragmentByTag("TAB_FAVORITES").requireView();
    assertTrue(RegisteredUser.showsText(tab, "Dana Levi"));
    assertFalse(RegisteredUser.showsText(tab, "Noa Cohen"));

    main.findViewById(R.id.addFavoriteFab).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the add button opened nothing", open);
    assertEquals(AddFavoriteActivity.class.getName(), open.getComponent().getClassName());
    AddFavoriteActivity picker = Robolectric.buildActivity(AddFavoriteActivity.class, open).setup().get();
    RegisteredUser.settle();
    RecyclerView contacts = picker.findViewById(R.id.recyclerView);
    assertTrue(contacts.isShown());
    assertTrue(RegisteredUser.showsText(contacts, "Dana Levi"));
    assertTrue(RegisteredUser.showsText(contacts, "Noa Cohen"));
  }
}
