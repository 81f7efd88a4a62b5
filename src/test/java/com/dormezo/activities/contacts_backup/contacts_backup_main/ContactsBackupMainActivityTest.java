package com.dormezo.activities.contacts_backup.contacts_backup_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.settings.SettingsActivity;
import com.dormezo.contacts_backup.ContactsBackupManager;
import com.dormezo.general.enums.WorkerType;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.QueuedWork;

import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.SettingsStore;

/**
 * Contacts backup: touching the backup button writes a backup and reports it ready; turning on the automatic backup
 * queues its worker, which makes a backup and queues the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsBackupMainActivityTest {

  @Test
  public void backupButtonMakesABackup() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS);
    ContactsBackupMainActivity activity = Robolectric.buildActivity(ContactsBackupMainActivity.class,
        new Intent(app, ContactsBackupMainActivity.class)).setup().get();
    activity.findViewById(R.id.backupButton).performClick();
    for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertEquals(app.getString(R.string.activity_contacts_single_backup_details_ready__title), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void autoBackupSwitchQueuesTheBackupWorker() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.register();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
        SettingsActivity.Companion.createIntent(app, SettingsActivity.MainCategory.ContactsBackup.INSTANCE)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    PreferenceFragmentCompat backupSettings =
        (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    ((SwitchPreferenceCompat) backupSettings.findPreference(app.getString(R.string.pref_enable_auto_backup_contacts))).performClick();

    WorkInfo work = queuedBackup(app, null);
    assertEquals(SettingsStore.INSTANCE.getAutoBackupFrequencyMillis(), work.getInitialDelayMillis());
    QueuedWork.run(WorkerType.CONTACTS_BACKUP.getTag());
    assertEquals(1, ContactsBackupManager.INSTANCE.getBackups().size());
    assertNotEquals("the next backup was not queued", work.getId(), queuedBackup(app, work.getId()).getId());
  }

  /** The pending "contacts_backup" work, once it is other than the one given. */
  private static WorkInfo queuedBackup(Application app, UUID previous) throws Exception {
    for (int i = 0; i < 50; i++) {
      for (WorkInfo work : WorkManager.getInstance(app).getWorkInfosForUniqueWork(WorkerType.CONTACTS_BACKUP.getTag()).get()) {
        if (work.getState() == WorkInfo.State.ENQUEUED && !work.getId().equals(previous)) {
          return work;
        }
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no contacts_backup work queued");
  }
}
