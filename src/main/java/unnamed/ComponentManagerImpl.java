package unnamed;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

/** The application's component manager: builds the singleton component once, on first use. */
public final class ComponentManagerImpl extends ComponentManager {
  public ComponentManagerImpl(ComponentBuilderProvider componentBuilderProvider) {
    super(new ApplicationComponentManager(componentBuilderProvider));
  }
}
