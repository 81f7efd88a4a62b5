package com.dormezo.activities.main_activity.fragment_block;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
    assertTrue("the blocked number is not listed", hasShownText(main.getWindow().getDecorView(), "Bad Caller"));
  }

  private static boolean hasShownText(View view, String text) {
    if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (hasShownText(group.getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }
}
