package com.dormezo.activities.main_activity.fragment_history;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.syncmeapp.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J06 Calls tab: the calls the app recorded show in the calls tab's history list, one row each. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

  @Test
  public void recordedCallsAreListed() throws InterruptedException {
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
    HistoryFragment history = (HistoryFragment) main.getSupportFragmentManager().findFragmentByTag("TAB_CALLS");
    RecyclerView list = history.requireView().findViewById(R.id.recyclerView);
    assertTrue(list.isShown());
    assertFalse(history.requireView().findViewById(R.id.emptyView).isShown());
    assertTrue("the first call is not listed", RegisteredUser.showsText(list, "Alice Caller"));
    assertTrue("the second call is not listed", RegisteredUser.showsText(list, "Bob Second"));
  }
}
