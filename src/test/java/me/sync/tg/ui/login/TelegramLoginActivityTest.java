package me.sync.tg.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import me.sync.tg.R;
import unnamed.LoginState;
import unnamed.LoginViewModel;

/**
 * Telegram: a phone number submitted offline gets the app's no-internet message; online it reaches the client, which
 * without the app's Telegram keys was never given its launch parameters and refuses it.
 */
@RunWith(RobolectricTestRunner.class)
public class TelegramLoginActivityTest {

  @Test
  public void phoneNumberOfflineGetsTheAppsNoInternetMessage() throws InterruptedException {
    LoginViewModel viewModel = submitPhoneNumber();
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet_error_message),
        viewModel.getStatusFlow().getValue().getMessage());
    assertEquals(LoginState.NONE, viewModel.getAuthStateFlow().getValue());
  }

  @Test
  public void phoneNumberOnlineReachesTheClientWhichRefusesItWithoutKeys() throws InterruptedException {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
    shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);

    LoginViewModel viewModel = submitPhoneNumber();
    assertTrue(viewModel.getStatusFlow().getValue().getMessage().startsWith("Initialization parameters are needed"));
    assertEquals(LoginState.NONE, viewModel.getAuthStateFlow().getValue());
  }

  @Test
  public void resetLoginEndsTheLoadingIndicator() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<TelegramLoginActivity> controller = Robolectric.buildActivity(TelegramLoginActivity.class,
        new Intent(app, TelegramLoginActivity.class)).setup();
    LoginViewModel viewModel = controller.get().getViewModel();
    // Stopped, the screen doesn't draw the spinner, which never settles while loading stays on.
    controller.pause().stop();
    viewModel.resendCode();
    for (int i = 0; i < 50 && viewModel.getStatusFlow().getValue() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertNotNull("no error shown", viewModel.getStatusFlow().getValue());
    Thread.sleep(300);
    assertFalse("the loading indicator stays on", viewModel.getLoading().getValue());
  }

  private static LoginViewModel submitPhoneNumber() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    TelegramLoginActivity activity = Robolectric.buildActivity(TelegramLoginActivity.class,
        new Intent(app, TelegramLoginActivity.class)).setup().get();
    LoginViewModel viewModel = activity.getViewModel();
    viewModel.validatePhoneNumber("4155550123");
    for (int i = 0; i < 50 && viewModel.getStatusFlow().getValue() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertNotNull("no error shown", viewModel.getStatusFlow().getValue());
    return viewModel;
  }
}
