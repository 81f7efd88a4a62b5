package com.dormezo.testing;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import java.util.Arrays;
import java.util.Comparator;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's part of the start that Robolectric leaves out: as the platform does right before
 * Application.onCreate, it creates the manifest's content providers (highest initOrder first), so that the
 * libraries' start-up providers (androidx.startup's initializers, ML Kit, Firebase) run. Named in
 * robolectric.properties.
 */
@Implements(Instrumentation.class)
public class ShadowHostStart extends ShadowInstrumentation {

  @Implementation
  protected void callApplicationOnCreate(Application app) throws Exception {
    ProviderInfo[] providers = app.getPackageManager()
        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
    Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
    for (ProviderInfo info : providers) {
      ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
      try {
        provider.attachInfo(app, info);
      } catch (IllegalStateException e) {
        // a library started by an earlier test of this JVM keeps its state (one process, many applications)
        if (!String.valueOf(e.getMessage()).contains("already initialized")) throw e;
      }
      for (String authority : info.authority.split(";")) {
        ShadowContentResolver.registerProviderInternal(authority, provider);
      }
    }
    app.onCreate();
  }
}
