package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Looper;

import com.dormezo.testing.TestBackend;

import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.SpamCallEntity;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.PrefsStore;

/** J56 Job tasks: the scheduled spam-list job runs in JobTaskService and stores the user's spam numbers from the server. */
@RunWith(RobolectricTestRunner.class)
public class JobTaskServiceTest {

  private static final String SPAMMER = "+14155550199";

  /** Before the app starts, which fixes its endpoint once. */
  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  @Test
  public void spamListJobStoresServerSpamNumbers() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    String token = TestBackend.register("this-device");
    TestBackend.reportSpam(token, SPAMMER);
    PrefsStore.INSTANCE.setServerAccessToken(app, token);
    PrefsStore.INSTANCE.setRegistered(true);

    new GetSpamJobTask().schedule(app);
    JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(JobTaskType.GET_SPAM.getJobId());
    assertNotNull("the spam-list job was not scheduled", job);
    assertEquals(JobTaskService.class.getName(), job.getService().getClassName());

    JobTaskService service = Robolectric.buildService(JobTaskService.class).create().get();
    JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class);
    ReflectionHelpers.setField(params, "jobId", job.getId());
    ReflectionHelpers.setField(params, "extras", job.getExtras());
    assertTrue(service.onStartJob(params));
    for (int i = 0; i < 100 && !shadowOf(service).getIsJobFinished(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    assertTrue("the job did not finish", shadowOf(service).getIsJobFinished());
    assertFalse("the job asked to be rescheduled", shadowOf(service).getIsRescheduleNeeded());
    List<SpamCallEntity> stored = java.util.concurrent.Executors.newSingleThreadExecutor()
        .submit(CallerIdDBManager.INSTANCE::getAllSpamPhones).get();
    assertNotNull(stored);
    assertEquals(1, stored.size());
    assertEquals(SPAMMER.substring(1), stored.get(0).getPhoneNumber().replace("+", ""));
  }
}
