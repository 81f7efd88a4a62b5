package unnamed;

import android.content.Context;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;

/** The component that injects broadcast receivers: the application's singleton component. */
public final class ReceiverComponents {
  private ReceiverComponents() {
  }

  public static Object generatedComponent(Context context) {
    return BroadcastReceiverComponentManager.generatedComponent(context);
  }
}
