package com.dormezo.activities.caller_id_theme_chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.caller_id_demo.CallerIdDemoActivity;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J29 Caller-ID themes: the chooser lists the themes and applying the selected free theme returns OK; the demo shows
 * the incoming-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdThemeChooserActivityTest {

  @Test
  public void selectedThemeIsApplied() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallerIdThemeChooserActivity.class);
    CallerIdThemeChooserActivity activity = Robolectric.buildActivity(CallerIdThemeChooserActivity.class, intent).setup().get();
    CallerIdThemeChooserViewModel viewModel = new ViewModelProvider(activity).get(CallerIdThemeChooserViewModel.class);
    for (int i = 0; i < 50 && viewModel.getThemesLiveData().getValue() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    assertTrue(list.getAdapter().getItemCount() > 0);
    assertTrue(activity.findViewById(R.id.okButton).isEnabled());

    activity.findViewById(R.id.okButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void demoShowsTheIncomingCallScreen() {
    // Not made visible: the screen's ringing animation repeats for as long as it shows.
    CallerIdDemoActivity demo = Robolectric.buildActivity(CallerIdDemoActivity.class,
        CallerIdDemoActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).create().start().resume().get();
    assertEquals("Sydney Barret", ((TextView) demo.findViewById(R.id.titleView)).getText().toString());
  }
}
