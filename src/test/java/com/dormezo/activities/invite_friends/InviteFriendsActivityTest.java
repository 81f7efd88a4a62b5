package com.dormezo.activities.invite_friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Invite friends: the first entry of the list opens the share chooser with the invitation text. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsActivityTest {

  @Test
  public void shareEntryOpensChooserWithInvitation() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteFriendsActivity.class);
    InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = activity.findViewById(R.id.invite_friends__list);
    assertEquals(9, list.getAdapter().getItemCount());
    list.getChildAt(0).performClick();
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertNotNull("nothing started", chooser);
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
  }
}
