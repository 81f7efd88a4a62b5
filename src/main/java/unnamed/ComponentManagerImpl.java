package unnamed;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

/** The application's component manager: builds the singleton component once, on first use. */
public final class ComponentManagerImpl extends ComponentManager {
  public ComponentManagerImpl(ComponentSupplier componentSupplier) {
    super(new ApplicationComponentManager(componentSupplier));
  }
}
