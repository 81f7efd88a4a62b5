package com.dormezo.activities.main_activity.fragment_block;

import static org.junit.Assert.assertTrue;


import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.SpamCallEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11 Blocker tab: a number the user blocked shows in the tab's block list. */
@RunWith(RobolectricTestRunner.class)
public class BlockFragmentTest {

  @Test
  public void blockedNumberIsListed() throws InterruptedException {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    SpamCallEntity spam = new SpamCallEntity();
    spam.setName("Bad Caller");
    spam.setPhoneNumber("+14155550199");
    Thread store = new Thread(() -> CallerIdDBManager.INSTANCE.addSpamPhone(spam));
    store.start();
    store.join();

    MainActivity main = RegisteredUser.openMain(MainActivityScreen.BLOCK_LIST);
    assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAB_BLOCKER").isVisible());
    assertTrue("the blocked number is not listed", RegisteredUser.showsText(main.getWindow().getDecorView(), "Bad Caller"));
  }
}
