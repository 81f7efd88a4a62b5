package com.dormezo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.dormezo.activities.contact_details.ContactDetailsActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.registration.registration_activity.RegistrationActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import unnamed.PrefsStore;
import unnamed.SharedPreferencesProvider;

/** The start: App boots and the launcher sends a new user to registration; contacts-app and call-log VIEW intents open contact details or the calls tab. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  /** The app keeps its preferences object for the process, so one test's user would stay registered in the next. */
  @After
  public void forgetUser() {
    SharedPreferencesProvider.INSTANCE.getPreferences(RuntimeEnvironment.getApplication(), false).edit().clear().commit();
  }

  @Test
  public void newUserIsSentToRegistration() {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertNotNull(launch);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertNotNull("the splash started nothing", next);
    assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void contactsAppViewOpensContactDetailsForRegisteredUser() {
    PrefsStore.INSTANCE.setRegistered(true);
    PrefsStore.INSTANCE.setAllowedToUploadContacts(true);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
      @Override public boolean onCreate() { return true; }
      @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        cursor.addRow(new Object[] {42L, "lookup-42", "Dana Levi"});
        return cursor;
      }
      @Override public String getType(Uri uri) { return null; }
      @Override public Uri insert(Uri uri, ContentValues values) { return null; }
      @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
      @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    });
    Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(
        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42"), ContactsContract.Contacts.CONTENT_ITEM_TYPE);
    Intent next = startedBy(view);
    assertEquals(ContactDetailsActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("Dana Levi", next.getStringExtra("extra_contact_name"));
  }

  @Test
  public void callLogViewOpensCallsTab() {
    Intent next = startedBy(new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE));
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("HISTORY", next.getStringExtra("last_selected_fragment"));
  }

  private static Intent startedBy(Intent intent) {
    ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    assertNotNull("no activity takes " + intent, handler);
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
        intent.setClassName(handler.activityInfo.packageName, handler.activityInfo.name)).setup().get();
    Intent next = null;
    for (int i = 0; i < 30 && next == null; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      next = shadowOf(splash).getNextStartedActivity();
    }
    assertNotNull("the splash started nothing", next);
    return next;
  }
}
