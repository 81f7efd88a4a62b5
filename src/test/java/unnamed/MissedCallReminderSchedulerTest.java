package unnamed;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.general.enums.WorkerType;

import java.time.Duration;
import java.util.List;

import com.dormezo.activities.main_activity.RegisteredUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Missed-call reminders: once the user is registered with caller ID on, the app schedules the reminder worker. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallReminderSchedulerTest {

  @Test
  public void registeringSchedulesTheReminderWorker() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.grantCallerIdPermissions();
    PrefsStore.INSTANCE.setRegistered(true);

    List<WorkInfo> scheduled = List.of();
    for (int i = 0; i < 200 && scheduled.isEmpty(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      scheduled = WorkManager.getInstance(app).getWorkInfosByTag(WorkerType.MISSED_CALL_REMINDER.getTag()).get();
    }
    assertFalse("the missed-call reminder worker was not scheduled", scheduled.isEmpty());
  }
}
