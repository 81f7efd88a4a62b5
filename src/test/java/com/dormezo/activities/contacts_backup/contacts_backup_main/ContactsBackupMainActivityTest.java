package com.dormezo.activities.contacts_backup.contacts_backup_main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dormezo.syncmeapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J41 Contacts backup: touching the backup button writes a backup and reports it ready. */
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
}
