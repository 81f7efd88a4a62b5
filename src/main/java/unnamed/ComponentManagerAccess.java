package unnamed;

import dagger.hilt.internal.GeneratedComponentManager;

/** A manager that creates and keeps one injection component. */
public interface ComponentManagerAccess extends GeneratedComponentManager<Object> {
}
