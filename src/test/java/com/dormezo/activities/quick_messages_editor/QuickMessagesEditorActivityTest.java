package com.dormezo.activities.quick_messages_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.after_call.QuickMessagePreset;
import com.dormezo.syncmeapp.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.QuickMessageDao;

/** Quick messages: the editor opened from the settings lists the preset messages of the chosen type. */
@RunWith(RobolectricTestRunner.class)
public class QuickMessagesEditorActivityTest {

  @Test
  public void editorListsThePresetsOfTheType() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickMessagesEditorActivity.class);
    intent.putExtra("EXTRA_MESSAGE_TYPE", QuickMessageDao.MessageType2.MissedOutgoingCall);
    QuickMessagesEditorActivity activity = Robolectric.buildActivity(QuickMessagesEditorActivity.class, intent).setup().get();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    QuickMessagePreset[] presets = QuickMessagePreset.Companion.getPresetsByMessageType(QuickMessageDao.MessageType2.MissedOutgoingCall);
    assertEquals(presets.length, list.getAdapter().getItemCount());
    TextView first = list.getChildAt(0).findViewById(R.id.textView);
    assertEquals(activity.getString(presets[0].getStringResId()), first.getText().toString());
  }

  @Test
  public void editedTextSurvivesRotation() throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickMessagesEditorActivity.class);
    intent.putExtra("EXTRA_MESSAGE_TYPE", QuickMessageDao.MessageType2.MissedOutgoingCall);
    ActivityController<QuickMessagesEditorActivity> controller = Robolectric.buildActivity(QuickMessagesEditorActivity.class, intent).setup();
    RecyclerView list = controller.get().findViewById(R.id.recyclerView);
    for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    list.getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    editField(controller.get()).setText("Call you back soon");
    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Call you back soon", editField(controller.get()).getText().toString());
  }

  private static EditText editField(QuickMessagesEditorActivity activity) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof QuickMessageEditorFragment) {
        Dialog dialog = ((DialogFragment) fragment).getDialog();
        return dialog.findViewById(android.R.id.edit);
      }
    }
    throw new AssertionError("no editor shown");
  }
}
