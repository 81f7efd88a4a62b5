package com.dormezo.activities.create_caller_id_clip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Caller-ID clips: the clip maker shows its effect categories and the chosen category's effects. */
@RunWith(RobolectricTestRunner.class)
public class CreateCallerIdClipActivityTest {

  @Test
  public void showsCategoriesAndEffects() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    CreateCallerIdClipActivity activity = Robolectric.buildActivity(CreateCallerIdClipActivity.class,
        new Intent(app, CreateCallerIdClipActivity.class)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    RecyclerView categories = activity.findViewById(R.id.categoriesRecyclerView);
    assertEquals(3, categories.getAdapter().getItemCount());
    RecyclerView effects = activity.findViewById(R.id.effectsRecyclerView);
    assertTrue(effects.getAdapter().getItemCount() > 0);
    assertTrue(effects.getChildCount() > 0);
  }
}
