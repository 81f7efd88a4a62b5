package com.dormezo.activities.show_dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.dormezo.db.remind_me_later.RemindMeLaterDTO;
import com.dormezo.syncmeapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Dialog activities: the after-call "remind me later" intent opens the remind-me time chooser; the help-desk
 * e-mail dialog, with no e-mail known, turns from its loader to the e-mail field; backing out of the battery dialog
 * closes its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowDialogActivityTest {

  @Test
  public void remindMeLaterIntentShowsTheChooser() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDialogActivity.class)
        .putExtra("EXTRA_DIALOG_TYPE", ShowDialogActivity.DialogType.RemindMeLaterChooser.getId())
        .putExtra("EXTRA_REMIND_ME", new RemindMeLaterDTO(0L, null, "Dana", "+14155550123", null));
    ShowDialogActivity activity = Robolectric.buildActivity(ShowDialogActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertNotNull("the remind-me chooser is not shown",
        activity.getSupportFragmentManager().findFragmentByTag(RemindMeDialog.Companion.getTAG()));
  }

  @Test
  public void helpDeskEmailDialogShowsTheEmailFieldWhenNoEmailIsKnown() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.dormezo.activities.ShowDialogActivity.class)
        .putExtra("EXTRA_DIALOG_TYPE", com.dormezo.activities.ShowDialogActivity.DialogType.HELP_DESK_EMAIL_REGISTRATION.getId());
    com.dormezo.activities.ShowDialogActivity activity =
        Robolectric.buildActivity(com.dormezo.activities.ShowDialogActivity.class, intent).setup().get();
    DialogFragment dialog = null;
    for (int i = 0; i < 40 && (dialog == null || !dialog.getDialog().findViewById(R.id.dialog_helpdesk_email_registraion__emailEditText).isShown()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      dialog = (DialogFragment) activity.getSupportFragmentManager()
          .findFragmentByTag(com.dormezo.activities.ShowDialogActivity.HelpDeskEmailDialog.Companion.getTAG());
    }
    assertNotNull("the help-desk e-mail dialog is not shown", dialog);
    assertTrue("the e-mail field is not shown",
        dialog.getDialog().findViewById(R.id.dialog_helpdesk_email_registraion__emailEditText).isShown());
  }

  @Test
  public void backOnTheBatteryDialogClosesTheScreen() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.dormezo.activities.ShowDialogActivity.class)
        .putExtra("EXTRA_DIALOG_TYPE", com.dormezo.activities.ShowDialogActivity.DialogType.WHITE_LIST_FROM_BATTERY_OPTIMIZATION.getId());
    com.dormezo.activities.ShowDialogActivity activity =
        Robolectric.buildActivity(com.dormezo.activities.ShowDialogActivity.class, intent).setup().get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertNotNull("the battery dialog is not shown", dialog);
    dialog.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue("the empty screen stays open", activity.isFinishing());
  }
}
