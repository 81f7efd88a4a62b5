package com.dormezo.activities.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.dormezo.syncmeapp.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DefaultDialerPromo;

/** Main screen's dialogs: a dialog the intent asks for stands alone, and the promo sheet is injected. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest {

  /** The dialer promo intent opens the main screen with the injected promo sheet as its only dialog. */
  @Test
  public void dialerPromoIntentShowsOnlyThePromo() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    Intent intent = MainActivity.prepareDialerPromoIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    RegisteredUser.settle();
    List<DialogFragment> dialogs = MainActivityTest.showingDialogs(main);
    assertEquals(1, dialogs.size());
    assertTrue(dialogs.get(0) instanceof DefaultDialerPromo);
    dialogs.get(0).requireDialog().findViewById(R.id.btnMaybeLater).performClick();
    RegisteredUser.settle();
    assertTrue(MainActivityTest.showingDialogs(main).isEmpty());
  }

}
