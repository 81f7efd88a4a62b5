package com.dormezo.activities.missed_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.ShowDialogActivity;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.ICEContact;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestBackend;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import unnamed.PrefsStore;

/**
 * Missed-call sheet: missed calls from two numbers each open the sheet (its own intent) with
 * the caller's ID, and its actions call back, message and set a reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class MissedCallActivityTest {

  @Test
  public void missedCallsFromTwoNumbersOpenTheSheetWithTheCallerAndItsActions() throws Exception {
    TestBackend.start();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    Map<String, Long> missedCalls = new HashMap<>();
    missedCalls.put("+14155550101", System.currentTimeMillis() - 60_000);
    missedCalls.put("+14155550102", System.currentTimeMillis() - 120_000);
    ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new CallLogProvider(missedCalls));
    PackageInfo smsPackage = new PackageInfo();
    smsPackage.packageName = "com.example.sms";
    smsPackage.applicationInfo = new ApplicationInfo();
    smsPackage.applicationInfo.packageName = smsPackage.packageName;
    shadowOf(app.getPackageManager()).installPackage(smsPackage);
    ComponentName smsApp = new ComponentName(smsPackage.packageName, "com.example.sms.Compose");
    shadowOf(app.getPackageManager()).addActivityIfNotPresent(smsApp);
    IntentFilter smsTo = new IntentFilter(Intent.ACTION_SENDTO);
    smsTo.addDataScheme("smsto");
    shadowOf(app.getPackageManager()).addIntentFilterForActivity(smsApp, smsTo);

    String[][] callers = {{"+14155550101", "Noa Katz"}, {"+14155550102", "Avi Ben"}};
    for (String[] caller : callers) {
      ICEContact contact = new ICEContact.Builder().withCalledNumber(caller[0]).withContactName(caller[1])
          .withIsDeviceContact(true).build();
      MissedCallActivity sheet = Robolectric.buildActivity(MissedCallActivity.class,
          MissedCallActivity.createIntent(app, contact)).setup().get();
      waitFor(() -> caller[1].contentEquals(((TextView) sheet.findViewById(R.id.activity_after_call_header__contactNameTextView)).getText()));

      sheet.findViewById(R.id.activity_after_call__headerContainer).performClick();
      Intent callBack = shadowOf(sheet).getNextStartedActivity();
      assertEquals(Intent.ACTION_DIAL, callBack.getAction());
      assertTrue(callBack.getData().getSchemeSpecificPart().replaceAll("[^0-9]", "").endsWith(caller[0].substring(2)));

      RecyclerView networks = sheet.findViewById(R.id.activity_missed_call__networksRecyclerView);
      waitFor(() -> networks.getChildCount() > 0);
      networks.getChildAt(0).performClick();
      Intent message = shadowOf(sheet).getNextStartedActivity();
      assertEquals(Intent.ACTION_SENDTO, message.getAction());
      assertEquals("smsto:" + caller[0], message.getData().toString());

      sheet.findViewById(R.id.activity_missed_call__remindMeLaterTextView).performClick();
      Intent remind = shadowOf(sheet).getNextStartedActivity();
      assertEquals(ShowDialogActivity.class.getName(), remind.getComponent().getClassName());
      assertNotNull(remind.getParcelableExtra("EXTRA_REMIND_ME"));
    }
  }

  @Test
  public void aNumberWithNoCallInTheLogClosesTheSheet() throws Exception {
    TestBackend.start();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, new CallLogProvider(new HashMap<>()));
    ICEContact contact = new ICEContact.Builder().withCalledNumber("+14155550199").withIsDeviceContact(true).build();
    MissedCallActivity sheet = Robolectric.buildActivity(MissedCallActivity.class,
        MissedCallActivity.createIntent(app, contact)).setup().get();
    waitFor(sheet::isFinishing);
    assertEquals("", ((TextView) sheet.findViewById(R.id.activity_after_call_header__contactNameTextView)).getText().toString());
  }

  private static void waitFor(java.util.function.BooleanSupplier done) {
    for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
      RegisteredUser.settle();
    }
    assertTrue("timed out", done.getAsBoolean());
  }

  /** The host's call log: the last call's date of each number that missed. */
  private static final class CallLogProvider extends ContentProvider {
    private final Map<String, Long> lastCalls;

    CallLogProvider(Map<String, Long> lastCalls) {
      this.lastCalls = lastCalls;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DATE});
      for (Map.Entry<String, Long> call : lastCalls.entrySet()) {
        if (args != null && Arrays.asList(args).contains(call.getKey())) {
          cursor.addRow(new Object[]{call.getValue()});
        }
      }
      return cursor;
    }

    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }
}
