package com.dormezo.job_task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.os.Looper;

import com.dormezo.testing.TestBackend;

import com.dormezo.activities.google_drive_connect.GoogleDriveConnectActivity;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.SpamCallEntity;
import com.dormezo.contacts_backup.ContactsBackupManager;
import com.dormezo.db.wrong_matches.WrongMatchesDTO;
import com.dormezo.general.enums.NotificationType;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.JobCatalog;
import unnamed.PrefsStore;
import unnamed.SettingsStore;

/**
 * Job tasks: scheduled jobs run in JobTaskService: the spam list stores the user's spam numbers from the server, the
 * wrong matches are reported, a backup upload without Google sign-in asks to reconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class JobTaskServiceTest {

  private static final String SPAMMER = "+14155550199";
  private static final String WRONG_MATCHES_KEY = "send_wrong_matches_job_wrong_matches";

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
    JobInfo job = pendingJob(app, JobTaskType.GET_SPAM.getJobId());

    JobTaskService service = runJob(job);
    assertFalse("the job asked to be rescheduled", shadowOf(service).getIsRescheduleNeeded());
    List<SpamCallEntity> stored = java.util.concurrent.Executors.newSingleThreadExecutor()
        .submit(CallerIdDBManager.INSTANCE::getAllSpamPhones).get();
    assertNotNull(stored);
    assertEquals(1, stored.size());
    assertEquals(SPAMMER.substring(1), stored.get(0).getPhoneNumber().replace("+", ""));
  }

  @Test
  public void wrongMatchesJobReportsTheStoredList() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    PrefsStore.INSTANCE.setRegistered(true);
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

    new SendWrongMatchesJobTask().setWrongMatchesForSchedulingOnly(List.of(
        new WrongMatchesDTO(0, "lookup-42", "42", "1001", "1", "manual"))).schedule(app);
    JobInfo job = pendingJob(app, JobTaskType.SEND_WRONG_MATCHES.getJobId());
    assertNotNull("the wrong matches were not stored", JobCatalog.INSTANCE.get(app, WRONG_MATCHES_KEY));

    JobTaskService service = runJob(job);
    assertFalse("the report failed", shadowOf(service).getIsRescheduleNeeded());
    assertNull("the reported list was kept", JobCatalog.INSTANCE.get(app, WRONG_MATCHES_KEY));
  }

  @Test
  public void backupUploadWithoutGoogleSignInAsksToReconnect() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setRegistered(true);
    SettingsStore.INSTANCE.getPrefs().edit().putBoolean(SettingsStore.INSTANCE.getEnableGoogleDriveBackupKey(), true).commit();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

    ContactsBackupManager.INSTANCE.createAutomaticBackUp(app, null);
    JobTaskService service = runJob(pendingJob(app, JobTaskType.UPLOAD_BACKUP.getJobId()));
    assertFalse(shadowOf(service).getIsRescheduleNeeded());
    Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
        .getNotification(NotificationType.FAILED_LOGIN_TO_GOOGLE_DRIVE_DURING_BACKGROUND_CONTACTS_BACKUP.id);
    assertNotNull("no failed-login notification", notification);
    assertEquals(GoogleDriveConnectActivity.class.getName(),
        shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    assertFalse(ContactsBackupManager.INSTANCE.getBackups().get(0).isOnCloud());
  }

  private static JobInfo pendingJob(Application app, int jobId) throws InterruptedException {
    JobInfo job = null;
    for (int i = 0; i < 50 && job == null; i++) {
      job = app.getSystemService(JobScheduler.class).getPendingJob(jobId);
      if (job == null) {
        Thread.sleep(50);
      }
    }
    assertNotNull("job " + jobId + " was not scheduled", job);
    assertEquals(JobTaskService.class.getName(), job.getService().getClassName());
    return job;
  }

  /** Runs the scheduled job as JobScheduler would and waits until it finishes. */
  private static JobTaskService runJob(JobInfo job) throws InterruptedException {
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
    return service;
  }
}
