package com.dormezo.activities.main_activity.fragment_block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.android.material.tabs.TabLayout;

import com.bralero.call.master.dial.contacts.service.AppCallScreeningServiceTest;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.main_activity.fragment_block.AddToBlockListDialogFragmentViewModel.AddToBlockBlackListState;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.db.CallerIdDatabase;
import com.dormezo.caller_id.db.room.entity.SpamCallEntity;
import com.dormezo.syncmeapp.R;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Blocker tab: a number the user blocked shows in the tab's block list; a typed number is blocked on the next call. */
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

  @Test
  public void typedNumberIsRejectedOnTheNextCall() throws Exception {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.BLOCK_LIST);
    main.findViewById(R.id.addPhoneNumberButton).performClick();
    RegisteredUser.settle();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.phoneEditText)).setText("+1 555-123-4567");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    RegisteredUser.settle();

    assertTrue("the typed number rang through",
        AppCallScreeningServiceTest.screen(Uri.fromParts("tel", "+15551234567", null)).getDisallowCall());
  }

  @Test
  public void numberSeriesButtonFollowsTheChosenTab() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.BLOCK_LIST);
    View blocker = main.getSupportFragmentManager().findFragmentByTag("TAB_BLOCKER").requireView();
    TabLayout tabs = blocker.findViewById(R.id.tab_layout);
    tabs.getTabAt(BlockTab.WhiteList.ordinal()).select();
    RegisteredUser.settle();
    assertEquals(View.GONE, blocker.findViewById(R.id.addNumberSeriesButton).getVisibility());
    tabs.getTabAt(BlockTab.BlockList.ordinal()).select();
    RegisteredUser.settle();
    assertNotEquals(View.GONE, blocker.findViewById(R.id.addNumberSeriesButton).getVisibility());
  }

  @Test
  public void whiteListAdditionIsDoneOnlyAfterTheInsert() throws Exception {
    AddToBlockListDialogFragmentViewModel viewModel = new AddToBlockListDialogFragmentViewModel(RuntimeEnvironment.getApplication());
    SupportSQLiteDatabase db = CallerIdDatabase.Companion.getInstance().getOpenHelper().getWritableDatabase();
    CountDownLatch held = new CountDownLatch(1);
    CountDownLatch release = new CountDownLatch(1);
    // another writer holds the database, so the white-list insert cannot finish yet
    Thread writer = new Thread(() -> {
      db.beginTransaction();
      held.countDown();
      try {
        release.await();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      } finally {
        db.endTransaction();
      }
    });
    writer.start();
    held.await();
    viewModel.addItemToWhiteList("+15551234567");
    AddToBlockBlackListState beforeInsert = viewModel.getStateLiveData().getValue();
    release.countDown();
    writer.join();
    RegisteredUser.settle();
    assertNotEquals("the dialog may close before the number is stored", AddToBlockBlackListState.DONE_SAVING, beforeInsert);
    assertEquals(AddToBlockBlackListState.DONE_SAVING, viewModel.getStateLiveData().getValue());
  }
}
