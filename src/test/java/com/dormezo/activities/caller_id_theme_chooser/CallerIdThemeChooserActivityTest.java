package com.dormezo.activities.caller_id_theme_chooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.activities.caller_id_demo.CallerIdDemoActivity;
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager;
import com.dormezo.caller_id.full_screen_caller_id.IFullScreenCallerIdResourcesManager;
import com.dormezo.caller_id.full_screen_caller_id.theme.Theme;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/**
 * Caller-ID themes: the chooser lists the served themes, fetches their thumbnails, and applying the selected free
 * theme returns OK; the demo shows the incoming-call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdThemeChooserActivityTest {

  @Test
  public void selectedThemeIsApplied() throws Exception {
    // The host ends the process on an uncaught exception; the test keeps the first one instead.
    AtomicReference<Throwable> crash = new AtomicReference<>();
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.compareAndSet(null, e));
    TestBackend.start();
    BackendServer.addTheme(theme("t1"));
    BackendServer.addTheme(theme("t2"));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallerIdThemeChooserActivity.class);
    CallerIdThemeChooserActivity activity = Robolectric.buildActivity(CallerIdThemeChooserActivity.class, intent).setup().get();
    CallerIdThemeChooserViewModel viewModel = new ViewModelProvider(activity).get(CallerIdThemeChooserViewModel.class);
    for (int i = 0; i < 50 && viewModel.getThemesLiveData().getValue() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    RecyclerView list = activity.findViewById(R.id.recyclerView);
    assertEquals(3, list.getAdapter().getItemCount());
    for (int i = 0; i < 10; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertNull(crash.get());
    assertEquals(2, androidx.work.WorkManager.getInstance(activity).getWorkInfosByTag("theme_resource_downloader").get().size());
    assertTrue(activity.findViewById(R.id.okButton).isEnabled());

    activity.findViewById(R.id.okButton).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void pickedThemeOutlivesRotation() throws Exception {
    TestBackend.start();
    BackendServer.addTheme(theme("r1"));
    BackendServer.addTheme(theme("r2"));
    Intent plain = new Intent(RuntimeEnvironment.getApplication(), CallerIdThemeChooserActivity.class);
    CallerIdThemeChooserActivity first = Robolectric.buildActivity(CallerIdThemeChooserActivity.class, plain).setup().get();
    List<Theme> themes = awaitThemes(new ViewModelProvider(first).get(CallerIdThemeChooserViewModel.class)).getThemes();
    Intent intent = CallerIdThemeChooserActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
        CallerIdThemeChooserActivity.Mode.CALLER_ID_SETTINGS, themes.get(1));
    ActivityController<CallerIdThemeChooserActivity> controller = Robolectric.buildActivity(CallerIdThemeChooserActivity.class, intent).setup();
    awaitThemes(new ViewModelProvider(controller.get()).get(CallerIdThemeChooserViewModel.class));
    RecyclerView list = controller.get().findViewById(R.id.recyclerView);
    list.measure(0, 0);
    list.layout(0, 0, 2000, 200);
    list.findViewHolderForAdapterPosition(2).itemView.performClick();

    controller.recreate();
    shadowOf(Looper.getMainLooper()).idle();

    CallerIdThemeChooserViewModel viewModel = new ViewModelProvider(controller.get()).get(CallerIdThemeChooserViewModel.class);
    assertEquals(themes.get(2), viewModel.getCurrentTheme());
  }

  @Test
  public void themeResourcesKeepNoObserverOfTheirOwnOnceLoaded() throws InterruptedException {
    MediatorLiveData<?> data = FullScreenCallerIdResourcesManager.INSTANCE.getUpdatedResourcesAsLiveData(RuntimeEnvironment.getApplication());
    for (int i = 0; i < 50 && data.getValue() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertFalse(data.hasObservers());
  }

  private static IFullScreenCallerIdResourcesManager.Themes awaitThemes(CallerIdThemeChooserViewModel viewModel) throws InterruptedException {
    for (int i = 0; i < 50 && viewModel.getThemesLiveData().getValue() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return viewModel.getThemesLiveData().getValue();
  }

  private static JsonObject theme(String id) {
    JsonObject theme = new JsonObject();
    theme.addProperty("theme_id", id);
    theme.addProperty("title", id);
    theme.addProperty("category", "c");
    theme.addProperty("is_premium", false);
    theme.add("thumbnail", resource(id + "/thumb.png"));
    JsonArray previews = new JsonArray();
    previews.add(resource(id + "/preview.png"));
    theme.add("preview", previews);
    theme.add("full", resource(id + "/full.png"));
    return theme;
  }

  private static JsonObject resource(String path) {
    JsonObject resource = new JsonObject();
    resource.addProperty("url", "http://127.0.0.1:1/" + path);
    resource.addProperty("width", 10);
    resource.addProperty("height", 10);
    resource.addProperty("format", "png");
    resource.addProperty("type", "picture");
    return resource;
  }

  @Test
  public void demoShowsTheIncomingCallScreen() {
    // Not made visible: the screen's ringing animation repeats for as long as it shows.
    CallerIdDemoActivity demo = Robolectric.buildActivity(CallerIdDemoActivity.class,
        CallerIdDemoActivity.Companion.createIntent(RuntimeEnvironment.getApplication())).create().start().resume().get();
    assertEquals("Sydney Barret", ((TextView) demo.findViewById(R.id.titleView)).getText().toString());
  }
}
