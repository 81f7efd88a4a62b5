package com.dormezo.app_widgets.calls_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.CallerIdEntity;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestBackend;
import unnamed.EntryPointAccess;

import java.time.Duration;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/** Calls widget: a placed widget asks to register, and once the user registers it lists the recent calls. */
@RunWith(RobolectricTestRunner.class)
public class CallsHistoryAppWidgetProviderTest {

  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Test
  public void widgetListsCallsAfterRegistration() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.grantCallerIdPermissions();
    ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    int widgetId = widgets.createWidget(CallsHistoryAppWidgetProvider.class, R.layout.app_widget__calls_history__not_registered);
    assertNotNull(widgets.getViewFor(widgetId).findViewById(R.id.app_widget__calls_history__not_registered));

    Thread store = new Thread(() -> CallerIdDBManager.INSTANCE.addCallerIds(List.of(
        call(1, "+14155550123", 120_000), call(2, "+14155550188", 60_000))));
    store.start();
    store.join();
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
        EntryPointAccess.INSTANCE.getEntryPoint(app).getUserRegistrationManager().registerUser(null, null, null, continuation));

    ListView list = null;
    for (int i = 0; i < 50 && (list == null || list.getAdapter() == null); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      list = widgets.getViewFor(widgetId).findViewById(R.id.app_widget__calls_history__content__recentCallsListView);
    }
    assertNotNull("the widget still asks to register", list);
    ListAdapter calls = list.getAdapter();
    assertNotNull("the widget shows no calls", calls);
    assertEquals(2, calls.getCount());
    assertEquals("14155550188", nameOf(calls.getView(0, null, list)));
    assertEquals("14155550123", nameOf(calls.getView(1, null, list)));
  }

  private static String nameOf(View row) {
    return ((TextView) row.findViewById(R.id.nameTextView)).getText().toString();
  }

  /** A recorded call; the id is set as the stored history gives it, since the DAO keeps the given key. */
  private static CallerIdEntity call(long id, String phone, long agoMillis) {
    CallerIdEntity call = new CallerIdEntity();
    ReflectionHelpers.setField(call, "id", id);
    call.setPhoneNumber(phone);
    call.setIncoming(true);
    call.setReachedAt(System.currentTimeMillis() - agoMillis);
    return call;
  }
}
