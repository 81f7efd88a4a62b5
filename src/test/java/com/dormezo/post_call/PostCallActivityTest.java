package com.dormezo.post_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telecom.DisconnectCause;

import com.dormezo.activities.after_call.AfterCallActivity;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.testing.QueuedWork;
import com.dormezo.syncmeapp.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PostCallInfoParser;

/** Post call: the system's POST_CALL intent after a call reaches PostCallActivity, which opens the after-call screen for the number; PostCallWorker stores a missed call as incoming. */
@RunWith(RobolectricTestRunner.class)
public class PostCallActivityTest {

  @Test
  public void postCallOpensAfterCallScreen() {
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    // The app turns the post-call screen on in its background start.
    for (int i = 0; i < 100 && !App.Companion.isDoneLoadingFlow().getValue(); i++) {
      RegisteredUser.settle();
    }
    Intent postCall = new Intent("android.telecom.action.POST_CALL")
        .putExtra("android.telecom.extra.HANDLE", Uri.parse("tel:+14155550123"))
        .putExtra("android.telecom.extra.CALL_DURATION", 42);
    ResolveInfo handler = app.getPackageManager().resolveActivity(postCall, 0);
    assertNotNull("nothing takes the post-call intent", handler);
    assertEquals(PostCallActivity.class.getName(), handler.activityInfo.name);

    PostCallActivity activity = Robolectric.buildActivity(PostCallActivity.class,
        postCall.setClassName(app, handler.activityInfo.name)).setup().get();
    RegisteredUser.settle();
    assertTrue(activity.isFinishing());
    Intent afterCall = shadowOf(app).getNextStartedActivity();
    assertNotNull("no after-call screen opened", afterCall);
    assertEquals(AfterCallActivity.class.getName(), afterCall.getComponent().getClassName());
  }

  @Test
  public void missedCallIsStoredAsIncoming() throws Exception {
    RegisteredUser.register();
    Intent postCall = new Intent("android.telecom.action.POST_CALL")
        .putExtra("android.telecom.extra.HANDLE", Uri.parse("tel:+14155550199"))
        .putExtra("android.telecom.extra.DISCONNECT_CAUSE", DisconnectCause.MISSED);
    // Without the phone permissions the post-call screen hands the parsed call to PostCallWorker.
    PostCallWorker.Companion.enqueue(RuntimeEnvironment.getApplication(), new PostCallInfoParser().parsePostCallInfo(postCall));
    QueuedWork.run(PostCallWorker.class.getSimpleName());
    RegisteredUser.settle();

    List<CallerIdEntity> calls = new ArrayList<>();
    Thread read = new Thread(() -> calls.addAll(CallerIdDBManager.INSTANCE.getCallerIds()));
    read.start();
    read.join();
    assertEquals(1, calls.size());
    assertTrue("the missed call is not stored as incoming", calls.get(0).isIncoming());
    assertTrue(calls.get(0).isMissed());
  }
}
