package com.dormezo.activities.contacts_duplicates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dormezo.syncmeapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Duplicates: the duplicates finder runs over the address book and, finding none, says so. */
@RunWith(RobolectricTestRunner.class)
public class ContactsDuplicatesActivityTest {

  @Test
  public void finderEndsOnEmptyMessageWithoutDuplicates() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS);
    ContactsDuplicatesActivity activity = Robolectric.buildActivity(ContactsDuplicatesActivity.class, new Intent(app, ContactsDuplicatesActivity.class)).setup().get();
    TextView empty = activity.findViewById(R.id.emptyView);
    for (int i = 0; i < 50 && !empty.isShown(); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue("the empty state was not reached", empty.isShown());
    assertEquals(app.getString(R.string.activity_contacts_duplicates__empty_list), empty.getText().toString());
  }
}
