package com.dormezo.activities.contact_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.ICEContact;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.syncmeapp.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ActivityUtils;
import unnamed.ContactDetails;

/** Calls tab and contact details: the calls the app recorded are listed in the calls tab, one row each; tapping it opens ContactDetailsActivity with the caller's name. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsActivityTest {

  @Test
  public void tappedCallOpensDetails() throws InterruptedException {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    CallerIdEntity call = new CallerIdEntity();
    call.setName("Alice Caller");
    call.setPhoneNumber("+14155550123");
    call.setIncoming(true);
    call.setReachedAt(System.currentTimeMillis() - 60_000);
    CallerIdEntity second = new CallerIdEntity();
    second.setName("Bob Second");
    second.setPhoneNumber("+14155550188");
    second.setReachedAt(System.currentTimeMillis() - 30_000);
    Thread store = new Thread(() -> CallerIdDBManager.INSTANCE.addCallerIds(Arrays.asList(call, second)));
    store.start();
    store.join();

    MainActivity main = RegisteredUser.openMain(MainActivityScreen.HISTORY);
    RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("TAB_CALLS").requireView()
        .findViewById(R.id.recyclerView);
    View row = null;
    for (int i = 0; i < list.getChildCount() && row == null; i++) {
      if (RegisteredUser.showsText(list.getChildAt(i), "Alice Caller")) {
        row = list.getChildAt(i);
      }
    }
    assertNotNull("the call is not listed", row);
    assertTrue("the second call is not listed", RegisteredUser.showsText(list, "Bob Second"));
    row.performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the row opened nothing", open);
    assertEquals(ContactDetailsActivity.class.getName(), open.getComponent().getClassName());

    ContactDetailsActivity details = Robolectric.buildActivity(ContactDetailsActivity.class, open).setup().get();
    RegisteredUser.settle();
    assertTrue("the caller's name is not shown", RegisteredUser.showsText(details.getWindow().getDecorView(), "Alice Caller"));
  }

  @Test
  public void rotationDuringLoadStillShowsDetails() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    ICEContact caller = new ICEContact.Builder().withContactName("Carol Rotated").withCalledNumber("+14155550177").build();
    Intent open = ContactDetailsActivity.prepareIntent(new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class),
        (ContactDetails) caller, null, ServerContactDetailsStrategy.class);
    ActivityController<ContactDetailsActivity> controller = Robolectric.buildActivity(ContactDetailsActivity.class, open).setup();

    controller.recreate();
    RegisteredUser.settle();

    assertTrue("the caller's name is not shown", RegisteredUser.showsText(controller.get().getWindow().getDecorView(), "Carol Rotated"));
  }

  @Test
  public void detachedCallsTabShowsNoProgressDialog() {
    assertFalse(ActivityUtils.isProgressDialogDisplayed(new Fragment()));
  }
}
