package com.dormezo.post_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dormezo.activities.after_call.AfterCallActivity;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.syncmeapp.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18 Post call: the system's POST_CALL intent after a call reaches PostCallActivity, which opens the after-call screen for the number. */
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
}
