package com.dormezo.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.dormezo.activities.helpdesk.HelpDeskActivity;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.show_dialog.ShowDialogActivity;
import com.dormezo.syncmeapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefsStore;

/** Help desk: settings' Support > Help asks for the user's e-mail, then opens the help desk, whose own toolbar is its action bar. */
@RunWith(RobolectricTestRunner.class)
public class SupportSettingsFragmentTest {

  @Test
  public void helpAsksEmailThenOpensHelpDesk() {
    PreferenceFragmentCompat support = (PreferenceFragmentCompat) RegisteredUser.openSettingsScreen(SupportSettingsFragment.class);
    SettingsActivity settings = (SettingsActivity) support.requireActivity();
    assertEquals(SupportSettingsFragment.class, support.getClass());
    support.findPreference("pref_support_help").performClick();

    Intent emailPrompt = shadowOf(settings).getNextStartedActivity();
    assertEquals(ShowDialogActivity.class.getName(), emailPrompt.getComponent().getClassName());
    ShowDialogActivity prompt = Robolectric.buildActivity(ShowDialogActivity.class, emailPrompt).setup().get();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertNotNull("no e-mail dialog", dialog);
    ((EditText) dialog.findViewById(R.id.dialog_helpdesk_email_registraion__emailEditText)).setText("dana@example.com");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("dana@example.com", PrefsStore.INSTANCE.getUserEmail());
    Intent helpDesk = shadowOf(prompt).getNextStartedActivity();
    assertNotNull("the help desk did not open", helpDesk);
    assertEquals(HelpDeskActivity.class.getName(), helpDesk.getComponent().getClassName());
    HelpDeskActivity desk = Robolectric.buildActivity(HelpDeskActivity.class, helpDesk).setup().get();
    assertNotNull("the help desk's own toolbar is not its action bar", desk.getSupportActionBar());
  }
}
