package com.dormezo.activities.contacts_search_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.syncmeapp.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12 Full search: the calls tab's search bar opens the full search, which finds a recorded call by name. */
@RunWith(RobolectricTestRunner.class)
public class FullSearchActivityTest {

  @Test
  public void typedNameFindsRecordedCall() throws InterruptedException {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    CallerIdEntity call = new CallerIdEntity();
    call.setName("Alice Caller");
    call.setPhoneNumber("+14155550123");
    call.setReachedAt(System.currentTimeMillis() - 60_000);
    Thread store = new Thread(() -> CallerIdDBManager.INSTANCE.addCallerIds(Collections.singletonList(call)));
    store.start();
    store.join();

    MainActivity main = RegisteredUser.openMain(MainActivityScreen.HISTORY);
    main.getSupportFragmentManager().findFragmentByTag("TAB_CALLS").requireView()
        .findViewById(R.id.searchButton).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the search bar opened nothing", open);
    assertEquals(FullSearchActivity.class.getName(), open.getComponent().getClassName());

    FullSearchActivity search = Robolectric.buildActivity(FullSearchActivity.class, open).setup().get();
    RegisteredUser.settle();
    ((EditText) search.findViewById(R.id.searchEditText)).setText("Alice");
    RegisteredUser.settle();
    assertTrue("the call was not found", RegisteredUser.showsText(search.getWindow().getDecorView(), "Alice Caller"));
  }
}
