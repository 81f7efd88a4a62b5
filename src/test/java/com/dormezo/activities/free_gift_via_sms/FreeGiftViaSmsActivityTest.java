package com.dormezo.activities.free_gift_via_sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.syncmeapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FreeGiftChooserFragment;
import unnamed.FreeGiftPopupDialog;
import unnamed.PrefsStore;
import unnamed.SharedPreferencesProvider;

/** Free gift by SMS: the drawer's free-gift entry offers the gift, and the gift screen first asks for ten friends; after ten SMS the entry opens the gift choice. */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftViaSmsActivityTest {

  /** The app keeps its preferences for the process: the SMS count must not reach the next test. */
  @After
  public void forgetSmsCount() {
    SharedPreferencesProvider.INSTANCE.getPreferences(RuntimeEnvironment.getApplication(), false).edit().clear().commit();
  }

  @Test
  public void acceptedOfferOpensGiftScreenAskingForTenFriends() {
    MainActivity main = openMainAndTapFreeGift();
    FreeGiftPopupDialog offer = (FreeGiftPopupDialog) main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof FreeGiftPopupDialog).findFirst().orElse(null);
    assertNotNull("the drawer offered no gift", offer);
    ((AlertDialog) offer.requireDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    FreeGiftViaSmsActivity gift = Robolectric.buildActivity(FreeGiftViaSmsActivity.class, nextGiftScreen(main)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    TextView remaining = gift.findViewById(R.id.remainingText);
    assertEquals(gift.getString(R.string.fragment_free_gift_contacts_list__remaining_contacts_to_send_sms_desc, 10),
        remaining.getText().toString());
  }

  @Test
  public void afterTenSmsTheEntryOpensTheGiftChoice() {
    PrefsStore.INSTANCE.setSmsSentSoFarToGetFreeGift(10);
    MainActivity main = openMainAndTapFreeGift();
    FreeGiftViaSmsActivity gift = Robolectric.buildActivity(FreeGiftViaSmsActivity.class, nextGiftScreen(main)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(gift.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FreeGiftChooserFragment));
  }

  private static MainActivity openMainAndTapFreeGift() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.HISTORY);
    main.getSupportFragmentManager().findFragmentById(R.id.activity_main__drawerView).requireView()
        .findViewById(R.id.tvFreeGiftHolder).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  private static Intent nextGiftScreen(MainActivity main) {
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the gift screen did not open", open);
    assertEquals(FreeGiftViaSmsActivity.class.getName(), open.getComponent().getClassName());
    return open;
  }
}
