package com.dormezo.activities.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.dormezo.sync.sync_engine.MatchingSyncStage;
import com.dormezo.sync.sync_engine.SyncDataManager;
import com.dormezo.sync.sync_engine.SyncManager;
import com.dormezo.sync.sync_model.Conflict;
import com.dormezo.sync.sync_model.DataSource;
import com.dormezo.sync.sync_model.Match;
import com.dormezo.sync.sync_model.MatchSource;
import com.dormezo.sync.sync_model.Phone;
import com.dormezo.sync.sync_model.PhoneSyncField;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.sync.sync_model.SyncContactHolder;
import com.dormezo.sync.sync_model.SyncDeviceContact;
import com.dormezo.utils.types.PhoneTypeUtils;
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse;
import com.dormezo.web_services.smartcloud.sync.response.DCGetPhoneInfoResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FriendMatcher;
import unnamed.ManualMatchEvent;

/**
 * Contact sync: the matching stage's new matches and conflicts open the sync screen's match step, whose contacts open
 * the single-contact matcher; the stage adds the server's matches for every contact the server lists; a friend matched
 * by name is not also a conflict.
 */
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

  @Test
  public void serverMatchesReachContactsListedAfterAUserWithoutNetworks() throws Exception {
    SyncContactHolder ann = contact("Ann Lee");
    ann.contact.setPhones(List.of(new PhoneSyncField(true, DataSource.ADDRESS_BOOK,
        new Phone("+14155550101", PhoneTypeUtils.PhoneType.MOBILE))));
    SyncDataManager.INSTANCE.contactStore.setHolders(new ArrayList<>(List.of(ann)));

    DCGetNetworksByPhoneResponse.UserBasicObject withoutNetworks = new DCGetNetworksByPhoneResponse.UserBasicObject();
    withoutNetworks.phoneNumber = "+14155550100";
    DCGetNetworksByPhoneResponse.NetworkBasicObject annOnFacebook = new DCGetNetworksByPhoneResponse.NetworkBasicObject();
    annOnFacebook.type = Integer.parseInt(SocialNetworkType.FACEBOOK.getSocialNetworkTypeStr());
    annOnFacebook.userId = "31";
    annOnFacebook.numberOfPointings = 5;
    DCGetNetworksByPhoneResponse.UserBasicObject annOnServer = new DCGetNetworksByPhoneResponse.UserBasicObject();
    annOnServer.phoneNumber = ann.contact.getAllPhones().get(0);
    annOnServer.networkBasicObject = List.of(annOnFacebook);
    SyncDataManager.INSTANCE.phoneInfo = new DCGetPhoneInfoResponse();
    SyncDataManager.INSTANCE.phoneInfo.data = new DCGetPhoneInfoResponse.Data();
    SyncDataManager.INSTANCE.phoneInfo.data.userBasicObjects = List.of(withoutNetworks, annOnServer);

    FutureTask<Boolean> matching = new FutureTask<>(() -> new MatchingSyncStage().execute(new SyncManager.SyncInitHeader()));
    new Thread(matching).start();
    while (!matching.isDone()) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    matching.get();
    Match facebookMatch = ann.getMatchedMap().get(SocialNetworkType.FACEBOOK);
    assertNotNull("no server match for Ann", facebookMatch);
    assertEquals(MatchSource.SERVER, facebookMatch.getMatchSource());
  }

  @Test
  public void friendMatchedByNameIsNotAlsoAConflict() {
    SyncContactHolder dana = contact("Dana Levi");
    SyncDataManager.INSTANCE.contactStore.setHolders(new ArrayList<>(List.of(dana)));
    SocialNetwork friend = facebook("41");
    friend.setFirstName("Dana");
    friend.setLastName("Levi");

    new FriendMatcher(List.of(friend), SocialNetworkType.FACEBOOK).run();

    assertNotNull("the friend was not matched", dana.getMatchedMap().get(SocialNetworkType.FACEBOOK));
    assertTrue("the matched friend is also a conflict", dana.getConflictedNetworks().isEmpty());
  }
}
