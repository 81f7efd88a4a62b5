package com.dormezo.activities.phone_call_recording_list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.services.ICEDuringCallService;
import com.dormezo.syncmeapp.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import me.sync.phone_call_recording_floating_view.FloatingPhoneCallRecordingUi;

import unnamed.CallRecordDao2;
import unnamed.CallRecordDto;
import unnamed.CallRecordsDatabaseHolder;
import unnamed.SettingsStore;

/** Call recording: two calls recorded from the floating bubble are saved and listed by the recordings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCallRecordingListActivityTest.HostMediaRecorder.class)
public class PhoneCallRecordingListActivityTest {

  /** The host's recorder, which Robolectric's does not do: stopping leaves the recorded audio in the output file. */
  @Implements(MediaRecorder.class)
  public static class HostMediaRecorder extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void stop() {
      super.stop();
      try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
        out.write(new byte[1024]);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  @Test
  public void recordedCallsAreListed() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
    SettingsStore.INSTANCE.setCallRecordingFeatureEnabled(true);
    SettingsStore.INSTANCE.setCallRecordingEnabled(true);
    TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    for (String caller : new String[] {"+14155550123", "+14155550188"}) {
      Robolectric.buildService(ICEDuringCallService.class,
          new Intent(app, ICEDuringCallService.class).putExtra("EXTRA_PHONE_NUMBER", caller)).create().startCommand(0, 1);
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, caller);
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, caller);
      RegisteredUser.settle();
      tapBubble();
      RegisteredUser.settle();
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, caller);
      RegisteredUser.settle();
    }

    Intent intent = PhoneCallRecordingListActivity.addPreviousScreenExtra(
        new Intent(app, PhoneCallRecordingListActivity.class),
        PhoneCallRecordingListActivity.PreviousScreen.MAIN_ACTIVITY_NAVIGATION_DRAWER);
    PhoneCallRecordingListActivity activity = Robolectric.buildActivity(PhoneCallRecordingListActivity.class, intent).setup().get();
    RegisteredUser.settle();
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 1920);
    PhoneCallRecordingListViewModel.UiState state = new ViewModelProvider(activity).get(PhoneCallRecordingListViewModel.class).getState().getValue();
    assertEquals(2, ((PhoneCallRecordingListViewModel.UiState.LoadedState) state).getFilePaths().size());
    assertEquals("the rows are not drawn", list.getAdapter().getItemCount(), list.getChildCount());
  }

  @Test
  public void aRecordingSavedByTheNotificationsCancelKeepsTheCallersNumber() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS);
    SettingsStore.INSTANCE.setCallRecordingFeatureEnabled(true);
    SettingsStore.INSTANCE.setCallRecordingEnabled(true);
    TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    String caller = "+14155550199";

    ServiceController<ICEDuringCallService> service = Robolectric.buildService(ICEDuringCallService.class,
        new Intent(app, ICEDuringCallService.class).putExtra("EXTRA_PHONE_NUMBER", caller)).create().startCommand(0, 1);
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, caller);
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, caller);
    RegisteredUser.settle();
    tapBubble();
    RegisteredUser.settle();
    // the foreground notification's Cancel action
    service.withIntent(new Intent(app, ICEDuringCallService.class).putExtra("EXTRA_REQUEST_TO_CLOSE_SERVICE", true)).startCommand(0, 2);
    RegisteredUser.settle();
    service.destroy();

    // Room refuses the main thread; the record is removed again so the other case counts only its own
    CallRecordDao2 dao = CallRecordsDatabaseHolder.INSTANCE.getDatabase().getCallRecordDao();
    FutureTask<CallRecordDto> newest = new FutureTask<>(() -> {
      List<CallRecordDto> records = dao.getOldestCallRecords(Integer.MAX_VALUE);
      dao.deleteCallRecordById(records.get(records.size() - 1).getId());
      return records.get(records.size() - 1);
    });
    new Thread(newest).start();
    assertEquals(caller, newest.get().getPhoneNumber());
  }

  @Test
  public void bubbleShownAgainKeepsCountingTheRecordingTime() {
    ShadowSettings.setCanDrawOverlays(true);
    FloatingPhoneCallRecordingUi bubble = new FloatingPhoneCallRecordingUi(RuntimeEnvironment.getApplication());
    bubble.setBubbleState(FloatingPhoneCallRecordingUi.BubbleState.RECORDING);
    bubble.show();
    shadowOf(Looper.getMainLooper()).idle();
    bubble.hide();
    bubble.show();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));

    Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    View view = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().get(0);
    TextView time = view.findViewById(me.sync.phone_call_recording_floating_view.R.id.recordingTimeTextView);
    assertEquals("00:05", time.getText().toString());
  }

  private static void tapBubble() {
    Object windowManager = RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
      if (view.isShown() && view.findViewById(me.sync.phone_call_recording_floating_view.R.id.idleContainer) != null) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
      }
    }
  }
}
