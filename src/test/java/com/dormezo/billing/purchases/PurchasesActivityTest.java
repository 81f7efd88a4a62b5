package com.dormezo.billing.purchases;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dormezo.testing.TestBackend;

import com.dormezo.syncmeapp.R;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/** Purchases and codes: a friend's referral code redeemed from the purchases screen is accepted by the server. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesActivityTest {

  /** Before the app starts, which fixes its endpoint once. */
  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  @Test
  public void redeemedCodeIsAccepted() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    JsonObject friend = new JsonObject();
    friend.addProperty("ACCESS_TOKEN", TestBackend.register("friend"));
    String url = TestBackend.post("referrals/get_referral_url", friend).get("url").getAsString();
    String code = url.substring(url.lastIndexOf('/') + 1);
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    PrefsStore.INSTANCE.setRegistered(true);

    PurchasesActivity activity = Robolectric.buildActivity(PurchasesActivity.class,
        new Intent(app, PurchasesActivity.class)).setup().get();
    RedeemCodeDialogFragment.showDialog(activity);
    shadowOf(Looper.getMainLooper()).idle();
    DialogFragment shown = (DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag(RedeemCodeDialogFragment.class.getCanonicalName());
    assertNotNull("no redeem dialog", shown);
    AlertDialog dialog = (AlertDialog) shown.getDialog();
    assertNotNull("no redeem dialog", dialog);
    ((EditText) dialog.findViewById(R.id.activity_main__redeem_code_dialog__redeemCodeEditText)).setText(code);
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    for (int i = 0; i < 100 && dialog.isShowing(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    // The dialog closes only on the server's success; an error keeps it open with a message.
    assertFalse("the code was not accepted", dialog.isShowing());
  }
}
