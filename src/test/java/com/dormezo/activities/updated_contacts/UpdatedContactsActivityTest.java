package com.dormezo.activities.updated_contacts;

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

/** Updated contacts: the screen loads the last sync's updates and, with none, says so. */
@RunWith(RobolectricTestRunner.class)
public class UpdatedContactsActivityTest {

  @Test
  public void loadsToEmptyMessageWithoutUpdates() throws InterruptedException {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS);
    UpdatedContactsActivity activity = Robolectric.buildActivity(UpdatedContactsActivity.class, new Intent(app, UpdatedContactsActivity.class)).setup().get();
    TextView empty = activity.findViewById(R.id.emptyView);
    for (int i = 0; i < 50 && !empty.isShown(); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    assertTrue("the empty state was not reached", empty.isShown());
    assertEquals(app.getString(app.getResources().getIdentifier("activity_updated_contacts__empty", "string", app.getPackageName())), empty.getText().toString());
  }
}
