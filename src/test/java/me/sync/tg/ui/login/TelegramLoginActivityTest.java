package me.sync.tg.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginState;
import unnamed.LoginViewModel;

/** J38 Telegram: without the app's Telegram keys the client is never set up, so a submitted phone number is refused with an error. */
@RunWith(RobolectricTestRunner.class)
public class TelegramLoginActivityTest {

  @Test
  public void phoneNumberIsRefusedWithoutKeys() throws InterruptedException {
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
    assertEquals(LoginState.NONE, viewModel.getAuthStateFlow().getValue());
  }
}
