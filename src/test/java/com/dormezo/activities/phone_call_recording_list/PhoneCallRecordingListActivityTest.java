package com.dormezo.activities.phone_call_recording_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.syncmeapp.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallRecordDto;
import unnamed.CallRecordsDatabaseHolder;
import unnamed.CallType;

/** J26 Call recording: a stored recording is listed by the recordings screen opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCallRecordingListActivityTest {

  @Test
  public void storedRecordingIsListed() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
    CallRecordsDatabaseHolder.INSTANCE.init(app);
    File audio = new File(app.getFilesDir(), "call1.m4a");
    audio.createNewFile();
    Thread insert = new Thread(() -> CallRecordsDatabaseHolder.INSTANCE.getDatabase().getCallRecordDao().insertCallRecord(
        new CallRecordDto(0L, "+15551234567", audio.getPath(), System.currentTimeMillis(), 60_000L, CallType.INCOMING.name(), null)));
    insert.start();
    insert.join();

    Intent intent = PhoneCallRecordingListActivity.addPreviousScreenExtra(
        new Intent(app, PhoneCallRecordingListActivity.class),
        PhoneCallRecordingListActivity.PreviousScreen.MAIN_ACTIVITY_NAVIGATION_DRAWER);
    PhoneCallRecordingListActivity activity = Robolectric.buildActivity(PhoneCallRecordingListActivity.class, intent).setup().get();
    PhoneCallRecordingListViewModel viewModel = new ViewModelProvider(activity).get(PhoneCallRecordingListViewModel.class);
    for (int i = 0; i < 50 && !(viewModel.getState().getValue() instanceof PhoneCallRecordingListViewModel.UiState.LoadedState); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(String.valueOf(viewModel.getState().getValue()),
        viewModel.getState().getValue() instanceof PhoneCallRecordingListViewModel.UiState.LoadedState);
    PhoneCallRecordingListViewModel.UiState.LoadedState loaded =
        (PhoneCallRecordingListViewModel.UiState.LoadedState) viewModel.getState().getValue();
    assertEquals(audio.getPath(), loaded.getFilePaths().values().iterator().next());
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    assertTrue(list.getAdapter().getItemCount() >= 2);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    assertEquals("the rows are not drawn", list.getAdapter().getItemCount(), list.getChildCount());
  }
}
