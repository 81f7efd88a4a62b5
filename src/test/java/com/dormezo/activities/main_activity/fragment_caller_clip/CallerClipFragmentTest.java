package com.dormezo.activities.main_activity.fragment_caller_clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormezo.activities.caller_id_clip_demo.CallerIdClipDemoActivity;
import com.dormezo.activities.create_caller_id_clip.CreateCallerIdClipActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.call_clips.CallerClipsDBManager;
import com.dormezo.call_clips.db.TLFriendClip;
import com.dormezo.syncmeapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Caller-ID clips: the main screen's clip screens open on the asked page, a user goes on to the clip maker, and a
 * friend's clip tells whose it is.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerClipFragmentTest {

  @Before
  public void registeredUserWithPermissions() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
  }

  private static View clipsScreen(MainActivity main) {
    CallerClipFragment clips = (CallerClipFragment) main.getSupportFragmentManager().findFragmentByTag("CALLER_CLIPS");
    assertNotNull("no clip screen", clips);
    assertTrue(clips.requireView().findViewById(R.id.fragment_main_activity_caller_clip__got_permissions).isShown());
    return clips.requireView();
  }

  @Test
  public void myClipsPageLeadsToTheClipMakerAndDemo() {
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.CALLER_ID_CLIPS__MY_CLIPS);
    View root = clipsScreen(main);
    assertEquals(0, ((ViewPager) root.findViewById(R.id.viewPager)).getCurrentItem());
    View create = root.findViewById(R.id.createClipButton);
    assertTrue("no empty my-clips page", create.isShown());
    create.performClick();
    Intent next = shadowOf(main).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(CreateCallerIdClipActivity.class.getName(), next.getComponent().getClassName());
    root.findViewById(R.id.playVideoButton).performClick();
    assertEquals(CallerIdClipDemoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void friendsClipsScreenOpensOnItsPage() {
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.CALLER_ID_CLIPS__FRIENDS_CLIPS);
    assertEquals(1, ((ViewPager) clipsScreen(main).findViewById(R.id.viewPager)).getCurrentItem());
  }

  @Test
  public void tappedClipOfAnUnsavedNumberNamesTheNumber() {
    CallerClipsDBManager.INSTANCE.getFriendClipDao().saveClip(new TLFriendClip.EntityCreator().create(null, "clip-1",
        System.currentTimeMillis(), null, null, "http://127.0.0.1/frame.jpg", null, "+12025550143", false, null)).blockingGet();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.CALLER_ID_CLIPS__FRIENDS_CLIPS);
    CallerClipFragment clips = (CallerClipFragment) main.getSupportFragmentManager().findFragmentByTag("CALLER_CLIPS");
    View friendsPage = clips.getChildFragmentManager().getFragments().stream()
        .filter(page -> page instanceof CallerClipFragmentFriendsClipsFragment).findFirst().get().requireView();
    RecyclerView list = RegisteredUser.find(friendsPage, RecyclerView.class);
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertNotNull("the tap showed nothing", dialog);
    String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    assertTrue(text, text.replaceAll("[^0-9]", "").endsWith("2025550143"));
  }
}
