package com.dormezo.activities.settings.fragment_reset_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.main_activity.RegisteredUser;


import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dormezo.testing.TestBackend;
import unnamed.DeleteAccountViewModel;
import unnamed.EntryPointAccess;
import unnamed.PrefsStore;

/** Account: the settings' reset screen deletes the account on the backend, then clears the app's data. */
@RunWith(RobolectricTestRunner.class)
public class ResetAppFragmentTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  @Test
  public void resetDeletesAccountOnBackendAndClearsData() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
        EntryPointAccess.INSTANCE.getEntryPoint(app).getUserRegistrationManager().registerUser(null, null, null, continuation));
    assertTrue(PrefsStore.INSTANCE.isRegistered());

    Fragment screen = RegisteredUser.openSettingsScreen(ResetAppFragment.class);
    assertEquals(ResetAppFragment.class, screen.getClass());

    DeleteAccountViewModel viewModel = new ViewModelProvider(screen).get(DeleteAccountViewModel.class);
    viewModel.onDeleteAccountClicked();
    viewModel.onReasonSelected("other");
    ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    // The screen's progress spinner animates without end, so the main looper is run task by task.
    for (int i = 0; i < 5000 && !shadowOf(activityManager).isApplicationUserDataCleared(); i++) {
      if (shadowOf(Looper.getMainLooper()).isIdle()) {
        Thread.sleep(5);
      } else {
        shadowOf(Looper.getMainLooper()).runOneTask();
      }
    }
    assertTrue("app data not cleared after the backend deleted the account", shadowOf(activityManager).isApplicationUserDataCleared());
  }
}
