package com.dormezo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start command (see README): boots the app's Application and its launcher activity under Robolectric, follows
 * the activities that the app starts from there, and saves a screenshot of the screen that is shown.
 * System properties: start.activity (class name; default: the launcher), start.action, start.data,
 * start.extras (k=v,k2=v2), start.hops (how many started activities to follow; default 3),
 * start.screenshot (PNG path; default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

  @Test
  public void start() throws Exception {
    // Frames come when the clock moves (settle), so a screen's endless animation can't keep setup() busy.
    ShadowChoreographer.setPaused(true);
    Context context = RuntimeEnvironment.getApplication();
    Intent intent = firstIntent(context);
    Activity shown = null;
    int hops = Integer.getInteger("start.hops", 3);
    for (int i = 0; i <= hops && intent != null; i++) {
      System.out.println("start: " + intent);
      ActivityController<? extends Activity> controller = launch(intent);
      shown = controller.get();
      settle();
      intent = shadowOf(shown).getNextStartedActivity();
      if (intent == null || intent.getComponent() == null) {
        break;
      }
    }
    if (shown != null) {
      System.out.println("shown: " + shown.getClass().getName());
      save(shown);
    }
  }

  private static Intent firstIntent(Context context) {
    String name = System.getProperty("start.activity", "");
    Intent intent;
    if (name.isEmpty()) {
      intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      if (intent == null) {
        throw new IllegalStateException("no launcher activity in the manifest");
      }
    } else {
      intent = new Intent().setComponent(new ComponentName(context, name));
    }
    String action = System.getProperty("start.action", "");
    if (!action.isEmpty()) {
      intent.setAction(action);
    }
    String data = System.getProperty("start.data", "");
    if (!data.isEmpty()) {
      intent.setData(Uri.parse(data));
    }
    for (String pair : System.getProperty("start.extras", "").split(",")) {
      int eq = pair.indexOf('=');
      if (eq > 0) {
        intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
      }
    }
    return intent;
  }

  @SuppressWarnings("unchecked")
  private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
    Class<? extends Activity> type =
        (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup();
  }

  private static void settle() {
    for (int i = 0; i < 20; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void save(Activity activity) throws Exception {
    View root = activity.getWindow().getDecorView().getRootView();
    int width = root.getWidth() > 0 ? root.getWidth() : 1080;
    int height = root.getHeight() > 0 ? root.getHeight() : 2340;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File(System.getProperty("start.screenshot", "target/start.png"));
    file.getAbsoluteFile().getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("screenshot: " + file.getAbsolutePath());
  }
}
