package com.dormezo.activities.contacts_search_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.dormezo.syncmeapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SharedPreferencesProvider;

/** Push and deep links: text selected in another app (ACTION_PROCESS_TEXT) and the full-search link open the full search with their query. */
@RunWith(RobolectricTestRunner.class)
public class FullSearchLinkTest {

  @After
  public void forgetUser() {
    SharedPreferencesProvider.INSTANCE.getPreferences(RuntimeEnvironment.getApplication(), false).edit().clear().commit();
  }

  @Test
  public void processTextIsSearched() {
    assertEquals("+1 201-555-0123", searchedQuery(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
        .putExtra(Intent.EXTRA_PROCESS_TEXT, "+1 201-555-0123")));
  }

  @Test
  public void searchLinkNumberIsSearchedFormatted() {
    assertEquals("+1 201-555-0123", searchedQuery(new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://search.example/?number=%2B12015550123")).addCategory(Intent.CATEGORY_BROWSABLE)));
  }

  private static String searchedQuery(Intent intent) {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    FullSearchActivity.Companion.onUserRegistered(app);
    ResolveInfo handler = app.getPackageManager().resolveActivity(intent, 0);
    assertNotNull("no activity takes " + intent, handler);
    assertEquals(FullSearchActivity.class.getName(), handler.activityInfo.name);

    FullSearchActivity search = Robolectric.buildActivity(FullSearchActivity.class,
        intent.setClassName(app, handler.activityInfo.name)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    EditText field = search.findViewById(R.id.searchEditText);
    return field.getText().toString();
  }
}
