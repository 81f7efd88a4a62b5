package com.dormezo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.dormezo.activities.main_activity.RegisteredUser;

import kotlinx.coroutines.CoroutineScopeKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The calling app's chip of a VoIP call when the provider is set again while the first one still loads. */
@RunWith(RobolectricTestRunner.class)
public class VoipProviderViewTest {

  @Test
  public void aKnownProviderSetWhileAnotherLoadsStaysShown() {
    Application app = RuntimeEnvironment.getApplication();
    PackageInfo whatsApp = new PackageInfo();
    whatsApp.packageName = "com.whatsapp";
    whatsApp.applicationInfo = new ApplicationInfo();
    whatsApp.applicationInfo.packageName = whatsApp.packageName;
    whatsApp.applicationInfo.nonLocalizedLabel = "WhatsApp";
    shadowOf(app.getPackageManager()).installPackage(whatsApp);
    VoipProviderView chip = new VoipProviderView(app);

    shadowOf(Looper.getMainLooper()).idle();
    chip.setProvider("com.example.voip", CoroutineScopeKt.MainScope());
    // Starts the unknown app's load, which waits on its label and icon.
    shadowOf(Looper.getMainLooper()).runOneTask();
    chip.setProvider("com.whatsapp", CoroutineScopeKt.MainScope());
    RegisteredUser.settle();

    assertEquals(View.VISIBLE, chip.getVisibility());
  }
}
