package com.dormezo.activities.show_dialog;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormezo.db.remind_me_later.RemindMeLaterDTO;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23 dialog activities: the after-call "remind me later" intent opens the remind-me time chooser. */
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
}
