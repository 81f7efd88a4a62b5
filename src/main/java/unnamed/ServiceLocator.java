package unnamed;

import android.content.Context;

import dagger.hilt.android.EntryPointAccessors;

/** Looks entry points up in the application's singleton component. */
public final class ServiceLocator {
  private ServiceLocator() {
  }

  /** Returns the application component as the given entry point type. */
  public static <T> T get(Context context, Class<T> entryPointType) {
    return EntryPointAccessors.fromApplication(context, entryPointType);
  }
}
