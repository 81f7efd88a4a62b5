package com.dormezo.activities.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.sync.fragment.fragment_contacts_matcher.ContactsMatcherFragment;
import com.dormezo.activities.sync.fragment.fragment_single_contact_matcher.SingleContactMatcherFragment;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.Conflict;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.MatchSource;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ManualMatchEvent;

/** J35 Contact sync: the matching stage's new matches and conflicts open the sync screen's match step, whose contacts open the single-contact matcher. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMatcherStepTest {

  private static SyncContactHolder contact(String name) {
    SyncDeviceContact device = new SyncDeviceContact();
    device.setDisplayName(name);
    return new SyncContactHolder(device);
  }

  private static SocialNetwork facebook(String id) {
    SocialNetwork network = new SocialNetwork();
    network.setType(SocialNetworkType.FACEBOOK);
    network.setId(id);
    return network;
  }

  private static RecyclerView recycler(View view) {
    if (view instanceof RecyclerView) {
      return (RecyclerView) view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  @Test
  public void newMatchesOpenTheMatchStep() {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.GET_ACCOUNTS);
    SyncActivity activity = Robolectric.buildActivity(SyncActivity.class, new Intent(app, SyncActivity.class)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();

    SyncContactHolder ann = contact("Ann Lee");
    ann.addMatch(new Match(facebook("11"), SocialNetworkType.FACEBOOK, MatchSource.AUTOMATIC));
    SyncContactHolder bob = contact("Bob Ray");
    bob.addMatch(new Match(facebook("12"), SocialNetworkType.FACEBOOK, MatchSource.AUTOMATIC));
    SyncContactHolder cid = contact("Cid Moe");
    cid.addConflict(new Conflict(facebook("21"), SocialNetworkType.FACEBOOK, 0.5, MatchSource.AUTOMATIC));
    new ManualMatchEvent(List.of(ann, bob), List.of(cid)).dispatch();
    shadowOf(Looper.getMainLooper()).idle();

    Fragment top = activity.getSupportFragmentManager().findFragmentByTag("TOP_FRAGMENT");
    assertTrue("no match step: " + top, top instanceof ContactsMatcherFragment);
    RecyclerView matches = recycler(top.getChildFragmentManager().findFragmentByTag("f0").requireView());
    assertEquals(2, matches.getAdapter().getItemCount());
    matches.measure(0, 0);
    matches.layout(0, 0, 1080, 1920);
    matches.getChildAt(0).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TOP_FRAGMENT") instanceof SingleContactMatcherFragment);
  }
}
