package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

/** A manager that creates and keeps one injection component. */
public interface ComponentManagerProvider extends GeneratedComponentManager<Object> {
}
