package com.dormezo.activities.main_activity.fragment_sync_contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.sync.SyncActivity;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sync tab: the tab shows its sync button, which starts SyncActivity for the sync screen. */
@RunWith(RobolectricTestRunner.class)
public class SyncContactsFragmentTest {

  @Test
  public void syncButtonStartsSync() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.CONTACTS_SYNC);
    Fragment sync = main.getSupportFragmentManager().findFragmentByTag("TAB_SYNC");
    assertTrue(sync instanceof SyncContactsFragment);
    View button = sync.requireView().findViewById(R.id.syncButton);
    assertTrue(button.isShown());

    button.performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the sync button started nothing", open);
    assertEquals(SyncActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(SyncActivity.SyncRequestScreen.Sync, open.getSerializableExtra(SyncActivity.EXTRA_SYNC_REQUEST_SCREEN));
  }
}
